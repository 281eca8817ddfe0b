/*
 * Adapts a plain composable into ColumnScope content by calling it and ignoring the scope
 * argument.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

class SwannCardContent(
    private val content: @Composable () -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) { content() }
}
