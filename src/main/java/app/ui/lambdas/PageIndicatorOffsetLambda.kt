package app.ui.lambdas

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

internal class PageIndicatorOffsetLambda(
  private val `$dotSpacingPx`: Int,
  private val `$selectedPage`: Int,
  private val `$dotSizePx`: Int,
  private val `$pageCount`: Int,
) : Function1<Density, IntOffset> {
  /**
   * Returns a horizontal-only offset; y is always 0.
   */
  override operator fun invoke(it: Density): IntOffset {
    // pageCount - 1 is floored at 0 so the range's upper bound never drops below its lower bound of
    // 0, which would make coerceIn throw.
    val maxSelectedPage = `$selectedPage`.toFloat().coerceIn(0f, (`$pageCount` - 1).coerceAtLeast(0).toFloat())
    return IntOffset(x = ((`$dotSizePx` + `$dotSpacingPx`) * maxSelectedPage).toInt(), y = 0)
  }
}
