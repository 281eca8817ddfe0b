/*
 * Checks that mapErrorToMessage and mapMsgToError round-trip. Each known network failure becomes a
 * message that maps back to its own exception class, and any other failure passes through as its
 * own text.
 */
package com.norrazo.network

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import okhttp3.internal.http2.ConnectionShutdownException
import org.junit.Assert.assertEquals
import org.junit.Test

class ErrorToMessageMapperTest {
    @Test
    fun eachFailureMapsToItsOwnMessageAndBack() {
        // IOException subclasses must not fall into IOException's message.
        listOf(
            SSLHandshakeException("x"), SocketTimeoutException(), UnknownHostException(),
            ConnectionShutdownException(), IOException()
        ).forEach { assertEquals(it::class, mapMsgToError(mapErrorToMessage(it))) }
    }

    @Test
    fun otherFailuresKeepTheirOwnText() {
        assertEquals("bad state", mapErrorToMessage(IllegalStateException("bad state")))
        // An unrecognised message maps back to the plain Exception class.
        assertEquals(Exception::class, mapMsgToError("bad state"))
    }
}
