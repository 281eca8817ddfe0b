/*
 * Tap handler that runs the custom info dialog callback when one is given, and otherwise opens the
 * standard tooltip dialog.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import androidx.compose.ui.geometry.Offset

class ModeTitleTooltipClick(
    val showCustomInfoDialog: (() -> Unit)?,
    val tooltip: String,
    val context: Context
) : (Offset) -> Unit {

    override operator fun invoke(offset: Offset) {
        showCustomInfoDialog?.invoke() ?: openTooltipDialog(tooltip, context)
    }
}
