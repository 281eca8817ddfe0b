/*
 * Stores the visibility flag, modifier and content so that invoking the object calls
 * FadeAnimatedVisibility with those same arguments.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norrazo.swannshield.lib.ui.FadeAnimatedVisibility

/**
 * All arguments are fixed vals, so showing with another visible value needs a new instance.
 */
internal class FadeVisibilityUpdate(
  private val visible: Boolean,
  private val modifier: Modifier,
  private val content: @Composable () -> Unit,
  private val `$changed`: Int,
  private val `$default`: Int,
) {
  @Composable
  operator fun invoke() {
    FadeAnimatedVisibility(visible, modifier, content)
  }
}
