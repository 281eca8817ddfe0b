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

private val requisiteDetectionStatusesForPopup = listOf(
    DetectionStatus.PIR_MOTION,
    DetectionStatus.PIR_HUMAN_VEHICLE
)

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
    // HOME is never offered in profmon settings, so only the night and away view models get the
    // flag. Outside profmon settings nothing is drawn without a selected device.
    if (isProfmonSettings) {
        nightViewModel.setIsProfmonSettings()
        awayViewModel.setIsProfmonSettings()
    } else {
        if (selectedDeviceId == null) return
    }

    // Profmon settings always start on NIGHT because HOME has no button there. Otherwise the
    // active mode is used, with HOME as the fallback for null or any other value. The remember has
    // no keys, so later changes to the active mode do not move the selection.
    var modeToEdit by remember {
        mutableStateOf(
            if (isProfmonSettings) Mode.NIGHT else when (ModesRepository.activeMode.value) {
                Mode.NIGHT -> Mode.NIGHT
                Mode.AWAY -> Mode.AWAY
                else -> Mode.HOME
            }
        )
    }

    // ChannelStillInitialisingDialog takes LiveData, so the Compose state is mirrored here. The
    // mirror holds no value until the effect first runs after composition.
    val modeToEditLiveData = remember { MutableLiveData<Mode>() }

    LaunchedEffect(modeToEdit) {
        modeToEditLiveData.value = modeToEdit
    }
    // A tip shows when any of the three view models requests it, and stays hidden until one emits.
    val showMotionFullHeightTip by LiveDataUtilities.merge(
        homeViewModel.showMotionFullHeightTipLiveData,
        nightViewModel.showMotionFullHeightTipLiveData,
        awayViewModel.showMotionFullHeightTipLiveData
    ).observeAsState(false)
    val showPirFullHeightTip by LiveDataUtilities.merge(
        homeViewModel.showPirFullHeightTipLiveData,
        nightViewModel.showPirFullHeightTipLiveData,
        awayViewModel.showPirFullHeightTipLiveData
    ).observeAsState(false)
    // Only the home view model's save state drives which branch is shown.
    val saveState by homeViewModel.saveState.observeAsState()

    Scaffold {
        // The chosen device goes to all three view models so every mode pane edits the same
        // device.
        val setSelectedModeDevice: (ModesDevice) -> Unit = { modesDevice ->
            homeViewModel.setSelectedModeDevice(modesDevice)
            nightViewModel.setSelectedModeDevice(modesDevice)
            awayViewModel.setSelectedModeDevice(modesDevice)
        }

        Column(
            modifier = Modifier
                .animateContentSize()
                .padding(it)
        ) {
            // A null or any other state calls onCompleted during composition, so it runs again on
            // each recomposition that sees such a state.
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

                    // All three panes stay composed. The selected one takes the remaining height
                    // through weight, and the others are collapsed to zero height.
                    Box(
                        modifier = if (modeToEdit == Mode.HOME) Modifier.weight(1f) else Modifier.height(
                            0.dp
                        ), contentAlignment = Alignment.TopStart
                    ) {
                        // Keying on the selection restarts all three panes whenever the mode
                        // changes, so state remembered inside Mode does not survive a switch.
                        key(modeToEdit) {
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
                    // Only night and away are saved here, and HOME is not passed.
                    if (needsNextButton)
                        SaveModeDevices(nightViewModel, awayViewModel, isProfmonSettings, onCompleted)
                }

                else -> onCompleted()
            }
            // This sits outside the when, so it is composed in every save state, including while
            // saving.
            ChannelStillInitialisingDialog(
                homeViewModel,
                nightViewModel,
                awayViewModel,
                modeToEditLiveData
            )
        }
        // These overlays come after the column in the Scaffold content, so they draw on top of it.
        FadeAnimatedVisibility(
            visible = showMotionFullHeightTip,
            content = {
                MotionFullHeightTip(homeViewModel, awayViewModel, nightViewModel)
            }
        )
        FadeAnimatedVisibility(
            visible = showPirFullHeightTip,
            content = {
                PirFullHeightTip(homeViewModel, awayViewModel, nightViewModel)
            }
        )
    }
}
