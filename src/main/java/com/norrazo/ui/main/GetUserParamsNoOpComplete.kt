package com.norrazo.ui.main

/**
 * Completion callback that does nothing.
 */
private object GetUserParamsNoOpComplete : () -> Unit {

    override fun invoke() {
        //NOOP
    }
}
