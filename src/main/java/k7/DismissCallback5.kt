/*
 * Dismisses the dialog, then passes confirm on to its callback when one exists.
 */
package k7

internal class DismissCallback5(private val dialog: ConfirmDialog) : () -> Unit {
  override fun invoke() {
    dialog.dismiss()
    dialog.callback?.onConfirm()
  }
}
