/*
 * Suspends the caller until a readiness check on the device finishes, then resumes it with a list
 * of notify-me rows. The API client, a shared finished flag, the continuation and this scope are
 * handed to NotifyMeReadyCheck, which runs on each readiness callback and decides how to resume.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApiRepository
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.mapRSDeviceDeferred(device: Device): List<NotifyMeViewModel.NotifyMeWhenRow> =
    suspendCoroutine { continuation ->
        val raySharpApi = RaySharpApiRepository.getRaySharpApi(device, true)
        val finished = Ref.BooleanRef()
        val onReady = NotifyMeReadyCheck(finished, raySharpApi, continuation, device, this)
        // The second parameter of readyCheck keeps its default value
        RaySharpApiRepository.readyCheck(device) { onReady(it) }
    }
