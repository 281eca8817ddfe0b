/*
 * Renders the closing row of a conversation list: a full-width divider followed by a centred label
 * taken from a string resource.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.swannshield.lib.R
import com.norrazo.swannshield.lib.ui.paddingLarge
import com.norrazo.swannshield.lib.ui.paddingSmall

/**
 * The LazyItemScope receiver means it can only be called from lazy list item content, as
 * ConversationListBuilder's final item does.
 */
@Composable
internal fun LazyItemScope.EndOfConversationItem() {
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = paddingLarge, bottom = paddingSmall),
    )
    // The text fills the row width, so TextAlign.Center centres it across the whole item.
    Text(
        text = stringResource(R.string.end_of_conversation),
        modifier = Modifier
            .fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
}
