package k7

/** What a ConfirmDialog reports when its buttons are pressed. */
interface DialogCallback {
  fun onCancel()

  fun onConfirm()
}
