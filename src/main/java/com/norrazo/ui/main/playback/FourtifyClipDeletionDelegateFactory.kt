/*
 * Builds a new FourtifyClipDeletionDelegate from the given Context on every call, with nothing
 * cached.
 */
package com.norrazo.ui.main.playback

import android.content.Context

object FourtifyClipDeletionDelegateFactory {
    fun createDelegate(context: Context): FourtifyClipDeletionDelegate {
        return FourtifyClipDeletionDelegate(context)
    }
}
