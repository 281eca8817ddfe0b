/*
 * A back callback that holds the activity. Each call goes through onBackPressed, so whatever that
 * method does decides whether the screen closes.
 */
package com.norrazo.ui.main.modes

/**
 * Lambda callback that forwards to the activity's back handling.
 *
 * @property activity The activity under edit.
 */
class ModesEditBackAction(private val activity: ModesEditActivity) : () -> Unit {
    override fun invoke() {
        // All back handling is left to the activity, so this behaves exactly like the system back
        // action.
        activity.onBackPressed()
    }
}
