/*
 * Shows the home text, and on back press shows the exit confirm dialog instead of leaving;
 * ExitDialogListener is the dialog's callback.
 */
package app.aldedor.android.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.currentComposer
import app.aldedor.android.R
import k6.ExitDialogListener
import k7.ConfirmDialog

/** Going back from home asks first, through the exit dialog. */
class HomeActivity : ComponentActivity() {
  lateinit var exitDialog: ConfirmDialog
    private set

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The dialog is built and given its callback before the back callback and the content use it.
    exitDialog = ConfirmDialog(getString(R.string.exit_title), getString(R.string.exit_message))
    exitDialog.callback = ExitDialogListener(exitDialog, this)
    onBackPressedDispatcher.addCallback(this) { exitDialog.show() }
    setContent {
      BasicText(getString(R.string.home))
      // Rendered on every composition, but it draws nothing until show() sets shown; that state
      // change recomposes it.
      ConfirmDialog.renderContent(exitDialog, currentComposer, 0)
    }
  }
}
