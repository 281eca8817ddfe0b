/*
 * Draws a horseshoe gauge on a Canvas: a fixed 270-degree track, a fill arc over it sweeping
 * current/max of that track, and the rounded percentage as centred text. HorseshoeGraph builds one
 * draw lambda that calls the three DrawScope helpers in order, and each helper reads the canvas
 * size at draw time.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun HorseshoeGraph(
    max: Float,
    current: Float,
    modifier: Modifier = Modifier,
    strokeWidth: Float = 20f,
    fontSize: TextUnit = MaterialTheme.typography.h4.fontSize,
    verticalTextBias: Float = 1f,
    trackColor: Color = MaterialTheme.colors.primary,
    fillColor: Color = MaterialTheme.colors.secondary,
    fontColor: Color = if (MaterialTheme.colors.isLight) Color.Black else Color.White,
) {
    val textMeasurer = rememberTextMeasurer()
    val textStyle = MaterialTheme.typography.h1.copy(fontSize = fontSize)
    // The lambda is rebuilt only when a key changes, so every value it captures must be listed
    // here or the canvas keeps drawing stale values.
    val onCanvasDraw: DrawScope.() -> Unit = remember(
        trackColor,
        strokeWidth,
        fillColor,
        max,
        current,
        textMeasurer,
        textStyle,
        fontColor,
        verticalTextBias
    ) {
        {
            // Drawn first so that the fill arc and the text land on top of the track.
            TrackArc(
                color = trackColor,
                strokeWidth = strokeWidth,
            )
            PercentageArc(
                color = fillColor,
                outerStrokeWidth = strokeWidth,
                innerStrokeWidth = strokeWidth,
                max = max,
                current = current
            )
            DrawPercentage(
                current = current,
                max = max,
                textMeasurer = textMeasurer,
                style = textStyle,
                color = fontColor,
                verticalTextBias = verticalTextBias
            )
        }
    }
    Canvas(
        modifier = modifier,
        onDraw = onCanvasDraw
    )
}

fun DrawScope.DrawPercentage(
    current: Float,
    max: Float,
    textMeasurer: TextMeasurer,
    style: TextStyle,
    color: Color,
    verticalTextBias: Float
) {
    // For example, 30 of 100 gives "30%", and 2 of 3 gives 66.67, which rounds to "67%".
    val percentageStr = (current / max * 100).roundToInt().toString() + "%"
    val measuredPercentageStr = textMeasurer.measure(
        percentageStr,
        style = style
    )
    // A bias of 1 centres the text vertically; with bias 2, a 100 px canvas and 40 px text, y =
    // (100 - 80) / 2 = 10, so the text's bottom sits on the centre line.
    drawText(
        textLayoutResult = measuredPercentageStr,
        color = color,
        topLeft = Offset(
            x = (size.width - measuredPercentageStr.size.width) / 2,
            y = (size.height - measuredPercentageStr.size.height * verticalTextBias) / 2
        )
    )
}

private fun DrawScope.PercentageArc(
    color: Color,
    outerStrokeWidth: Float,
    innerStrokeWidth: Float,
    max: Float,
    current: Float
) {
    val maxSize = max(size.height, size.width)
    // With 30 of 100, the sweep is 270 × 0.3 = 81 degrees from the track's start, along the same
    // box as TrackArc.
    drawArc(
        color = color,
        startAngle = 135f,
        sweepAngle = 270f * (current / max),
        useCenter = false,
        topLeft = Offset(outerStrokeWidth / 2, outerStrokeWidth / 2),
        size = size.copy(maxSize - outerStrokeWidth, maxSize - outerStrokeWidth),
        style = Stroke(
            width = innerStrokeWidth,
            cap = StrokeCap.Round
        )
    )
}

private fun DrawScope.TrackArc(
    color: Color,
    strokeWidth: Float,
) {
    // The arc box is a square of the larger side shrunk by one stroke and offset by half a stroke,
    // so with side 100 and stroke 20 it spans 10 to 90.
    val maxSize = max(size.height, size.width)
    drawArc(
        color = color,
        startAngle = 135f,
        sweepAngle = 270f,
        useCenter = false,
        topLeft = Offset(strokeWidth / 2, strokeWidth / 2),
        size = size.copy(maxSize - strokeWidth, maxSize - strokeWidth),
        style = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round
        )
    )
}

@Preview
@Composable
private fun PreviewGraph() {
    HorseshoeGraph(
        max = 100f,
        current = 30f,
        modifier = Modifier
            .height(100.dp)
            .width(100.dp)
            .padding(0.dp)
            .background(Color.Gray),
        verticalTextBias = 1f
    )
}
