/*
 * Holds app bar arguments and, when invoked as a composable, passes them to AppBar, giving a
 * reusable content object in place of an inline lambda.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.norrazo.swannshield.lib.ui.AppBar

class AppBarLambda(
    private val title: String,
    private val modifier: Modifier,
    private val actions: @Composable RowScope.() -> Unit,
    private val showBack: Boolean,
    private val onBack: () -> Unit
) : @Composable () -> Unit {
    /**
     * The title and modifier go positionally, while actions, showBack and onBack go by name.
     */
    @Composable
    override fun invoke() { AppBar(title, modifier, actions = actions, showBack = showBack, onBack = onBack) }
}
