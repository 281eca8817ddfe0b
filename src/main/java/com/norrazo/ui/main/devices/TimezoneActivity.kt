/*
 * Shows a device's timezone picker as a Compose screen inside SettingsContainer, with the current
 * selection pinned at the top and the supported zones listed below. The activity resolves the
 * device once, lazily builds the view model and initializes it with that device, then observes its
 * selectedTimezone and isLoading LiveData. Tapping a row hands that zone to the view model, and
 * saving calls saveTimezone and sets RESULT_OK. Back handling checks the save state and pending
 * changes before leaving, and onDestroy closes the view model.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.compose.runtime.livedata.observeAsState
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.TimezoneInfo

/**
 * Pass a [Device] in the extras under the key "device_extra".
 */
class TimezoneActivity : BaseComponentActivity() {
  /**
   * The extra is cast to Device, giving null if it is absent or of another type, and passed
   * through MainRepository.getDevice; the result is computed on first access only.
   */
  private val device: Device? by lazy { MainRepository.getDevice(intent.getParcelableExtra<Parcelable>("device_extra") as? Device) }

  /**
   * initialize(device) runs only once, when this property is first read, so whichever caller
   * touches viewModel first triggers initialization.
   */
  val viewModel: TimezoneViewModel by lazy { ViewModelProvider(this).get(TimezoneViewModel::class.java).also { it.initialize(device) } }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContent { NorraZoSurface { Timezone() } }
  }

  override fun onDestroy() {
    viewModel.close()
    super.onDestroy()
  }

  override fun onBackPressed() {
    // Any save state other than UNSPECIFIED leaves at once, without checking for unsaved edits.
    if (viewModel.saveControl.saveState().value != SaveState.UNSPECIFIED) {
      super.onBackPressed()
    } else {
      // With no timezone selected yet, back syncs the timezone with the phone instead of closing,
      // so the screen stays open.
      if (viewModel.selectedTimezone.value == null) {
        viewModel.syncTimezoneWithPhone()
      } else if (viewModel.checkTimezoneHasChanged()) {
        // Edits that differ from the device's timezone raise the unsaved-changes dialog instead of
        // leaving.
        viewModel.saveControl.showUnsavedChangesDialog()
      } else {
        super.onBackPressed()
      }
    }
  }

  @Composable
  fun Timezone() {
    val selectedTimezone by viewModel.selectedTimezone.observeAsState()
    val loading by viewModel.isLoading.observeAsState(false)

    SettingsContainer(
      title = stringResource(R.string.devices_system_title_timezone),
      device = device,
      saveControl = viewModel.saveControl,
      onBack = { finish() },
      onSave = {
        viewModel.saveTimezone()
        setResult(RESULT_OK)
      },
      showTimezone = !DeviceTypes.isXMDVR(device?.type) && device?.type != DeviceTypes.RS_DVR,
      showXmdvr = DeviceTypes.isXMDVR(device?.type),
      showDelete = false,
    ) {
      LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // The selected zone is pinned as the first row, marked selected and drawn without a
        // divider.
        selectedTimezone?.let {
          item { TimezoneItem(it, true, false) }
        }

        // Rows in the filtered list that equal the selection are marked selected and drawn without
        // a divider; all other rows get a divider above them.
        items(TimezonePickerCompat.getSupportedTimeZonesFiltered(info = selectedTimezone)) { timezoneInfo ->
          TimezoneItem(timezoneInfo, timezoneInfo == selectedTimezone, timezoneInfo != selectedTimezone)
        }
      }
    }

    ExpandAnimatedVisibility(visible = loading) {
      // The overlay fills the screen, and its empty click handler absorbs taps so rows underneath
      // cannot be chosen while loading.
      Column(
        modifier = Modifier.fillMaxSize().clickable { /* consume clicks */ },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        CircularProgressIndicator()
      }
    }
  }

  // <editor-fold desc="TimezoneItem">
  @Composable
  fun TimezoneItem(
    timezone: TimezoneInfo,
    selected: Boolean,
    showDivider: Boolean
  ) {
    if (showDivider) Divider(modifier = Modifier.padding(horizontal = paddingMedium))

    // Tapping an already selected row does nothing; any other row becomes the new selection.
    Column(
      modifier = Modifier.clickable { if (!selected) viewModel.setSelectedTimezone(timezone) }
    ) {
      Row(
        modifier = Modifier.padding(horizontal = paddingLarge, vertical = paddingMedium),
        verticalAlignment = Alignment.CenterVertically
      ) {
        Column(Modifier.weight(1f)) {
          Title("UTC ${timezone.timezone}")
          Text(text = timezone.timezoneName)
        }

        // The selected row shows an edit icon, while other rows show an unchecked radio button
        // whose click also selects that zone.
        if (selected) Icon(painter = painterResource(R.drawable.ic_edit), contentDescription = stringResource(R.string.bt_edit))
        else RadioButton(
          selected = false,
          onClick = { viewModel.setSelectedTimezone(timezone) }
        )
      }
    }
  }
  // </editor-fold>
}
