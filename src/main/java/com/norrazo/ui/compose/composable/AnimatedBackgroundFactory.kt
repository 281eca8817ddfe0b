/*
 * Creates a plain View whose background is a three-colour diagonal gradient that keeps animating.
 * One animator runs from 0 to 1 over three seconds, reverses and repeats without end. On each
 * frame it blends each of the three gradient stops toward the next colour in the rotation.
 */
package com.norrazo.ui.compose.composable

import android.animation.ArgbEvaluator
import android.animation.TimeAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.norrazo.R

internal object AnimatedBackgroundFactory : (Context) -> View {

    override fun invoke(context: Context): View {
        val view = View(context)
        val colorMain = ContextCompat.getColor(context, R.color.main_blue)
        val colorMid = ContextCompat.getColor(context, R.color.mid_blue)
        val colorDark = ContextCompat.getColor(context, R.color.dark_blue)
        val drawable = GradientDrawable()
        val evaluator = ArgbEvaluator()

        val animator = TimeAnimator.ofFloat(0f, 1f)
        animator.duration = 3000L
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.REVERSE

        // At fraction 0 the stops are main, mid, dark. At fraction 1 they are dark, main, mid.
        // Each stop moves one place along, then the reverse repeat brings it back.
        animator.addUpdateListener { animation: ValueAnimator ->
            drawable.colors = intArrayOf(
                    evaluator.evaluate(animation.animatedFraction, colorMain, colorDark) as Int,
                    evaluator.evaluate(animation.animatedFraction, colorMid, colorMain) as Int,
                    evaluator.evaluate(animation.animatedFraction, colorDark, colorMid) as Int
            )
            // Orientation is set again on every frame along with the colours, giving a top-left to
            // bottom-right gradient.
            drawable.orientation = GradientDrawable.Orientation.TL_BR
        }

        view.background = drawable
        // The animator is started here, cancelled when the view leaves the window and started
        // again if the view is attached once more.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The isStarted check stops the attach callback from restarting an animation that
                // is already running, because the animator is started below before the view is
                // ever attached.
                if (!animator.isStarted) animator.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                animator.cancel()
            }
        })
        // Starting here means the colours are already changing before the view first reaches a
        // window.
        animator.start()

        return view
    }

}
