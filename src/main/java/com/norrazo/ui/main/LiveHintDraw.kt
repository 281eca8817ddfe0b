package com.norrazo.ui.main

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall

/**
 * Dims the whole draw area except a circular hole near the top-right corner, leaving one small
 * icon visible.
 */
internal object LiveHintDraw : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val width = drawScope.size.width
        val circlePath = Path().apply {
            // Example: the centre sits iconSmall plus paddingMedium in from the right edge and
            // iconSmall plus paddingSmall down from the top, with radius iconSmall.
            addOval(
                Rect(
                    center = Offset(
                        width - with(drawScope) { iconSmall.toPx() } - with(drawScope) { paddingMedium.toPx() },
                        with(drawScope) { iconSmall.toPx() } + with(drawScope) { paddingSmall.toPx() }
                    ),
                    radius = with(drawScope) { iconSmall.toPx() }
                )
            )
        }

        // Create a clipping mask based on the hole circle
        val clipOp = ClipOp.Difference // Subtract the hole circle from the full rectangle

        // Save the current state of the drawing context
        val canvas = drawScope.drawContext.canvas
        // Saved so the size can be put back after the clip, whatever the clip changes.
        val savedSize = drawScope.drawContext.size

        // Save the canvas state and apply clipping
        canvas.save()
        // Difference keeps everything outside the circle, so the rectangle below paints around the
        // hole and not inside it.
        drawScope.drawContext.transform.clipPath(
            path = circlePath,
            clipOp = clipOp
        )

        // Draw the semi-transparent overlay
        drawScope.drawRect(SolidColor(Color.Black.copy(alpha = 0.9f)))

        // Restore the canvas state and the size
        canvas.restore()
        // Restoring the size only after restore() leaves the draw context as callers found it.
        drawScope.drawContext.size = savedSize
    }
}
