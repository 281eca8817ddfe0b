/*
 * One shared instance that does nothing, for clip-length callers needing no done notice.
 */
package com.norrazo.ui.main.devices

internal object SetClipLengthNoOpDone: () -> Unit {

    override fun invoke() {

    }
}
