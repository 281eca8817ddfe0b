/*
 * Lets the user steer a pan-tilt camera to a new position for a saved preset while watching its
 * live stream, then save the preset's name and coordinates. A draggable knob inside a container
 * stands for the camera position. Dragging moves the knob, and releasing turns its offset into pan
 * and tilt degrees, sends them to the camera and stores them on device.panTilt. setPanTilt does
 * the reverse conversion when the screen opens, so the knob starts at the preset's stored
 * position. Saving posts the preset list for the device and closes on success, and onStop moves
 * the camera back to where it was when the screen opened.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.Spanned
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.ybq.android.spinkit.SpinKitView
import com.github.ybq.android.spinkit.style.Wave
import com.google.android.material.textfield.TextInputEditText
import com.norrazo.R
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.preset.PostPresetSettingsRequestBody
import com.norrazo.network.models.devices.preset.Preset
import com.norrazo.network.models.devices.preset.PresetSettings
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.LoadingDialog
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class PanTiltPresetCoordinateActivity : AppCompatActivity(), TUTKListener {

    private var device: Device? = null
    private var preset: Preset? = null

    /**
     * Touch state shared between ACTION_DOWN, ACTION_MOVE and ACTION_UP: the offset from finger to
     * knob, and the furthest x and y the knob may reach inside its container.
     */
    private var panTiltDeltaX = 0f
    private var panTiltDeltaY = 0f
    private var panTiltMaxX = 0f
    private var panTiltMaxY = 0f
    /**
     * The camera position when the screen opened, set only if the passed device already had one;
     * onStop moves the camera back to it.
     */
    private lateinit var initialPanTilt: Pair<Int, Int>

    private lateinit var panTiltContainer: ConstraintLayout
    private lateinit var panTilt: View

    val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * Chooses between the range reported by CapabilityRepository and the fixed fallback ranges.
     */
    private var isSupportCapability: Boolean = true;


    /**
     * Attached to both the container and the knob; rawX and rawY are screen coordinates, so the
     * drag math is the same whichever view got the touch.
     */
    private val panTiltTouchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeping the offset between finger and knob stops the knob jumping under the
                // finger, and the limits are taken afresh on each touch in case the layout changed
                // size.
                panTiltDeltaX = panTilt.x - event.rawX
                panTiltDeltaY = panTilt.y - event.rawY
                panTiltMaxX = (panTiltContainer.width - panTilt.width).toFloat()
                panTiltMaxY = (panTiltContainer.height - panTilt.height).toFloat()
            }
            MotionEvent.ACTION_UP -> {
                val type = device?.type;

                // The limit chosen by device type is half the full span, so the knob's travel maps
                // to -xValueMax..+xValueMax. PT_CAM falls back to 180, TRACKER_CAM and
                // G3_FLOOD_LIGHT to 80, and other types use 180, so the initial 80 is overwritten
                // on every path.
                var xValueMax = 80;
                if(type == DeviceTypes.PT_CAM){
                    xValueMax = if(isSupportCapability){  CapabilityRepository.getPTPanRange(type)?.second ?: 180 }else 180
                }else if(type == DeviceTypes.TRACKER_CAM || type == DeviceTypes.G3_FLOOD_LIGHT){
                    xValueMax = if(isSupportCapability) CapabilityRepository.getPTPanRange(type)?.second ?: 80 else 80;
                }else{
                    xValueMax = 180
                }

                var yValueMax = 90;
                if(type == DeviceTypes.PT_CAM){
                    yValueMax = if(isSupportCapability) CapabilityRepository.getPTTiltRange(type)?.second ?: 90 else 90;
                }else if(type == DeviceTypes.TRACKER_CAM|| type == DeviceTypes.G3_FLOOD_LIGHT){
                    // For TRACKER_CAM and G3_FLOOD_LIGHT the tilt limit is negated, which flips
                    // the vertical direction: with -30 the top edge gives -30 and the bottom +30,
                    // while a PT_CAM with 90 gives +90 at the top. Other types keep 90.
                    yValueMax = if(isSupportCapability) -(CapabilityRepository.getPTTiltRange(type)?.second ?: 30) else -30;
                }


                // Example with panTiltMaxX 200 and xValueMax 180: knob x 150 gives (50 / 200 * 360
                // - 180) * -1 = 90, so the right edge maps to +180 and the left edge to -180. Tilt
                // has no negation: with panTiltMaxY 100 and yValueMax 90, y 0 gives 90 and y 100
                // gives -90.
                val pan = (((panTiltMaxX - panTilt.x) / panTiltMaxX * (xValueMax * 2) - (xValueMax)) * -1).toInt()
                val tilt = ((panTiltMaxY - panTilt.y) / panTiltMaxY * (yValueMax * 2) - (yValueMax)).toInt()
                Timber.i("Setting ${device?.name} pan to $pan, tilt to $tilt")

                device?.run {
                    // Inside run, panTilt is the device's property, not the knob view; the save
                    // button reads the coordinates back from here.
                    panTilt = Pair(pan, tilt)
                }

                TUTKRetrofitServiceHelper.setPanTilt(pan, tilt, null, device)
            }
            MotionEvent.ACTION_MOVE -> {
                // Each axis is clamped on its own to 0..max, so the knob stays inside the
                // container.
                val newX = event.rawX + panTiltDeltaX
                val newY = event.rawY + panTiltDeltaY
                when {
                    newX < 0 -> panTilt.x = 0f
                    newX > panTiltMaxX -> panTilt.x = panTiltMaxX
                    else -> panTilt.x = newX
                }
                when {
                    newY < 0 -> panTilt.y = 0f
                    newY > panTiltMaxY -> panTilt.y = panTiltMaxY
                    else -> panTilt.y = newY
                }
            }
            else -> {
            }
        }
        // Returning true consumes the event, so the view keeps receiving the MOVE and UP events of
        // this gesture.
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pantilt_preset_coordinate_settings)

        device = intent.getParcelableExtra("device")
        preset = intent.getParcelableExtra("preset")
        // Only a device that already carries a position sets initialPanTilt; otherwise onStop
        // skips the restore.
        device?.panTilt?.let { initialPanTilt = it }

        // restore current preset name and its id(deviceId)
        findViewById<TextInputEditText>(R.id.preset_settings_coordinate_name).setText(preset?.name)
        val presetId = device?.deviceId

        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.device_setting_title_face_recognition_settings)
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.setHudView(findViewById<TableLayout>(R.id.preset_settings_hud))
        // The handler's callback returns true, which marks each message sent to it as handled.
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.setHandler(Handler({ true }))

        refreshPlayer()

        // Each update replaces device with the list entry whose deviceId matches, or with null if
        // none matches. Its local command port is then handed to TUTKRetrofitServiceHelper.
        OldMainRepository.deviceDetails.observe(this) {
            device = it?.deviceList?.find { it.deviceId == presetId }
            TUTKRetrofitServiceHelper.setPortNumber(device?.tutkInfo?.localCommandPort)
        }


        panTiltContainer = findViewById(R.id.preset_settings_pan_tilt_container)
        panTilt = findViewById(R.id.preset_settings_pan_tilt_view)
        panTiltContainer.setOnTouchListener(panTiltTouchListener)
        panTilt.setOnTouchListener(panTiltTouchListener)

        // setPanTilt reads the container and knob sizes, which are zero before layout, so the
        // initial placement is posted to run 100 ms later instead of inline. The camera is driven
        // to the same spot. A preset with no pan or tilt starts at 0,0, which is the centre of the
        // container.
        Handler().postDelayed({
            val pan = preset?.pan ?: 0
            val tilt = preset?.tilt ?: 0
            setPanTilt(pan, tilt)
            device?.run {
                panTilt = Pair(pan, tilt)
            }
            TUTKRetrofitServiceHelper.setPanTilt(pan, tilt, null, device)
        }, 100)

        findViewById<ImageView>(R.id.preset_settings_player_refresh).setOnClickListener { refreshPlayer() }

        // Filters run in order: the 16-character cap first, then languageFilter, which rejects any
        // insertion holding a character outside its pattern.
        findViewById<TextInputEditText>(R.id.preset_settings_coordinate_name).filters = arrayOf(
            InputFilter.LengthFilter(16),
            languageFilter
        )

        findViewById<Button>(R.id.preset_settings_cancel_button).setOnClickListener { finish() }
        findViewById<Button>(R.id.preset_settings_save_button).setOnClickListener {
            val name = findViewById<TextInputEditText>(R.id.preset_settings_coordinate_name).text.toString()

            // A blank name shows an error and sends nothing.
            if (name.isBlank()) {
                ErrorUtils.displayError(R.string.msg_preset_settings_blank_name, findViewById<ConstraintLayout>(R.id.preset_settings_container))
                return@setOnClickListener
            }
            loadingDialog.show(true)

            val presets = ArrayList<Preset>()
            // When the name changed, the old name with its old coordinates goes first with the
            // flag true, followed by the new entry with false. An unchanged name sends only the
            // new entry.
            if (name != preset?.name) presets.add(Preset(preset?.name, preset?.pan, preset?.tilt, true))

            // Coordinates come from device.panTilt, which is last set on ACTION_UP or to the
            // preset's coordinates when the screen opens.
            preset = Preset(name, device?.panTilt?.first, device?.panTilt?.second, false)
            presets.add(preset!!)

            // presetId holds the device's deviceId, taken in onCreate, not an id of the preset.
            getDeviceRetrofitService().setPresetSettings(presetId, PostPresetSettingsRequestBody(presets)).enqueue(
                object : Callback<PresetSettings> {
                    override fun onFailure(call: Call<PresetSettings>, t: Throwable) {
                        ErrorUtils.displayError(R.string.msg_preset_settings_blank_name, findViewById<ConstraintLayout>(R.id.preset_settings_container))
                        loadingDialog.dismiss()
                    }

                    // A successful response closes the screen.
                    override fun onResponse(call: Call<PresetSettings>, response: Response<PresetSettings>) {
                        // The dialog is dismissed before the status check, so it closes on both
                        // paths; an unsuccessful response keeps the screen open.
                        loadingDialog.dismiss()
                        if (!response.isSuccessful) {
                            ErrorUtils.displayError(R.string.msg_preset_settings_blank_name, findViewById<ConstraintLayout>(R.id.preset_settings_container))
                            return
                        }
                        finish()
                    }

                })
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with removeListener in onStop, so the listener is registered only while the
        // screen is visible.
        TUTKRepository.registerListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen, saved or not, drives the camera back to its starting position.
        // finish then ends the activity, so it is not shown again when the user returns.
        if (::initialPanTilt.isInitialized) TUTKRetrofitServiceHelper.setPanTilt(initialPanTilt.first, initialPanTilt.second, null, device)
        TUTKRepository.removeListener(this)
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.stopPlayback()
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.release(true)
        finish()
    }

    private fun setPanTilt(pan: Int, tilt: Int) {
        Timber.i("Device pan tilt ${device?.name} $pan $tilt")
        // The limits are recomputed here because this can run before any touch has set them.
        panTiltMaxX = (panTiltContainer.width - panTilt.width).toFloat()
        panTiltMaxY = (panTiltContainer.height - panTilt.height).toFloat()
        // Animates the knob's move to its new x and y.
        TransitionManager.beginDelayedTransition(panTiltContainer)

        val type = device?.type
        // The same limits per device type as on ACTION_UP, tilt negation included.
        val xValueMax = when (type) {
            DeviceTypes.PT_CAM -> if(isSupportCapability) CapabilityRepository.getPTPanRange(type)?.second ?: 180 else 180
            DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> if(isSupportCapability) CapabilityRepository.getPTPanRange(type)?.second ?: 80 else 80
            else -> 180
        }
        val yValueMax = when (type) {
            DeviceTypes.PT_CAM -> if(isSupportCapability) CapabilityRepository.getPTTiltRange(type)?.second ?: 90 else 90
            DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> if(isSupportCapability) -(CapabilityRepository.getPTTiltRange(type)?.second ?: 30) else -30
            else -> 90
        }

        // Inverse of the touch mapping, from pan and tilt to x and y, so a release at once gives
        // back the same pan and tilt. With xValueMax 180, pan 0 gives panTiltMaxX / 2 and pan 180
        // gives panTiltMaxX; with yValueMax 90, tilt 90 gives the top.
        panTilt.x = panTiltMaxX - (xValueMax - pan) * panTiltMaxX / (xValueMax * 2)
        panTilt.y = panTiltMaxY - (yValueMax + tilt) * panTiltMaxY / (yValueMax * 2)
    }

    /**
     * Per the InputFilter contract, returning "" drops the whole inserted text and returning null
     * keeps it as typed. Each character is tested on its own, so one bad character rejects a whole
     * paste and shows a toast.
     */
    private val languageFilter = object : InputFilter {
        var str = "[ a-zA-Z0-9@/*#.&=$%?!;,{}:\\r\\n\\\"()\\\\[\\\\]\\\\-`+'_\\\\\\\\]+"
        var pattern: Pattern = Pattern.compile(str)
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Only the new text from start to end is checked; text already in the field (dest) is
            // left as is.
            for (i in start until end) {
                if (!pattern.toRegex().matches(source[i].toString())) {
                    Toast.makeText(
                        this@PanTiltPresetCoordinateActivity,
                        R.string.err_msg_invalid_name_unacceptable,
                        Toast.LENGTH_SHORT
                    ).show()
                    return ""
                }
            }
            return null
        }
    }

    /**
     * Shows the progress overlay over the player and hides its title until the stream starts
     * rendering.
     */
    private fun showLoading() {
        TransitionManager.beginDelayedTransition(findViewById(R.id.preset_settings_container))
        findViewById<View>(R.id.preset_settings_player_progress_background).visibility = View.VISIBLE
        findViewById<SpinKitView>(R.id.preset_settings_player_progress).visibility = View.VISIBLE
        findViewById<SpinKitView>(R.id.preset_settings_player_progress).setIndeterminateDrawable(Wave())
        findViewById<TextView>(R.id.preset_settings_player_title).visibility = View.GONE
    }

    /**
     * Hides the overlay again; the title stays hidden.
     */
    private fun showLoaded() {
        TransitionManager.beginDelayedTransition(findViewById(R.id.preset_settings_container))
        findViewById<View>(R.id.preset_settings_player_progress_background).visibility = View.GONE
        findViewById<SpinKitView>(R.id.preset_settings_player_progress).visibility = View.GONE
    }

    private fun refreshPlayer() {
        // The old player is stopped and released before the path is set again, so a refresh starts
        // the stream from scratch. A device with no tutkInfo gives a null path.
        showLoading()
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.stopPlayback()
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.release(true)
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.setVideoPath(device?.tutkInfo?.rtspUrl)
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.mute()
        // Only code 3, logged as rendering start, changes the screen: it hides the overlay and
        // mutes again. Every other code is only logged, and returning true reports the info as
        // handled.
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.setOnInfoListener { mp, what, extra ->
            Timber.d("PlayStateListener OnInfo: %S", what)
            when (what) {
                3 -> {
                    Timber.i("MEDIA_INFO_VIDEO_RENDERING_START: ${device?.name}")
                    showLoaded()
                    findViewById<IjkVideoView>(R.id.preset_settings_player)?.mute()
                }
                705 -> {
                    Timber.v("MEDIA_INFO_STATE_STOP: ${device?.name}")
                }
                700 -> {
                    Timber.v("MEDIA_INFO_VIDEO_TRACK_LAGGING: ${device?.name}")
                }
                701 -> {
                    Timber.v("MEDIA_INFO_BUFFERING_START: ${device?.name}")
                }
                702 -> {
                    Timber.v("MEDIA_INFO_BUFFERING_END: ${device?.name}")
                }
                703 -> {
                    Timber.v("MEDIA_INFO_NETWORK_BANDWIDTH: ${device?.name}")
                }
                800 -> {
                    Timber.v("MEDIA_INFO_BAD_INTERLEAVING: ${device?.name}")
                }
                801 -> {
                    Timber.v("MEDIA_INFO_NOT_SEEKABLE: ${device?.name}")
                }
                901 -> {
                    Timber.v("MEDIA_INFO_UNSUPPORTED_SUBTITLE: ${device?.name}")
                }
                902 -> {
                    Timber.v("MEDIA_INFO_SUBTITLE_TIMED_OUT: ${device?.name}")
                }
                10001 -> {
                    Timber.v("MEDIA_INFO_VIDEO_ROTATION_CHANGED: ${device?.name}")
                }
                10002 -> {
                    Timber.v("MEDIA_INFO_AUDIO_RENDERING_START: ${device?.name}")
                }
                802 -> {
                    Timber.v("MEDIA_INFO_METADATA_UPDATE: ${device?.name}")
                }
                else -> {
                    Timber.v("MediaPlayer Undefined: ${device?.name}, ${what}, ${extra}")
                }
            }
            true
        }
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.start()
        findViewById<IjkVideoView>(R.id.preset_settings_player)?.setAspectRatioIndex(1)
    }
}
