package app.ui.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.norrazo.swannshield.lib.ui.BlueBadge

/**
 * Passes count, the start and top paddings and corner radius to BlueBadge (it has no end or bottom
 * padding); count is forwarded without any range
 * check here.
 */
class BlueBadgeLambda(
    private val count: Int,
    private val modifier: Modifier,
    private val startPadding: Dp,
    private val topPadding: Dp,
    private val endPadding: Dp,
    private val bottomPadding: Dp,
    private val cornerRadius: Dp
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        BlueBadge(count, modifier, startPadding = startPadding, topPadding = topPadding,
            cornerRadius = cornerRadius)
    }
}
