/*
 * Lets plain composable content be invoked with an AnimatedVisibilityScope argument, the shape of
 * an animated visibility content block.
 */
package app.ui.lambdas

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal class ExpandVisibilityContentLambda(
  private val content: @Composable () -> Unit,
  private val `$changed`: Int,
) {
  @Composable
  operator fun invoke(AnimatedVisibility: AnimatedVisibilityScope) {
    // The content lambda has no receiver, so it cannot use the scope.
    content()
  }
}
