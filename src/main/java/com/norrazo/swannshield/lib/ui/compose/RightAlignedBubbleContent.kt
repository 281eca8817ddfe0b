/*
 * Row-scoped wrapper that forwards the message unchanged to RightAlignedBubble, mirroring the
 * left-aligned wrapper.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.norrazo.swannshield.lib.ui.viewmodel.TranscriptMessage

@Composable
internal fun RowScope.RightAlignedBubbleContent(message: TranscriptMessage) {
    RightAlignedBubble(message = message)
}
