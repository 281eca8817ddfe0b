package com.norrazo.raysharp

import com.norrazo.NorraZoApplication
import com.norrazo.utilities.Utils
import java.io.File

/**
 * Stops the recording for id and then makes the file known to the content resolver.
 */
private class RaySharpRepositoryStopRecord(
    private val id: Long,
    private val videoFileName: String,
    private val output: File,
    private val outputDir: File
) : Function0<Unit> by {
    // stop recording
    RaySharpRepository.stopRecord(id)

    // Add to content resolver
    Utils.notifyContentResolver(
        NorraZoApplication.context,
        videoFileName,
        output,
        outputDir,
        false
    )
}
