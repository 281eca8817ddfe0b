/*
 * Draws a message's text inside a left bubble's column. Padding comes from shared dimensions and
 * the colour from a colour resource.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.norrazo.swannshield.lib.R
import com.norrazo.swannshield.lib.ui.paddingLarge
import com.norrazo.swannshield.lib.ui.paddingMedium
import com.norrazo.swannshield.lib.ui.viewmodel.TranscriptMessage

@Composable
internal fun ColumnScope.LeftBubbleContent(message: TranscriptMessage) {
    // Only the message text is rendered here. No other part of TranscriptMessage is read, and the
    // text colour follows R.color.text_normal.
    Text(
        text = message.message,
        modifier = Modifier.padding(
            horizontal = paddingLarge,
            vertical = paddingMedium,
        ),
        color = colorResource(R.color.text_normal),
    )
}
