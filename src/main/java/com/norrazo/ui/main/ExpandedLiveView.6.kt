/*
 * Controls an expanded live-video screen for one device channel: it stops recordings, takes
 * snapshots, restarts the player and refreshes the resolution, aspect-ratio and light controls.
 * Each action branches on device.type. RS_DVR devices go to native wrapper calls, the camera types
 * served by TUTKRetrofitServiceHelper get asynchronous Retrofit requests, and the remaining types
 * use the player from getIJKPlayer. The device, channel, dvrId, ratio and resolution fields are
 * shared state that most methods read. device is lateinit, so it must be assigned before any
 * method that reads it runs.
 */
package com.norrazo.ui.main

import android.app.Activity
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.CountDownTimer
import android.provider.MediaStore
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.network.models.devices.Device
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.oldraysharp.RaySharpAPI
import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.oldraysharp.RaySharpWrapper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.io.File
import java.util.Date
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ExpandedLiveView(val activity: Activity) {

    lateinit var device: Device
    /**
     * Most paths through TUTKRetrofitServiceHelper and XM_DVR subtract one from channel before
     * using it, so channel 1 becomes index 0. RS_DVR paths and snapshot requests pass it
     * unchanged.
     */
    var channel: Int = 0
    var dvrId: Int = 0
    /**
     * ratio and resolution select labels in updateRatioUI and updateResolutionUI; values past the
     * listed cases fall through to the last label.
     */
    var ratio: Int = 0
    var resolution: Int = 0
    /**
     * The blink loops check these flags at the end of each fade-out, so clearing a flag stops its
     * loop after the current fade.
     */
    private var isTalkRecording = false
    private var isVideoRecording = false
    private var liveViewPlayer: View? = null
    /**
     * Runs after a recording stops; when it is null, nothing runs.
     */
    private var updateContentValuesRunnable: Runnable? = null
    /**
     * liveViewPlayer is detached from this parent in restartPlayer before it is re-added to
     * playerContainer.
     */
    private var viewHolderParent: ViewGroup? = null

    /**
     * Each timer is built on first access and counts down 5000 ms in 1000 ms ticks.
     */
    private val resolutionCountDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {}
        }
    }

    private val ipCamLightCountDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {}
        }
    }

    private val ipCamEnforcerCountDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {}
        }
    }

    private val ipCamSirenCountDownTimer: CountDownTimer by lazy {
        object : CountDownTimer(5000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {}
        }
    }

    private fun stopRecording(device: Device, dvrId: Int, channel: Int) {
        // The flag is cleared first so that showRecordingFrame ends its blink loop.
        isVideoRecording = false
        TransitionManager.beginDelayedTransition(container)
        recording.visibility = View.GONE
        recordButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_record_on))
        when (device.type) {
            DeviceTypes.RS_DVR -> RaySharpWrapper.getInstance().liveStopRecord(dvrId, channel)
            // These types get a remote stop request with a zero-based channel. The session-token
            // header is sent only for FOURTIFY, otherwise null. Responses are ignored and failures
            // are only logged.
            DeviceTypes.FLOOD_LIGHT_4K, DeviceTypes.FOURTIFY -> {
                TUTKRetrofitServiceHelper.stopRecording(
                    TUTKRepository.getCommandPort(device),
                    channel - 1,
                    if (device.type == DeviceTypes.FOURTIFY) TUTKRetrofitServiceHelper.getXMSessionTokenHeader(device.deviceId) else null
                ).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Timber.e(t)
                    }
                })
            }
            // These types get a remote stop with no channel argument plus a local stop on the
            // player. Types not listed stop only the local player.
            DeviceTypes.INDOOR_2K, DeviceTypes.OUTDOOR_2K -> {
                TUTKRetrofitServiceHelper.stopRecording(TUTKRepository.getCommandPort(device))
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            Timber.e(t)
                        }
                    })
                getIJKPlayer()?.stopRecord()
            }
            else -> getIJKPlayer()?.stopRecord()
        }
        val snackbar = Snackbar.make(
            container,
            when (device.type) {
                // A null cvrDays is shown as 1 in the message.
                DeviceTypes.FLOOD_LIGHT_4K, DeviceTypes.FOURTIFY -> activity.getString(R.string.recording_successful_device, device.cvrDays ?: 1)
                else -> activity.getString(R.string.recording_successful)
            },
            Snackbar.LENGTH_LONG
        )
        // Raised to five lines so that a longer success message is not cut short.
        snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
        snackbar.show()
        updateContentValuesRunnable?.run()
    }

    // Blinks the recording frame while a video recording is in progress.
    private fun showRecordingFrame() {
        // Each pass fades to alpha 0 over one second, then back to 1 only if isVideoRecording is
        // still set, and then calls itself again, giving a two-second cycle. After the flag
        // clears, the view stays at alpha 0.
        recording.animate().alpha(0f).setDuration(1000L).withEndAction {
            if (isVideoRecording) {
                recording.animate().alpha(1f).setDuration(1000L).withEndAction { showRecordingFrame() }.start()
            }
        }.start()
    }

    // Blinks the recording circle while talk is being recorded.
    private fun showRecordingCircle() {
        // Same two-second fade loop, gated by isTalkRecording.
        recordingCircle.animate().alpha(0f).setDuration(1000L).withEndAction {
            if (isTalkRecording) {
                recordingCircle.animate().alpha(1f).setDuration(1000L).withEndAction { showRecordingCircle() }.start()
            }
        }.start()
    }

    private fun takeSnapshot(device: Device, dvrId: Int = 0, channel: Int = 0) {
        // The file name combines a formatted timestamp with a .png suffix. The same name is used
        // as title and description in MediaStore.
        val photoFileName = "NorraZo_" + simpleDateFormat.format(Date()) + ".png"
        val file = File(Utils.getPlaybackDirectory(activity), photoFileName)
        when (device.type) {
            // The native snapshot writes straight to the file, so it runs on a new thread. The
            // file is then scanned, decoded from its path and inserted into the gallery, and any
            // insert error is logged.
            DeviceTypes.RS_DVR -> Thread {
                RaySharpAPI.getInstance().snapshot(dvrId, channel, file.absolutePath, 0)
                MediaScannerConnection.scanFile(activity, arrayOf(file.toString()), null) { path, uri ->
                    Timber.i("Snapshot saved to $path $uri")
                    try {
                        MediaStore.Images.Media.insertImage(
                            activity.contentResolver, BitmapFactory.decodeFile(path), photoFileName, photoFileName
                        )
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }.start()
            // Only FOURTIFY and FORTIFY_CHANNEL send the channel and deviceId with the request;
            // the other listed types send nulls.
            DeviceTypes.FOURTIFY, DeviceTypes.FORTIFY_CHANNEL, DeviceTypes.FLOOD_LIGHT_4K, DeviceTypes.INDOOR_2K, DeviceTypes.OUTDOOR_2K, DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO -> {
                (if (device.type == DeviceTypes.FOURTIFY || device.type == DeviceTypes.FORTIFY_CHANNEL)
                    TUTKRetrofitServiceHelper.getSnapShot(TUTKRepository.getCommandPort(device), channel, device.deviceId)
                else
                    TUTKRetrofitServiceHelper.getSnapShot(TUTKRepository.getCommandPort(device), null, null))
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            // A missing body, or bytes that do not decode to a bitmap, save
                            // nothing.
                            response.body()?.bytes()?.let { bytes ->
                                try {
                                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { bitmap ->
                                        MediaStore.Images.Media.insertImage(
                                            activity.contentResolver, bitmap, photoFileName, photoFileName
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Snapshots that can't be decoded or saved are skipped.
                                }
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            Timber.e(t)
                        }
                    })
            }
            // XM_DVR reads snapShotXM from the player while the remaining types read snapShot, and
            // both insert the image synchronously. With no player, nothing is saved.
            DeviceTypes.XM_DVR -> getIJKPlayer()?.let {
                MediaStore.Images.Media.insertImage(activity.contentResolver, it.snapShotXM, photoFileName, photoFileName)
            }
            else -> getIJKPlayer()?.let {
                MediaStore.Images.Media.insertImage(activity.contentResolver, it.snapShot, photoFileName, photoFileName)
            }
        }
        // The flash and the snackbar run right away, before any asynchronous save has finished.
        // The flash fades in over 100 ms, fades out over 100 ms, then hides.
        flash.visibility = View.VISIBLE
        flash.animate().alpha(1f).setDuration(100L).withEndAction {
            flash.animate().alpha(0f).setDuration(100L).withEndAction { flash.visibility = View.GONE }.start()
        }.start()
        Snackbar.make(container, R.string.msg_snapshot_saved, Snackbar.LENGTH_SHORT).show()
    }

    fun restartPlayer(player: IjkVideoView?, uri: String?) {
        // A null player or null uri leaves the current playback untouched.
        if (player == null) return
        if (uri == null) return
        Timber.d("restartPlayer: ${player.videoUri} : $uri")
        // Android throws if a view that already has a parent is added again, so the view is
        // removed from its old parent before being added to the cleared playerContainer.
        viewHolderParent?.removeView(liveViewPlayer)
        playerContainer.removeAllViews()
        playerContainer.addView(liveViewPlayer)
        // Playback is stopped and the player released before the new URI is set and started.
        player.stopPlayback()
        player.release(true)
        player.setVideoURI(Uri.parse(uri))
        player.start()
    }

    private fun updateResolutionUI() {
        when (device.type) {
            DeviceTypes.RS_DVR -> {
                // When all stream types are supported, 0 is HD, 1 is MD and anything else is SD.
                // Otherwise only 0 is HD.
                if (OldRaySharpRepository.isSupportAllStreamType(device.p2PId)) {
                    resolutionButton.setText(
                        when (resolution) {
                            0 -> R.string.video_quality_hd
                            1 -> R.string.video_quality_md
                            else -> R.string.video_quality_sd
                        }
                    )
                } else {
                    resolutionButton.setText(if (resolution == 0) R.string.video_quality_hd else R.string.video_quality_sd)
                }
            }
            // For these types the scale is reversed: 2 shows HD and any other value shows SD.
            DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> resolutionButton.setText(if (resolution == 2) R.string.video_quality_hd else R.string.video_quality_sd)
            else -> {
                // Other types hide the button but still set its label.
                resolutionButton.visibility = View.GONE
                resolutionButton.setText(if (resolution == 0) R.string.video_quality_hd else R.string.video_quality_sd)
            }
        }
    }

    private fun updateRatioUI() {
        if (device.type == DeviceTypes.RS_DVR) {
            val openGLSurfaceView = openGLSurfaceView
            // RS_DVR stores the ratio under a per-channel key, device.deviceId + channel, and
            // applies it through the OpenGL renderer. Ratios above 2 are labelled with the fourth
            // label.
            SharedPreferenceUtils.setVideoRatio(device.deviceId + channel, ratio)
            Timber.d("checkRatio: $device")
            openGLSurfaceView?.renderer?.setType(ratio)
            ratioButton.setText(
                when (ratio) {
                    0 -> R.string.raysharp_ratio_0
                    1 -> R.string.raysharp_ratio_1
                    2 -> R.string.raysharp_ratio_2
                    else -> R.string.raysharp_ratio_3
                }
            )
        } else {
            val ijkPlayer = getIJKPlayer()
            // Other types store the ratio under device.deviceId alone and pass it to the player as
            // an aspect-ratio index. Values above 6 are labelled with the eighth label.
            SharedPreferenceUtils.setVideoRatio(device.deviceId, ratio)
            ijkPlayer?.setAspectRatioIndex(ratio)
            ratioButton.setText(
                when (ratio) {
                    0 -> R.string.ijkplayer_ratio_0
                    1 -> R.string.ijkplayer_ratio_1
                    2 -> R.string.ijkplayer_ratio_2
                    3 -> R.string.ijkplayer_ratio_3
                    4 -> R.string.ijkplayer_ratio_4
                    5 -> R.string.ijkplayer_ratio_5
                    6 -> R.string.ijkplayer_ratio_6
                    else -> R.string.ijkplayer_ratio_7
                }
            )
        }
        // Zoom is reset to 1x after each ratio change, so the new framing starts unzoomed.
        zoomLayout.zoomTo(1f, true)
    }

    // Channels after the first on type 80 devices are treated as type 121.
    private fun getDeviceType(): Int? {
        if (device.type == DeviceTypes.FOURTIFY) {
            // For example, channel 1 gives 1 - 1 = 0 and returns 80, while channel 2 returns 121.
            return if (channel - 1 != 0) 121 else 80
        }
        return device.type
    }

    private fun hasLightCapabilities(): Boolean {
        when (device.type) {
            DeviceTypes.RS_DVR -> {
                val raySharpDevice = RaySharpDevicesManager.getInstance().getRaySharpDeviceByDvrID(dvrId)
                // A missing channel entry or null data is logged and treated as no light support.
                try {
                    // RaySharp light support: page control bit 27 for type 4 devices, channel ability bit 26 otherwise.
                    if (((raySharpDevice.deviceType shr 40) and 0xfL) == 4L) {
                        if (((raySharpDevice.loginRsp.pageControl2 shr 27) and 1) == 1) {
                            return true
                        }
                    } else if (((raySharpDevice.chnStatusList[channel].chnInfo.abilities shr 26) and 1L) == 1L) {
                        return true
                    }
                } catch (e: IndexOutOfBoundsException) {
                    Timber.e(e)
                } catch (e: NullPointerException) {
                    Timber.e(e)
                }
            }
            DeviceTypes.XM_DVR -> {
                // XM_DVR reads zero-based channel data; only hasLight == 1 counts as support, and
                // a null value counts as none.
                val channelInfo = Utils.getChannelData(device, channel - 1)?.channelInfo
                if (channelInfo?.hasLight == 1) {
                    return true
                }
            }
            else -> return DeviceTypes.hasLight(getDeviceType())
        }
        // Reached when an RS_DVR or XM_DVR check finds no support. Other types return the result
        // of DeviceTypes.hasLight directly.
        return false
    }
}
