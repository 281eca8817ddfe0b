/*
 * Downloads a URL into a temporary file, reporting whole-number percentage progress, then moves
 * the file to a destination. createFileDownloader applies the configuration block and only then
 * marks the instance initialized, so download() called from inside that block emits an error.
 * download() returns a Single whose body opens a connection through the factory, applies headers,
 * streams the body into the temp file in buffer-sized chunks and moves the file over the
 * destination, replacing any existing one. Errors reach the emitter after the temp file is
 * deleted.
 */
package com.norrazo.utilities.file_downloader

import com.norrazo.NorraZoApplication
import io.reactivex.Single
import timber.log.Timber
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.UUID
import kotlin.math.roundToInt

class FileDownloader private constructor(
    private val factory: FileDownloaderConnection.Factory = FileDownloaderConnection.Factory()
) {
    var url: String? = null
        private set
    var headers: Map<String, String> = emptyMap()
        private set
    var totalSize: Long = 0L
        private set
    var onDownloadChunk: (Int) -> Unit = {}
        private set

    /**
     * Size in kilobytes; the default of 64 gives a read buffer of 65536 bytes.
     */
    var bufferSizeInKB: Int = 64
        private set

    private var initialized: Boolean = false


    fun setTotalSize(block: FileDownloader.() -> Long) {
        this.totalSize = this.block()
    }

    fun setHeaders(block: FileDownloader.() -> Map<String, String>) {
        this.headers = this.block()
    }

    fun setUrl(block: FileDownloader.() -> String) {
        this.url = this.block()
    }

    fun onDownloadChunk(block: FileDownloader.() -> (Int) -> Unit) {
        this.onDownloadChunk = this.block()
    }

    fun setBufferSizeInKB(block: FileDownloader.() -> Int) {
        this.bufferSizeInKB = this.block()
    }


    fun download(
        destination: File,
        tempFile: File = File(
            NorraZoApplication.application.cacheDir,
            "${UUID.randomUUID()}.tmp"
        )
    ): Single<File> {
        // Runs when download() is called, not when the returned Single is subscribed.
        if (tempFile.exists()) tempFile.delete()
        // Nothing in this block runs until subscription, and it runs on the subscribing thread
        // unless the caller schedules it elsewhere.
        return Single.create<File> { emitter ->

            if (!initialized) {
                emitter.tryOnError(
                    IllegalStateException("You are trying to download before initializing the downloader. Do not call this inside createFileDownloader")
                )
                return@create
            }

            val request: FileDownloaderConnection

            try {
                val url = URL(this.url)

                request = this.factory.getConnection(url)
                this.headers.forEach { (key, value) ->
                    request.setHeader(key, value)
                }

                // These are set after the caller's headers, so they replace any caller value for
                // Accept or User-Agent.
                request.setRequestMethod("GET")
                request.setHeader("Accept", "application/octet-stream")
                request.setHeader("User-Agent", "AcmeApp-FileDownloader/1.0")

                Timber.d("About to execute download request to $url")
                request.connect()

                val contentLengthHeader = request.getHeader("Content-Length")

                Timber.d("Content length is either $contentLengthHeader or $totalSize")

                // Content-Length is used when it parses as a number; otherwise the configured
                // totalSize is used, and if that is zero or below, no progress is reported.
                val actualTotalSize = contentLengthHeader?.toLongOrNull() ?: totalSize

                Timber.d("Downloading to ${tempFile.absolutePath}")
                // HttpURLConnection throws an IOException here for error status codes, which lands
                // in the outer catch.
                val inputStream = request.inputStream
                inputStream?.use { input ->
                    tempFile.outputStream().use { output ->
                        val buffer  = ByteArray(1024 * this.bufferSizeInKB)
                        var downloadedSize = 0L
                        var lastReportedProgress = -1

                        while (true) {
                            val readBytes = input.read(buffer)
                            if (readBytes == -1) break
                            output.write(buffer, 0, readBytes)
                            downloadedSize += readBytes
                            if (actualTotalSize > 0L) {
                                // Example: 333 of 1000 bytes gives 33.3, which rounds to 33; the
                                // cap holds the value at 100 when more bytes arrive than the
                                // expected total.
                                val progress =
                                    ((downloadedSize * 100f) / actualTotalSize)
                                        .roundToInt()
                                        .coerceAtMost(100)

                                Timber.d("$downloadedSize / $actualTotalSize bytes")
                                Timber.d("Download progress: $progress%")

                                // Progress never decreases, so this skips repeats: two chunks that
                                // both compute 33% fire the callback once.
                                if (progress > lastReportedProgress) {
                                    this.onDownloadChunk.invoke(progress)
                                }

                                lastReportedProgress = progress
                            }
                        }
                    }
                }

                try {
                    Files.move(
                        tempFile.toPath(),
                        destination.toPath(),
                        StandardCopyOption.REPLACE_EXISTING
                    )
                } catch (e: Exception) {
                    Timber.e(e)
                    try {
                        tempFile.delete()
                    } catch (e: Exception) {
                        Timber.d(e)
                    } finally {
                        // Emits the move failure, not any failure from deleting the temp file.
                        emitter.tryOnError(e)
                    }
                    return@create
                }

                try {
                    tempFile.delete()
                } catch (e: Exception) {
                    Timber.d(e)
                }

                emitter.onSuccess(destination)
            } catch (e: Exception) {
                // On any earlier failure the temp file is deleted; a destination that existed
                // before this download is left untouched.
                tempFile.apply {
                    try {
                        delete()
                    } catch (e: Exception) {
                        Timber.w(e)
                    }
                    emitter.tryOnError(e)
                }
            }
        }
    }

    companion object {

        fun createFileDownloader(
            connectionFactory: FileDownloaderConnection.Factory = FileDownloaderConnection.Factory(),
            block: FileDownloader.() -> Unit
        ): FileDownloader {
            return FileDownloader(connectionFactory).apply(block).apply { initialized = true }
        }
    }
}
