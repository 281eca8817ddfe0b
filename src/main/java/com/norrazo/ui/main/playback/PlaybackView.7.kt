package com.norrazo.ui.main.playback

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.iconExtraLarge
import com.norrazo.ui.compose.paddingExtraSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.main.MainRepository
import java.time.LocalDate
import timber.log.Timber

@Composable
fun BoxScope.LocalClipsButton(
    viewModel: PlaybackViewModel
) {
    val context = LocalContext.current
    val deviceList = MainRepository.deviceListLiveData.observeAsState()
    val devicesWithLocalStorage = viewModel.getDevicesWithLocalStorage(deviceList.value ?: emptyList())
    val lifeCycleOwner = LocalLifecycleOwner.current
    // Starts with an empty map so the warning and the enabled checks read "no data" rather than
    // null before the first emission.
    val evoStorageLiveData = viewModel.listenForChangesInEvoStorageStatus(lifeCycleOwner)
        .observeAsState(emptyMap())

    // Returns only after every remember and observe above has run, so the call order stays the
    // same whether or not devices are present.
    if (devicesWithLocalStorage.isEmpty())
        return

    Column(
        modifier = Modifier.align(Alignment.BottomEnd),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        var showDeviceList by remember { mutableStateOf(false) }

        // With five or more devices the list takes the remaining column height and scrolls; with
        // fewer it wraps its content.
        FadeAnimatedVisibility(
            showDeviceList,
            Modifier
                .then(
                    if (devicesWithLocalStorage.size >= 5)
                        Modifier.weight(1f)
                    else
                        Modifier
                )
                .fillMaxWidth(0.7f)
                .padding(horizontal = 0.dp, vertical = paddingMedium)
        ) {
            SwannCard {
                LocalClipsButtonCardContent(
                    devicesWithLocalStorage = devicesWithLocalStorage,
                    evoStorageLiveData = evoStorageLiveData,
                    viewModel = viewModel,
                    context = context,
                    onDeviceSelected = { showDeviceList = false }
                )
            }
        }

        // Logged on every recomposition of this column.
        Timber.d("Evo Storage State Map: ${evoStorageLiveData.value}")

        Box(
            modifier = Modifier.padding(paddingMedium),
            contentAlignment = Alignment.TopStart
        ) {
            Button(
                onClick = { showDeviceList = !showDeviceList },
                modifier = Modifier
                    .height(iconExtraLarge)
                    .width(iconExtraLarge),
                shape = CircleShape,
            ) {
                Icon(
                    painter = painterResource(
                        id = if (showDeviceList) R.drawable.ic_close else R.drawable.ic_sd_card
                    ),
                    contentDescription = null
                )
            }

            // The warning shows when at least one device reports false; an empty map shows
            // nothing.
            val evoStorageMap = evoStorageLiveData.value
            if (evoStorageMap.isNotEmpty() && evoStorageMap.values.any { !it }) RedWarningIcon()
        }
    }
}

@Composable
private fun LocalClipsButtonCardContent(
    devicesWithLocalStorage: List<Device>,
    evoStorageLiveData: State<Map<String, Boolean>>,
    viewModel: PlaybackViewModel,
    context: Context,
    onDeviceSelected: () -> Unit
) {
    // Captured once when first composed; the card keeps the day it was opened even if the date
    // rolls over while shown.
    val todayLocalDateState = remember { mutableStateOf(LocalDate.now()) }
    val todayLocalDate = todayLocalDateState.value // This will trigger recomposition when todayLocalDate changes
    // One date state per serial number, all starting at today; remember is called inside
    // associate, so the list's size and order must stay stable across recompositions or the
    // remembered slots shift to other devices. Duplicate serial numbers collapse to one entry, so
    // those devices share a date.
    val deviceVideoDateStates = devicesWithLocalStorage.associate { device ->
        device.serialNumber to remember { mutableStateOf(todayLocalDate) }
    }

    LazyColumn(
        modifier = Modifier.fillMaxHeight()
    ) {
        items(devicesWithLocalStorage) { device ->
            val validDate = viewModel.isEvoDeviceDateValid(device)
            val showThreeColumnLayout = remember { mutableStateOf(false) }
            // The ratios are (min to max) fractions per column: the three-column layout sums to
            // 1.0 at the minimum, as does the two-column one (0.5 + 0.5).
            val columnRatioMap = if (showThreeColumnLayout.value)
                mapOf(0.3f to 0.4f, 0.5f to 0.6f, 0.2f to 0.3f) else
                mapOf(0.5f to 0.6f, 0.5f to 0.6f)
            val disabledDates = viewModel.getDisabledCalendarDates(validDate, context)
            // The !! holds because every item comes from devicesWithLocalStorage, the same list
            // the map was built from.
            val videoDate = deviceVideoDateStates[device.serialNumber]!!.value
            SwannText(
                text = device.displayName,
                modifier = Modifier
                    .padding(
                        top = if (devicesWithLocalStorage.indexOf(device) == 0)
                            paddingLarge
                        else
                            paddingMedium,
                        bottom = paddingMedium
                    ),
                style = SwannTextStyle.Bold
            )
            MinimalWidthColumn(
                columnRatioMap = columnRatioMap,
                startPadding = paddingExtraSmall,
                endPadding = paddingExtraSmall,
                items = {
                    SwannText(
                        text = "Date",
                        style = SwannTextStyle.Bold
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        SwannText(
                            text = videoDate
                                .format(getDateFormatter()),
                            modifier = Modifier.padding(start = paddingExtraSmall)

                        )
                        // The calendar needs both a connected storage state for this device and no
                        // explicit false in the storage map.
                        SwannIconButton(
                            icon = R.drawable.ic_calendar,
                            enabled =
                            EvoStorageDeviceStatus.hasStorageConnectedState(validDate)
                                    && evoStorageLiveData.value[device.serialNumber] != false,
                            onBtnClick = {
                                CalendarDialog(
                                    config = CalendarConfig(
                                        monthSelection = true,
                                        yearSelection = true,
                                        boundary = LocalDate.now().minusYears(7 * 3)
                                            .plusDays(1)..LocalDate.now(),
                                        style = CalendarStyle.MONTH,
                                        disabledDates = disabledDates
                                    ),
                                    selection = CalendarSelection.Date { date ->
                                        if (date != null) {
                                            // A null selection is ignored, so cancelling the
                                            // dialog keeps the previously chosen date.
                                            deviceVideoDateStates[device.serialNumber]!!.value = date
                                        }
                                    }
                                ).show()
                            }
                        )

                    }
                },
                showList = { showThreeColumnLayout.value = !showThreeColumnLayout.value }
            )
            // A missing serial number counts as usable: only an explicit false in the storage map
            // disables loading clips.
            val validDateState = evoStorageLiveData.value[device.serialNumber] != false
            SwannButton(
                text = context.getString(R.string.load_clips),
                enabled = validDateState,
                width = 0.6f,
                align = Alignment.CenterHorizontally,
                onBtnClick = {
                    viewModel.retrieveLocalClips(
                        serialNumber = device.serialNumber,
                        date = deviceVideoDateStates[device.serialNumber]!!.value,
                        context = context,
                        onResult = onDeviceSelected
                    )
                }
            )
        }
    }
}
