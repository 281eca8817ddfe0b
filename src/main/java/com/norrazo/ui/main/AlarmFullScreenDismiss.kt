/*
 * Closes the full-screen alarm view with an animated layout change, then clicks the alarm
 * container for the user.
 */
package com.norrazo.ui.main

import android.transition.TransitionManager
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norrazo.R

internal class AlarmFullScreenDismiss(private val activity: OldMainActivity) : () -> Unit {
    override fun invoke() {
        // The transition has to start before the visibility change, or the change is not animated.
        TransitionManager.beginDelayedTransition(activity.findViewById<ConstraintLayout>(R.id.main_container))
        activity.findViewById<ComposeView>(R.id.main_alarm_full_container).let {
            it.visibility = View.GONE
        }
        // A simulated click, so the container's own click handler runs.
        activity.findViewById<ConstraintLayout>(R.id.main_alarm_container).performClick()
    }
}
