/*
 * Bundles a title, row actions and back button settings for SwannAppBar, composing it each time
 * the lambda runs.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.SwannAppBar

class SwannAppBarContent(
    private val title: String,
    private val actions: @Composable RowScope.() -> Unit,
    private val showBack: Boolean,
    private val onBack: () -> Unit
) : @Composable () -> Unit {
    /**
     * Unlike AppBarLambda, no modifier is passed here.
     */
    @Composable
    override fun invoke() { SwannAppBar(title, actions = actions, showBack = showBack, onBack = onBack) }
}
