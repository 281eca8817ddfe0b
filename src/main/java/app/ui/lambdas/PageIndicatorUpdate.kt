/*
 * Captures a ColumnScope receiver together with the PageIndicator arguments, so that invoking the
 * object draws the page indicator inside that column. PageIndicator is an extension on
 * ColumnScope, which is why the receiver has to be stored along with the values.
 */
package app.ui.lambdas

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import com.norrazo.swannshield.lib.ui.PageIndicator

internal class PageIndicatorUpdate(
  private val `$this$PageIndicator`: ColumnScope,
  private val pageCount: Int,
  private val selectedPage: Int,
  private val modifier: Modifier,
  private val activeColor: Color,
  private val inactiveColor: Color,
  private val dotSize: Dp,
  private val dotSpacing: Dp,
  private val borderWidth: Dp,
  private val borderShape: Shape,
  private val `$changed`: Int,
  private val `$default`: Int,
) {
  @Composable
  operator fun invoke() {
    // Arguments pass by position, so their order must match PageIndicator's parameter list;
    // swapping dotSize and dotSpacing, both Dp, would still compile.
    `$this$PageIndicator`.PageIndicator(pageCount, selectedPage, modifier, activeColor, inactiveColor,
        dotSize, dotSpacing, borderWidth, borderShape)
  }
}
