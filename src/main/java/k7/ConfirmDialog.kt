/*
 * Draws a confirm dialog through explicit Composer restart groups. ConfirmDialog holds its texts
 * and its shown flag as snapshot states. renderContent draws an overlay only while shown and calls
 * renderBody, renderForm and renderPanel. Each of these opens its own group and reads only its own
 * states. On leaving a group, the scope from endRestartGroup gets a DialogComposable object to run
 * again when a state read inside it changes, so typing restarts only the form.
 */
package k7

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A dialog drawn inside the host's Compose content while shown: a title and a message (body), a
 * text field (form) and cancel and confirm buttons (panel). Each part is a restart group of its own,
 * restarted by DialogComposable1-4 when a state it reads changes.
 */
class ConfirmDialog(title: String, message: String, confirm: String = "OK", cancel: String = "Cancel") {
  var callback: DialogCallback? = null
  val title = mutableStateOf(title)
  val message = mutableStateOf(message)
  val text = mutableStateOf("")
  val confirmLabel = mutableStateOf(confirm)
  val cancelLabel = mutableStateOf(cancel)
  /**
   * The setter is private, so show and dismiss are the only ways to change the flag. Each change
   * recomposes renderContent, which reads it.
   */
  var shown by mutableStateOf(false)
    private set

  fun show() {
    shown = true
  }

  fun dismiss() {
    shown = false
  }

  companion object {
    fun renderContent(dialog: ConfirmDialog, composer: Composer, changed: Int) {
      // The key identifies this group to the composer, and the four groups use different keys.
      val c = composer.startRestartGroup(0x6b370001)
      if (dialog.shown) {
        emit(c) {
          Box(Modifier.fillMaxSize().background(Color(0x80000000)), contentAlignment = Alignment.Center) {
            Column(Modifier.background(Color.White).padding(16.dp)) {
              renderBody(dialog, currentComposer, 0)
              renderForm(dialog, currentComposer, 0)
              renderPanel(dialog, currentComposer, 0)
            }
          }
        }
      }
      // endRestartGroup returns null when nothing read in the group can change. Otherwise the
      // scope keeps this object, which reruns renderContent with the same dialog.
      c.endRestartGroup()?.updateScope(DialogComposable1(dialog, changed))
    }

    fun renderBody(dialog: ConfirmDialog, composer: Composer, changed: Int) {
      val c = composer.startRestartGroup(0x6b370002)
      // The states are read inside the group, so a change to the title or message restarts only
      // this group.
      val title = dialog.title.value
      val message = dialog.message.value
      emit(c) {
        BasicText(title)
        BasicText(message, Modifier.padding(vertical = 8.dp))
      }
      c.endRestartGroup()?.updateScope(DialogComposable2(dialog, changed))
    }

    fun renderForm(dialog: ConfirmDialog, composer: Composer, changed: Int) {
      val c = composer.startRestartGroup(0x6b370003)
      val text = dialog.text.value
      emit(c) {
        // The field shows only the value of dialog.text, and edits reach TextStateUpdater1 as
        // onValueChange, so the shown text changes only when that state is updated.
        BasicTextField(text, TextStateUpdater1(dialog.text), Modifier.fillMaxWidth().background(Color.LightGray))
      }
      c.endRestartGroup()?.updateScope(DialogComposable3(dialog, changed))
    }

    fun renderPanel(dialog: ConfirmDialog, composer: Composer, changed: Int) {
      val c = composer.startRestartGroup(0x6b370004)
      // Both labels are read here, so a label change restarts just the button row.
      val cancel = dialog.cancelLabel.value
      val confirm = dialog.confirmLabel.value
      emit(c) {
        Row(Modifier.padding(top = 8.dp)) {
          BasicText(cancel, Modifier.clickable(onClick = DismissCallback1(dialog)).padding(8.dp))
          BasicText(confirm, Modifier.clickable(onClick = DismissCallback2(dialog)).padding(8.dp))
        }
      }
      c.endRestartGroup()?.updateScope(DialogComposable4(dialog, changed))
    }

    // Emits a composable lambda through an explicit Composer, as compiled lambdas take it.
    @Suppress("UNCHECKED_CAST")
    private fun emit(composer: Composer, ui: @Composable () -> Unit) = (ui as (Composer, Int) -> Unit)(composer, 0)
  }
}
