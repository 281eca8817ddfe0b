/*
 * Wraps one HttpURLConnection opened by Factory.getConnection; each method forwards to it and does
 * nothing, or returns null, while no connection is held.
 */
package com.norrazo.utilities.file_downloader

import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class FileDownloaderConnection {
    private var httpUrlConnection: HttpURLConnection? = null

    private fun openConnection(url: URL) {
        // Creating the connection object sends no network traffic; the cast throws
        // ClassCastException for URLs that do not yield an HTTP connection.
        this.httpUrlConnection = url.openConnection() as HttpURLConnection
    }

    fun setRequestMethod(method: String) {
        this.httpUrlConnection?.requestMethod = method
    }

    fun setHeader(key: String, value: String?) {
        this.httpUrlConnection?.setRequestProperty(key, value)
    }

    fun getHeader(key: String): String? {
        return this.httpUrlConnection?.getHeaderField(key)
    }

    fun connect(): Unit? {
        return this.httpUrlConnection?.connect()
    }

    val inputStream: InputStream?
        get() = this.httpUrlConnection?.inputStream

    class Factory {
        fun getConnection(url: URL): FileDownloaderConnection {
            return FileDownloaderConnection().also { it.openConnection(url) }
        }
    }
}
