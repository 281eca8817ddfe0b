/*
 * Builds the screen where a user edits, for each of the Home, Night and Away modes, which
 * detections and notifications every device or channel gives. ModesEdit owns one
 * ModesEditViewModel per mode, keeps the chosen mode in Compose state and composes all three mode
 * panels at once, shrinking the other two to zero height. Each panel runs Mode, which groups the
 * device list by parent, and then ModeDevice, which draws one card for each detection section
 * present in that mode's data. The cards write user changes straight into the ModesDevice model
 * objects they receive, then call notifyDatasetChanged on the owning view model. The Home model's
 * save state decides whether the editor, a progress text or onCompleted is reached. The
 * isProfmonSettings flag removes Home, lists every device instead of one, and hides Discard.
 */
package com.norrazo.ui.main.modes

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import com.norrazo.R
import com.norrazo.network.models.devices.ModesDevice
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.ModesButton
import com.norrazo.ui.main.devices.SaveState
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel
import com.norrazo.utilities.LiveDataUtilities
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalContext
import com.norrazo.network.models.devices.MetaData
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.main.SubscriptionRepository
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.norrazo.ui.main.MainRepository
import androidx.compose.foundation.clickable
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.res.painterResource
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.ImageText
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.utilities.DeviceTypes
import kotlinx.coroutines.delay
import androidx.compose.ui.graphics.ColorFilter
import com.norrazo.ui.compose.composable.RoundedImageTextExpand
import androidx.compose.runtime.DisposableEffect
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Mode as DeviceMode
import com.norrazo.ui.compose.textSmall
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.compose.composable.Steps
import com.norrazo.ui.main.profile.swannshield.ShieldActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.network.models.devices.ModesAi
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.Subtitle
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.ui.compose.textMinimum
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.utilities.SubscriptionType
import kotlin.math.roundToInt
import timber.log.Timber
import androidx.compose.foundation.layout.wrapContentHeight
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.TextSwitch
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import androidx.compose.material.Divider
import androidx.compose.ui.graphics.Color
import com.norrazo.ui.main.subscriptions.profmon.ProfessionalMonitoringAlarmActivationType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.network.models.devices.ModesPlatform
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import com.norrazo.ui.compose.checkboxHeight

/**
 * Each panel reads only the view model passed for its mode: homeViewModel feeds the Home panel,
 * nightViewModel the Night panel and awayViewModel the Away panel. Outside the profmon settings
 * flow a selectedDeviceId is required.
 */
@Composable
fun ModesEdit(
    homeViewModel: ModesEditViewModel,
    nightViewModel: ModesEditViewModel,
    awayViewModel: ModesEditViewModel,
    notifyMeViewModel: NotifyMeViewModel,
    selectedDeviceId: String? = null,
    isProfmonSettings: Boolean = false,
    needsNextButton: Boolean = false,
    onCompleted: () -> Unit
) {
    // setIsProfmonSettings is called on the Night and Away models only, which matches Home having
    // no button in this flow. Because it is plain code in the composable body, it runs again on
    // every recomposition.
    if (isProfmonSettings) {
        nightViewModel.setIsProfmonSettings()
        awayViewModel.setIsProfmonSettings()
    } else {
        // With no device id outside profmon settings, the function returns before the Scaffold is
        // composed. No editor, dialog, tip sheet or button appears, and onCompleted is not called.
        if (selectedDeviceId == null) return
    }

    // remember has no key, so the starting mode is picked once per entry into composition. Profmon
    // settings always start on Night. Otherwise the repository's active mode is kept when it is
    // NIGHT or AWAY, and any other value, including null, starts on HOME. Example: activeMode AWAY
    // gives AWAY, and activeMode null gives HOME.
    var modeToEdit by remember {
        mutableStateOf(
            if (isProfmonSettings) Mode.NIGHT else when (ModesRepository.activeMode.value) {
                Mode.NIGHT -> Mode.NIGHT
                Mode.AWAY -> Mode.AWAY
                else -> Mode.HOME
            }
        )
    }

    // A LiveData copy of modeToEdit, remembered so the same instance goes to
    // ChannelStillInitialisingDialog across recompositions. The valve there takes LiveData inputs.
    val modeToEditLiveData = remember { MutableLiveData<Mode>() }

    // The copy is written in an effect after composition. It holds no value during the very first
    // composition, and afterwards it follows each change of modeToEdit one effect pass later.
    LaunchedEffect(modeToEdit) {
        modeToEditLiveData.value = modeToEdit
    }
    // The motion tip sheet shows while the merged LiveData from the three mode models last
    // reported true. False is used until the first value arrives, and the Pir tip below works the
    // same way.
    val showMotionFullHeightTip by LiveDataUtilities.merge(
        homeViewModel.getShowMotionFullHeightTipLiveData(),
        nightViewModel.getShowMotionFullHeightTipLiveData(),
        awayViewModel.getShowMotionFullHeightTipLiveData()
    ).observeAsState(false)
    val showPirFullHeightTip by LiveDataUtilities.merge(
        homeViewModel.getShowPirFullHeightTipLiveData(),
        nightViewModel.getShowPirFullHeightTipLiveData(),
        awayViewModel.getShowPirFullHeightTipLiveData()
    ).observeAsState(false)
    // Only the Home model's save state is observed, so the Night and Away models' save progress
    // never changes what this screen shows.
    val saveState by homeViewModel.saveState.observeAsState()

    // Scaffold passes its inner padding to the content lambda as it, and the column below applies
    // it.
    Scaffold {
        // One callback is built here and shared by all three Mode panels. They pass it on to
        // ModeDeviceMulti as setSelectedChannel for the channel dropdown.
        val setSelectedModeDevice: (ModesDevice) -> Unit = SelectModeDeviceForAllModes(homeViewModel, nightViewModel, awayViewModel)

        Column(
            modifier = Modifier
                .animateContentSize()
                .padding(it)
        ) {
            // A null state, such as a LiveData with no value yet, matches neither named branch. It
            // falls to the else branch, which calls onCompleted during composition, as does any
            // SaveState other than these two.
            when (saveState) {
                SaveState.SAVING_IN_PROGRESS -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingLarge), contentAlignment = Alignment.Center
                ) {
                    LoadingProgressText(
                        Modifier
                            .fillMaxWidth()
                            .padding(paddingMedium),
                        stringResource(R.string.modes_updating)
                    )
                }

                // UNSPECIFIED is the only state that shows the editor, the mode buttons and the
                // Save button.
                SaveState.UNSPECIFIED -> {
                    ColumnSpacerLarge()
                    Title(
                        text = stringResource(R.string.modes_select_mode),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    ColumnSpacerLarge()

                    Row(
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Profmon settings offer only Night and Away. Together with the Night
                        // start chosen above, this keeps Home out of reach in that flow.
                        if (!isProfmonSettings) {
                            ModesButton(
                                Mode.HOME,
                                isSelected = modeToEdit == Mode.HOME,
                            ) {
                                modeToEdit = Mode.HOME
                            }
                        }
                        ModesButton(
                            Mode.NIGHT,
                            isSelected = modeToEdit == Mode.NIGHT
                        ) {
                            modeToEdit = Mode.NIGHT
                        }
                        ModesButton(
                            Mode.AWAY,
                            isSelected = modeToEdit == Mode.AWAY
                        ) {
                            modeToEdit = Mode.AWAY
                        }
                    }
                    ColumnSpacerMedium()

                    // All three boxes stay in the column. The chosen one takes the remaining
                    // height through weight(1f), while the other two get height 0, so their
                    // content is composed but takes no space.
                    Box(
                        modifier = if (modeToEdit == Mode.HOME) Modifier.weight(1f) else Modifier.height(
                            0.dp
                        ), contentAlignment = Alignment.TopStart
                    ) {
                        // Keying on modeToEdit makes every panel, not only the chosen one, discard
                        // and rebuild its content when the mode changes. Remembered checkbox,
                        // slider and dropdown state, and the effects in ModeDevice, then start
                        // again from the view model data.
                        key(modeToEdit) {
                            // The mode string must be exactly "Home", "Night" or "Away".
                            // ModeDevice maps it to that mode's data with a when on these
                            // literals, and compares it with "Home" and "Away" for the shield and
                            // pet minder rows.
                            Mode(
                                homeViewModel,
                                notifyMeViewModel,
                                "Home",
                                isProfmonSettings,
                                selectedDeviceId,
                                setSelectedModeDevice
                            )
                        }
                    }
                    Box(
                        modifier = if (modeToEdit == Mode.NIGHT) Modifier.weight(1f) else Modifier.height(
                            0.dp
                        ), contentAlignment = Alignment.TopStart
                    ) {
                        key(modeToEdit) {
                            Mode(
                                nightViewModel,
                                notifyMeViewModel,
                                "Night",
                                isProfmonSettings,
                                selectedDeviceId,
                                setSelectedModeDevice
                            )
                        }
                    }
                    Box(
                        modifier = if (modeToEdit == Mode.AWAY) Modifier.weight(1f) else Modifier.height(
                            0.dp
                        ), contentAlignment = Alignment.TopStart
                    ) {
                        key(modeToEdit) {
                            Mode(
                                awayViewModel,
                                notifyMeViewModel,
                                "Away",
                                isProfmonSettings,
                                selectedDeviceId,
                                setSelectedModeDevice
                            )
                        }
                    }
                    // Save and Discard appear only when the caller asks for a next button. Without
                    // it, this screen draws no button that calls onCompleted.
                    if (needsNextButton)
                        // Only the Night and Away models are passed, because the Save confirmation
                        // lists pro-monitored devices for those two modes.
                        SaveModeDevices(nightViewModel, awayViewModel, isProfmonSettings, onCompleted)
                }

                else -> onCompleted()
            }
            // This sits outside the save-state when, so it is composed in every state, including
            // while saving.
            ChannelStillInitialisingDialog(
                homeViewModel,
                nightViewModel,
                awayViewModel,
                modeToEditLiveData
            )
        }
        // The motion and Pir tip sheets are composed after the column inside the Scaffold content
        // and fade with their merged flags. MotionTipSheet and PirTipSheet receive the models in
        // Home, Away, Night order.
        FadeAnimatedVisibility(
            visible = showMotionFullHeightTip,
            content = {
                MotionTipSheet(homeViewModel, awayViewModel, nightViewModel)
            }
        )
        FadeAnimatedVisibility(
            visible = showPirFullHeightTip,
            content = {
                PirTipSheet(homeViewModel, awayViewModel, nightViewModel)
            }
        )
    }
}

private fun selectedMode(state: State<Mode>): Mode = state.value

/**
 * Reads the dialog last stored by ChannelStillInitialisingDialog; it is null before any dialog has
 * been stored.
 */
private fun pairingDialog(state: State<AlertDialog?>): AlertDialog? = state.value

/**
 * Reads the mode device yielded by the valve; it is null while the valve's LiveData holds no
 * value.
 */
private fun initialisingDevice(state: State<ModesDevice?>): ModesDevice? = state.value

/**
 * Stores the shown dialog so the next check can ask whether it is still on screen.
 */
private fun setPairingDialog(
    state: MutableState<AlertDialog?>,
    dialog: AlertDialog?,
) {
    state.value = dialog
}

/**
 * Shows a warning when the device yielded by the valve has LSMetaData reporting that it is paired
 * but not fully initialised on the cloud. The Refresh button restarts the hosting activity, and OK
 * only closes the dialog.
 */
@Composable
private fun ChannelStillInitialisingDialog(
    homeViewModel: ModesEditViewModel,
    nightViewModel: ModesEditViewModel,
    awayViewModel: ModesEditViewModel,
    modeToEditLiveData: MutableLiveData<Mode>,
) {
    // Remembered so the check below can see whether an earlier dialog from this composable is
    // still showing, and avoid stacking a second one on top.
    val isPairingDialog: MutableState<AlertDialog?> =
        remember { mutableStateOf(null) }
    // The valve combines several inputs under the rule held by
    // ChannelStillInitialisingModeDeviceValve: the mode LiveData, the three models'
    // selected-device LiveData and an empty MutableLiveData. Its output becomes the State read
    // below.
    val modeDeviceState =
        LiveDataUtilities
            .valve(
                modeToEditLiveData,
                homeViewModel.getSelectedModeDeviceLiveData(),
                nightViewModel.getSelectedModeDeviceLiveData(),
                awayViewModel.getSelectedModeDeviceLiveData(),
                MutableLiveData(),
                ChannelStillInitialisingModeDeviceValve,
            )
            .observeAsState()
    val context = LocalContext.current

    // device and data are captured during composition. The effect below reads the data from the
    // composition that started it.
    val device = initialisingDevice(modeDeviceState)
    val data = device?.metadata

    // Keyed on the device id, so the check runs when an id first appears or changes. A later
    // metadata update for the same device does not rerun it. A null id is also a key, and data is
    // then null, so nothing happens.
    LaunchedEffect(key1 = initialisingDevice(modeDeviceState)?.id) {
        if (data is MetaData.LSMetaData) {
            val cloud = (data as MetaData.LSMetaData).isFullyInitializedOnCloud
            val devicePaired = data.isPaired
            // Example: isPaired true and isFullyInitializedOnCloud false, with no dialog showing,
            // opens the warning. isPaired false, a fully initialised cloud flag, or a dialog still
            // showing each skip it.
            if (!cloud && devicePaired &&
                pairingDialog(isPairingDialog)?.isShowing != true
            ) {
                val alertDialog =
                    AlertDialog
                        .Builder(context, R.style.AlertDialogTheme)
                        .setTitle(R.string.warning_channel_initialising)
                        .setMessage(R.string.warning_channel_initialising_subtext)
                        .setPositiveButton(
                            R.string.common_refresh,
                            DialogInterface.OnClickListener { dialogInterface, i ->
                                // Restart the current activity without transition animations
                                context
                                    .findActivity()
                                    ?.let { activity ->
                                        val intent =
                                            Intent(activity, activity::class.java)
                                        // The activity is finished before the new instance starts.
                                        // overridePendingTransition(0, 0) follows both calls, so
                                        // neither the closing nor the opening animation plays.
                                        activity.finish()
                                        activity.overridePendingTransition(0, 0)
                                        activity.startActivity(intent)
                                        activity.overridePendingTransition(0, 0)
                                    }
                            },
                        ).setNegativeButton(R.string.common_ok, null)
                        .show()
                setPairingDialog(isPairingDialog, alertDialog)
            }
        }
    }
}

/**
 * Draws Save and, outside profmon settings, Discard; both paths end in onCompleted. The Save
 * button itself only reads the pro-monitored device lists from the models and calls nothing else
 * on them.
 */
@Composable
fun SaveModeDevices(
    nightViewModel: ModesEditViewModel,
    awayViewModel: ModesEditViewModel,
    isProfmonSettings: Boolean,
    onCompleted: () -> Unit,
) {
    val context = LocalContext.current

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(vertical = paddingLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Button(
            onClick = {
                val onAllSuccessful: (Boolean) -> Unit = { allSuccessful ->
                    if (allSuccessful) {
                        onCompleted()
                    }
                }
                if (SubscriptionRepository.isProfmonMonitoring()) {
                    // Only with pro monitoring does Save ask for confirmation first. The device
                    // lists for the message come from the Night and Away models.
                    val nightProMonitoredDevicesList =
                        nightViewModel.getProMonitoredDevices()
                    val awayProMonitoredDevicesList =
                        awayViewModel.getProMonitoredDevices()
                    // Example: names Front and Back give the night label, a colon, a line break
                    // and then "- Front, - Back". joinToString prefixes each entry with "- " and
                    // separates entries with a comma and a space.
                    val nightProMonitoredDevices =
                        context.getString(R.string.modes_night) +
                            ":\n" +
                            nightProMonitoredDevicesList.map { modesDevice ->
                                modesDevice.name
                            }.joinToString(transform = { "- $it" })
                    val awayProMonitoredDevices =
                        context.getString(R.string.modes_away) +
                            ":\n" +
                            awayProMonitoredDevicesList.map { modesDevice ->
                                modesDevice.name
                            }.joinToString(transform = { "- $it" })
                    AlertDialog
                        .Builder(context, R.style.AlertDialogTheme)
                        .apply {
                            setTitle(R.string.pro_monitoring)
                            setMessage(
                                when {
                                    // Message choice: two filled lists put both blocks inside the
                                    // set-devices text. Two empty lists use the no-devices text
                                    // for Night and Away. An empty Night list alone uses its
                                    // no-devices text followed by the Away block. Otherwise only
                                    // Away is empty, and its text comes before the Night block.
                                    nightProMonitoredDevicesList.isNotEmpty() &&
                                        awayProMonitoredDevicesList.isNotEmpty() ->
                                        context.getString(
                                            R.string.modes_profmon_set_devices,
                                            "\n" +
                                                nightProMonitoredDevices +
                                                "\n\n" +
                                                awayProMonitoredDevices,
                                        )

                                    nightProMonitoredDevicesList.isEmpty() &&
                                        awayProMonitoredDevicesList.isEmpty() ->
                                        context.getString(
                                            R.string.modes_profmon_no_devices_night_away,
                                        )

                                    nightProMonitoredDevicesList.isEmpty() ->
                                        context.getString(
                                            R.string.modes_profmon_no_devices_night,
                                        ) +
                                            "\n\n" +
                                            awayProMonitoredDevices

                                    else ->
                                        context.getString(
                                            R.string.modes_profmon_no_devices_away,
                                        ) +
                                            "\n\n" +
                                            nightProMonitoredDevices
                                },
                            )
                            // Confirming reaches onCompleted through onAllSuccessful; the dialog
                            // closes on its own.
                            setPositiveButton(R.string.common_confirm) { _, _ ->
                                onAllSuccessful.invoke(true)
                            }
                            // Cancel has no listener, so the dialog closes and the user stays on
                            // the editor without onCompleted.
                            setNegativeButton(R.string.common_cancel, null)
                            show()
                        }
                } else {
                    onAllSuccessful.invoke(true)
                }
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingLarge),
        ) {
            Text(text = stringResource(id = R.string.modes_save))
        }
        // Discard is hidden in profmon settings. Where shown, it calls onCompleted directly, with
        // no dialog and no pro-monitoring check.
        if (!isProfmonSettings) {
            TextButton(
                onClick = onCompleted,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = paddingLarge),
                colors =
                    ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colors.onSurface,
                    ),
            ) {
                Text(text = stringResource(id = R.string.modes_discard))
            }
        }
    }
}

/**
 * Lists the devices of one mode panel. Outside profmon settings, only the selected device and its
 * channels are kept; profmon settings list every device.
 */
@Composable
fun Mode(viewModel: ModesEditViewModel,
         notifyMeViewModel: NotifyMeViewModel,
         mode: String,
         isProfmonSettings: Boolean,
         selectedDeviceId: String?,
         setSelectedChannel: (ModesDevice) -> Unit) {

    // The list is observed from the model, so the panel recomposes whenever modeDevices emits a
    // new list; a null list draws nothing.
    val devices: State<List<ModesDevice>?> = viewModel.modeDevices.observeAsState()

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Channels sharing a parent device are shown once, grouped under that parent
        val processed = mutableSetOf<String>()
        // processed is rebuilt on every composition, so grouping starts afresh each time the list
        // or the panel recomposes.
        devices.value?.forEach { device: ModesDevice ->
            if (!(device.parentId == selectedDeviceId || device.id == selectedDeviceId || isProfmonSettings))
                return@forEach

            val parentId = device.parentId
            if (parentId != null) {
                // add returns false for a parent already seen. Only the first channel of each
                // parent draws the group, and its siblings are skipped.
                if (!processed.add(parentId)) return@forEach

                // The parent comes from the main repository and may be null. ModeDeviceMulti then
                // draws no parent header in profmon settings, and nothing at all otherwise.
                val parentDevice = MainRepository.getDevice(parentId)
                // Siblings are taken from the full list, not only from the entries that passed the
                // filter above.
                val childDevices = devices.value?.filter { it.parentId == parentId }
                ModeDeviceMulti(viewModel, notifyMeViewModel, parentDevice, childDevices, mode, isProfmonSettings, setSelectedChannel)
            } else {
                // A device without a parent is drawn on its own card.
                ModeDeviceSingle(viewModel, notifyMeViewModel, device, mode)
            }
        }
    }
}

/**
 * Mode settings of a device with several channels. For profmon settings every channel's
 * mode device is listed; otherwise a dropdown picks one channel and only its settings are shown.
 */
@Composable
fun ModeDeviceMulti(
    viewModel: ModesEditViewModel,
    notifyMeViewModel: NotifyMeViewModel,
    parentDevice: Device?,
    modeDevices: List<ModesDevice>?,
    mode: String,
    isProfmonSettings: Boolean,
    setSelectedChannel: (ModesDevice) -> Unit
) {
    // In profmon settings every channel is shown at once, under the parent's photo and name. Each
    // channel is titled with its name when it has one.
    if (isProfmonSettings) {
        parentDevice?.let { device ->
            ImageText(
                DeviceTypes.getPhoto(device.type),
                null,
                device.name,
                false,
                Modifier.padding(horizontal = paddingLarge, vertical = paddingMedium)
            )
        }
        modeDevices?.forEach {
            val name = it.name
            if (name != null) {
                Title(name, modifier = Modifier.padding(horizontal = paddingLarge))
                ColumnSpacerMedium()
            }

            ModeDevice(viewModel, notifyMeViewModel, it, mode)
        }
    } else {
        // The dropdown is built from the parent's channel list, so nothing is drawn without a
        // parent.
        if (parentDevice == null) return
        // The view model holds the selected mode device, so the dropdown label and the settings
        // below both follow it. The same LiveData feeds the valve in
        // ChannelStillInitialisingDialog.
        val selectedModeDevice by viewModel.getSelectedModeDeviceLiveData().observeAsState()

        val expandSelectModeDeviceDropdown = remember { mutableStateOf(false) }
        // triggerAnimation is true for 500 ms after a channel is picked, and the settings column
        // is hidden during that time.
        var triggerAnimation by remember { mutableStateOf(false) }
        // Start with the mode device that belongs to the first channel
        LaunchedEffect(Unit) {
            // A channel is matched to its mode device by comparing the device id with the
            // channel's cid; with no channels or no match, null is set. LaunchedEffect(Unit) runs
            // each time this composable enters composition, which the key in ModesEdit causes on
            // every mode switch.
            viewModel.setSelectedModeDevice(modeDevices?.firstOrNull { it.id == parentDevice.channels?.firstOrNull()?.cid })
        }

        Box(contentAlignment = Alignment.TopStart) {
            // Tapping anywhere on the card opens the channel menu.
            SwannCard(modifier = Modifier
                .padding(horizontal = paddingMedium)
                .clickable {
                    expandSelectModeDeviceDropdown.value = true
                }) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(paddingLarge),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Title(stringResource(R.string.common_camera))
                    FillRow()

                    // An empty label is shown until a mode device is selected.
                    Text(selectedModeDevice?.name ?: "")
                    Icon(
                        painter = painterResource(id = R.drawable.ic_expand_all),
                        contentDescription = null

                    )
                }
            }
            var modifier = Modifier.align(Alignment.CenterEnd)
            DropdownMenu(
                expanded = expandSelectModeDeviceDropdown.value,
                onDismissRequest = { expandSelectModeDeviceDropdown.value = false },
                modifier = modifier
            ) {
                // A channel whose name is null or empty is listed as "Device". Picking a channel
                // starts the hide timer and closes the menu. If no mode device has that channel's
                // cid, setSelectedChannel is not called and the previous selection stays.
                parentDevice.channels?.forEach { channel ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                modifier = Modifier,
                                text = channel.name?.takeIf { channelName -> channelName.isNotEmpty() }
                                    ?: "Device"
                            )
                        },
                        onClick = {
                            triggerAnimation = true
                            expandSelectModeDeviceDropdown.value = false
                            modeDevices?.firstOrNull { it.id == channel.cid }
                                ?.let { setSelectedChannel.invoke(it) }
                        }
                    )
                }
            }
            // Hide the settings briefly so switching channels fades between them
            LaunchedEffect(triggerAnimation) {
                // The effect restarts whenever its key changes. Setting the key back to false
                // relaunches it, and the check then skips the delay. A second pick during the 500
                // ms leaves the key true, so the timer is not restarted.
                if (triggerAnimation) {
                    delay(500)
                    triggerAnimation = false
                }
            }
        }
        ColumnSpacerLarge()
        // The settings fade out while triggerAnimation is true and fade back in once it resets, by
        // then showing the newly selected channel.
        FadeAnimatedVisibility(visible = !triggerAnimation) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Nothing is drawn here until the view model holds a selected mode device.
                selectedModeDevice?.let { device ->
                    device.name?.let {
                        Title(it, modifier = Modifier.padding(horizontal = paddingLarge))
                        ColumnSpacerMedium()
                    }

                    ModeDevice(viewModel, notifyMeViewModel, device, mode)
                }
            }
        }
    }
}

/**
 * Draws a device without a parent as a card with its photo and name. The entry comes from the view
 * model's modeDevicesList with the same id, not from the object passed in. When that list is
 * non-null it must contain the id, because first throws NoSuchElementException otherwise; a null
 * list draws nothing.
 */
@Composable
fun ModeDeviceSingle(
    viewModel: ModesEditViewModel,
    notifyMeViewModel: NotifyMeViewModel,
    modeDevice1: ModesDevice,
    mode: String
) {
    val device = viewModel.modeDevicesList?.first { it.id == modeDevice1.id }
    device?.let {
        // The settings drawn by ModeDevice are passed as the card's content, below a medium
        // spacer.
        RoundedImageTextExpand(
            icon = DeviceTypes.getPhoto(it.deviceType, it.model),
            text = it.name,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.secondaryVariant),
            content = {
                ColumnSpacerMedium()
                ModeDevice(viewModel, notifyMeViewModel, it, mode)
            }
        )
    }
}

// Lays out the settings rows for one mode ("Home", "Night" or "Away") of a device.
@Composable
fun ModeDevice(
    viewModel: ModesEditViewModel,
    notifyMeViewModel: NotifyMeViewModel,
    modeDevice: ModesDevice,
    mode: String
) {
    val context = LocalContext.current

    // Any mode string other than the three literals gives null. Every section below is then
    // skipped, and AiDetection returns at once because ai is null.
    val deviceMode: DeviceMode? = when(mode) {
        "Home" -> modeDevice.home
        "Night" -> modeDevice.night
        "Away" -> modeDevice.away
        else -> null
    }

    // Each time a device's settings enter composition, that device becomes the model's selected
    // mode device. With several channels, this runs for the one the dropdown shows.
    LaunchedEffect(key1 = Unit) {
        viewModel.setSelectedModeDevice(modeDevice)
    }

    // The disposer built by SelectedModeDeviceDisposer runs when these settings leave composition,
    // pairing with the selection made above. A mode switch triggers both, through the key in
    // ModesEdit.
    DisposableEffect(key1 = Unit) { SelectedModeDeviceDisposer(viewModel) }

    // Passed down as a State, so callbacks read the subscription current at the time of a change
    // rather than the one at composition.
    val activeSubscription = SubscriptionRepository.getCurrentActiveSubscriptionType().observeAsState()

    // Standard fields
    val sensitivity: Int? = deviceMode?.motion?.device?.sensitivity
    // The motion card uses the motion sensitivity steps. The motion sensitivity read into
    // sensitivity above is also passed to every general card below.
    deviceMode?.motion?.apply {
        ModeDetectionSettings(
            viewModel,
            modeDevice,
            this,
            stringResource(id = R.string.modes_motion_detection_sensitivity),
            stringResource(id = R.string.system_middle_pir_sensitivity_tip_msg),
            isMotionSensitivity = true,
            activeSubscription
        )
    }

    // The person and pet step lookups and the extension gate all use the root device's type; a
    // null root gives a null type.
    val rootDevice = MainRepository.getRootDevice(modeDevice.id)

    val mainSteps = CapabilityRepository.getPersonDetectionSteps(rootDevice?.type)
    // The person step is the one whose value exactly equals the stored person sensitivity. With no
    // exact match or no steps, no Steps row is drawn, whereas pet detection below falls back to
    // the first step. Example: steps 1, 2 and 3 with stored 2 select step 2; stored 5 shows no
    // row.
    val deviceSenStep: StepData? =
        mainSteps.find { it.value == deviceMode?.person?.device?.sensitivity }

    // observeAsState(false) keeps the person card hidden until one of the two LiveData reports
    // true.
    val subscriptionPromonPersonDetection by viewModel.showPromonPersonDetectionNotifications().observeAsState(false)
    val subscriptionNonPromonPersonDetection by viewModel.showNonPromonPersonDetectionNotifications().observeAsState(false)

    // The person card appears when either the pro-monitoring or the non-pro-monitoring flag is
    // true and the mode has person data.
    if(subscriptionPromonPersonDetection || subscriptionNonPromonPersonDetection) {
        deviceMode?.person?.let {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = it,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.devices_system_title_human_detection),
                currentActiveSubscription = activeSubscription,
                description = null,
                sensitivitySettings = {
                    if (mainSteps.isNotEmpty() && deviceSenStep != null) {
                        // Choosing a step writes its value to the person platform object through
                        // updateSensitivity.
                        Steps(
                            steps = mainSteps,
                            initialSelected = deviceSenStep,
                            onStepSelected = { step ->
                                viewModel.updateSensitivity(it, step.value)
                            },
                            textSize = textSmall,
                            tag = "Person Detection Steps"
                        )
                    }
                },
                customComposable = null
            )
        }
    }

    // isMotionSensitivity false makes ModeDetectionSettings use the sound steps and keep the given
    // title instead of the motion titles.
    deviceMode?.soundDetection?.apply {
        ModeDetectionSettings(
            viewModel, modeDevice,
            this,
            stringResource(id = R.string.modes_sound_detection_sensitivity),
            stringResource(id = R.string.system_sound_detection_sensitivity_tip_msg),
            isMotionSensitivity = false,
            activeSubscription
        )
    }

    deviceMode?.ring?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_ring),
            description = stringResource(id = R.string.modes_extension_ring_tip_msg),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable =  null
        )

        // The shield row needs shield support from either the device type or the channel model.
        val deviceHasShield = CapabilityRepository.hasShield(modeDevice.deviceType) || CapabilityRepository.channelHasShield(modeDevice.model)
        // Read once and remembered, so a change to the stored preference shows only after these
        // settings are rebuilt, for instance by a mode switch.
        val shieldEnabled = remember {
            SharedPreferenceUtils.isShieldEnabled()
        }

        // Example: device id C1 in Night mode gives the key "C1Nightring", and Home never shows
        // this row. The same key is sent to ShieldActivity as the "mode" extra and used to read
        // the enabled state, so both sides refer to one entry.
        if(mode != "Home" && shieldEnabled && deviceHasShield) {
            val shieldModeRingUnique = modeDevice.id + mode + "ring"
            val spvEnabled by ModesRepository.getSwannShieldEnabledLiveData(shieldModeRingUnique).observeAsState()

            SwannCard(
                modifier = Modifier
                    .padding(horizontal = paddingMedium)
                    .clickable {
                        val intent = Intent(context, ShieldActivity::class.java)
                        intent.putExtra("mode", shieldModeRingUnique)
                        context.startActivity(intent)
                    }) {
                Row(modifier = Modifier.padding(paddingLarge)) {

                    Text(
                        text = stringResource(id = R.string.title_shield_concierge),
                        modifier = Modifier.weight(1f)
                    )

                    // A null or false LiveData value is shown as disabled.
                    Text(text = stringResource(id = if (spvEnabled == true) R.string.common_enabled else R.string.common_disabled))

                    Icon(
                        painter = painterResource(id = R.drawable.ic_navigate_next),
                        null
                    )
                }
            }
        }
    }

    deviceMode?.face?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.devices_system_title_face_detection),
            description = stringResource(id = R.string.modes_extension_face_tip_msg),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    // Extensions
    var isExtensionVisible = when (rootDevice?.type) {
        // For the four DVR types listed, extension sections appear only when the root supports
        // cloud upload. Any other type, including a null root, shows them.
        DeviceTypes.RS_DVR,
        DeviceTypes.XM_DVR,
        DeviceTypes.LS_DVR,
        DeviceTypes.LONGSE_DVR -> CapabilityRepository.supportCloudUpload(rootDevice)
        else -> true
    }

    if(isExtensionVisible) {
        deviceMode?.packageDetected?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_package_msg),
                description = null,
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = null,
                customComposable = null
            )
        }

        deviceMode?.objectLeft?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_object_left_alert),
                description = stringResource(id = R.string.modes_extension_object_left_tip_msg),
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = null,
                customComposable = null
            )
        }

        deviceMode?.objectTaken?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_object_taken_alert),
                description = stringResource(id = R.string.modes_extension_object_taken_msg),
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = null,
                customComposable = null
            )
        }

        val petSteps = CapabilityRepository.getPetDetectionSteps(rootDevice?.type)
        var step = petSteps.find { it.value == deviceMode?.pet?.device?.sensitivity }
        // Example: pet steps 1, 2 and 3 with a stored sensitivity of 7 fall back to step 1. An
        // empty list leaves step null.
        if (step == null) {
            step = petSteps.firstOrNull()
        }
        deviceMode?.pet?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_pet_detection),
                description = stringResource(id = R.string.modes_extension_pet_tip_msg),
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = {
                    if (this@apply.device != null) {
                        // Drawn only when the pet data carries device settings. The callback
                        // writes the chosen value to the pet platform through updateSensitivity.
                        Steps(
                            steps = petSteps,
                            initialSelected = step,
                            onStepSelected = { selected ->
                                deviceMode?.pet?.let { pet ->
                                    viewModel.updateSensitivity(pet, selected.value)
                                }
                            },
                            textSize = textSmall,
                            tag = "Pet Detection Steps"
                        )
                    }
                },
                customComposable = {
                    if(mode == "Away") {
                        // The pet minder row is for Away mode only, and only for root devices that
                        // pass supportsPetMinder with their type and agent version.
                        if (DeviceTypes.supportsPetMinder(
                                rootDevice?.type,
                                rootDevice?.agentVersion
                            )
                        ) {
                            // return@ModesGeneralDeviceSettings leaves only this custom lambda
                            // when the shield flag or the device id is null, so the rest of the
                            // pet card is still drawn.
                            val deviceHasShield =
                                this@apply.device?.shield ?: return@ModesGeneralDeviceSettings
                            // The pet minder key is the bare device id, for example "C1", with no
                            // mode or suffix, unlike the ring row's key.
                            val shieldModeRingUnique = modeDevice.id ?: return@ModesGeneralDeviceSettings
                            ColumnSpacerMedium()

                            // Seeds the LiveData for this id from the device's shield flag before
                            // the next line observes it; the call repeats on each recomposition.
                            ModesRepository.initializeSwannPetMinderWhenEnabledLiveData(shieldModeRingUnique, deviceHasShield)

                            val spmEnabled by ModesRepository.getSwannShieldPetMinderEnabledLiveData(shieldModeRingUnique).observeAsState()

                            Row(modifier = Modifier.clickable {
                                val intent = Intent(context, ShieldActivity::class.java)
                                // The extra carries the same device id that is used as the
                                // LiveData key above.
                                intent.putExtra("mode", modeDevice.id)
                                context.startActivity(intent)
                            }) {

                                Text(
                                    text = stringResource(id = R.string.title_shield_pet_minder),
                                    modifier = Modifier.weight(1f)
                                )

                                Text(text = stringResource(id = if (spmEnabled == true) R.string.common_enabled else R.string.common_disabled))

                                Icon(
                                    painter = painterResource(id = R.drawable.ic_navigate_next),
                                    null
                                )
                            }
                        }
                    }
                }
            )
        }
        deviceMode?.car?.apply {
            ModesGeneralDeviceSettings(
                viewModel = viewModel,
                modesDevice = modeDevice,
                item = this,
                sensitivity = sensitivity,
                title = stringResource(id = R.string.notification_car_detection_alert),
                description = stringResource(id = R.string.modes_extension_car_tip_msg),
                currentActiveSubscription = activeSubscription,
                sensitivitySettings = null,
                customComposable = null
            )
        }
    }

    // From here down, sections sit outside the extension gate and appear whenever the mode data
    // holds them. Screen order follows the order of this code.
    deviceMode?.temper?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_tamper_alert),
            description = null,
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.pid?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_pid),
            description = stringResource(id = R.string.modes_extension_pid_tip_msg),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.lcd?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_lcd),
            description = stringResource(
                id = R.string.modes_extension_lcd_tip_msg
            ),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.sod?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_sod),
            description = stringResource(
                id = R.string.modes_extension_sod_tip_msg
            ),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.cc?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_cc),
            description = stringResource(
                id = R.string.modes_extension_cc_tip_msg
            ),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.fd?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_fd),
            description = stringResource(id = R.string.modes_extension_face_tip_msg),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null,
            customComposable = null
        )
    }

    // Sensors
    deviceMode?.contactOpened?.apply {
        // Each sensor event gets one card, drawn only when this mode's data holds that event.
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_contact_opened),
            description = stringResource(
                id = R.string.sensor_contact_opened_tip_msg
            ),
            currentActiveSubscription = activeSubscription,
            sensitivitySettings = null, customComposable = null
        )
    }

    deviceMode?.contactClosed?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_contact_closed),
            description = stringResource(id = R.string.sensor_contact_closed_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.leakDetected?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_leak_detected),
            description = stringResource(id = R.string.sensor_leak_detected_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.leakFixed?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(id = R.string.notification_title_leak_fixed),
            description = stringResource(id = R.string.sensor_leak_fixed_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.vibrationDetected?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(
                id = R.string.notification_title_vibration_detected
            ),
            description = stringResource(id = R.string.sensor_contact_vibration_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    deviceMode?.panicButtonPressed?.apply {
        ModesGeneralDeviceSettings(
            viewModel = viewModel,
            modesDevice = modeDevice,
            item = this,
            sensitivity = sensitivity,
            title = stringResource(
                id = R.string.notification_title_panic_button_pressed
            ),
            description = stringResource(id = R.string.sensor_panic_button_pressed_tip_msg),
            currentActiveSubscription = activeSubscription, sensitivitySettings = null,
            customComposable = null
        )
    }

    // Ai
    AiDetection(notifyMeViewModel, modeDevice, mode, deviceMode?.ai, context, viewModel)
}

/**
 * Opens the notify-me screen for this device as a child screen, passing its id under the
 * NotifyMeHome.deviceId key.
 */
private fun aiDetectionClick(
    context: Context,
    it: ModesDevice
) = DeviceHubSecondScreenFragment.navTo<NotifyMeHome>(
    context,
    NotifyMeHome.deviceId to it.id,
    isChild = true
)

/**
 * Returns the handler for the AI push checkbox. For MODE_DISARMED it turns alerts for every AI
 * category event on or off through the notify-me model; a null ai gives an empty list, and nothing
 * else is touched. For any other mode it records checked for each category in armedSettings or
 * partialSettings (neither for an unlisted mode), then updates the notify LiveData and marks the
 * data changed.
 */
private fun aiPushNotificationsToggled(
    mode: String,
    model: NotifyMeViewModel,
    ai: ModesAi?,
    device: ModesDevice,
    notifyId: String,
    viewModel: ModesEditViewModel
) = { checked: Boolean ->
    if (mode == LocationMode.MODE_DISARMED)
        model.enableAlertsForCategories(
            device,
            (ai?.categories ?: listOf()).map { a -> a.event }, checked
        )
    else {
        // In this branch the categories come from the device's own platform categories, not from
        // the ai data used in the disarmed branch.
        val categories = device.aiClassificationPlatformCategories()
        when (mode) {
            LocationMode.MODE_ARMED -> {
                categories.forEach {
                    viewModel.armedSettings[it] = checked
                }
            }
            LocationMode.MODE_PARTIAL -> {
                categories.forEach {
                    viewModel.partialSettings[it] = checked
                }
            }
            else -> Unit
        }
        // Updates the same notifyId LiveData that AiDetection observes for this checkbox, so the
        // box and the entry keep the same value.
        ModesRepository.initializeSwannShieldNotifyMeWhenEnabledLiveData(notifyId, checked)
        viewModel.notifyDatasetChanged()
    }
}

// Shown only when the device has AI settings; the "notify me when" row appears only
// for devices that the notify-me model lists as supported or unsupported.
@Composable
private fun AiDetection(
    model: NotifyMeViewModel,
    it: ModesDevice,
    mode: String,
    ai: ModesAi?,
    context: Context,
    viewModel: ModesEditViewModel
) {
    val supportedDevices by model.supportedDeviceList().observeAsState()
    val unsupportedDevices by model.unsupportedDevices().observeAsState()
    // Without AI data for this mode, no card is drawn.
    if (ai == null) return
    // A null list counts as not containing the device. Example: id C1 found only in the
    // unsupported list still shows the notify-me row.
    val isSupported = supportedDevices?.any { device -> device.deviceId == it.id } == true || unsupportedDevices?.any { device -> device.deviceId == it.id } == true
    // Example: id C1 in Night mode gives "C1Nightnotify", so each device and mode has its own
    // entry.
    val notifyId = it.id + mode + "notify"
    // Seeds the entry from the platform push flag, or false when that flag is absent, before it is
    // observed below.
    ModesRepository.initializeSwannShieldNotifyMeWhenEnabledLiveData(
        notifyId,
        ai.platform?.push ?: false
    )
    val pushNotifications by ModesRepository.getSwannShieldNotifyMeWhenEnabledLiveData(
        notifyId
    )
        .observeAsState()
    SwannCard(
        Modifier.padding(horizontal = paddingMedium)
    ) {
        Column(
            modifier = Modifier.padding(paddingLarge),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(text = stringResource(id = R.string.title_ai_detection))
            if (isSupported) {
                // The whole row opens the notify-me screen for this device.
                Row(
                    modifier = Modifier
                        .clickable(
                            onClick = { aiDetectionClick(context, it) })
                        .padding(vertical = paddingLarge),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.title_notify_me_when),
                        modifier = Modifier.weight(1f)
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_navigate_next),
                        contentDescription = null,
                    )
                }
            }
            // When the LiveData holds null, the labelled return leaves the card content: the title
            // and the notify-me row stay, but no checkbox is drawn. ModeTextCheckbox remembers the
            // first value it gets, so a later change in pushNotifications is not shown until the
            // box is recreated.
            ModeTextCheckbox(
                stringResource(id = R.string.modes_ai_push_notifications),
                pushNotifications ?: return@SwannCard,
                aiPushNotificationsToggled(mode, model, ai, it, notifyId, viewModel)
            )
        }
    }
}

/**
 * Title row with an optional info icon. The title is clickable only when onClick is given, and the
 * icon appears only for a non-null tooltip. Tapping the icon calls showCustomInfoDialog when
 * supplied, otherwise a plain dialog with the tooltip text.
 */
@Composable
fun ModeTitleTooltip(
    title: String,
    tooltip: String?,
    showCustomInfoDialog: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
) {
    val context = LocalContext.current
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Subtitle(
            title,
            modifier = Modifier.weight(1f).clickable(enabled = onClick != null) { onClick?.invoke() }
        )
        if (tooltip != null) {
            Image(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = title,
                colorFilter = ColorFilter.tint(
                    color = colorResource(id = R.color.edit_gray)
                ),
                modifier = Modifier.pointerInput(Unit) {
                    detectTapGestures(
                        onTap = { _ ->
                            if (showCustomInfoDialog == null) {
                                openTooltipDialog(tooltip, context)
                            } else {
                                showCustomInfoDialog.invoke()
                            }
                        }
                    )
                }
            )
            RowSpacerSmall()
        }
    }
}

/**
 * If a channel supports any status in this list, tapping the detection title opens
 * ArmDisarmTimesActivity.
 */
private val requisiteDetectionStatusesForPopup =
    listOf(DetectionStatus.PIR_MOTION, DetectionStatus.PIR_HUMAN_VEHICLE)

/**
 * Draws the detection card for motion or sound. When neither the parent nor the device supports
 * motion sensitivity modes, a simple card is drawn and the function returns early. Otherwise one
 * sensitivity control is chosen from the channel's detection statuses, the device's step list and
 * its motion range, and push, lights and monitoring parts are added.
 */
@Composable
fun ModeDetectionSettings(
    viewModel: ModesEditViewModel,
    modeDevice: ModesDevice,
    modesDetection: ModesDetection,
    title: String,
    tooltip: String? = null,
    isMotionSensitivity: Boolean = true,
    currentActiveSubscription: State<SubscriptionType?>
) {
    val detectionModeExpanded = remember { mutableStateOf(false) }
    // Built once from the stored status index; it is null when the device has no status.
    val detectionMode =
        remember {
            mutableStateOf(
                modesDetection.device?.detectionStatus?.let { DetectionStatus.getStatusForIndex(it) }
            )
        }

    Timber.d("Current detection mode is ${detectionMode.value}")

    // Statuses the channel model supports; an empty list means the channel gets no detection-mode
    // menu.
    val detectionStatuses =
        CapabilityRepository.channelSupportedDetectionStatuses(modeDevice.model)

    // Both the parent and the device must lack the capability for this reduced card. If either has
    // it, the full card below is drawn.
    if (!CapabilityRepository.supportsMotionSensitivityModes(MainRepository.getDevice(modeDevice.parentId))
        &&
        !CapabilityRepository.supportsMotionSensitivityModes(MainRepository.getDevice(modeDevice.id))
    ) {
        // Example: with isMotionSensitivity true, an empty status list gives the motion-detection
        // title and any statuses give the general detection title. Sound cards keep the passed
        // title.
        val motionSensitivityTitle =
            if (detectionStatuses.isEmpty()) stringResource(R.string.devices_system_title_motion_detection)
            else stringResource(R.string.devices_system_title_detection)
        SwannCard(
            modifier = Modifier.padding(horizontal = paddingMedium)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingLarge)
                    .animateContentSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ModeTitleTooltip(
                    if (isMotionSensitivity) motionSensitivityTitle else title, tooltip
                )
                ColumnSpacerLarge()

                LightsAndSirens(
                    modesDetection = modesDetection,
                    viewModel = viewModel,
                    device = modeDevice
                )

                ColumnSpacerLarge()

                ModePushNotification(
                    viewModel = viewModel,
                    platform = modesDetection.platform
                )
            }
        }
        ColumnSpacerMedium()
        // Returning here skips all sensitivity controls and monitoring parts below. In this card
        // the lights come before push, the reverse of the full card.
        return
    }

    val steps =
        if (isMotionSensitivity)
            CapabilityRepository.getMotionSensitivitySteps(modeDevice.deviceType)
        else
            CapabilityRepository.getSoundSensitivitySteps(modeDevice.deviceType)
    // sliderRange is the motion detection range for the device type. A null range rules out both
    // slider branches below.
    val sliderRange = CapabilityRepository.getMotionDetectionRange(modeDevice.deviceType)
    val motionSensitivityTitle =
        if (detectionStatuses.isEmpty()) stringResource(R.string.devices_system_title_motion_detection)
        else stringResource(R.string.devices_system_title_detection)
    SwannCard(
        modifier = Modifier.padding(horizontal = paddingMedium)
    ) {
        // False only when the channel has statuses, a mode is set and that mode has index 0; push
        // and lights are then left out. Example: statuses present with a mode of index 2 keep
        // them, and no statuses always keeps them.
        val includePushNotificationAndLights =
            !(detectionStatuses.isNotEmpty() && detectionMode.value != null && detectionMode.value?.index == 0)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingLarge)
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Branch order decides the control. A detection-mode menu comes first, when the
            // channel has statuses and a mode is set. Next is a stepped slider when both steps and
            // a range exist, then step buttons for steps alone. Last comes title and continuous
            // recording only when there is no range, else a free percentage slider.
            if (detectionStatuses.isNotEmpty() && detectionMode.value != null) {
                Column {
                    val updateDetectionModeMonitoringEnabled =
                        detectionStatuses.intersect(requisiteDetectionStatusesForPopup).isNotEmpty()
                    val context = LocalContext.current
                    // The title opens the arm and disarm times screen only for channels with a
                    // status from requisiteDetectionStatusesForPopup; otherwise tapping it does
                    // nothing.
                    ModeTitleTooltip(
                        title =
                        if (isMotionSensitivity) motionSensitivityTitle
                        else title,
                        tooltip = tooltip,
                        onClick = {
                            if (updateDetectionModeMonitoringEnabled) {
                                val intent =
                                    Intent(context, ArmDisarmTimesActivity::class.java)
                                context.startActivity(intent)
                            }
                        }
                    )

                    ColumnSpacerLarge()

                    ContinuousRecording(
                        modesDetection = modesDetection,
                        viewModel = viewModel
                    )

                    // Detection mode state menu
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = stringResource(R.string.title_modes),
                            modifier = Modifier
                        )

                        FillRow()

                        // The non-null assertion holds because this branch is entered only when
                        // detectionMode has a value. Both this label and the icon toggle the menu.
                        Text(
                            text = stringResource(detectionMode.value!!.titleResource),
                            modifier = Modifier.clickable(onClick = remember(detectionModeExpanded) {
                                { detectionModeExpanded.value = !detectionModeExpanded.value }
                            }),
                            textAlign = TextAlign.End

                        )

                        Icon(
                            painter = painterResource(R.drawable.ic_expand),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(onClick = remember(detectionModeExpanded) {
                                    { detectionModeExpanded.value = !detectionModeExpanded.value }
                                })
                        )
                    }

                    // Dismissing the menu writes the status now held in detectionMode back,
                    // together with the device's stored status index. That index is non-null here
                    // because detectionMode could only be built from it.
                    DropdownMenu(
                        expanded = detectionModeExpanded.value,
                        onDismissRequest = {
                            detectionModeExpanded.value = false
                            viewModel.updateDeviceSubModeDetectionStatus(
                                index = modesDetection.device?.detectionStatus!!,
                                status = detectionMode.value!!
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = paddingLarge)
                    ) {
                        // Items follow the declaration order of DetectionStatus, filtered to the
                        // supported statuses. Each status gets its own call with a one-element
                        // list, and the returned function is applied to the menu's column scope.
                        DetectionStatus.values()
                            .filter { it in detectionStatuses }
                            .forEach { status ->
                                DetectionStatusMenuItems(
                                    listOf(status),
                                    modesDetection = modesDetection,
                                    viewModel = viewModel,
                                    detectionMode = detectionMode,
                                    expanded = detectionModeExpanded
                                )(this)
                            }
                    }
                }

                ColumnSpacerLarge()

                // The sliders for the current detection mode are drawn under the menu.
                DetectionSliders(
                    status = detectionMode.value,
                    detection = modesDetection,
                    model = viewModel,
                    device = modeDevice,
                    subscription = currentActiveSubscription
                )
            } else if (steps.isNotEmpty() && sliderRange != null) {

                // This slider works on step positions, not step values. Example: values 10, 50 and
                // 90 with a stored sensitivity of 50 start at 1f; a stored value not in the list
                // starts at 0f.
                val initialSliderValue = steps.indexOfFirst { it.value == modesDetection.device?.sensitivity }.toFloat().run {
                    if(this < 0) 0f else this
                }

                // Remembered without a key, so a new stored sensitivity is picked up only when
                // this card is recreated.
                val value = remember { mutableStateOf(initialSliderValue) }

                // The slider state and its steps are registered with the model under the device id
                // on each composition.
                viewModel.addSensitivitySlider(modeDevice.id, value, steps)

                // The value is used as an index into steps, so the range must stay within 0 to
                // steps.size minus 1. For example, 2.6 rounds to 3 and needs a fourth step. The
                // title reads like "Title ( 50%)".
                ModeTitleTooltip(
                    title = "$title ( ${steps[value.value.roundToInt()].value}%)",
                    tooltip = tooltip
                )

                ColumnSpacerMedium()

                ContinuousRecording(
                    modesDetection = modesDetection,
                    viewModel = viewModel
                )

                // With three steps the slider gets one inner stop, giving positions 0, 1 and 2
                // over a 0 to 2 range. The chosen step's value is sent on release, not during the
                // drag.
                Slider(
                    value = value.value,
                    onValueChange = remember(value) { { newValue: Float -> value.value = newValue } },
                    valueRange = sliderRange.first.toFloat()..sliderRange.second.toFloat(),
                    steps = steps.size - 2,   // Endpoints are not counted as steps
                    onValueChangeFinished = {
                        viewModel.updateDeviceSensitivity(
                            modesDetection,
                            modeDevice,
                            steps[value.value.roundToInt()].value,
                            currentActiveSubscription
                        )
                    }
                )

                // The mask warning shows when the rounded position equals the top of the range.
                if (isMotionSensitivity) {
                    ModeMotionDetectionMaskWarning(
                        modeDevice.deviceType,
                        value.value.roundToInt() == sliderRange.second
                    )
                }

                ColumnSpacerSmall()
            } else if (steps.isNotEmpty()) {
                // The selected step is an exact match on the stored sensitivity, otherwise the
                // first step. Example: values 1, 2 and 3 with stored 9 select step 1.
                val selectedStep = (steps.firstOrNull {
                    it.value == modesDetection.device?.sensitivity
                } ?: steps[0])

                ModeTitleTooltip(title = title, tooltip = tooltip)

                ColumnSpacerMedium()

                ContinuousRecording(
                    modesDetection = modesDetection,
                    viewModel = viewModel
                )

                // Selecting a step sends its value at once, with no release step as the slider
                // has. Sound cards use the smaller text size.
                Steps(
                    steps = steps,
                    selected = selectedStep,
                    onSelectionChange = { step ->
                        viewModel.updateDeviceSensitivity(
                            modesDetection,
                            modeDevice,
                            step.value,
                            currentActiveSubscription
                        )
                    },
                    textSize = if (isMotionSensitivity) textSmall else textMinimum,
                    tag = title
                )

                // Warns when the chosen step's value equals the last step's value.
                if (isMotionSensitivity) {
                    ModeMotionDetectionMaskWarning(
                        modeDevice.deviceType,
                        selectedStep.value == steps.last().value
                    )
                }

                ColumnSpacerSmall()
            } else if (sliderRange == null) {
                // No sensitivity control in this branch, only the title and continuous recording.
                ModeTitleTooltip(
                    title = if (isMotionSensitivity)
                        stringResource(R.string.devices_system_title_motion_detection)
                    else title,
                    tooltip = tooltip
                )

                ColumnSpacerMedium()

                ContinuousRecording(
                    modesDetection = modesDetection,
                    viewModel = viewModel
                )
            } else {
                // A changed reload value becomes a new key below. That discards the remembered
                // slider value and re-reads the stored sensitivity.
                val activateReload = viewModel.getReloadSliderLiveData().observeAsState()

                ContinuousRecording(
                    modesDetection = modesDetection,
                    viewModel = viewModel
                )

                // Recreates the slider state whenever a reload is signalled
                key(
                    activateReload.value
                ) {
                    // Starts from the stored sensitivity as a percentage, or 0 when it is absent.
                    val value = remember {
                        mutableStateOf(modesDetection.device?.sensitivity?.toFloat() ?: 0f)
                    }
                    ModeTitleTooltip(
                        title = "$title (${value.value.roundToInt()}%)",
                        tooltip = tooltip
                    )

                    ColumnSpacerMedium()

                    // Sends the rounded value on release; for example, 47.6 becomes 48.
                    Slider(
                        value = value.value,
                        onValueChange = remember(value) { { newValue: Float -> value.value = newValue } },
                        valueRange = sliderRange.first.toFloat()..sliderRange.second.toFloat(),
                        onValueChangeFinished = {
                            viewModel.updateDeviceSensitivity(
                                modesDetection,
                                modeDevice,
                                value.value.roundToInt(),
                                currentActiveSubscription
                            )
                        },
                        colors = SliderDefaults.colors(
                            thumbColor = MaterialTheme.colors.primary,
                            activeTrackColor = MaterialTheme.colors.primary
                        )
                    )

                    // toInt drops the fraction, so the warning needs the value to reach the top of
                    // the range.
                    if (isMotionSensitivity) {
                        ModeMotionDetectionMaskWarning(
                            modeDevice.deviceType,
                            value.value.toInt() == sliderRange.second
                        )
                    }
                }
            }

            // Push and lights are drawn after the control unless includePushNotificationAndLights
            // removed them.
            if (detectionStatuses.isEmpty() || includePushNotificationAndLights) {
                ModePushNotification(
                    viewModel = viewModel,
                    platform = modesDetection.platform
                )

                LightsAndSirens(
                    modesDetection = modesDetection,
                    viewModel = viewModel,
                    device = modeDevice
                )
            }

            // The monitoring part needs a pro or video monitoring subscription, plus support on
            // the parent, or on the device itself when it has no parent.
            if (SubscriptionRepository.isProfmonMonitoring || SubscriptionRepository.isProfmonVideoMonitoring) {
                val parentDevice = MainRepository.getDevice(
                    modeDevice.parentId ?: modeDevice.id
                )
                if (CapabilityRepository.hasProMon(parentDevice) || CapabilityRepository.hasVideoMon(parentDevice)) {
                    // showProMonFeatures follows isMotionSensitivity, so sound cards get no
                    // monitoring switches.
                    ModeMotionProfessionalMonitoring(
                        viewModel = viewModel,
                        modeDevice = modeDevice,
                        modesDetection = ModesGeneralPlatform(modesDetection.platform),
                        motionSensitivity = modesDetection.device?.sensitivity,
                        showProMonFeatures = isMotionSensitivity
                    )
                }
            }
        }
    }
    ColumnSpacerMedium()
}

fun readModeDetectionSettingsFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun writeModeDetectionSettingsFlag(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

fun readModeDetectionStatus(state: MutableState<DetectionStatus>): DetectionStatus {
    return state.value
}

/**
 * Draws the continuous recording switch, only when the device data holds that flag.
 */
@Composable
private fun ContinuousRecording(modesDetection: ModesDetection, viewModel: ModesEditViewModel) {
    val recorded: Boolean? = modesDetection.device?.continuousRecording
    if (recorded == null) return

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A local copy of the flag lets the switch reflect a tap at once; the copy is not re-read
        // from the model until recreated.
        val checkedState = remember {
            mutableStateOf(recorded)
        }
        TextSwitch(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(id = R.string.continuous_recording),
            checked = readContinuousRecordingChecked(checkedState)
        ) {
            // Both writes use the value read before the change. Example: off becomes on in the
            // model, then in the local copy, and the warning appears. The non-null assertion holds
            // because the flag was read from this device.
            modesDetection.device!!.continuousRecording = !readContinuousRecordingChecked(checkedState)

           writeContinuousRecordingChecked(checkedState, !readContinuousRecordingChecked(checkedState))
            viewModel.notifyDatasetChanged()
        }
        if (readContinuousRecordingChecked(checkedState)) {
             Body(
                text = stringResource(id = R.string.modes_edit_continuous_recording_warning),
                textColor = colorResource(id = R.color.orange_warning)
            )
        }
    }
}

private fun readContinuousRecordingChecked(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeContinuousRecordingChecked(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

// Lays out the light and siren switches with their motion duration menus.
@Composable
private fun LightsAndSirens(
    modesDetection: ModesDetection,
    viewModel: ModesEditViewModel,
    device: ModesDevice
) {
    // Look up the parent device when there is one, else the device itself
    val mem = MainRepository.getDevice(device.parentId ?: device.id)
    // Spotlight On Motion
    modesDetection.device?.light?.let {
        ColumnSpacerMedium()
        // Each switch keeps its own copy of the flag. On a tap it writes the inverse to the model
        // first, then updates the copy.
        val state = remember { mutableStateOf(it) }
        TextSwitch(title = stringResource(R.string.light_on_motion),
            isChecked = state.value,
            onCheckedChange = {
                val value = !state.value
                modesDetection.device.light = value
                state.value = value
                viewModel.notifyDatasetChanged()
            })
        if(mem?.type == DeviceTypes.LS_DVR && !CapabilityRepository.supportsMotionSensitivityModes(mem)) {
            // This return leaves only the let block, so the siren section and the final spacer
            // are still drawn.
            return@let // Legacy devices without the motionSensitivityModes capability stop here
        }
        // For the second DVR type checked, the duration comes from the channel whose cid equals
        // this device's id. For any other type it comes from mem.
        val lightOnMotionDuration = remember { mutableStateOf(
            if (mem?.type == DeviceTypes.LONGSE_DVR) {
                mem.channels?.firstOrNull { it.cid == device.id }?.lightOnMotionDuration
            } else {
                mem?.lightOnMotionDuration
            }
        ) }
        // The duration options are fetched from the model for mem.
        val steps = viewModel.getLightOnSteps(mem)
        // The duration row appears only while the light is on, a duration is known and options
        // exist. Example: a duration of 30 is shown as "30s".
        ExpandAnimatedVisibility(state.value && lightOnMotionDuration.value != null && steps.isNotEmpty()) {
            val expanded = remember { mutableStateOf(false) }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Tapping the row opens or closes the duration menu.
                Row(modifier = Modifier.padding(bottom = paddingMedium, top = paddingLarge).clickable { expanded.value = !expanded.value }, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    Text(stringResource(R.string.devices_media_title_light_on_motion_duration))
                    FillRow()
                    Text("${lightOnMotionDuration.value}s")
                    Icon(painter = painterResource(R.drawable.ic_expand), contentDescription = null)
                }
                Body2(text = stringResource(R.string.modes_duration_hint))
            }
            DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
                // The returned function is applied to the menu's column scope. It receives the
                // duration state and the expanded flag held here.
                LightOnMotionDurationMenu(
                    lightDurationCapabilities = steps,
                    viewModel = viewModel,
                    modeDevice = device,
                    lightOnMotionDuration = lightOnMotionDuration,
                    isExpanded = expanded
                )(this)
            }
        }
    }
    // Siren On Motion
    modesDetection.device?.siren?.let {
        ColumnSpacerMedium()
        val state = remember { mutableStateOf(it) }
        TextSwitch(title = stringResource(R.string.siren_on_motion),
            isChecked = state.value,
            onCheckedChange = {
                val value = !state.value
                modesDetection.device.siren = value
                state.value = value
                viewModel.notifyDatasetChanged()
            })
        if(mem?.type == DeviceTypes.LS_DVR && !CapabilityRepository.supportsMotionSensitivityModes(mem)) {
            // Unlike the light section, this return ends the whole composable, so the final
            // spacer is skipped.
            return // Legacy devices without the motionSensitivityModes capability stop here
        }
        // The siren duration is read from the same sources as the light duration, using the siren
        // fields.
        val sirenOnMotionDuration = remember { mutableStateOf(
            if (mem?.type == DeviceTypes.LONGSE_DVR) {
                mem.channels?.firstOrNull { it.cid == device.id }?.sirenOnMotionDuration
            } else {
                mem?.sirenOnMotionDuration
            }
        ) }
        val steps = viewModel.getSirenOnSteps(mem)
        // Uses the same visibility rule as the light row, with the siren flag and siren options.
        ExpandAnimatedVisibility(state.value && sirenOnMotionDuration.value != null && steps.isNotEmpty()) {
            val expanded = remember { mutableStateOf(false) }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(modifier = Modifier.padding(bottom = paddingMedium, top = paddingLarge).clickable { expanded.value = !expanded.value }, verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                    Text(stringResource(R.string.devices_media_title_siren_on_motion_duration))
                    FillRow()
                    Text("${sirenOnMotionDuration.value}s")
                    Icon(painter = painterResource(R.drawable.ic_expand), contentDescription = null)
                }
                Body2(text = stringResource(R.string.modes_duration_hint))
            }
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false }
            ) {
                SirenOnMotionDurationMenu(
                    sireDurationCapabilities = steps,
                    viewModel = viewModel,
                    modeDevice = device,
                    sirenOnMotionDuration = sirenOnMotionDuration,
                    isExpanded = expanded
                )(this)
            }
        }
    }
    ColumnSpacerLarge()
}

/**
 * Maps the current detection mode to its sliders. HUMAN_VEHICLE gets the AI slider,
 * PIR_HUMAN_VEHICLE the Pir and AI sliders, PIR_MOTION the Pir and motion sliders, and MOTION the
 * motion slider. Any other status, or null, draws none.
 */
@Composable
private fun DetectionSliders(
    status: DetectionStatus?,
    detection: ModesDetection,
    model: ModesEditViewModel,
    device: ModesDevice,
    subscription: State<SubscriptionType?>
) {
    val detectionIndex = status?.index
    Timber.d("Getting sliders for detection mode $status, index $detectionIndex")
    when (status) {
        DetectionStatus.HUMAN_VEHICLE -> AiSlider(status, detection, model, device)
        DetectionStatus.PIR_HUMAN_VEHICLE -> {
            PirSlider(status, detection, model, device, subscription)
            AiSlider(status, detection, model, device)
        }
        DetectionStatus.PIR_MOTION -> {
            PirSlider(status, detection, model, device, subscription)
            MotionSlider(status, detection, model, device)
        }
        DetectionStatus.MOTION -> MotionSlider(status, detection, model, device)
        else -> {}
    }
}

@Composable
private fun AiSlider(status: DetectionStatus?, detection: ModesDetection, model: ModesEditViewModel, device: ModesDevice) {
    // Remembered before the range check, starting from the stored AI sensitivity or 0.
    val aiSensitivity = remember { mutableStateOf(detection.device?.aiSensitivity?.toFloat() ?: 0F) }
    // Devices without an AI detection range get no slider
    val detectionRange = CapabilityRepository.getAiDetectionRange(device.deviceType) ?: return
    // With no AI title for the status, nothing is drawn. The value is stored rounded on release,
    // so 72.6 becomes 73.
    if (status?.aiTitleResource != null) {
        Subtitle(title = stringResource(status.aiTitleResource) + " (${aiSensitivity.value.roundToInt()}%)")
        Slider(value = aiSensitivity.value, valueRange = detectionRange.first.toFloat()..detectionRange.second.toFloat(),
            onValueChange = { aiSensitivity.value = it },
            onValueChangeFinished = {
                detection.device?.aiSensitivity = aiSensitivity.value.roundToInt()
                model.notifyDatasetChanged()
            }, colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colors.primary,
                activeTrackColor = MaterialTheme.colors.primary
            )
        )
    }
}

@Composable
private fun PirSlider(mode: DetectionStatus?, modesDetection: ModesDetection, viewModel: ModesEditViewModel, modeDevice: ModesDevice, currentActiveSubscription: State<SubscriptionType?>
) {
    // Follows the AI slider's pattern: a remembered start value, a range chosen by device type,
    // and a title taken from the status.
    val pirSensitivity = remember { mutableStateOf(modesDetection.device?.pirSensitivity?.toFloat() ?: 0f) }
    val pirDetectionRange = CapabilityRepository.getPirDetectionRange(modeDevice.deviceType)
    pirDetectionRange ?: return
    if(mode?.pirTitleResource != null) {
        val title = stringResource(id = mode.pirTitleResource!!) + " (${pirSensitivity.value.roundToInt()}%)"
        Subtitle(title)
        // On release the rounded value is stored first. The model then checks the monitoring alarm
        // and video settings against the subscription current at that moment, and finally the data
        // is marked changed.
        Slider(
            value = pirSensitivity.value,
            onValueChange = { pirSensitivity.value = it },
            valueRange = pirDetectionRange.first.toFloat()..pirDetectionRange.second.toFloat(),
            onValueChangeFinished = {
                modesDetection.device?.pirSensitivity = pirSensitivity.value.roundToInt()
                viewModel.checkProfmonAlarmVideoValidity(modeDevice, currentActiveSubscription.value)
                viewModel.notifyDatasetChanged()
            },
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colors.primary,
                activeTrackColor = MaterialTheme.colors.primary
            )
        )
    }
}

@Composable
private fun MotionSlider(mode: DetectionStatus?, modesDetection: ModesDetection, viewModel: ModesEditViewModel, modeDevice: ModesDevice) {
    // Writes the main device sensitivity, the same field the step and slider controls of
    // ModeDetectionSettings use. Its title comes from the status's aiTitleResource.
    val sensitivity = remember { mutableStateOf(modesDetection.device?.sensitivity?.toFloat() ?: 0f) }
    val motionDetectionRange = CapabilityRepository.getMotionDetectionRange(modeDevice.deviceType)
    motionDetectionRange ?: return
    if(mode?.aiTitleResource != null) {
        val title = stringResource(id = mode.aiTitleResource!!) + " (${sensitivity.value.roundToInt()}%)"
        Subtitle(title)
        Slider(
            value = sensitivity.value,
            onValueChange = { sensitivity.value = it },
            valueRange = motionDetectionRange.first.toFloat()..motionDetectionRange.second.toFloat(),
            onValueChangeFinished = {
                modesDetection.device?.sensitivity = sensitivity.value.roundToInt()
                viewModel.notifyDatasetChanged()
            },
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colors.primary,
                activeTrackColor = MaterialTheme.colors.primary
            )
        )
    }
}

@Composable
fun ModeMotionDetectionMaskWarning(deviceType: Int?, showWarning: Boolean) {
    // The warning shows only when the device type has a motion mask and the caller reports the top
    // sensitivity.
    if(CapabilityRepository.hasMotionMask(deviceType) && showWarning)
        Body2(
            stringResource(id = R.string.motion_detection_mask_warning),
            color = MaterialTheme.colors.error
        )
}

/**
 * Draws the alarm and video monitoring switches for a device in the mode being edited. It returns
 * at once unless showProMonFeatures is true.
 */
@Composable
fun ModeMotionProfessionalMonitoring(
        viewModel: ModesEditViewModel,
        modeDevice: ModesDevice,
        modesDetection: ModesGeneralPlatform,
        motionSensitivity: Int?,
        showProMonFeatures: Boolean = false
) {
    if (!showProMonFeatures) return

    val context = LocalContext.current
    val activeSubscriptionType by SubscriptionRepository.getCurrentActiveSubscriptionType()
            .observeAsState()

    // The alarm monitoring and video monitoring toggles are sourced from the motion detection
    // platform and from the person detection platform of the mode being edited.

    val modeCollection = modeDevice.getMode(viewModel.modeToEdit)

    // person is the person section of the mode chosen by viewModel.modeToEdit; the video switch
    // below reads and writes it.
    val person = modeCollection?.person

    // Nothing is shown when neither platform carries a monitoring setting
    val alarmMonitoringEnabled = modesDetection.platform?.alarmMonitoring
            ?: (person?.platform?.videoMonitoring ?: return)

    // A null sensitivity counts as valid; otherwise validity comes from
    // SubscriptionUtils.isMotionSensitivityInvalid.
    val isMotionSensitivityValid = motionSensitivity == null || !SubscriptionUtils.isMotionSensitivityInvalid(
            motionSensitivity
    )

    // The activation type is stored per device id. A null LiveData or value means neither
    // monitoring type has been chosen.
    val activationType = viewModel.getProfessionalMonitoringAlarmActivationType(
            modeDevice.id
    )?.observeAsState()?.value

    // Example: with a valid sensitivity, activation VIDEO_VERIFY disables the alarm switch but
    // enables video, and ALARM_MONITOR does the reverse. A null activation enables both. An
    // invalid sensitivity disables both.
    val isAlarmMonitoringEnabled =
            isMotionSensitivityValid && activationType != ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY

    val isVideoVerificationEnabled =
            isMotionSensitivityValid && activationType != ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR

    Timber.d("We are about to determine if we want to show the motion monitoring stuff")

    // The alarm switch needs an alarm flag on this platform. Its text turns red when it is off and
    // no activation type is chosen.
    modesDetection.platform?.alarmMonitoring?.let { alarmMonitoring ->
        Timber.d("We want to show the motion monitoring stuff")
        Divider(modifier = Modifier.padding(horizontal = 0.dp, vertical = paddingMedium))

        TextSwitch(
                text = stringResource(
                        if (DeviceTypes.isSensor(modeDevice.deviceType))
                            R.string.subscriptions_profmon_setting_alarm_sensor
                        else R.string.subscriptions_profmon_setting_alarm
                ),
                checkedIn = alarmMonitoring,
                color = if (!alarmMonitoring && activationType == null)
                    MaterialTheme.colors.error
                else Color.Unspecified
        ) { value ->
            if (isAlarmMonitoringEnabled) {
                // Only this path writes the flag. Turning it on sets the activation type to
                // ALARM_MONITOR, and turning it off clears the type to null.
                modesDetection.platform!!.alarmMonitoring = value
                if (value) {
                    viewModel.setProfessionalMonitoringAlarmActivationType(
                            modeDevice.id,
                            ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
                    )
                } else {
                    viewModel.setProfessionalMonitoringAlarmActivationType(
                            modeDevice.id, null
                    )
                }
            } else if (isMotionSensitivityValid) {
                // Reached when sensitivity is valid but video verification is active. The dialog
                // offers to switch the type to ALARM_MONITOR and leaves the platform flag
                // untouched.
                AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
                    setTitle(R.string.subscriptions_profmon_alarm_activation_dialog_title)
                    setMessage(R.string.subscriptions_profmon_video_activation_dialog_message)
                    setNegativeButton(
                            R.string.common_cancel, null
                    )
                    setPositiveButton(
                            R.string.common_set
                    ) { _, _ ->
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id,
                                ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
                        )
                    }
                    show()
                }
            } else {
                // Reached with an invalid sensitivity. Both choices set ALARM_MONITOR and move the
                // sensitivity through setMotionDetectionSensitivityToCloseOrMed, with false for
                // the close option and true for the medium option; the neutral button cancels.
                AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
                    setTitle(R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting)
                    setMessage(R.string.subscriptions_profmon_modes_warning)
                    setNeutralButton(R.string.common_cancel, null)

                    setNegativeButton(
                            R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting_set_close
                    ) { _, _ ->
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id,
                                ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
                        )
                        viewModel.setMotionDetectionSensitivityToCloseOrMed(
                                modeDevice.id,
                                modeDevice.deviceType,
                                false
                        )
                    }

                    setPositiveButton(
                            R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting_set_med
                    ) { _, _ ->
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id,
                                ProfessionalMonitoringAlarmActivationType.ALARM_MONITOR
                        )
                        viewModel.setMotionDetectionSensitivityToCloseOrMed(
                                modeDevice.id,
                                modeDevice.deviceType,
                                true
                        )
                    }
                    show()
                }
            }
            // Runs right after the tap in every path, before any dialog button is pressed.
            viewModel.notifyDatasetChanged()
        }
        ColumnSpacerSmall()
        // The tip is orange when the other monitoring type blocks this one, and a red warning
        // replaces it when the sensitivity is invalid.
        if (isMotionSensitivityValid) {
            if (isAlarmMonitoringEnabled) {
                Body2(
                        stringResource(
                                if (DeviceTypes.isSensor(modeDevice.deviceType))
                                    R.string.subscriptions_profmon_alarm_activation_tip_sensor
                                else R.string.subscriptions_profmon_alarm_activation_tip
                        )
                )
            } else {
                Body2(
                        stringResource(R.string.subscriptions_profmon_alarm_activation_tip2),
                        color = colorResource(R.color.orange_bg)
                )
            }
        } else {
            ColumnSpacerMedium()
            Body2(
                    text = stringResource(R.string.subscriptions_profmon_modes_warning),
                    color = MaterialTheme.colors.error
            )
        }
    }

    // This block  will only reach here if the user is currently entitled to video monitoring

    if (SubscriptionRepository.isProfmonVideoMonitoring()) {
        // Mirrors the alarm switch for the person platform's video flag, using VIDEO_VERIFY. The
        // non-null assertions hold because this block runs only after that flag was read.
        person?.platform?.videoMonitoring?.let { videoVerification ->
            Timber.d("switch is on? $videoVerification")
            Divider(
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = paddingMedium)
            )
            TextSwitch(
                    text = stringResource(
                            R.string.subscriptions_profmon_setting_alarm_with_video
                    ),
                    checkedIn = videoVerification,
                    color = if (!videoVerification && activationType == null)
                        MaterialTheme.colors.error
                    else Color.Unspecified
            ) { value ->
                if (isVideoVerificationEnabled) {
                    person!!.platform!!.videoMonitoring = value
                    if (value) {
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id,
                                ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
                        )
                    } else {
                        viewModel.setProfessionalMonitoringAlarmActivationType(
                                modeDevice.id, null
                        )
                    }
                } else {
                    if (isMotionSensitivityValid) {
                        // Reached when sensitivity is valid but alarm monitoring is active. The
                        // dialog offers to switch the type to VIDEO_VERIFY without writing the
                        // flag.
                        AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
                            setTitle(R.string.subscriptions_profmon_alarm_activation_dialog_title)
                            setMessage(R.string.subscriptions_profmon_alarm_activation_dialog_message)
                            setNegativeButton(
                                    R.string.common_cancel, null
                            )
                            setPositiveButton(
                                    R.string.common_switch
                            ) { _, _ ->
                                viewModel.setProfessionalMonitoringAlarmActivationType(
                                        modeDevice.id,
                                        ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
                                )
                            }
                            show()
                        }
                    } else {
                        // Both the close and the medium option set VIDEO_VERIFY and move the
                        // sensitivity, just as in the alarm case.
                        AlertDialog.Builder(context, R.style.AlertDialogTheme).run {
                            setTitle(R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting)
                            setMessage(
                                    context.getString(
                                            R.string.subscriptions_profmon_modes_warning
                                    )
                            )
                            setNeutralButton(R.string.common_cancel, null)

                            setNegativeButton(
                                    R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting_set_close
                            ) { _, _ ->
                                viewModel.setProfessionalMonitoringAlarmActivationType(
                                        modeDevice.id,
                                        ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
                                )
                                viewModel.setMotionDetectionSensitivityToCloseOrMed(
                                        modeDevice.id,
                                        modeDevice.deviceType,
                                        false
                                )
                            }
                            setPositiveButton(
                                    R.string.subscriptions_profmon_incompatible_motion_sensitivity_setting_set_med
                            ) { _, _ ->
                                viewModel.setProfessionalMonitoringAlarmActivationType(
                                        modeDevice.id,
                                        ProfessionalMonitoringAlarmActivationType.VIDEO_VERIFY
                                )
                                viewModel.setMotionDetectionSensitivityToCloseOrMed(
                                        modeDevice.id,
                                        modeDevice.deviceType,
                                        true
                                )
                            }
                            show()
                        }
                    }
                }
                // As with the alarm switch, this runs right after the tap, before any dialog
                // choice.
                viewModel.notifyDatasetChanged()
            }
            ColumnSpacerSmall()
            if (isMotionSensitivityValid) {
                if (isVideoVerificationEnabled) {
                    Body2(stringResource(R.string.subscriptions_profmon_video_activation_tip))
                } else {
                    Body2(
                            stringResource(R.string.subscriptions_profmon_video_activation_tip2),
                            color = colorResource(R.color.orange_bg)
                    )
                }
            } else {
                ColumnSpacerMedium()
                Body2(
                        text = stringResource(R.string.subscriptions_profmon_modes_warning),
                        color = MaterialTheme.colors.error
                )
            }
        }
    }
}

/**
 * Card for one event type of a mode: a title with an info icon when a description exists, then
 * optional sensitivity content and the push and siren checkboxes. The monitoring part follows for
 * pro-monitoring subscriptions, the caller's custom content comes last, and a spacer follows the
 * card.
 */
@Composable
fun ModesGeneralDeviceSettings(
    viewModel: ModesEditViewModel,
    modesDevice: ModesDevice,
    item: ModesGeneralPlatform,
    sensitivity: Int?,
    title: String,
    description: String? = null,
    currentActiveSubscription: State<SubscriptionType?>,
    sensitivitySettings: (@Composable () -> Unit)? = null,
    customComposable: (@Composable () -> Unit)? = null
) {
    val context = LocalContext.current
    SwannCard(
        Modifier.padding(horizontal = paddingMedium)
    ) {
        Column(Modifier.fillMaxWidth(1f).padding(paddingLarge), Arrangement.Top, Alignment.Start) {
            Row(Modifier, Arrangement.Start, Alignment.CenterVertically) {
                Subtitle(title, Modifier.weight(1f))
                // Tapping the icon opens the description in the tip dialog.
                if (description != null) {
                    Image(painterResource(R.drawable.ic_info), title, Modifier.pointerInput(Unit) {
                        detectTapGestures(onTap = { openTooltipDialog(description, context) })
                    }, colorFilter = ColorFilter.tint(colorResource(R.color.edit_gray)))
                    RowSpacerSmall()
                }
            }
            ColumnSpacerSmall()
            if (sensitivitySettings != null) {
                sensitivitySettings()
                ColumnSpacerSmall()
            }
            ModePushNotification(viewModel, item.platform)
            // Unlike the detection card, this check uses the subscription State passed in, so it
            // follows that value as it changes.
            if(currentActiveSubscription.value == SubscriptionType.PROFESSIONAL_MONITORING
                || currentActiveSubscription.value == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO) {
                // Professional Monitoring
                val parentId = modesDevice.parentId
                // Capability is checked on the parent when there is one, otherwise on the device
                // itself.
                val parentDevice = if (parentId != null) {
                    MainRepository.getDevice(parentId)
                }else {
                    MainRepository.getDevice(modesDevice.id)
                }
                if (CapabilityRepository.hasProMon(parentDevice)
                    || CapabilityRepository.hasVideoMon(parentDevice)) {
                    ModeMotionProfessionalMonitoring(viewModel, modesDevice, item, sensitivity)
                }
            }
            customComposable?.invoke()
        }
    }
    ColumnSpacerMedium()
}

/**
 * Shows a push checkbox when the platform has a push flag. A siren checkbox is added when the
 * platform has a siren flag and DeviceTypes.hasModesExtensionSiren accepts the whole device list,
 * not just this device. Both write the new value into the platform and mark the data changed.
 */
@Composable
fun ModePushNotification(viewModel: ModesEditViewModel, platform: ModesPlatform?) {
    val push = platform?.push
    push?.let {
        ModeTextCheckbox(stringResource(R.string.modes_push_title), it) { checked ->
            platform?.push = checked
            viewModel.notifyDatasetChanged()
        }
    }

    val siren = platform?.siren

    if(DeviceTypes.hasModesExtensionSiren(MainRepository.deviceList)){
        siren?.let {
            ModeTextCheckbox(stringResource(R.string.message_trigger_sirens), it) { checked ->
                platform?.siren = checked
                viewModel.notifyDatasetChanged()
            }
        }
    }
}

@Composable
fun ModeTextCheckbox(
    text: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The box keeps its own copy of checked, remembered without a key, so a later change of the
    // argument is not shown until the row is recreated.
    val isChecked = remember { mutableStateOf(checked) }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .offset(x = -paddingMedium)
            .pointerInput(onCheckedChange) {
                // Tapping anywhere on the row toggles the checkbox
                detectTapGestures(
                    onTap = {
                        isChecked.value = !isChecked.value
                        onCheckedChange(isChecked.value)
                    }
                )
            }
    ) {
        // A tap handled by the box itself updates the same copy and reports through the same
        // callback as a tap on the row.
        Checkbox(
            checked = isChecked.value,
            onCheckedChange = { isChecked.value = it; onCheckedChange(it) },
            modifier = Modifier.height(checkboxHeight),
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colors.primary,
                checkmarkColor = Color.White
            )
        )
        Body2(text = text)
    }
}

/**
 * Shows a dialog with the tip title, the given text, and an OK button that only closes it.
 */
fun openTooltipDialog(tooltip: String?, context: Context) {
    AlertDialog.Builder(context, R.style.AlertDialogTheme)
        .apply {
            setTitle(R.string.title_tip)
            setMessage(tooltip)
            setPositiveButton(R.string.common_ok, null)
        }.show()
}
