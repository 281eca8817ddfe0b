/*
 * Drives push-to-talk audio for one device over a TCP socket to a local port that TUTKRepository
 * reports for it. start() reuses or opens that socket on a background thread, then builds an
 * AudioTalkRepository bound to it. The repository's listener callbacks set the player's volume and
 * its push-to-talk registration. stop() ends capture about two seconds after release: a one-second
 * handler delay, then a one-second timer. The socket and repository are shared mutable fields,
 * torn down together on error or by destroy().
 */
package com.norrazo.ui.main.live

import android.os.CountDownTimer
import android.os.Handler
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.network.models.devices.Device
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.widgets.audio.AudioTalkListener
import com.norrazo.widgets.audio.AudioTalkRepository
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import timber.log.Timber

class PushToTalk(val device: Device, val channelNumber: Int?, val supports16kHzSampleRate: Boolean, val player: IjkVideoView?) {
    private var audioTalkRepository: AudioTalkRepository? = null

    private var isTalkRecording = false
    private var socket: Socket? = null
    /**
     * Passed to every start() call on the repository, and the shown code never changes it from 2.
     */
    private var amplitude: Int = 2

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this class must
     * be created on a thread that has one, normally the main thread.
     */
    private val handler = Handler()

    /**
     * A single 1000 ms interval, so onFinish fires once. start() cancels it, so pressing again
     * within that second keeps the same recording going.
     */
    private val micCountDownTimer = object : CountDownTimer(1000L, 1000L) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() { audioTalkRepository?.stop() }
    }

    /**
     * Ensure the talk socket is established, start the audio talk repository and mute the live view
     */
    fun start(liveView: LiveRepository.LiveView) {
        // Drops a pending delayed stop from stop(), so a quick re-press does not unmute or stop
        // capture after it has begun again.
        handler.removeCallbacksAndMessages(null)

        // createTalkSocket works asynchronously. On a first press the repository is still null at
        // the next calls, so for most device types audio actually starts later, in onInit.
        if (socket?.isConnected != true || audioTalkRepository == null) {
            createTalkSocket()
        }

        micCountDownTimer.cancel() //Start recording
        audioTalkRepository?.setSilent(false)
        audioTalkRepository?.start(amplitude)
        player?.registerPushToTalk()

        LiveRepository.mute(liveView)
    }

    fun stop(liveView: LiveRepository.LiveView) {
        // Stop one second after release
        handler.removeCallbacksAndMessages(null)

        // Example: released at t=0, this runs at 1000 ms and starts the timer, and the repository
        // stops at about 2000 ms.
        handler.postDelayed({
            //Stop recording
            micCountDownTimer.start()
            player?.unregisterPushToTalk()

            LiveRepository.unmute(liveView)
        }, 1000L)
    }

    fun destroy() {
        // Closes the socket before destroying the repository that writes to it.
        destroyTalkSocket()
        destroyTalkRepository()
    }

    /**
     * Establish the socket for the audio talk. The socket is closed in the [AudioTalkListener.onError] callback.
     * The socket must be closed in destroy();
     */
    private fun createTalkSocket() {
        // Ensure the socket has been successfully established before proceeding
        if (socket?.isConnected == true && !socket?.isClosed!! && audioTalkRepository != null) {
            // Nothing is rebuilt while a live socket and repository already exist.
            Timber.i("Audio talk socket already established")
            return
        }

        // Retrieve the local audio out port for the device
        val localAudioOutPort = TUTKRepository.getTutkInfo(device)?.localAudioOutPort ?: return

        // The connect blocks, so it runs off the calling thread. If no TUTK info or port exists,
        // the method has already returned without connecting.
        Thread {
            destroyTalkSocket()
            socket = Socket()

            try {
                Timber.i("Audio talk connecting to socket... ${socket?.isConnected}")
                // With no timeout given, connect waits until it succeeds or fails. On success, the
                // repository is built on this same background thread.
                socket?.connect(InetSocketAddress("127.0.0.1", localAudioOutPort))
                createTalkRepository()
            }
            catch (e: ConnectException) {
                Timber.e(e, "Audio talk unable to connect socket")
                // Leaving the socket null makes the next start() try a fresh connection.
                destroyTalkSocket()
            }
            catch (e: SocketException) {
                Timber.e(e, "Audio talk socket closed")
                destroyTalkSocket()
            }
        }.start()
    }

    fun destroyTalkSocket() {
        // Does nothing when no socket is held, so repeated calls do no harm.
        if (socket != null) {
            Timber.i("Audio talk destroying socket")
            socket?.close()
            socket = null
        }
    }

    private fun createTalkRepository() {
        // Keeps only one repository bound to the socket at a time.
        destroyTalkRepository()

        audioTalkRepository = AudioTalkRepository()
        val supports32KBitrate = deviceSupports32KBitrate()

        audioTalkRepository?.init(socket, channelNumber, supports16kHzSampleRate, supports32KBitrate, object: AudioTalkListener {
            override fun onInit() {
                Timber.i("Audio talk onInit")

                // The repository is only started here for device types not listed below
                when(device.type) {
                    // For these types, onInit only registers the player and ducks its volume.
                    // Audio begins when start() is next called on the now non-null repository.
                    DeviceTypes.RS_DVR, DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.FOURTIFY, DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> {
                    }
                    else -> {
                        Timber.i("Audio talk initTalkRepository with normal packet")
                        audioTalkRepository?.setSilent(false)
                        audioTalkRepository?.start(amplitude)
                    }
                }

                player?.registerPushToTalk()
                // Lowers live playback to 15% while talking, so the device audio is not picked up
                // by the microphone.
                player?.setVolume(0.15f, 0.15f)
            }
            override fun onDataSent() {
                Timber.i("Audio talk data sent")
            }
            override fun onFinished() {
                Timber.i("Audio talk recording finished")
                player?.unregisterPushToTalk()
                player?.setVolume(1.0f, 1.0f)
            }
            override fun onLoudVoiceDetected() {
                Timber.i("Audio talk loud voice detected")
                player?.unregisterPushToTalk()
                // Playback is set to half volume here rather than full.
                player?.setVolume(0.5f, 0.5f)
            }
            override fun onNormalVoiceDetected() {
                Timber.i("Audio talk normal voice detected")
                player?.unregisterPushToTalk()
                player?.setVolume(1.0f, 1.0f)
            }
            override fun onStop() {
                Timber.i("Audio talk onStop")
                player?.unregisterPushToTalk()
                player?.setVolume(1.0f, 1.0f)
            }
            override fun onError(errorCode: Int) {
                // Codes outside 1 to 7 go unlogged, but the cleanup below still runs.
                when (errorCode) {
                    1 -> Timber.e("Audio talk error IO_ERROR")
                    2 -> Timber.e("Audio talk error RECORDER_ERROR")
                    3 -> Timber.e("Audio talk error FILE_NULL")
                    4 -> Timber.e("Audio talk error NOT_SPECIFIED")
                    5 -> Timber.e("Audio talk error INTERRUPTED")
                    6 -> Timber.e("Audio talk error CHANNEL_CLOSED")
                    7 -> Timber.e("Audio talk error SOCKET_BROKEN_PIPE")
                }
                player?.unregisterPushToTalk()
                player?.setVolume(1.0f, 1.0f)

                // This clears both fields, so the next start() rebuilds the socket and the
                // repository from scratch.
                destroyTalkRepository()
                destroyTalkSocket()
            }
        })
    }

    private fun deviceSupports32KBitrate(): Boolean {
        // Only LS_DVR gets the 32K bitrate. Every other type returns false.
        return when (device.type) {
            DeviceTypes.LS_DVR -> true
            else -> false
        }
    }

    fun destroyTalkRepository() {
        audioTalkRepository?.destroy()
        // Nulling the field makes a second call skip destroy(), and it tells start() that a
        // rebuild is needed.
        audioTalkRepository = null
    }
}
