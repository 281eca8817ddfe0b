/*
 * Second file-private no-op action; invoking it has no effect at all.
 */
package com.norrazo.ui.main.devices

/**
 * Empty callback that does nothing when invoked.
 */
private object CallApiNoOpAlt : () -> Unit {
    override fun invoke() {}
}
