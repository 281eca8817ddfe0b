/*
 * Composable lambda class that emits ColumnSpacerMedium whenever it runs.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.ColumnSpacerMedium

class MediumSpacerLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() = ColumnSpacerMedium()
}
