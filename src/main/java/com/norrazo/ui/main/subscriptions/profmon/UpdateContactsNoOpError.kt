/*
 * A single instance with no state, so every caller shares it.
 */
package com.norrazo.ui.main.subscriptions.profmon

/**
 * A second callback that does nothing, usable wherever a () -> Unit is required.
 */
internal object UpdateContactsNoOpError : () -> Unit {
    override fun invoke() {}
}
