/*
 * Creates a Handler bound to the Looper of whichever thread invokes it.
 */
package com.norrazo.ui.main

import android.os.Handler

object RefreshTodaysClipsHandlerFactory : () -> Handler {
    override fun invoke() = Handler()
}
