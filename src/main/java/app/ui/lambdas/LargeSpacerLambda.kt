/*
 * Composable lambda class that emits ColumnSpacerLarge whenever it runs.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.ColumnSpacerLarge

class LargeSpacerLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() = ColumnSpacerLarge()
}
