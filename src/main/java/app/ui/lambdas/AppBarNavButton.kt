/*
 * Composes a back IconButton only while enabled, and composes nothing otherwise.
 */
package app.ui.lambdas

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class AppBarNavButton(
    private val enabled: Boolean,
    private val onClick: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Keying remember on onClick keeps the same ActionInvoker across recompositions until a
        // different callback arrives.
        if (enabled) IconButton(onClick = remember(onClick) { ActionInvoker(onClick) }, content = { BackIconContent() })
    }
}
