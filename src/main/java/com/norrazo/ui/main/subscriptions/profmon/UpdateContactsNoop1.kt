package com.norrazo.ui.main.subscriptions.profmon

/**
 * Callback that does nothing, for when no reaction to a contacts update is needed.
 */
internal object UpdateContactsNoop1 : () -> Unit {
    override fun invoke() {}
}
