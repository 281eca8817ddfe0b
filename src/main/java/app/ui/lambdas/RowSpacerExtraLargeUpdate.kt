/*
 * Invoking this object emits the shared RowSpacerExtraLarge composable with no arguments.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.RowSpacerExtraLarge

internal class RowSpacerExtraLargeUpdate(private val `$changed`: Int) {
  @Composable
  operator fun invoke() {
    RowSpacerExtraLarge()
  }
}
