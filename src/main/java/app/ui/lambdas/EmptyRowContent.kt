/*
 * Singleton row content that composes nothing and ignores its RowScope argument.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object EmptyRowContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {}
}
