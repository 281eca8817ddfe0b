/*
 * Wraps a ResponseBody so that reading it reports download progress to a listener, tagged with the
 * given index. Type and length pass straight through. source() builds a buffered stream once, over
 * a forwarding source that counts bytes as they are consumed, and returns that same stream on
 * later calls.
 */
package com.norrazo.network.models

import com.norrazo.interfaces.OnAttachmentDownloadListener
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: OnAttachmentDownloadListener?,
    private val index: Int
) : ResponseBody() {

    private var bufferedSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        if (bufferedSource == null) {
            bufferedSource = source(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                val progress: Float =
                    if (bytesRead == -1L) {
                        // End of stream always reports 100, whatever total was counted.
                        100f
                    } else {
                        // Percentage of the declared length. For example, 512 of 2048 bytes gives
                        // 25, and the listener receives the value truncated to an Int.
                        totalBytesRead.toFloat() / responseBody.contentLength() * 100
                    }
                progressListener?.onAttachmentDownloadUpdate(index, progress.toInt())
                return bytesRead
            }
        }
    }
}
