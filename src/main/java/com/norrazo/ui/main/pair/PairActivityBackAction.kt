/*
 * Exposes PairActivity's back handling as a function that calls onBackPressed.
 */
package com.norrazo.ui.main.pair

class PairActivityBackAction(private val activity: PairActivity) : () -> Unit {

    override fun invoke() {
        activity.onBackPressed()
    }
}
