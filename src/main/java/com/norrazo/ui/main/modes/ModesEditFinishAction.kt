/*
 * A finish callback for the edit screen. Each call reports RESULT_OK with no data intent and then
 * closes the activity.
 */
package com.norrazo.ui.main.modes

import android.app.Activity

/**
 * Lambda callback that sets an OK result and finishes the activity.
 *
 * @property activity The activity under edit.
 */
class ModesEditFinishAction(private val activity: ModesEditActivity) : () -> Unit {
    override fun invoke() {
        // The result is set before finishing so the caller receives it as OK.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
