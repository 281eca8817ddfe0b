/*
 * One shared instance that does nothing, for clip-length callers needing no error notice.
 */
package com.norrazo.ui.main.devices

internal object SetClipLengthNoOpError: () -> Unit {

    override fun invoke() {

    }
}
