/*
 * Turns network throwables into user-facing messages, and turns those messages back into an
 * exception class, so a message string can stand for its error type. In the first when, branch
 * order matters: the SSL, timeout, unknown-host and connection-shutdown subclasses of IOException
 * are checked before the IOException catch-all. Any other throwable yields its own message, or the
 * text "null" when it has none. In reverse, any message that is not one of the five constants
 * yields Exception::class.
 */
package com.norrazo.network

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlin.reflect.KClass
import okhttp3.internal.http2.ConnectionShutdownException

// Maps a throwable to a generic message for its error type
fun mapErrorToMessage(e: Throwable): String = when(e) {
    is SSLHandshakeException -> SSL_ERROR_MSG
    is SocketTimeoutException -> TIMEOUT_ERROR_MSG
    is UnknownHostException -> UNKNOWN_HOST_MSG
    is ConnectionShutdownException -> CONNECTION_SHUTDOWN_MSG
    is IOException -> IO_EXCEPTION_MSG
    else -> e.message.toString()
}

// Maps a message from mapErrorToMessage back to its exception class
fun mapMsgToError(msg: String): KClass<out Throwable> = when(msg) {
    // Only exact string equality selects a class here. For example, UnknownHostException() maps to
    // UNKNOWN_HOST_MSG, and that message maps back to UnknownHostException::class.
    IO_EXCEPTION_MSG -> IOException::class
    UNKNOWN_HOST_MSG -> UnknownHostException::class
    CONNECTION_SHUTDOWN_MSG -> ConnectionShutdownException::class
    TIMEOUT_ERROR_MSG -> SocketTimeoutException::class
    SSL_ERROR_MSG -> SSLHandshakeException::class
    else -> Exception::class
}

/**
 * The five messages must stay distinct, or mapMsgToError would return the first class whose
 * message matches.
 */
private const val IO_EXCEPTION_MSG = "Server is unreachable, please try again later."
private const val UNKNOWN_HOST_MSG = "Unable to make a connection. Please check your internet"
private const val CONNECTION_SHUTDOWN_MSG = "Connection shutdown. Please check your internet"
private const val TIMEOUT_ERROR_MSG = "Timeout - Please check your internet connection"
private const val SSL_ERROR_MSG = "Handshake error - please check your connection"
