/*
 * Shows and drives the pan-tilt controls of an expanded live view for one device. setPanTiltUI
 * decides from the capability checks whether the controls appear at all, then wires their
 * listeners and reads the privacy mode. That read leads to refreshPanTilt, which puts the knob at
 * the position the camera reports. updatePanTiltUI toggles the panel and keeps activeControl in
 * step. The touch listener turns drags into pan and tilt values, and device.panTilt holds the last
 * known position for the preset dialog and the redraws.
 */
package com.norrazo.ui.main

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.transition.TransitionManager
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.preset.PostPresetSettingsRequestBody
import com.norrazo.network.models.devices.preset.Preset
import com.norrazo.network.models.tutk.GetPanTiltResponse
import com.norrazo.network.models.tutk.GetPrivacyModeResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.utilities.DeviceTypes
import com.norrazo.widgets.MarkSettingDialog
import com.norrazo.widgets.MarkSettingDialogListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ExpandedLiveView(val activity: Activity) {
    // 3 marks the pan-tilt control as the active one, 0 means no active control
    private var activeControl = 0
    private lateinit var device: Device
    private var isPanTiltOn = false
    private var isScanning = false
    private val panTiltScanAreaCountDownTimer: CountDownTimer
    private val panTiltRefreshCountDownTimer: CountDownTimer
    private var panTiltDeltaX = 0f
    private var panTiltDeltaY = 0f
    private var panTiltMaxX = 0f
    private var panTiltMaxY = 0f
    private lateinit var presetMarkDialog: MarkSettingDialog
    private val showAnalogPanTiltPresetUILiveData = MutableLiveData<Boolean>()
    private var controlItemsPortrait = mutableSetOf<String>()

    private var isSupportCapability = false

    /**
     * Builds the dialog once and reuses it. The listener reads device when confirm is pressed, so
     * a new preset stores whatever device.panTilt holds at that moment, which may be null on
     * either axis.
     */
    private fun showPresetMarkDialog() {
        if (!this::presetMarkDialog.isInitialized) {
            presetMarkDialog = MarkSettingDialog(activity, object : MarkSettingDialogListener {
                override fun onConfirm(value: Any?, extra: Any?) {
                    val presets = mutableListOf<Preset>().apply {
                        add(
                            Preset(
                                value as String,
                                device.panTilt?.first,
                                device.panTilt?.second,
                                false
                            )
                        )
                    }
                    val requestBody = PostPresetSettingsRequestBody(presets)
                    // Retrofit calls onResponse for any HTTP reply, error codes included, so the
                    // preset list is reloaded whether or not the server accepted the preset.
                    getDeviceRetrofitService().setPresetSettings(
                        device.deviceId, requestBody
                    ).enqueue(object : Callback<Void> {
                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            Timber.e(t)
                        }

                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            updatePresets()
                        }
                    })
                }
            })
        }
        // Showing a dialog on a destroyed activity would fail, so the dialog is skipped once the
        // activity is gone.
        if (!activity.isDestroyed) {
            presetMarkDialog.show()
        }
    }

    private fun setPanTiltUI() {
        if (hasPanTiltCapabilities()) {
            panTiltButton.visibility = View.VISIBLE
            // The "pantilt" entry is added at most once, even when setPanTiltUI runs again.
            if (!controlItemsPortrait.contains("pantilt")) {
                controlItemsPortrait.add("pantilt")
            }
            if (hasPresetCapability()) {
                updatePresets()
            }
            updatePanTiltUI(isPanTiltOn)
            panTiltButton.setOnClickListener {
                // Pressing the button while pan-tilt is active closes it. Otherwise any other
                // active control is hidden first, so only one control is open at a time.
                if (activeControl == 3) {
                    updatePanTiltUI(false)
                } else {
                    hideActiveControlUI()
                    updatePanTiltUI(true)
                }
            }
            TUTKRetrofitServiceHelper.getPanTiltPrivacyMode().enqueue(
                object : Callback<GetPrivacyModeResponse> {
                    override fun onFailure(call: Call<GetPrivacyModeResponse>, t: Throwable) {
                        Timber.e(t)
                    }

                    override fun onResponse(
                        call: Call<GetPrivacyModeResponse>,
                        response: Response<GetPrivacyModeResponse>
                    ) {
                        // privacyMode 1 means on, and any other value or a missing body counts as
                        // off. The flag is stored before refreshPanTilt because it picks the
                        // request from it.
                        device.panTiltPrivacyMode = response.body()?.privacyMode == 1
                        setPanTiltPrivacyMode(response.body()?.privacyMode == 1)
                        refreshPanTilt()
                    }
                }
            )
            panTiltPresets.adapter = panTiltPresetAdapter
            panTiltPresets.layoutManager = LinearLayoutManager(
                activity, LinearLayoutManager.HORIZONTAL, false
            )
            panTiltContainer.setOnTouchListener(panTiltTouchListener)
            panTilt.setOnTouchListener(panTiltTouchListener)
            panTiltPrivacyControl.setOnClickListener {
                // The local flag flips first, so the toast, the request and the UI all use the new
                // state. The refresh timer is then cancelled and started again, which restarts its
                // countdown from the full length.
                device.panTiltPrivacyMode = !device.panTiltPrivacyMode
                val blurb = if (device.panTiltPrivacyMode) {
                    R.string.msg_privacy_mode_on
                } else {
                    R.string.msg_privacy_mode_off
                }
                Toast.makeText(activity, blurb, Toast.LENGTH_SHORT).show()
                TUTKRetrofitServiceHelper.setPanTiltPrivacyMode(device.panTiltPrivacyMode)
                setPanTiltPrivacyMode(device.panTiltPrivacyMode)
                panTiltRefreshCountDownTimer.cancel()
                panTiltRefreshCountDownTimer.start()
            }
            panTiltPresetAddContainer.setOnClickListener {
                showPresetMarkDialog()
            }
            panTiltPrivacySetting.setOnClickListener {
                val builder = AlertDialog.Builder(
                    activity, R.style.AlertDialogTheme
                )
                builder.setTitle(R.string.pt_privacy_mode_title)
                builder.setMessage(R.string.pt_privacy_mode_message)
                builder.setPositiveButton(
                    R.string.common_ok
                ) { _, _ ->
                }
                builder.setNegativeButton(R.string.common_cancel, null)
                builder.show()
            }
            panTiltScanArea.setOnClickListener {
                // The scan request is sent on every tap, but the countdown only starts while
                // isScanning is false.
                TUTKRetrofitServiceHelper.scanArea()
                if (!isScanning) {
                    panTiltScanAreaCountDownTimer.start()
                }
            }
        } else {
            // Without the capabilities, every pan-tilt view is hidden and no listeners are
            // attached.
            panTiltButton.visibility = View.GONE
            analogPanTiltControl.visibility = View.GONE
            panTiltContainer.visibility = View.GONE
            setPanTiltExtras(false)
        }
    }

    /**
     * The parameter is copied into the field so later calls to setPanTiltUI restore the same
     * state.
     */
    private fun updatePanTiltUI(isPanTiltOn: Boolean) {
        this.isPanTiltOn = isPanTiltOn
        TransitionManager.beginDelayedTransition(container)
        if (isPanTiltOn) {
            activeControl = 3
            panTiltButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pan_tilt_on))
            // Device type 100 uses the analog pan-tilt control
            if (device.type != DeviceTypes.RS_DVR) {
                panTiltContainer.visibility = View.VISIBLE
            } else {
                showAnalogPanTiltPresetUILiveData.value = false
                analogPanTiltControl.visibility = View.VISIBLE
                analogPanTiltControl.setContent {
                    NorraZoTheme {
                        ExpandedLiveViewContent(this)
                    }
                }
            }
            setPanTiltExtras(true)
            // Handler() posts to the current thread's looper, so the knob is placed 100 ms after
            // this method returns. A missing position defaults to 0,0.
            Handler().postDelayed(
                {
                    setPanTilt(device.panTilt?.first ?: 0, device.panTilt?.second ?: 0)
                }, 100
            )
        } else {
            // activeControl is cleared only if pan-tilt owned it, so closing pan-tilt never wipes
            // another control's value.
            activeControl = if (activeControl == 3) {
                0
            } else {
                activeControl
            }
            panTiltButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pan_tilt_off))
            analogPanTiltControl.visibility = View.GONE
            panTiltContainer.visibility = View.GONE
            setPanTiltExtras(false)
        }
    }

    /**
     * The same listener serves the container and the knob, and returning true claims each gesture
     * so that MOVE and UP events keep arriving.
     */
    private val panTiltTouchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops the scan countdown. The offset between the knob and the finger
                // keeps the knob from jumping to the finger. The max values are the free room for
                // the knob inside the container.
                panTiltScanAreaCountDownTimer.cancel()
                panTiltDeltaX = panTilt.x - event.rawX
                panTiltDeltaY = panTilt.y - event.rawY
                panTiltMaxX = (panTiltContainer.width - panTilt.width).toFloat()
                panTiltMaxY = (panTiltContainer.height - panTilt.height).toFloat()
            }
            MotionEvent.ACTION_UP -> {
                // Each flip factor is -1 for device types whose axis runs backwards, and 1
                // otherwise.
                val panFlip = if (CapabilityRepository.isPTPanInverted(device.type)) {
                    -1
                } else {
                    1
                }
                val tiltFlip = if (CapabilityRepository.isPTTiltInverted(device.type)) {
                    -1
                } else {
                    1
                }
                // Ranges come from the repository only when isSupportCapability is true. A missing
                // range falls back to 180 for pan and 90 for tilt.
                val panRangeMax = if (isSupportCapability) {
                    CapabilityRepository.getPTPanRange(device.type)?.second ?: 180
                } else {
                    180
                }
                val tiltRangeMax = if (isSupportCapability) {
                    CapabilityRepository.getPTTiltRange(device.type)?.second ?: 90
                } else {
                    90
                }
                // Map the knob position onto the range -max..max
                val pan = (((panTiltMaxX - panTilt.x) / panTiltMaxX *
                        (panRangeMax * 2) - panRangeMax) * -1).toInt() * panFlip
                // Tilt has no extra -1, so the top edge gives +max and the bottom gives -max. With
                // tiltRangeMax 90 and the knob a quarter of the way down, it gives 0.75*180-90 =
                // 45. For pan with maxX 200, x 50 and range 180, it gives (0.75*360-180)*-1 = -90,
                // so pan grows from left to right. If a max is 0, the division gives NaN and toInt
                // yields 0.
                val tilt = ((panTiltMaxY - panTilt.y) / panTiltMaxY * (tiltRangeMax * 2) - tiltRangeMax).toInt() * tiltFlip
                Timber.i("Setting ${device.name} pan to $pan, tilt to $tilt")
                // The new position is stored before it is sent, so later preset saves and redraws
                // use it even if the request fails.
                device.panTilt = Pair(pan, tilt)
                TUTKRetrofitServiceHelper.setPanTilt(pan, tilt)
            }
            MotionEvent.ACTION_MOVE -> {
                val newX = event.rawX + panTiltDeltaX
                val newY = event.rawY + panTiltDeltaY
                // Each axis is clamped to 0..max, so the knob never leaves the container.
                if (newX < 0) {
                    panTilt.x = 0f
                } else if (newX > panTiltMaxX) {
                    panTilt.x = panTiltMaxX
                } else {
                    panTilt.x = newX
                }
                if (newY < 0) {
                    panTilt.y = 0f
                } else if (newY > panTiltMaxY) {
                    panTilt.y = panTiltMaxY
                } else {
                    panTilt.y = newY
                }
            }
        }
        true
    }

    private fun refreshPanTilt() {
        // The privacy flag picks which request reads the current position. Both give a
        // GetPanTiltResponse.
        if (device.panTiltPrivacyMode) {
            TUTKRetrofitServiceHelper.getPrivacyPanTilt()
        } else {
            TUTKRetrofitServiceHelper.getPanTilt()
        }.enqueue(object : Callback<GetPanTiltResponse> {
            override fun onFailure(call: Call<GetPanTiltResponse>, t: Throwable) {
                Timber.e(t)
            }

            override fun onResponse(
                call: Call<GetPanTiltResponse>,
                response: Response<GetPanTiltResponse>
            ) {
                val pan = response.body()?.pan ?: 0
                // The reported tilt is negated before it is stored and drawn. A missing body or
                // field gives 0.
                val tilt = response.body()?.tilt?.times(-1) ?: 0
                val panTilt = Pair(
                    pan, tilt
                )
                device.panTilt = panTilt
                setPanTilt(pan, tilt)
            }
        })
        // This runs right after the request is queued, not after the reply. If pan-tilt is not the
        // active control, the panels are hidden at once, while the reply still updates the stored
        // position.
        if (activeControl != 3) {
            analogPanTiltControl.visibility = View.GONE
            panTiltContainer.visibility = View.GONE
        }
    }

}
