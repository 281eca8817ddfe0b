/*
 * Draws the transcript's start-of-conversation label as one lazy-list item. The invoke operator is
 * an extension on LazyItemScope, so it can only be called from inside a lazy list's item block,
 * and callers use the shared instance.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.swannshield.lib.R
import com.norrazo.swannshield.lib.ui.paddingLarge
import com.norrazo.swannshield.lib.ui.paddingMedium

/**
 * Transcript list item showing the centered start-of-conversation label.
 */
class TranscriptStartOfConversationItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The text comes from a string resource, so it follows the device locale.
        val s = stringResource(R.string.start_of_conversation)
        // Full width with centered alignment keeps the label centered across the list, with more
        // space above it than below.
        Text(
            s,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = paddingLarge, bottom = paddingMedium)
        )
    }

    companion object {
        val instance = TranscriptStartOfConversationItem()
    }
}
