/*
 * Returns a fresh SimpleDateFormat on each call, so callers never share one non-thread-safe
 * instance.
 */
package com.norrazo.ui.main.playback

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Creates a yyyyMMdd date format.
 */
internal object PlaybackViewModelDateFormat : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
}
