/*
 * Singleton row content that emits nothing, leaving the passed RowScope unused.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object EmptyRowScopeContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {}
}
