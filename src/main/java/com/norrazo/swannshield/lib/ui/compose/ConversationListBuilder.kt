/*
 * Builds a lazy list's items from a transcript. It adds a fixed leading item, then one row per
 * dialogue entry, then an end-of-conversation marker when the transport status is DISCONNECTED.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.viewmodel.SwannShieldTranscript

internal class ConversationListBuilder(
    private val transcript: SwannShieldTranscript,
    private val connectionState: State<TransportStatus>,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.item {
            TranscriptLeadingItem()
        }

        val dialogue = transcript.dialogue
        // Keys are null, so lazy rows are identified by position. Each row's content comes from
        // dialogue.dialogueItemContent().
        scope.items(
            count = dialogue.size,
            key = null,
            contentType = { null },
            itemContent = dialogue.dialogueItemContent(),
        )

        // Only DISCONNECTED appends the marker. Any other status leaves the list ending at the
        // last dialogue row.
        if (connectionState.value == TransportStatus.DISCONNECTED) {
            scope.item { EndOfConversationItem() }
        }
    }
}
