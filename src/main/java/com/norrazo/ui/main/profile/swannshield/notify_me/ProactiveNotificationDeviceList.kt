/*
 * Shows the user's devices for proactive notifications, split into a supported list and an
 * unsupported list, all driven by LiveData streams from a view model. The public entry composable
 * observes both lists and an API state. It shows a full-screen spinner while loading, then hands
 * the lists to a private renderer. That renderer shows an empty-state message when both lists are
 * empty; otherwise it shows a swipe-to-refresh column with a titled section for each non-empty
 * list. Each device is a clickable card, and every tap or refresh goes back to the view model as
 * an action, so state changes happen there.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.findActivity
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwipeRefreshBox
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import timber.log.Timber

@Composable
fun ProactiveNotificationDeviceList(notifyMeViewModel: NotifyMeViewModel) {
    // observeAsState starts from an empty list, so the first composition has a value before the
    // LiveData emits.
    val supportedDevices by notifyMeViewModel.supportedDeviceList().observeAsState(emptyList())
    Timber.d("Supported devices: $supportedDevices")

    val unsupportedDevices by notifyMeViewModel.unsupportedDevices().observeAsState(emptyList())
    Timber.d("Unsupported devices: $unsupportedDevices")

    // The initial LOADING keeps the spinner up until the view model reports a state; any value
    // other than LOADING renders the lists.
    val apiState by notifyMeViewModel.apiState().observeAsState(ApiState.LOADING)

    val context = LocalContext.current
    val activity = context.findActivity()

    // Back finishes the hosting activity rather than popping a screen; if findActivity returns
    // null, back does nothing here.
    BackHandler {
        activity?.finish()
    }

    if (apiState == ApiState.LOADING) {
        FullScreenLoading()
    } else {
        Devices(supportedDevices, notifyMeViewModel, unsupportedDevices)
    }
}

@Composable
private fun Devices(
    supportedDevices: List<NotifyMeViewModel.NotifyMeWhenRow>,
    model: NotifyMeViewModel,
    unsupportedDevices: List<NotifyMeViewModel.NotifyMeWhenRow>,
) {
    // This check runs only after loading ends, so an empty result shows the no-compatible-devices
    // message instead of an empty scroll area, and that message has no pull-to-refresh.
    if (supportedDevices.isEmpty() && unsupportedDevices.isEmpty()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Title(
                text = stringResource(R.string.shield_no_compatible_devices_title),
                textAlign = TextAlign.Center,
            )

            ColumnSpacerMedium()

            Text(
                text = stringResource(R.string.shield_no_compatible_devices_message),
                textAlign = TextAlign.Center,
            )
        }
    } else {
        // The refresh indicator is read from its own stream, separate from apiState, which only
        // decides between the spinner and the lists.
        val isRefreshing by model.refreshingList().observeAsState(false)
        SwipeRefreshBox(
            modifier = Modifier.fillMaxSize(),
            refreshing = isRefreshing,
            onRefresh = { model.onAction(NotifyMeViewModel.Action.RefreshDeviceList) },
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (supportedDevices.isNotEmpty()) {
                    Title(
                        text = stringResource(R.string.title_notify_me_when_supported_list),
                        modifier = Modifier.padding(bottom = paddingMedium),
                    )
                }

                for (device in supportedDevices) {
                    // Two actions are sent in this order: first the toolbar title taken from the
                    // row's nullable name, then the tap carrying the device id.
                    DeviceRow(device) {
                        model.onAction(NotifyMeViewModel.Action.SetToolbarTitle(device.name))
                        model.onAction(NotifyMeViewModel.Action.OnTapSupportedDevice(device.deviceId))
                    }
                    ColumnSpacerMedium()
                }

                if (unsupportedDevices.isNotEmpty()) {
                    Title(
                        text = stringResource(R.string.title_notify_me_when_unsupported_list),
                        modifier = Modifier.padding(bottom = paddingMedium),
                    )
                }

                for (device in unsupportedDevices) {
                    // Unsupported taps carry no device id, so every unsupported row sends the same
                    // action.
                    DeviceRow(device) {
                        model.onAction(NotifyMeViewModel.Action.OnTapUnsupportedDevice)
                    }
                    ColumnSpacerMedium()
                }

                // The explanatory message appears under the unsupported section only when that
                // section has entries.
                if (unsupportedDevices.isNotEmpty()) {
                    ColumnSpacerSmall()
                    Body2(stringResource(R.string.notify_me_dialog_message))
                }
            }
        }
    }
}

@Composable
fun DeviceRow(
    row: NotifyMeViewModel.NotifyMeWhenRow,
    onClick: () -> Unit,
) {
    SwannCard(
        modifier = Modifier
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(paddingLarge),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon and name are both optional, so a row with neither still renders as an empty,
            // padded, clickable card.
            row.imageResource?.let { image ->
                Image(
                    painter = painterResource(image),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconLarge)
                        .padding(end = paddingLarge),
                )
            }

            row.name?.let {
                Title(it)
            }
        }
    }
}
