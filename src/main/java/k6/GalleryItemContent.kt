package k6

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.aldedor.android.ui.activities.GalleryActivity

/**
 * One page of the gallery: images are not fetched, so each is a plain coloured box, a screen wide,
 * that names its image.
 */
@Composable
fun GalleryItemContent(activity: GalleryActivity, index: Int) {
  Box(
    Modifier.width(LocalConfiguration.current.screenWidthDp.dp).fillMaxHeight().background(Color.DarkGray),
    contentAlignment = Alignment.Center
  ) {
    BasicText(activity.images[index].substringAfterLast('/'), style = TextStyle(color = Color.White))
  }
}
