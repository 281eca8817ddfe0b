/*
 * Renders the stored string as a Material Text whenever this composable lambda is invoked.
 */
package app.ui.lambdas

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

class AppBarTitleText(private val text: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() { Text(text) }
}
