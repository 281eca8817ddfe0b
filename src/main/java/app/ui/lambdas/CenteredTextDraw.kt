/*
 * Draws a pre-measured text layout in white onto a DrawScope, using its measured size to place it
 * around the origin.
 */
package app.ui.lambdas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText

class CenteredTextDraw(private val textLayout: TextLayoutResult) : (DrawScope) -> Unit {
    // Draws the text centred on the canvas origin.
    override fun invoke(scope: DrawScope) {
        // The top-left is moved back by half the measured size, so a 101 by 40 layout starts at
        // (-50.5, -20).
        scope.drawText(
            textLayout,
            color = Color.White,
            topLeft = Offset(-textLayout.size.width / 2.0f, -textLayout.size.height / 2.0f)
        )
    }
}
