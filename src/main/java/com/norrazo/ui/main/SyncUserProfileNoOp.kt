package com.norrazo.ui.main

/**
 * Default callback for a missing user profile setting that does nothing.
 */
internal object SyncUserProfileNoOp: () -> Unit {
    /**
     * Returns Unit, so passing this as the callback makes a missing profile setting produce no
     * action.
     */
    override fun invoke() = Unit
}
