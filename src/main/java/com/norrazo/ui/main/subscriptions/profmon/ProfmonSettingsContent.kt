/*
 * Stateless composables that the settings screen fills with states it owns. The dialog parts read
 * testMode to word the change a confirm would make. The card reads isChangingToTestMode to swap
 * its switch for a spinner, and isExpanded to show or hide the explanation. The device row colours
 * a status only for a device armed in the current mode. These composables never write a state
 * directly; they hand isExpanded and showTestModeWarningDialog to remembered click actions.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.annotation.ColorRes
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.utilities.DeviceTypes

// Pieces of SubscriptionsProfmonSettingsActivity's screen: the test mode dialog and card, the
// website button label and the device rows of the current mode.

/** Confirm label of the test mode dialog: it names the change the confirm makes. */
@Composable
internal fun RowScope.TestModeButtonText(testMode: State<Boolean>) {
    // testMode holds the current mode, so true means confirming will turn test mode off.
    Text(if (testMode.value) "Turn Off" else "Turn On")
}

/** Closes the test mode dialog without a change. */
@Composable
internal fun TestModeDismissButton(showTestModeWarningDialog: MutableState<Boolean>) {
    // remember keyed on the state object keeps one action across recompositions and builds a new
    // one only when a different state object is passed in.
    TextButton(onClick = remember(showTestModeWarningDialog) { HideTestModeWarningAction(showTestModeWarningDialog) }) {
        Text("Cancel")
    }
}

@Composable
internal fun TestModeDialogTitle() {
    Text("Test Mode", style = MaterialTheme.typography.h6)
}

/** Tells what the change does: leaving test mode means the authorities will be called. */
@Composable
internal fun TestModeDialogText(testMode: State<Boolean>) {
    Text(
        if (testMode.value) "Turn off test mode? In the event of a threat, the Authorities WILL be called."
        else "Turn on test mode? We will contact you but the Authorities will NOT be called."
    )
}

/**
 * The test mode card: its title opens or closes the explanation; the switch asks through the
 * dialog and gives way to a spinner while the change is sent.
 */
@Composable
internal fun ProfmonCardContent(
    isExpanded: MutableState<Boolean>,
    isChangingToTestMode: State<Boolean>,
    showTestModeWarningDialog: MutableState<Boolean>,
    testMode: State<Boolean>,
) {
    Column(modifier = Modifier.padding(paddingMedium)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the title the row's spare width, which pushes the switch or spinner
            // to the end and makes the whole title the tap target for the explanation.
            Title(
                "Test Mode",
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = remember(isExpanded) { ToggleTestModeInfo(isExpanded) })
            )
            // The switch and the spinner use the same flag with opposite conditions. While a
            // change is being sent, the switch animates out and the spinner appears in its place
            // without animation.
            AnimatedVisibility(visible = !isChangingToTestMode.value) {
                TestModeSwitchContent(showTestModeWarningDialog, testMode)
            }
            if (isChangingToTestMode.value) {
                CircularProgressIndicator(modifier = Modifier.size(iconSmall))
            }
        }
        // The explanation stays out of the layout until isExpanded is true, and it animates in and
        // out as the title is tapped.
        AnimatedVisibility(visible = isExpanded.value) {
            Body2("While test mode is on, alarms reach you but the Authorities are not called. Use it to try your system.")
        }
    }
}

@Composable
internal fun RowScope.ProfmonWebsiteLabel() {
    Text("Pro Monitoring Website")
}

/** One device of the current mode: its photo, its name and its status, coloured when armed. */
@Composable
internal fun SubscriptionsProfmonDeviceCardContent(
    selectedDevice: Device,
    deviceModeStatus: String?,
    @ColorRes statusColour: Int,
    armedInCurrentMode: Boolean,
) {
    Row(modifier = Modifier.padding(paddingMedium), verticalAlignment = Alignment.CenterVertically) {
        // DeviceTypes.getPhoto picks the drawable from the device's type and model, and the device
        // name serves as the content description.
        Image(
            painter = painterResource(DeviceTypes.getPhoto(selectedDevice.type, selectedDevice.model)),
            contentDescription = selectedDevice.name,
            modifier = Modifier.size(iconMedium)
        )
        RowSpacerMedium()
        // Only a device armed in the current mode gets statusColour and bold text; otherwise both
        // arguments are passed as null, and deviceModeStatus itself may be null.
        Body2(
            deviceModeStatus,
            color = if (armedInCurrentMode) colorResource(statusColour) else null,
            fontWeight = if (armedInCurrentMode) FontWeight.Bold else null
        )
    }
}
