/*
 * Rows of a transcript list: date headers and transcripts tagged with a device id and an index.
 */
package com.norrazo.ui.main.profile.swannshield

import java.time.LocalDate

sealed interface ListElement {
  data class DateElement(val date: LocalDate) : ListElement
  data class TranscriptElement(val deviceId: String?, val swannShieldTranscript: SwannShieldTranscript, val index: Int) : ListElement
}
