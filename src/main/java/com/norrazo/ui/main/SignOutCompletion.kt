/*
 * Invoking it clears the activity's data first, then finishes the task, passing false to
 * finishTaskAndTerminateTutk.
 */
package com.norrazo.ui.main

/** Runs after logout's cleanup: clears the account's data here and returns to sign-in. */
class SignOutCompletion(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.clearData()
        activity.finishTaskAndTerminateTutk(false)
    }
}
