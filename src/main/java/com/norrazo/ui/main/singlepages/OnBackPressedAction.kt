/*
 * Triggers the activity's back navigation when it is invoked as a function.
 */
package com.norrazo.ui.main.singlepages

internal class OnBackPressedAction(private val activity: AboutActivity) : () -> Unit {
    override fun invoke() {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
