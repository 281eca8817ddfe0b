/*
 * Invoking this object emits the shared RowSpacerSmall composable with no arguments.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.RowSpacerSmall

internal class RowSpacerSmallUpdate(private val `$changed`: Int) {
  @Composable
  operator fun invoke() {
    RowSpacerSmall()
  }
}
