/*
 * Releases the live IJK players for the chosen devices, then disconnects and reconnects each
 * device on a pool of at most ten parallel workers. Tasks for RS_DVR devices and new devices do
 * nothing. Battery-powered devices reconnect only while their preview is playing or automatic wake
 * is on.
 */
package com.norrazo.ui.main

import com.norrazo.network.models.devices.Device
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.ui.main.playback.PlayerState
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ParallelTaskExecutor
import timber.log.Timber

suspend fun MainActivity.reconnectDevices(deviceIds: Collection<String>?, onDone: () -> Unit) {
    val ijkPlayers = LiveRepository.getIJKPlayers(deviceIds)
    ijkPlayers.forEach { player ->
        player.release(true)
    }
    // A null deviceIds keeps all of MainRepository.deviceList, while an empty collection keeps
    // none.
    val devices = MainRepository.deviceList
        .let { devices ->
            deviceIds?.let {
                devices.filter { d -> deviceIds.contains(d.deviceId) }
            } ?: devices
        }

    Timber.d("About to reconnect to everything IJKPlayers")
    // The pool size is the device count capped at ten, so 3 devices give 3 workers and 25 give 10.
    val parallelTaskExecutor = ParallelTaskExecutor(Math.min(devices.size, 10))
    lastNetworkAvailable = System.currentTimeMillis()

    // Create and disconnect everything in parallel
    val tasks = ArrayList<() -> Unit>(devices.size)
    devices.forEach { device ->
        tasks.add {
            device.type?.let { type ->
                if (type == DeviceTypes.RS_DVR) {
                    // This returns only from this task's lambda, so an RS_DVR still adds a task
                    // that does nothing.
                    return@add
                }
            }

            // Each reconnect holds its worker through the 1 s pause and the 5 s sleep.
            val reconnect = {
                TUTKRepository.disconnect(device)

                // Pause between disconnecting and reconnecting
                Thread.sleep(1_000)

                LiveRepository.reconnect(device)

                Timber.d("Sleeping")
                Thread.sleep(5_000)
                Timber.d("Awake")
            }

            val allowReconnectForBatteryCameraWhilePlaying =
                if (DeviceTypes.isBatteryPowered(device.type)) {
                    // Mains-powered devices always pass this check.
                    LiveRepository.getPreviewState(device.deviceId)?.value == PlayerState.PLAYING
                        || LiveRepository.getAutomaticallyWakeDevice(device.deviceId)
                } else {
                    true
                }

            val isNewDevice = device.isNewDevice

            if (!isNewDevice && allowReconnectForBatteryCameraWhilePlaying) {
                reconnect()
            }
        }
    }
    // The array also holds the tasks that did nothing for skipped devices.
    parallelTaskExecutor.execute(
        onResults = taskCallback(onDone),
        onFailure = completionCallback(onDone),
        callable = tasks.toTypedArray()
    )
}
