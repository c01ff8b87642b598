/*
 * Dismisses the dialog first, then reports cancel to its callback when one is set.
 */
package k7

internal class DismissCallback1(private val dialog: ConfirmDialog) : () -> Unit {
  override fun invoke() {
    dialog.dismiss()
    dialog.callback?.onCancel()
  }
}
