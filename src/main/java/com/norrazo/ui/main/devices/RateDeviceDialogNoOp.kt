/*
 * A callable that does nothing, used where a callback is required.
 */
package com.norrazo.ui.main.devices

private object RateDeviceDialogNoOp : Function0<Unit> {
    /**
     * Deliberately does nothing, serving as a no-op callback.
     */
    override fun invoke() {
    }
}
