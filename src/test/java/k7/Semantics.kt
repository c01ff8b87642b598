/*
 * Gives Robolectric tests idle() plus helpers that find semantics nodes of an activity's Compose
 * content and run their actions; each call reads the tree afresh.
 */
package k7

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.*
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf

// Drives Compose content without a ui-test library: through the root's semantics tree.
fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun Activity.nodes(): List<SemanticsNode> {
  // Expects setContent's layout: the Compose view is the content's first child, and its first
  // child is the test root. The merged tree puts a button's label on its clickable node.
  val compose = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
  return (compose.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
}

/**
 * Falls back to EditableText so text fields are found too.
 */
fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: config.getOrNull(SemanticsProperties.EditableText)?.text

fun Activity.texts() = nodes().mapNotNull { it.text() }.toSet()

/**
 * Throws NoSuchElementException when no node has that text.
 */
fun Activity.node(text: String) = nodes().first { it.text() == text }

/**
 * Throws if the node lacks the action or its lambda.
 */
fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!()

fun SemanticsNode.type(text: String) = config[SemanticsActions.SetText].action!!(AnnotatedString(text))
