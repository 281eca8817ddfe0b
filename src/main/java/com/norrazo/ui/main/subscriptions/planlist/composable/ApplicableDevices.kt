/*
 * Shows devices as horizontally scrolling cards in two forms. One is a read-only list of the
 * devices a plan covers; the other is a selector where tapping a card reports that device through
 * onDeviceSelect. Both rows put spacer items before and after the cards, and both draw each card
 * with DeviceNameCard, which outlines only the selected one.
 */
package com.norrazo.ui.main.subscriptions.planlist.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.main.subscriptions.planlist.model.Plan

/** The devices that a multi-device plan covers, in one scrolling row. */
@Composable
fun ApplicableDevices(devices: List<Device>, plan: Plan) {
    // The plan's name is resolved first and fills the applicable-devices format string.
    Body2(text = stringResource(R.string.subscription_plan_applicable_devices, stringResource(plan.planNameResource)))
    LazyRow {
        item(content = applicableDevicesLeadingSpacer)
        // Cards here are never highlighted and get no click handler.
        items(devices) { DeviceNameCard(it, selected = false) }
        item(content = applicableDevicesTrailingSpacer)
    }
}

/** The devices that a single-device plan can be bought for; a tap selects one. */
@Composable
fun PlanDeviceSelector(device: Device?, deviceList: List<Device>, plan: Plan, onDeviceSelect: (Device) -> Unit) {
    Body2(text = stringResource(R.string.subscription_select_device))
    LazyRow {
        item(content = planDeviceSelectorLeadingSpacer)
        // A card is highlighted when its deviceId equals the selected device's deviceId. The click
        // passes the tapped device up, and the caller decides whether the selection changes.
        items(deviceList) { DeviceNameCard(it, it.deviceId == device?.deviceId) { onDeviceSelect(it) } }
        item(content = planDeviceSelectorTrailingSpacer)
    }
}

@Composable
private fun DeviceNameCard(device: Device, selected: Boolean, onClick: (() -> Unit)? = null) {
    // Unselected cards still draw a border, in a transparent colour, so selecting a card does not
    // change its size.
    val border = if (selected) MaterialTheme.colors.primary else Color.Transparent
    // The outer padding is half of paddingMedium and the border is a quarter of it. clickable is
    // added only when onClick is given, so read-only cards take no taps.
    SwannCard(
        Modifier.padding(paddingMedium / 2)
            .border(BorderStroke(paddingMedium / 4, border), RoundedCornerShape(roundedCornerSize))
            .let { if (onClick != null) it.clickable(onClick = onClick) else it }
    ) {
        // The card shows the name, falls back to deviceId when the name is null, and falls back to
        // an empty string when both are null.
        Body2(text = device.name ?: device.deviceId.orEmpty(), modifier = Modifier.padding(paddingMedium))
    }
}
