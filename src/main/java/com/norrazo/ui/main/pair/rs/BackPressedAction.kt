/*
 * Exposes the activity's back-press handling as a plain () -> Unit callback.
 */
package com.norrazo.ui.main.pair.rs

class BackPressedAction(private val activity: PairRaySharpActivity) : () -> Unit {

    override fun invoke() {
        activity.onBackPressed()
    }
}
