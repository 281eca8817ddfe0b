/*
 * Tap handler that ignores where the tap landed and opens the tooltip dialog with its stored text.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import androidx.compose.ui.geometry.Offset

class ShowTooltipOnTap(private val tooltip: String, private val context: Context) : (Offset) -> Unit {

    override operator fun invoke(offset: Offset) {
        openTooltipDialog(tooltip, context)
    }
}
