/*
 * On confirm, dismisses the dialog, then finishes this activity and those below it; cancel does
 * nothing.
 */
package k6

import app.aldedor.android.ui.activities.HomeActivity
import k7.ConfirmDialog
import k7.DialogCallback

class ExitDialogListener(
  private val dialog: ConfirmDialog,
  private val activity: HomeActivity
) : DialogCallback {
  override fun onCancel() {}

  override fun onConfirm() {
    dialog.dismiss()
    activity.finishAffinity()
  }
}
