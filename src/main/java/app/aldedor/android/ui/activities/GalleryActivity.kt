/*
 * Takes a list of image strings and a start position from its intent, then hands itself to
 * GalleryComposable, which reads both.
 */
package app.aldedor.android.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import k6.GalleryComposable

/** Shows the images handed over in its intent, starting at the given position. */
class GalleryActivity : ComponentActivity() {
  /**
   * The value is read from the intent on first use; a missing extra gives an empty list.
   */
  val images: List<String> by lazy { intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty() }
  /**
   * Defaults to 0 when the intent carries no position.
   */
  val currentPosition: Int by lazy { intent.getIntExtra(EXTRA_POSITION, 0) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent { GalleryComposable(this)() }
  }

  companion object {
    const val EXTRA_IMAGES = "images"
    const val EXTRA_POSITION = "position"
  }
}
