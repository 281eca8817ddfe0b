/*
 * Supplies a newly constructed Handler each time this function object is invoked.
 */
package com.norrazo.ui.main

import android.os.Handler

internal object RaySharpLightControlHandler : () -> Handler {
    override fun invoke(): Handler {
        return Handler()
    }
}
