/*
 * When invoked, forwards its playback, record and stream flag to RaySharpRepository.startPlayback
 * and returns that call's nullable Long result unchanged.
 */
package com.norrazo.raysharp

import com.norrazo.raysharp.RaySharpRepository.RSPlayback
import com.norrazo.raysharp.models.RaySharpRecord

private class RaySharpRepositoryStartPlaybackPreviewId(
    private val rsPlayback: RSPlayback,
    private val record: RaySharpRecord,
    private val isMainStream: Boolean
) : Function0<Long?> by {
    RaySharpRepository.startPlayback(
        rsPlayback,
        record,
        isMainStream
    )
}
