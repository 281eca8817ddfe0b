/*
 * Turns the stored message list into a transcript for display, mapping each message's role and
 * text to a speaker and line, and substituting a single placeholder entry when the list is empty.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage

internal object TranscriptMapper : (List<TrySwannShieldMessage>) -> SwannShieldTranscript {

    override fun invoke(state: List<TrySwannShieldMessage>): SwannShieldTranscript {
        val isListening = state.isEmpty()
        val messages = if (isListening) {
            listOf(TranscriptMessage(
                speaker = "Sentinel",
                message = "Listening...",
            ))
        } else {
            state.map { message ->
                TranscriptMessage(
                    speaker = message.role,
                    message = message.message,
                )
            }
        }

        // isDummyMessage is true only in the placeholder case.
        return SwannShieldTranscript(
            dialogue = messages,
            isDummyMessage = isListening
        )
    }
}
