/*
 * Hides the action bar when one is given and sets the window fullscreen, passing the flag as its
 * own mask so other window flags stay unchanged.
 */
package com.norrazo.swannshield.lib.app.utils

import android.app.ActionBar
import android.view.Window
import android.view.WindowManager

class ToolbarUtils {

    companion object {
        fun hideToolbar(supportActionBar: ActionBar?, window: Window) {
            supportActionBar?.hide()
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }
}
