/*
 * Composable lambda class that emits ColumnSpacerExtraLarge each time it is invoked.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.ColumnSpacerExtraLarge

class ExtraLargeSpacerLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() = ColumnSpacerExtraLarge()
}
