/*
 * Invoking this object emits the shared RowSpacerMedium composable with no arguments.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.RowSpacerMedium

internal class RowSpacerMediumUpdate(private val `$changed`: Int) {
  @Composable
  operator fun invoke() {
    RowSpacerMedium()
  }
}
