package app.ui.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.norrazo.swannshield.lib.ui.Badge

/**
 * Forwards the label, colour, start and top paddings and minimum sizes to Badge (it has no end or
 * bottom padding); no bottom padding is
 * passed here.
 */
class BadgeLambda(
    private val label: String,
    private val modifier: Modifier,
    private val startPadding: Dp,
    private val topPadding: Dp,
    private val endPadding: Dp,
    private val color: Color,
    private val minWidth: Dp,
    private val minHeight: Dp
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Badge(label, modifier, startPadding = startPadding, topPadding = topPadding,
            color = color, minWidth = minWidth, minHeight = minHeight)
    }
}
