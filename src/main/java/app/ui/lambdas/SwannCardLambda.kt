/*
 * Composes SwannCard with the stored modifier, passing the stored composable through as its
 * content.
 */
package app.ui.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norrazo.swannshield.lib.ui.SwannCard

class SwannCardLambda(
    private val modifier: Modifier,
    private val content: @Composable () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() { SwannCard(modifier, content = content) }
}
