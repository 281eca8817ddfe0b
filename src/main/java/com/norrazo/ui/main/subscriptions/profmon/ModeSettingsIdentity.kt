/*
 * Returns the array it receives as the same instance.
 */
package com.norrazo.ui.main.subscriptions.profmon

internal object ModeSettingsIdentity : (Array<Any>) -> Array<Any> {
    override fun invoke(it: Array<Any>) = it
}
