/*
 * Composable lambda class that emits ColumnSpacerExtraSmall each time it is invoked.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.ColumnSpacerExtraSmall

class ExtraSmallSpacerLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() = ColumnSpacerExtraSmall()
}
