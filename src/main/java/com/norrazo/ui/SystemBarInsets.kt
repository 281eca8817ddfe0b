/*
 * Applies system bar insets to a view as padding and sets the status bar appearance from the night
 * mode setting. The extension installs an insets listener, then requestInsets asks for an inset
 * pass either at once or, for an unattached view, on its first attach, updating the status bar
 * appearance at that same moment.
 */
package com.norrazo.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/**
 * Pads this view by the system bars inset so content avoids the status/navigation bar area.
 */
fun View.applySystemBarPadding(top: Boolean = true, bottom: Boolean = true) {
    // Padding is captured once, so each inset dispatch adds bar sizes to the original value
    // instead of stacking: top padding 8 with a 24 status bar gives 32 every time.
    val initialTop = paddingTop
    val initialBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.updatePadding(
            top = initialTop + if (top) bars.top else 0,
            bottom = initialBottom + if (bottom) bars.bottom else 0
        )
        // Returned unconsumed, so child views still receive the insets.
        insets
    }
    requestInsets(this)
}

private fun requestInsets(view: View) {
    // An unattached view has no window yet, so both steps are deferred to its first attach.
    if (view.isAttachedToWindow) {
        updateStatusBarAppearance(view)
        ViewCompat.requestApplyInsets(view)
    } else {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removed first so the work runs on the first attach only, not on later
                // reattachments.
                v.removeOnAttachStateChangeListener(this)
                updateStatusBarAppearance(v)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

private fun updateStatusBarAppearance(view: View) {
    // Masks uiMode down to its night bits, and only UI_MODE_NIGHT_YES counts as dark. Light status
    // bar appearance is set for NO and UNDEFINED alike, and nothing is set when no insets
    // controller is available.
    val isDark = view.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
        android.content.res.Configuration.UI_MODE_NIGHT_YES
    // Light status bar icons only in night mode
    ViewCompat.getWindowInsetsController(view)?.isAppearanceLightStatusBars = !isDark
}
