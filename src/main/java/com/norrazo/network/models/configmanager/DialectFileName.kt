@file:JvmName("CloudCapabilitiesKt")

package com.norrazo.network.models.configmanager

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

// The file name is the Base64 form of the dialect's sample text
@OptIn(ExperimentalEncodingApi::class)
fun Dialect.getFileName(): String {
    // The standard Base64 alphabet can produce "/", which is replaced with "_" so the name stays a
    // single path segment. An empty sample gives an empty name.
    return Base64.encode(sample.encodeToByteArray()).replace('/', '_')
}
