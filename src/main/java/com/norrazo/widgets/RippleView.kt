/*
 * Runs one ValueAnimator per ripple from 0 to 1 over RIPPLE_DURATION; each step stores the
 * fraction and invalidates, and onDraw turns that fraction into a circle whose radius grows as its
 * alpha falls.
 */
package com.norrazo.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.norrazo.R

/**
 * Draws a circle that grows from the centre and fades out each time [newRipple] is called.
 */
class RippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.main_blue)
    }
    /**
     * Starts at 0, so nothing is drawn before the first ripple.
     */
    private var fraction = 0f

    /**
     * Each call starts a new animator without stopping an earlier one; both then write fraction,
     * and one circle is drawn at a time.
     */
    fun newRipple() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = RIPPLE_DURATION
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn at either end of the animation, so the view is blank before the first
        // frame and after the last.
        if (fraction <= 0f || fraction >= 1f) return
        // Example: at fraction 0.25, alpha is 191 of 255 and the radius a quarter of its maximum,
        // half the view's smaller side.
        paint.alpha = ((1f - fraction) * 255).toInt()
        canvas.drawCircle(width / 2f, height / 2f, fraction * minOf(width, height) / 2f, paint)
    }

    private companion object {
        /**
         * 1.5 seconds per ripple.
         */
        const val RIPPLE_DURATION = 1500L
    }
}
