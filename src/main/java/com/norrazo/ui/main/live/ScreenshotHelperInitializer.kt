/*
 * Creates a new ScreenshotHelper each time it is invoked.
 */
package com.norrazo.ui.main.live

import com.norrazo.utilities.ScreenshotHelper

private object ScreenshotHelperInitializer : () -> ScreenshotHelper {
    override fun invoke(): ScreenshotHelper {
        return ScreenshotHelper()
    }
}
