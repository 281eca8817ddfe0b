/*
 * Invoking this object emits the shared ColumnSpacerSmall composable with no arguments.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.ColumnSpacerSmall

internal class ColumnSpacerSmallUpdate(private val `$changed`: Int) {
  @Composable
  operator fun invoke() {
    ColumnSpacerSmall()
  }
}
