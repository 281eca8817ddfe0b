/*
 * Contract for a store whose message list is replaced whole or cleared.
 */
package com.norrazo.swannshield.lib.domain.store

import com.norrazo.swannshield.lib.data.model.TrySwannShieldMessage

interface TranscriptStore {
  fun setTranscript(messages: List<TrySwannShieldMessage>)

  fun clearTranscript()
}
