/*
 * Resumes the waiting coroutine from a device readiness result. When the device is ready, it sets
 * the shared flag. With no API client it then resumes with an empty list. Otherwise it requests
 * channel config and leaves the resume to RsChannelConfigHandler. A not-ready result resumes with
 * an empty list.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class NotifyMeReadyCheck(
    private val finished: Ref.BooleanRef,
    private val raySharpApi: RaySharpApi?,
    private val continuation: Continuation<List<NotifyMeViewModel.NotifyMeWhenRow>>,
    private val device: Device,
    private val scope: CoroutineScope
) : (Boolean) -> Unit {
    override fun invoke(ready: Boolean) {
        // After a ready result has been handled, any later callback returns without touching the
        // continuation.
        if (finished.element) return
        if (ready) {
            finished.element = true
            if (raySharpApi == null) {
                continuation.resume(emptyList())
                return
            }
            raySharpApi?.getChannelConfig(
                RsChannelConfigHandler(
                    device,
                    continuation,
                    scope
                )
            )
        } else continuation.resume(emptyList())
    }
}
