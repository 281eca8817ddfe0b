/*
 * Invoking this object emits the shared RowSpacerLarge composable with no arguments.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.RowSpacerLarge

internal class RowSpacerLargeUpdate(private val `$changed`: Int) {
  @Composable
  operator fun invoke() {
    RowSpacerLarge()
  }
}
