package com.norrazo.ui.main.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.ShadowText
import com.norrazo.ui.compose.textExtraSmall
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.DeviceSettingsActivity
import com.norrazo.ui.main.devices.rs.DeviceSettingsRecorderCameraSettingsActivity
import com.norrazo.utilities.DeviceTypes

// The settings screen expects a zero-based channel index.
private fun goToChannelSettings(
    context: Context,
    channelNumber: Int,
    deviceId: String
) {
    // Both the channel index and the device travel in one bundle, so the settings screen receives
    // them together.
    val bundle = Bundle().apply {
        // channelNumber is one-based; channel 1 is sent as index 0, so passing an already
        // zero-based value would open the wrong channel.
        putInt("channel_number_extra", channelNumber - 1)
        putParcelable(
            "device_extra",
            MainRepository.getDevice(deviceId)
        )
    }
    Intent(context, DeviceSettingsRecorderCameraSettingsActivity::class.java).apply {
        putExtras(bundle)
    }.also { context.startActivity(it) }
}

private fun goToDeviceSettings(context: Context, liveView: LiveRepository.LiveView) {
    Intent(context, DeviceSettingsActivity::class.java).apply {
        // The device is looked up again by id when tapped, so the screen gets the repository's
        // current entry rather than one captured when the live view was built.
        putExtra("device_extra", MainRepository.getDevice(liveView.deviceId))
    }.also { context.startActivity(it) }
}

@Composable
private fun ColumnScope.UpdateFirmware(
    visibility: Boolean = true,
    context: Context,
    liveView: LiveRepository.LiveView,
    onClick: (Context, LiveRepository.LiveView) -> Unit = { _, _ -> }
) {
    // The row stays composed and only animates in or out, so toggling visibility never rebuilds
    // the click handler.
    AnimatedVisibility(visible = visibility) {
        // The default onClick does nothing, so the row is inert unless a caller supplies a handler
        // such as goToDeviceSettings.
        Row(
            modifier = Modifier.clickable { onClick(context, liveView) },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = stringResource(R.string.firmware_update_available),
                tint = Color(0xFFFFFFFF)
            )
            RowSpacerSmall()
            ShadowText(
                text = stringResource(R.string.firmware_update_available),
                fontSize = textExtraSmall
            )
        }
    }
}

@Composable
fun DevicePhotoBackground(modifier: Modifier = Modifier, deviceType: Int?, model: String?) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = Brush.linearGradient(
                    listOf(
                        colorResource(R.color.main_blue),
                        colorResource(R.color.main_blue),
                        colorResource(R.color.dark_blue),
                    )
                )
            ),
        contentAlignment = Alignment.Center
    ) {
        // The photo fills half of the box in each dimension and sits centred; a null type or model
        // is still handed to getPhoto.
        Image(
            painter = painterResource(DeviceTypes.getPhoto(deviceType, model)),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(0.5F)
        )
    }
}
