/*
 * Composable lambda class that emits ColumnSpacerHeader whenever it runs.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.ColumnSpacerHeader

class HeaderSpacerLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() = ColumnSpacerHeader()
}
