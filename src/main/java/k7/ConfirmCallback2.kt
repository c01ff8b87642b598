/*
 * Passes confirm straight to the dialog's callback, if one is set; no dismissal happens.
 */
package k7

internal class ConfirmCallback2(private val dialog: ConfirmDialog) : () -> Unit {
  override fun invoke() {
    dialog.callback?.onConfirm()
  }
}
