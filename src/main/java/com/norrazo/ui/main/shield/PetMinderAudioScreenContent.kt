/*
 * Lays out the Pet Minder audio screen from state holders that the caller provides. An app bar
 * sits above an info panel and a box. The box chooses its content in order: whether a device is
 * selected, then whether external storage is known and present, then whether the audio path is
 * still being fetched. Below the layout, a modal bottom sheet follows the view model's
 * petMinderViewState, and a launched effect reacts to each change of that state.
 */
package com.norrazo.ui.main.shield

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.iconExtraLarge

// Compose content of the Pet Minder audio screen: app bar, info panel, the device content
// (loading, audio view or missing SD card notice) and the view state bottom sheet.
@Suppress("LongParameterList")
@Composable
fun PetMinderAudioScreenContent(
    activity: PetMinderAudioActivity,
    selectedDevice: State<Device?>,
    showInfoUi: State<Boolean>,
    hasExternalStorage: State<Boolean?>,
    isFetchingAudioPath: State<Boolean>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Until a device is selected, the title falls back to the generic Pet Minder string.
        SwannAppBar(
            title = selectedDevice.value?.name
                ?: stringResource(R.string.title_shield_pet_minder),
            actions = PetMinderAudioAppBarActions(showInfoUi, activity),
            navigation = PetMinderAudioNavigation(activity),
        )

        // The same flag drives the info panel here and the box info further down in opposite ways:
        // the panel shows while showInfoUi is false, and the box info shows while it is true.
        ExpandAnimatedVisibility(
            visible = !showInfoUi.value,
        ) {
            PetMinderAudioInfoPanel(activity)
        }

        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // This content is visible only while no device is selected. The null branch of the
            // when below draws nothing, so nothing else is drawn over it at that time.
            FadeAnimatedVisibility(
                visible = selectedDevice.value == null,
            ) {
                PetMinderAudioFadeContent(activity)
            }

            // The device is bound to a local val, so it is smart-cast to non-null when it is
            // passed to the audio view.
            when (val device = selectedDevice.value) {
                null -> Unit
                // null storage state means it is still unknown
                else -> when (hasExternalStorage.value) {
                    true -> {
                        // With storage present, the audio view waits for the path fetch. For
                        // example, storage true and fetching true shows the loading text, and
                        // storage true and fetching false shows the view.
                        if (isFetchingAudioPath.value) {
                            LoadingProgressText(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .fillMaxSize(),
                                text = stringResource(R.string.common_loading),
                            )
                        } else {
                            activity.PetMinderAudioView(device)
                        }
                    }
                    // With no storage, an SD card icon, a header and a retry button are centred in
                    // the full box.
                    false -> {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_sd_card),
                                contentDescription = null,
                                modifier = Modifier.size(iconExtraLarge),
                            )
                            ColumnSpacerMedium()
                            Text(
                                text = stringResource(R.string.msg_pairing_sd_card_header),
                                textAlign = TextAlign.Center,
                            )
                            ColumnSpacerMedium()
                            Button(
                                onClick = PetMinderAudioRetryClick(activity),
                                content = PetMinderAudioComposables.retryButtonContent,
                            )
                        }
                    }
                    // Storage that is still unknown shows the same full-size loading text as an
                    // ongoing path fetch.
                    null -> {
                        LoadingProgressText(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .fillMaxSize(),
                            text = stringResource(R.string.common_loading),
                        )
                    }
                }
            }

            // The box info is declared last in the Box, so when visible it is drawn above the
            // device content.
            ExpandAnimatedVisibility(
                visible = showInfoUi.value,
            ) {
                PetMinderAudioBoxInfo(activity)
            }
        }
    }

    // The sheet is allowed to rest partially expanded. PetMinderSheetStateFilter is passed as
    // confirmValueChange, which decides whether each requested sheet value change is accepted.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false,
        PetMinderSheetStateFilter,
    )
    // observeAsState yields null until the LiveData holds a value.
    val state = activity.viewModel.petMinderViewState.observeAsState()
    val viewState = state.value
    // The effect is keyed on viewState. Each new value cancels the running effect and starts it
    // again with the sheet state, the activity and the state holder.
    LaunchedEffect(
        viewState,
        PetMinderAudioEffect(sheetState, activity, state),
    )

    // The sheet is composed only while a view state exists. A null value removes the sheet
    // entirely.
    if (viewState != null) {
        // The sheet colour is taken from the Material theme's surface colour.
        val defaultMaterialColor = MaterialTheme.colors.surface
        ModalBottomSheet(
            onDismissRequest = PetMinderDismissAction(activity),
            sheetState = sheetState,
            containerColor = defaultMaterialColor,
            content = PetMinderAudioSheetContent(activity, sheetState),
        )
    }
}
