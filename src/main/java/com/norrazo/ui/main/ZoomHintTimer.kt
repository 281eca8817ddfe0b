/*
 * Keeps the zoom hint rectangle in step with the zoom layout every 50 ms for 1.5 seconds. When the
 * countdown ends, it updates the hint once more and hides the hint container with a transition.
 */
package com.norrazo.ui.main

import android.os.CountDownTimer
import android.transition.TransitionManager
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

class ZoomHintTimer(private val expandedLiveView: ExpandedLiveView) : CountDownTimer(1500L, 50L) {

    override fun onFinish() {
        // The hint is the container scaled by 1/zoom. For example, a 300x200 container at zoom 2
        // gives a 150x100 hint.
        expandedLiveView.getZoomHint().layoutParams = ConstraintLayout.LayoutParams((expandedLiveView.getZoomHintContainer().width / expandedLiveView.getZoomLayout().zoom).toInt(), (expandedLiveView.getZoomHintContainer().height / expandedLiveView.getZoomLayout().zoom).toInt())
        // The pan offset, as a fraction of the layout size, is mapped onto the container. For
        // example, panY -100 on a 1000-high layout with a 200-high container gives y 20.
        expandedLiveView.getZoomHint().y = Math.abs(expandedLiveView.getZoomLayout().panY) / expandedLiveView.getZoomLayout().height * expandedLiveView.getZoomHintContainer().height
        expandedLiveView.getZoomHint().x = Math.abs(expandedLiveView.getZoomLayout().panX) / expandedLiveView.getZoomLayout().width * expandedLiveView.getZoomHintContainer().width
        // Starting the delayed transition before changing visibility makes the hide animate.
        TransitionManager.beginDelayedTransition(expandedLiveView.getContainer())
        expandedLiveView.getZoomHintContainer().visibility = View.GONE
    }

    override fun onTick(millisUntilFinished: Long) {
        expandedLiveView.getZoomHint().layoutParams = ConstraintLayout.LayoutParams((expandedLiveView.getZoomHintContainer().width / expandedLiveView.getZoomLayout().zoom).toInt(), (expandedLiveView.getZoomHintContainer().height / expandedLiveView.getZoomLayout().zoom).toInt())
        expandedLiveView.getZoomHint().y = Math.abs(expandedLiveView.getZoomLayout().panY) / expandedLiveView.getZoomLayout().height * expandedLiveView.getZoomHintContainer().height
        expandedLiveView.getZoomHint().x = Math.abs(expandedLiveView.getZoomLayout().panX) / expandedLiveView.getZoomLayout().width * expandedLiveView.getZoomHintContainer().width
    }

}
