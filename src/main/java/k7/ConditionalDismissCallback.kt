package k7

/**
 * Unlike the other dismiss callbacks, a missing callback keeps the dialog open.
 */
internal class ConditionalDismissCallback(private val dialog: ConfirmDialog) : () -> Unit {
  override fun invoke() {
    // Only dismisses when a callback is attached.
    dialog.callback?.let {
      dialog.dismiss()
      dialog.callback?.onCancel()
    }
  }
}
