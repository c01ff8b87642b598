/*
 * Checks ConfirmDialog's rendering and its callback helpers under Robolectric. Each test gets a
 * fresh activity and a dialog that is already shown. record() sets a callback that logs which
 * method ran and whether the dialog was still shown then, which tells whether a helper dismisses
 * before or after calling back.
 */
package k7

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class ConfirmDialogTest {
  private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
  private val dialog = ConfirmDialog("Title", "Message").apply { show() }
  private val log = mutableListOf<String>()

  @After
  fun end() {
    controller.pause().stop().destroy()
    idle()
  }

  private fun record() {
    dialog.callback = object : DialogCallback {
      override fun onCancel() { log += "cancel shown=${dialog.shown}" }
      override fun onConfirm() { log += "confirm shown=${dialog.shown}" }
    }
  }

  @Test
  fun showsFourPartsAndRecomposesThem() {
    val activity = controller.get()
    dialog.dismiss()
    // Rendered while dismissed, the content shows no text.
    activity.setContent { ConfirmDialog.renderContent(dialog, currentComposer, 0) }
    idle()
    assertTrue(activity.texts().isEmpty())
    dialog.show()
    idle()
    // The empty string is the text field, which has no text yet.
    assertEquals(setOf("Title", "Message", "", "Cancel", "OK"), activity.texts())
    activity.node("").type("typed")
    dialog.title.value = "Title 2"
    dialog.message.value = "Message 2"
    dialog.confirmLabel.value = "Yes"
    // Changes to the dialog's state values appear after the next idle.
    idle()
    assertEquals("typed", dialog.text.value)
    assertEquals(setOf("Title 2", "Message 2", "typed", "Cancel", "Yes"), activity.texts())
    activity.node("Yes").click()
    idle()
    assertFalse(dialog.shown)
    assertTrue(activity.texts().isEmpty())
  }

  @Test
  fun dismissThenCancel() {
    // With no callback set, each helper only dismisses the dialog.
    for (make in listOf(::DismissCallback1, ::DismissCallback3, ::DismissCallback4, ::DismissCallback6)) {
      dialog.show()
      make(dialog)()
      assertFalse(dialog.shown)
    }
    record()
    DismissCallback1(dialog)()
    // DismissCallback1 dismisses first and then calls onCancel.
    assertEquals(listOf("cancel shown=false"), log)
  }

  @Test
  fun dismissThenConfirm() {
    record()
    for (make in listOf(::DismissCallback2, ::DismissCallback5)) {
      dialog.show()
      make(dialog)()
    }
    // DismissCallback2 and DismissCallback5 dismiss first, then call onConfirm.
    assertEquals(List(2) { "confirm shown=false" }, log)
  }

  @Test
  fun confirmLeavesOpen() {
    ConfirmCallback1(dialog)()
    record()
    ConfirmCallback1(dialog)()
    ConfirmCallback2(dialog)()
    // Both confirm helpers call onConfirm and leave the dialog shown; with no callback set they
    // still run.
    assertEquals(List(2) { "confirm shown=true" }, log)
  }

  @Test
  fun conditionalDismiss() {
    ConditionalDismissCallback(dialog)()
    assertTrue(dialog.shown)
    record()
    ConditionalDismissCallback(dialog)()
    // Without a callback the dialog stays shown; with one it is dismissed before onCancel.
    assertEquals(listOf("cancel shown=false"), log)
  }
}
