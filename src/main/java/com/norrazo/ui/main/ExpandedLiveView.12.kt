/*
 * Part of the live view that starts and restarts playback, handles talk and draws the analog
 * pan/tilt panel. getChannelInfo fetches channel info, stores it on the repository's copy of the
 * device, then redraws either the light, siren and enforcer UI or the whole UI.
 * checkTUTKConnection polls for a usable RTSP URL and starts the IjkVideoView once it has one. The
 * two player getters read the first child of playerContainer. AnalogPanTilt swaps between direct
 * controls and presets through showAnalogPanTiltPresetUILiveData.
 */
package com.norrazo.ui.main

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.view.get
import androidx.lifecycle.MutableLiveData
import com.norrazo.R
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.ChannelInfoResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.oldraysharp.RaySharpDualTalkManager
import com.norrazo.oldraysharp.widgets.OpenGLSurfaceView
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ExpandedLiveView {

  /**
   * Must be assigned before any method here runs, since each one reads it and an unset lateinit
   * throws.
   */
  lateinit var device: Device
  var channel = 0
  /**
   * Passed with channel to doDualtalk for RS_DVR devices.
   */
  var dvrId = 0

  //Active Controls
  private var activeControl = 0
  /**
   * Holds no value until the Presets button is tapped; null and false both show the controls.
   */
  private val showAnalogPanTiltPresetUILiveData = MutableLiveData<Boolean>()

  /**
   * updateConfig true refreshes only light, siren and enforcer; false or null calls setUI.
   */
  private fun getChannelInfo(updateConfig: Boolean?) {
    Timber.i("Device Channel Info ${device.name} ${device.channelInfo}")
    TUTKRetrofitServiceHelper.getXMChannelInfo(device.deviceId, TUTKRepository.getCommandPort(device))
        .enqueue(object : Callback<ChannelInfoResponse> {
          override fun onFailure(call: Call<ChannelInfoResponse>, t: Throwable) {
            Timber.e("Get Channel Info failed, $t")
          }

          override fun onResponse(
            call: Call<ChannelInfoResponse>,
            response: Response<ChannelInfoResponse>
          ) {
            // Shadows the field with the repository's copy; if that lookup returns null, the body
            // is dropped but the UI is still refreshed.
            val device = OldMainRepository.getDevice(device)
            device?.channelInfo = response.body()
            if (updateConfig == true) {
              setLightUI()
              setSirenUI()
              setEnforcerUI()
            } else {
              setUI()
            }
          }
        })
  }
  private fun checkTUTKConnection(player: IjkVideoView, count: Int = 0) {
    val tutkInfo = TUTKRepository.getTutkInfo(device)?.rtspUrl
    // Plays only when a URL exists, is not "offline", and the device has no wake status or reports
    // "OnlineAwake".
    if (tutkInfo != null && tutkInfo != "offline" && (device.wakeStatus == null || device.wakeStatus == "OnlineAwake")) {
      player.setVideoPath(tutkInfo)
      player.start()
      setUI()
      progress.visibility = View.GONE
    } else {
      progress.visibility = View.VISIBLE
      // Retry once a second, giving up after 60 attempts
      if (count < 60) {
        // Calls with count 0 through 59 reschedule, so the call with count 60 hides the view: 61
        // checks over about 60 seconds.
        checkTUTKHandler.postDelayed({ checkTUTKConnection(player, count + 1) }, 1000)
      } else {
        hideExpandedLiveView()
      }
    }
  }

  /**
   * The safe cast returns null when the first child is some other view type.
   */
  private fun getOpenGLSurfaceView(): OpenGLSurfaceView? = playerContainer.let {
    if (it.childCount != 0) it[0] as? OpenGLSurfaceView
    else null
  }

  fun getIJKPlayer(): IjkVideoView? = playerContainer.let {
    if (it.childCount != 0) it[0] as? IjkVideoView
    else null
  }

  fun onTalkButtonTapped() {
    if (haveMicPermission()) {
      // A tap while activeControl is 2 only calls updateTalkUI(false). Any other value first
      // clears the active control, then starts talk for the device type.
      if (activeControl == 2) {
        updateTalkUI(false)
      } else {
        hideActiveControlUI()
        updateTalkUI(true)
        when (device.type) {
          DeviceTypes.RS_DVR -> RaySharpDualTalkManager.getInstance().doDualtalk(dvrId, 1, channel, false, false)
          DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY, DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> { /* Do Nothing */ }
          else -> createTalkSocket()
        }
      }
    }
  }

  @Composable
  fun AnalogPanTilt() {
    // Read from preferences once and kept across recompositions; later changes come only through
    // the callback below.
    val presets = remember { mutableStateOf(SharedPreferenceUtils.getAnalogPresets(device.deviceId, channel)) }
    val showAnalogPanTiltPresetUI = showAnalogPanTiltPresetUILiveData.observeAsState()

    Column(
      modifier = Modifier
        .padding(paddingMedium)
        .fillMaxHeight(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      if (showAnalogPanTiltPresetUI.value == true) {
        // The setter lambda is remembered per presets state, so recomposition passes the same
        // instance.
        AnalogPanTiltPreset(presets.value, remember(presets) { { presets.value = it } })
      } else {
        ColumnSpacerMedium()
        AnalogPanTiltControlContainer()
        ColumnSpacerLarge()
        // Nothing in this function sets the flag back to false.
        Button(
          onClick = { showAnalogPanTiltPresetUILiveData.value = true },
          colors = ButtonDefaults.buttonColors(contentColor = Color.White)
        ) {
          Text(text = "Presets", textAlign = TextAlign.Center)
        }
        ColumnSpacerSmall()
        AnalogPanTiltCruise()
      }
    }
  }

  @Composable
  private fun AnalogPanTiltControlContainer() {
    // Fixed to the large_button dimension, so analogPanTiltControls lays out inside that square.
    ConstraintLayout(modifier = Modifier.size(dimensionResource(id = R.dimen.large_button))) {
      analogPanTiltControls()
    }
  }
}
