/*
 * Checks that AudioStreamHeader.Builder picks the header type by whether a channel number was set.
 * With one it builds the 28-byte AudioHeaderWithChannel, and without one the 24-byte
 * AudioHeaderWithoutChannel, which keeps the sample rate. Leaving out the data length makes build
 * throw IllegalArgumentException.
 */
package com.norrazo.widgets.audio

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AudioStreamHeaderTest {

    @Test
    fun `a channel number picks the 28-byte header, none the 24-byte one, and a missing length fails`() {
        val withChannel = AudioStreamHeader.Builder().packetSn(1).dataLength(263).channelNumber(2).build()
        assertTrue(withChannel is AudioStreamHeader.AudioHeaderWithChannel)
        assertEquals(28, withChannel.headerLength)

        val withoutChannel = AudioStreamHeader.Builder().packetSn(1).dataLength(263).sampleRate(16000).build()
        assertTrue(withoutChannel is AudioStreamHeader.AudioHeaderWithoutChannel)
        assertEquals(24, withoutChannel.headerLength)
        assertEquals(16000, withoutChannel.sampleRate)

        // runCatching keeps the exception; a build that succeeded would give null and fail the
        // check below.
        val error = runCatching { AudioStreamHeader.Builder().packetSn(1).build() }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }
}
