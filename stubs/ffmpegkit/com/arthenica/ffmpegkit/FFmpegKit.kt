// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): the called members only. It does
// the file work the app asks of it without ffmpeg's codecs: the concat demuxer (-f concat -i list)
// joins the listed files byte for byte into the output, and any other command (a re-scale) copies
// its input to its output. Like ffmpeg-kit, the command runs on a background thread and the
// callback gets the finished session.
package com.arthenica.ffmpegkit

import java.io.File

enum class SessionState { CREATED, RUNNING, FAILED, COMPLETED }

class ReturnCode(val value: Int) {
    val isValueSuccess: Boolean get() = value == SUCCESS

    override fun toString() = value.toString()

    companion object {
        const val SUCCESS = 0
        const val CANCEL = 255
    }
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}

class FFmpegSession(val arguments: Array<String>) {
    @Volatile var state = SessionState.CREATED
    @Volatile var returnCode = ReturnCode(ReturnCode.CANCEL)
    @Volatile var failStackTrace: String? = null
}

object FFmpegKit {
    @JvmStatic
    fun executeWithArgumentsAsync(arguments: Array<String>, callback: FFmpegSessionCompleteCallback): FFmpegSession {
        val session = FFmpegSession(arguments)
        Thread {
            session.state = SessionState.RUNNING
            try {
                execute(arguments)
                session.returnCode = ReturnCode(ReturnCode.SUCCESS)
                session.state = SessionState.COMPLETED
            } catch (e: Exception) {
                session.returnCode = ReturnCode(1)
                session.failStackTrace = e.stackTraceToString()
                session.state = SessionState.FAILED
            }
            callback.apply(session)
        }.start()
        return session
    }

    private fun execute(arguments: Array<String>) {
        val input = File(requireNotNull(arguments.valueAfter("-i")) { "no input (-i)" })
        val output = File(arguments.last())
        require(output != input && !arguments.last().startsWith("-")) { "no output file" }
        if (arguments.valueAfter("-f") == "concat") {
            // Each list line reads: file '<path>'
            val parts = input.readLines().filter { it.isNotBlank() }.map {
                // Relative paths resolve against the working directory here, and lines starting
                // with '#' and escaped quotes are taken as written. ffmpeg's concat demuxer
                // resolves relative entries against the list file's folder, skips '#' comment
                // lines and unescapes quotes.
                File(it.trim().removePrefix("file").trim().removeSurrounding("'"))
            }
            output.outputStream().use { out -> parts.forEach { part -> part.inputStream().use { it.copyTo(out) } } }
        } else {
            input.copyTo(output, overwrite = true)
        }
    }

    private fun Array<String>.valueAfter(option: String): String? = indexOf(option).takeIf { it >= 0 }?.let { getOrNull(it + 1) }
}
