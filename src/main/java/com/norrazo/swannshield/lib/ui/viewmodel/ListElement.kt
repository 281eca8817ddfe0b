/*
 * Defines two list-row types: a date header and an indexed transcript entry.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import java.time.LocalDate

class ListElement {
    data class DateElement(val date: LocalDate)
    data class TranscriptElement(val deviceId: String?, val transcript: SwannShieldTranscript, val index: Int)
}
