/*
 * Completion callback for user-params requests that does nothing when called.
 */
package com.norrazo.ui.main

internal object GetUserParamsNoOpComplete : () -> Unit {

    override fun invoke() {
        //NOOP
    }
}
