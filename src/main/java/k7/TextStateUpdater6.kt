/*
 * Puts every received string into the state, replacing its prior value each time.
 */
package k7

import androidx.compose.runtime.MutableState

internal class TextStateUpdater6(private val state: MutableState<String>) : (String) -> Unit {
  override fun invoke(result: String) {
    state.value = result
  }
}
