package k7

import androidx.compose.runtime.Composer

// Restarts the dialog's panel when its composition scope is invalidated.
internal class DialogComposable4(private val dialog: ConfirmDialog, private val changed: Int) : (Composer, Int) -> Unit {
  override fun invoke(composer: Composer, flags: Int) {
    // Ignores the incoming flags; passes the captured flags with bit 0 set.
    ConfirmDialog.renderPanel(dialog, composer, changed or 1)
  }
}
