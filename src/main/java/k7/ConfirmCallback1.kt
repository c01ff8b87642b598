/*
 * Reports a confirm to the dialog's callback, if set, without dismissing the dialog.
 */
package k7

internal class ConfirmCallback1(private val dialog: ConfirmDialog) : () -> Unit {
  override fun invoke() {
    dialog.callback?.onConfirm()
  }
}
