/*
 * Checks two screens under Robolectric through their Compose semantics: HomeActivity's exit dialog
 * on back press, and GalleryActivity's paging of the images passed in its intent. Each test stores
 * its ActivityController so end() can tear down whichever activity was built.
 */
package app.aldedor.android.ui.activities

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions.ScrollToIndex
import androidx.compose.ui.semantics.SemanticsProperties.HorizontalScrollAxisRange
import java.time.Duration
import k7.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
  private var controller: ActivityController<*>? = null

  @After
  fun end() {
    // Calling idle() afterwards runs the work the teardown posted to the main looper.
    controller?.pause()?.stop()?.destroy()
    idle()
  }

  @Test
  fun backShowsExitDialogCancelKeepsTaskConfirmFinishesIt() {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().also { controller = it }.get()
    assertFalse(home.exitDialog.shown)
    home.onBackPressedDispatcher.onBackPressed()
    idle()
    assertTrue("Leave Aldedor?" in home.texts())
    // Calling the dialog's own onCancel leaves it shown; only the Cancel button hides it without
    // finishing the task.
    home.exitDialog.callback!!.onCancel()
    idle()
    assertTrue(home.exitDialog.shown)
    home.node("Cancel").click()
    idle()
    assertFalse(home.exitDialog.shown || home.isFinishing)
    home.onBackPressedDispatcher.onBackPressed()
    idle()
    home.node("OK").click()
    idle()
    assertFalse(home.exitDialog.shown)
    assertTrue(home.isFinishing)
  }

  @Test
  fun galleryShowsItsImagesInOneRowAtCurrentPosition() {
    val images = arrayListOf("a.jpg", "b.jpg", "https://host/c.jpg", "d.jpg")
    val intent = Intent(null, null, RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
      .putStringArrayListExtra(GalleryActivity.EXTRA_IMAGES, images)
      .putExtra(GalleryActivity.EXTRA_POSITION, 2)
    val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().also { controller = it }.get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertEquals(images, gallery.images)
    assertEquals(setOf("c.jpg"), gallery.texts())
    // The shown image is centred: its bounds' centre lies within 1 px of half the window width.
    assertEquals(gallery.window.decorView.width / 2f, gallery.node("c.jpg").boundsInRoot.center.x, 1f)
    val row = gallery.nodes().single { HorizontalScrollAxisRange in it.config }
    // Scrolling the single horizontally scrollable node to index 3 shows d.jpg and nothing else.
    row.config[ScrollToIndex].action!!(3)
    idle()
    assertEquals(setOf("d.jpg"), gallery.texts())
  }
}
