/*
 * Single-method callback for bytes delivered by a recorder; can be written as a lambda.
 */
package com.norrazo.swannshield.lib.data.audio

fun interface OnBytesReceivedListener {
    fun onBytesReceived(bytes: ByteArray)
}
