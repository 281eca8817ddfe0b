/*
 * Guides the user through enrolling a face on a camera device: it watches the device's connection
 * state, plays the camera's RTSP stream muted while connected, and runs a seven-step training
 * sequence from a single button. currentTrainingStep is the shared state: step 1 removes any face
 * stored under faceId and starts enrollment, steps 2 to 6 each request one training capture, and
 * step 7 finishes enrollment, after which a dialog asks for a name and registers the face with the
 * analytics service. Each network reply re-enables the button, may advance the step, and calls
 * updateTrainingStep to swap the instruction text. Stopping the screen after enrollment has
 * started but before finishing succeeded asks the analytics service to delete the face, and the
 * activity then finishes.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.transition.TransitionManager
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.github.ybq.android.spinkit.style.Pulse
import com.github.ybq.android.spinkit.style.Wave
import com.norrazo.R
import com.norrazo.databinding.ActivityDeviceSettingsFaceRecognitionTrainingBinding
import com.norrazo.network.analyticsRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.facerecognition.FaceRequest
import com.norrazo.network.models.tutk.FRTrainResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import tv.danmaku.ijk.media.player.IMediaPlayer

class DeviceSettingsFaceRecognitionTrainingActivity : AppCompatActivity() {
    /**
     * Looked up from MainRepository by the "device_id_extra" string extra. Every use goes through
     * a safe call, so a missing device turns into null ids and names in requests and logs rather
     * than a crash here.
     */
    private val device: Device? by lazy {
        MainRepository.getDevice(intent.getStringExtra("device_id_extra"))
    }
    private val binding: ActivityDeviceSettingsFaceRecognitionTrainingBinding by lazy {
        ActivityDeviceSettingsFaceRecognitionTrainingBinding.inflate(layoutInflater)
    }
    private val vibrator by lazy {
        getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Face slot sent with every remove, train, register and delete request. It comes from the
     * FACE_ID extra and defaults to 1.
     */
    private var faceId = 1
    /**
     * Runs from 1 to 7: 1 means nothing has been sent to the device, 2 to 6 are capture steps, and
     * 7 is the final step. Any value above 1 means enrollment has started on the device, which is
     * what onStop checks.
     */
    private var currentTrainingStep = 1

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Set only after finish-enroll reports "success". Together with the step it tells onStop
     * whether a half-built face must be deleted.
     */
    private var frFinishEnrolCalled = false

    companion object {
        /**
         * Intent extra key for the face slot read in onCreate.
         */
        const val FACE_ID = "face_id"
    }

    private var currentWakeStatus: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()

        val deviceIdExtra = intent.getParcelableExtra(javaClass.simpleName) as Device?
        deviceIdExtra?.deviceId

        // Falls back to slot 1 when the caller passes no FACE_ID extra.
        faceId = intent.getIntExtra(FACE_ID, 1)

        ToolbarUtils.setActionToolbarWithBack(
            supportActionBar,
            R.string.device_setting_title_face_recognition_settings
        )
        binding.deviceSettingsFrPlayer?.setHudView(binding.deviceSettingsFrHud)

        // The callback returns true, so every message the player posts to this handler is treated
        // as handled.
        binding.deviceSettingsFrPlayer?.setHandler(Handler { _ -> true })

        // The call may return null, and then no observer is registered and the screen never leaves
        // its layout state. The observer is bound to this activity as lifecycle owner, so updateUI
        // only runs while the activity is active.
        val deviceConnectionState = TUTKRepository.getDeviceConnectionState(device?.deviceId)
        deviceConnectionState?.observe(this) { updateUI(it) }

        // The same button drives every step; trainFace picks the request from currentTrainingStep.
        binding.deviceSettingsFrTrainButton.setOnClickListener {
            trainFace()
        }

        binding.deviceSettingsFrPlayerRefresh.setOnClickListener {
            refreshPlayer()
        }
    }

    /**
     * Playback is torn down on every stop, and the activity always finishes here, so training
     * cannot be resumed after the screen is left. Example: leaving at step 4 sends deleteFace;
     * leaving at step 1 sends nothing; leaving after finish-enroll succeeded sends nothing because
     * the flag is set.
     */
    override fun onStop() {
        super.onStop()
        binding.deviceSettingsFrPlayer?.stopPlayback()
        binding.deviceSettingsFrPlayer?.release(true)
        if (currentTrainingStep > 1 && !frFinishEnrolCalled) {
            // The outcome of the delete is only logged; neither success nor failure changes the
            // screen.
            analyticsRetrofitService.deleteFace(device?.deviceId, faceId)
                .enqueue(object : Callback<CloudGeneralResponse> {
                    override fun onResponse(
                        call: Call<CloudGeneralResponse>,
                        response: Response<CloudGeneralResponse>
                    ) {
                        Timber.i("Delete face id successful")
                    }

                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                        Timber.e("Delete face id failed")
                    }
                })
        }
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar back arrow takes the same path as the system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the Wave spinner, drops any previous stream, points the player at the device's RTSP
     * URL and starts it. The spinner is hidden only when the first video frame renders, so a
     * stream that never renders leaves the overlay up until the user taps refresh again.
     */
    private fun refreshPlayer() {
        showLoading()

        binding.deviceSettingsFrPlayer?.stopPlayback()
        binding.deviceSettingsFrPlayer?.release(true)

        // The URL is null when the device or its TUTK info cannot be found.
        binding.deviceSettingsFrPlayer?.setVideoPath(TUTKRepository.getTutkInfo(device)?.rtspUrl)
        binding.deviceSettingsFrPlayer?.mute()

        // Only the first-frame event changes the screen; every other code is just logged.
        // Returning true marks each info event as handled.
        binding.deviceSettingsFrPlayer?.setOnInfoListener { mp, what, extra ->
            Timber.d("PlayStateListener OnInfo: %S", what)
            when (what) {
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    Timber.i("MEDIA_INFO_VIDEO_RENDERING_START: " + device?.name)
                    showLoaded()
                    binding.deviceSettingsFrPlayer?.mute()
                }
                IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING ->         //700
                    Timber.v("MEDIA_INFO_VIDEO_TRACK_LAGGING: " + device?.name)
                IMediaPlayer.MEDIA_INFO_BUFFERING_START ->             //701
                    Timber.v("MEDIA_INFO_BUFFERING_START: " + device?.name)
                IMediaPlayer.MEDIA_INFO_BUFFERING_END ->                  //702
                    Timber.v("MEDIA_INFO_BUFFERING_END: " + device?.name)
                IMediaPlayer.MEDIA_INFO_NETWORK_BANDWIDTH ->              //703
                    Timber.v("MEDIA_INFO_NETWORK_BANDWIDTH: " + device?.name)
                IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING ->               //800
                    Timber.v("MEDIA_INFO_BAD_INTERLEAVING: " + device?.name)
                IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE ->                   //801
                    Timber.v("MEDIA_INFO_NOT_SEEKABLE: " + device?.name)
                IMediaPlayer.MEDIA_INFO_METADATA_UPDATE ->                //802
                    Timber.v("MEDIA_INFO_METADATA_UPDATE: " + device?.name)
                IMediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE ->           //901
                    Timber.v("MEDIA_INFO_UNSUPPORTED_SUBTITLE: " + device?.name)
                IMediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT ->             //902
                    Timber.v("MEDIA_INFO_SUBTITLE_TIMED_OUT: " + device?.name)
                IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED ->         //10001
                    Timber.v("MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + device?.name)
                IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START ->          //10002
                    Timber.v("MEDIA_INFO_AUDIO_RENDERING_START: " + device?.name)
                705 ->          // state stop
                    Timber.v("MEDIA_INFO_STATE_STOP: " + device?.name)
                else -> {
                    Timber.v("MediaPlayer Undefined: " + device?.name + ", " + what + ", " + extra)
                }
            }
            true
        }

        binding.deviceSettingsFrPlayer?.start()
    }

    /**
     * Connected enables the train button and restarts the stream, so every Connected emission
     * reloads playback. Offline shows the blocking error dialog, whose OK finishes the screen.
     * Waking and Connecting hide refresh and disable the button through showWakeStatus. Any other
     * state leaves the screen unchanged.
     */
    private fun updateUI(connectionState: ConnectionState) {
        when (connectionState) {
            ConnectionState.Connected -> {
                binding.deviceSettingsFrPlayerRefresh.visibility = VISIBLE

                binding.deviceSettingsFrTrainButton.isEnabled = true
                binding.deviceSettingsFrTrainButton.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.main_blue)

                refreshPlayer()
            }
            ConnectionState.Offline -> {
                onTrainingError()
            }
            ConnectionState.Waking -> {
                binding.deviceSettingsFrPlayerRefresh.visibility = GONE
                showWakeStatus(R.string.wake_status_waking)
            }
            ConnectionState.Connecting -> {
                binding.deviceSettingsFrPlayerRefresh.visibility = GONE
                showWakeStatus(R.string.wake_status_asleep)
            }
            else -> {
            }
        }
    }

    /**
     * Covers the player with a pulsing overlay and a status title and disables the button. Only a
     * later Connected state or a training reply turns the button back on.
     */
    private fun showWakeStatus(@StringRes status: Int) {
        TransitionManager.beginDelayedTransition(binding.deviceSettingsFrTrainingContainer)
        binding.deviceSettingsFrPlayerProgressBackground.visibility = VISIBLE
        binding.deviceSettingsFrPlayerProgress.visibility = VISIBLE
        binding.deviceSettingsFrPlayerProgress.indeterminateDrawable = Pulse()

        binding.deviceSettingsFrTrainButton.isEnabled = false
        binding.deviceSettingsFrTrainButton.backgroundTintList =
            ContextCompat.getColorStateList(this, R.color.gray)

        binding.deviceSettingsFrPlayerProgressTitle.visibility = VISIBLE
        binding.deviceSettingsFrPlayerProgressTitle.setText(status)
    }

    /**
     * Uses the Wave spinner with no title for stream loading, unlike the pulsing wake overlay. The
     * train button is left as it is.
     */
    private fun showLoading() {
        TransitionManager.beginDelayedTransition(binding.deviceSettingsFrTrainingContainer)
        binding.deviceSettingsFrPlayerProgressBackground.visibility = VISIBLE
        binding.deviceSettingsFrPlayerProgress.visibility = VISIBLE
        binding.deviceSettingsFrPlayerProgress.indeterminateDrawable = Wave()
        binding.deviceSettingsFrPlayerProgressTitle.visibility = GONE
    }

    /**
     * The title is not touched here; showLoading has already hidden it earlier in refreshPlayer.
     */
    private fun showLoaded() {
        TransitionManager.beginDelayedTransition(binding.deviceSettingsFrTrainingContainer)
        binding.deviceSettingsFrPlayerProgressBackground.visibility = GONE
        binding.deviceSettingsFrPlayerProgress.visibility = GONE
    }

    /**
     * The button is disabled before any request so a second tap cannot start an overlapping
     * request; each success path re-enables it.
     */
    private fun trainFace() {
        binding.deviceSettingsFrTrainButton.isEnabled = false
        binding.deviceSettingsFrTrainButton.backgroundTintList =
            ContextCompat.getColorStateList(this, R.color.gray)
        when (currentTrainingStep) {
            1 -> {
                // The remove reply is only logged and start-enroll follows whatever it says,
                // because onResponse runs for any HTTP reply. Only a transport failure of either
                // call stops the chain with the error dialog.
                TUTKRetrofitServiceHelper.frRemoveFace(mapOf("Face Id" to faceId))
                    .enqueue(object : Callback<TUTKGeneralResponse> {

                        override fun onResponse(
                            call: Call<TUTKGeneralResponse>,
                            response: Response<TUTKGeneralResponse>
                        ) {
                            Timber.i("FR Remove face id $faceId " + response.body())
                            // Start enroll
                            TUTKRetrofitServiceHelper.frStartEnroll()
                                .enqueue(object : Callback<TUTKGeneralResponse> {

                                    override fun onResponse(
                                        call: Call<TUTKGeneralResponse>,
                                        response: Response<TUTKGeneralResponse>
                                    ) {
                                        Timber.i("FR Training Start " + device?.name + " " + response.body())
                                        binding.deviceSettingsFrTrainButton.backgroundTintList =
                                            ContextCompat.getColorStateList(
                                                this@DeviceSettingsFaceRecognitionTrainingActivity,
                                                R.color.main_blue
                                            )
                                        binding.deviceSettingsFrTrainButton.isEnabled = true
                                        // Any result other than "success" leaves the step at 1
                                        // with the button re-enabled and no message, so the user
                                        // can simply tap again.
                                        if (response.body()?.result == "success") {
                                            currentTrainingStep += 1
                                            updateTrainingStep()
                                            vibrateSuccess()
                                        }
                                    }

                                    override fun onFailure(
                                        call: Call<TUTKGeneralResponse>,
                                        t: Throwable
                                    ) {
                                        onTrainingError()
                                    }
                                })
                        }

                        override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                            onTrainingError()
                        }
                    })
            }
            in 2..6 -> {
                // Each tap asks the device for one capture for this face slot.
                TUTKRetrofitServiceHelper.frTrainOnce(mapOf("Face Id" to faceId))
                    .enqueue(object : Callback<FRTrainResponse> {
                        override fun onResponse(
                            call: Call<FRTrainResponse>,
                            response: Response<FRTrainResponse>
                        ) {
                            Timber.i("FR Train Once " + device?.name + " " + response.body())
                            // If the screen is no longer resumed, the reply is ignored and the
                            // button stays disabled.
                            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                return
                            }
                            binding.deviceSettingsFrTrainButton.backgroundTintList =
                                ContextCompat.getColorStateList(
                                    this@DeviceSettingsFaceRecognitionTrainingActivity,
                                    R.color.main_blue
                                )
                            binding.deviceSettingsFrTrainButton.isEnabled = true
                            val isSuccess = response.body()?.result == "success"

                            // Missing fields fall back to 0 captures and a maximum of 5. Example:
                            // success at step 2 with faceCount 3 and maxCount 5 moves to step 3;
                            // success with faceCount 5 jumps straight to 7. At step 6 a success
                            // with faceCount 4 still becomes step 7 through the increment.
                            val faceCount = response.body()?.faceCount ?: 0
                            val maxCount = response.body()?.maxCount ?: 5
                            if (isSuccess) {
                                if (faceCount >= maxCount) {
                                    // If we've trained enough. final step
                                    currentTrainingStep = 7
                                } else {
                                    currentTrainingStep += 1
                                }
                                updateTrainingStep()
                                vibrateSuccess()
                            } else {
                                // Even a failed capture finishes training once the device reports
                                // enough faces, so the user is not stuck retrying.
                                if (faceCount >= maxCount) {
                                    // If we've trained enough. final step
                                    currentTrainingStep = 7
                                    updateTrainingStep()
                                    vibrateSuccess()
                                } else {
                                    vibrateFailed()

                                    // The step stays unchanged and the button is already
                                    // re-enabled for a retry. Codes 1 and 8 get the fr_train_fail
                                    // message; any other code, including a missing one, gets the
                                    // generic message.
                                    when (response.body()?.trainResult) {
                                        1, 8 -> {
                                            Toast.makeText(
                                                this@DeviceSettingsFaceRecognitionTrainingActivity,
                                                R.string.fr_train_fail,
                                                Toast.LENGTH_SHORT
                                            )
                                                .show()
                                        }
                                        else -> {
                                            Toast.makeText(
                                                this@DeviceSettingsFaceRecognitionTrainingActivity,
                                                R.string.fr_train_generic_fail,
                                                Toast.LENGTH_SHORT
                                            )
                                                .show()
                                        }
                                    }
                                }
                            }
                        }

                        override fun onFailure(call: Call<FRTrainResponse>, t: Throwable) {
                            onTrainingError()
                        }
                    })
            }
            else -> {
                // Reached at step 7 or any value outside 1 to 6.
                TUTKRetrofitServiceHelper.frFinishEnroll()
                    .enqueue(object : Callback<TUTKGeneralResponse> {
                        override fun onResponse(
                            call: Call<TUTKGeneralResponse>,
                            response: Response<TUTKGeneralResponse>
                        ) {
                            Timber.i("FR Finish Enroll " + device?.name + " " + response.body())
                            // The reply can arrive after onStop has finished the screen; the
                            // dialog is then skipped.
                            if (isFinishing) return
                            // On a non-success result the flag stays false, so after the error
                            // dialog's OK finishes the screen, onStop deletes the face.
                            if (response.body()?.result != "success") {
                                onTrainingError()
                                return
                            }
                            // The flag is set before the naming dialog so that any later stop,
                            // including finishing after registration, no longer deletes the face.
                            frFinishEnrolCalled = true
                            vibrateSuccess()
                            onTrainingFinished()
                        }

                        override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                            onTrainingError()
                        }
                    })
            }
        }
    }

    /**
     * Maps the step to its instruction string and button label: steps 2 to 6 share the "train"
     * label and step 7 shows "done". Values outside 1 to 7 leave the text as it is.
     */
    private fun updateTrainingStep() {
        TransitionManager.beginDelayedTransition(binding.deviceSettingsFrTrainingContainer)
        when (currentTrainingStep) {
            1 -> {
                binding.deviceSettingsFrTrainInstruction.setText(R.string.fr_train_1)
                binding.deviceSettingsFrTrainButton.setText(R.string.start)
            }
            2 -> {
                binding.deviceSettingsFrTrainInstruction.setText(R.string.fr_train_2)
                binding.deviceSettingsFrTrainButton.setText(R.string.fr_train)
            }
            3 -> {
                binding.deviceSettingsFrTrainInstruction.setText(R.string.fr_train_3)
                binding.deviceSettingsFrTrainButton.setText(R.string.fr_train)
            }
            4 -> {
                binding.deviceSettingsFrTrainInstruction.setText(R.string.fr_train_4)
                binding.deviceSettingsFrTrainButton.setText(R.string.fr_train)
            }
            5 -> {
                binding.deviceSettingsFrTrainInstruction.setText(R.string.fr_train_5)
                binding.deviceSettingsFrTrainButton.setText(R.string.fr_train)
            }
            6 -> {
                binding.deviceSettingsFrTrainInstruction.setText(R.string.fr_train_6)
                binding.deviceSettingsFrTrainButton.setText(R.string.fr_train)
            }
            7 -> {
                binding.deviceSettingsFrTrainInstruction.setText(R.string.fr_train_7)
                binding.deviceSettingsFrTrainButton.setText(R.string.bt_done)
            }
        }
    }

    private fun onTrainingError() {
        // A dialog is only shown while the screen is resumed; otherwise the error is dropped.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        // The dialog cannot be dismissed without OK, and OK finishes the activity, which runs
        // onStop's cleanup.
        with(AlertDialog.Builder(this, R.style.AlertDialogTheme)) {
            setMessage(R.string.fr_failed)
            setCancelable(false)
            setPositiveButton(R.string.common_ok) { _, _ ->
                finish()
            }
            show()
        }
    }

    /**
     * Asks for a name for the trained face. The EditText sits inside a FrameLayout so its side
     * margins take effect inside the dialog.
     */
    private fun onTrainingFinished() {
        val input = EditText(this)
        input.setSingleLine()
        val container = FrameLayout(this)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        params.leftMargin = resources.getDimensionPixelSize(R.dimen.margin_medium)
        params.rightMargin = resources.getDimensionPixelSize(R.dimen.margin_medium)
        input.layoutParams = params
        container.addView(input)

        with(AlertDialog.Builder(this, R.style.AlertDialogTheme)) {
            setTitle(R.string.fr_success_title)
            setMessage(R.string.fr_success_message)
            // Not cancelable, so the only way out of the dialog is OK with a name or leaving the
            // screen.
            setCancelable(false)
            setView(container)
            setPositiveButton(R.string.common_ok) { _, _ ->
                if (input.text.toString().isBlank()) {
                    onTrainingFinished()
                } else {
                    loadingDialog.show(false)
                    // Links the face slot to the entered name on the analytics service for this
                    // device.
                    analyticsRetrofitService.registerFace(
                        device?.deviceId,
                        FaceRequest(
                            faceId,
                            input.text.toString()
                        )
                    )
                        .enqueue(object : Callback<CloudGeneralResponse> {
                            override fun onResponse(
                                call: Call<CloudGeneralResponse>,
                                response: Response<CloudGeneralResponse>
                            ) {
                                Timber.i("Register face " + faceId + " for device " + device?.name + " " + response.body())
                                loadingDialog.dismiss()
                                // We're done
                                if (ErrorUtils.displayAndCheckHasNoError(
                                        response.body()?.error?.code,
                                        binding.deviceSettingsFrTrainingContainer
                                    )
                                ) {
                                    finish()
                                }
                            }

                            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                                // On a transport failure the network error is shown on the
                                // container and the screen stays open.
                                loadingDialog.dismiss()
                                ErrorUtils.networkError(
                                    binding.deviceSettingsFrTrainingContainer,
                                    t
                                )
                            }
                        })
                }
            }
            show()
        }
    }

    /**
     * Plays the bundled train_success sound through an android.resource URI and gives one 100 ms
     * vibration at amplitude 100 on the 1 to 255 scale. It runs after start-enroll, each
     * successful capture and finish-enroll.
     */
    private fun vibrateSuccess() {
        val mediaPlayer =
            MediaPlayer.create(
                this,
                Uri.parse("android.resource://${applicationContext.packageName}/${R.raw.train_success}")
            )
        mediaPlayer.start()
        // Vibrate for 100 milliseconds
        vibrator.vibrate(VibrationEffect.createOneShot(100, 100))
    }

    /**
     * Two 100 ms pulses posted 200 ms apart start to start, which leaves a 100 ms gap and sets the
     * failure buzz apart from the single success pulse.
     */
    private fun vibrateFailed() {
        vibrator.vibrate(VibrationEffect.createOneShot(100, 100))
        Handler().postDelayed({
            vibrator.vibrate(VibrationEffect.createOneShot(100, 100))
        }, 200)
    }
}
