/*
 * Callback object that does nothing when invoked, usable wherever an action is required.
 */
package com.norrazo.ui.main

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
