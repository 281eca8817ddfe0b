/*
 * Hosts a Compose screen for editing device mode settings, backed by three ModesEditViewModel
 * instances for Home, Night and Away. The home view model syncs the mode devices first, and its
 * callback passes that device list to the night and away instances. The selectedDeviceId LiveData
 * switches the screen between a device list and the ModesEdit editor, and the back button either
 * clears that selection or closes the activity. Each non-null value from the home view model's
 * result is passed to setResult.
 */
package com.norrazo.ui.main.modes

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.CardImageText
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel
import com.norrazo.utilities.DeviceTypes

class ModesEditActivity : BaseComponentActivity() {

    /**
     * Observed by ModesEditContainer. A null value shows the device list, and any other value
     * shows the editor for that id.
     */
    val selectedDeviceId: MutableLiveData<String?> by lazy {
        MutableLiveData<String?>()
    }

    /**
     * The three view models share one class but use distinct keys, so each gets its own instance
     * in this activity's ViewModelStore. The same key returns the same instance after a
     * configuration change.
     */
    private val homeViewModel: ModesEditViewModel by lazy {
        ViewModelProvider(this)["Home", ModesEditViewModel::class.java]
    }
    private val nightViewModel: ModesEditViewModel by lazy {
        ViewModelProvider(this)["Night", ModesEditViewModel::class.java]
    }
    private val awayViewModel: ModesEditViewModel by lazy {
        ViewModelProvider(this)["Away", ModesEditViewModel::class.java]
    }

    private val notifyMeViewModel by viewModels<NotifyMeViewModel>(factoryProducer = ModesEditNotifyMeFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Night and away are initialized only inside this callback, so they receive the device
        // list produced by the home sync.
        homeViewModel.initializeAndSyncModeDevices("Home") { devices ->
            nightViewModel.initialize("Night", devices)
            awayViewModel.initialize("Away", devices)
        }

        notifyMeViewModel.setup()

        setContent {
            var isLoading by remember {
                mutableStateOf(false)
            }
            NorraZoSurface {
                ModesEditContainer()
            }
        }
    }

    /**
     * Wraps the content built by modesEditHelpCardContent for the given mode, which defaults to
     * null, in a full-width card followed by a large spacer.
     */
    @Composable
    fun HelpCard(mode: String? = null) {
        SwannCard(
            modifier = Modifier.fillMaxWidth()
        ) { modesEditHelpCardContent(mode)() }
        ColumnSpacerLarge()
    }

    @Composable
    fun ModesEditContainer() {
        val response = homeViewModel.result().observeAsState()
        val selectedDeviceId = selectedDeviceId.observeAsState()

        // Keyed on the response value, so the effect runs again for each new value. A null value
        // is skipped, so no result is set before a response arrives.
        LaunchedEffect(response.value) {
            response.value?.let { setResult(it) }
        }

        // If a device is selected and MainRepository holds more than one device, back returns to
        // the list. For example, with a selection and three devices the selection is cleared, but
        // with exactly one device the activity finishes.
        BackHandler {
            if (selectedDeviceId.value != null && MainRepository.deviceList.size != 1)
                this@ModesEditActivity.selectedDeviceId.value = null
            else
                finish()
        }

        Box {
            FadeAnimatedVisibility(selectedDeviceId.value == null) {
                Column(
                    modifier = Modifier
                        .padding(paddingLarge)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Title(stringResource(id = R.string.devices_title))
                    ColumnSpacerLarge()
                    // Child devices are listed under their parent; others under their own id
                    val parentIds = mutableSetOf<String>()
                    // The set removes duplicates. Devices A (no parent, id "1") and B (parentId
                    // "1") both yield "1", so only one card is shown. forEach returns Unit, so the
                    // elvis branch runs only when modeDevices has no value, and the loading view
                    // is shown instead.
                    homeViewModel.modeDevices.value?.forEach { device ->
                        if (device.parentId != null) {
                            parentIds.add(device.parentId)
                        } else {
                            device.id?.let { parentIds.add(it) }
                        }
                    } ?: FullScreenLoading()
                    parentIds.forEach { id ->
                        val device = MainRepository.getDevice(id) ?: return@forEach
                        // On click, the card passes the device's deviceId to
                        // ModesEditDeviceSelected, or an empty string when deviceId is null.
                        CardImageText(
                            imageId = DeviceTypes.getPhoto(
                                type = device.type,
                                model = device.model
                            ),
                            title = device.name,
                            showArrow = true,
                            onClick = {
                                ModesEditDeviceSelected(this@ModesEditActivity, device)(device.deviceId.orEmpty())
                            }
                        )
                        ColumnSpacerMedium()
                    }
                }
            }
            FadeAnimatedVisibility(selectedDeviceId.value != null) {
                // The editor gets all four view models, the current selection, and a callback that
                // runs ModesEditFinishAction.
                ModesEdit(
                    homeViewModel = homeViewModel,
                    nightViewModel = nightViewModel,
                    awayViewModel = awayViewModel,
                    notifyMeViewModel = notifyMeViewModel,
                    selectedDeviceId = selectedDeviceId.value,
                ) { ModesEditFinishAction(this@ModesEditActivity)() }
            }
        }
    }
}
