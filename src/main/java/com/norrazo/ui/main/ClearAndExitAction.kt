/*
 * Invoking it clears the activity's data, then calls finishTaskAndTerminateTutk(false).
 */
package com.norrazo.ui.main

class ClearAndExitAction(
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        activity.clearData()
        activity.finishTaskAndTerminateTutk(false)
    }
}
