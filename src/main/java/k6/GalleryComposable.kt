package k6

import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.aldedor.android.ui.activities.GalleryActivity

/**
 * Owns the composable that lays out the activity's images in a single horizontal row.
 */
class GalleryComposable(private val activity: GalleryActivity) {
  @Composable
  operator fun invoke() {
    // Remembered so the scroll position survives recomposition and the launched scroll drives this
    // row.
    val listState = rememberLazyListState()

    LazyRow(

      state = listState,

      content = {
        val count = activity.images.size
        items(count) { idx ->
          GalleryItemContent(activity, idx)
        }
      }
    )

    // Brings the activity's current image into view, once per position, not on each rebuild of the
    // row's items.
    LaunchedEffect(activity.currentPosition) {
      // Assumes currentPosition is a valid index into activity.images.
      listState.animateScrollToItem(activity.currentPosition)
    }
  }
}
