/*
 * Supplies a factory object that builds a fresh ScreenshotHelper whenever it is invoked.
 */
package com.norrazo.ui.main.playback

import com.norrazo.utilities.ScreenshotHelper

/**
 * Creates a new ScreenshotHelper on each call.
 */
object ScreenshotHelperInitializer : () -> ScreenshotHelper {
    override fun invoke(): ScreenshotHelper {
        return ScreenshotHelper()
    }
}
