/*
 * A no-op action object usable wherever a parameterless callback is expected.
 */
package com.norrazo.ui.main

object CancelAlarmAction : () -> Unit {
    override fun invoke() {
    }
}
