/*
 * Shows a still picture of the selected recorder channel as the player inside the image adjustment
 * screen. The bitmap lives in remembered state, so it survives recomposition but starts again at
 * null when the player leaves composition.
 */
package com.norrazo.ui.main.devices.rs.devicesettingssubviews

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import com.norrazo.network.models.devices.Device
import com.norrazo.raysharp.RaySharpApiRepository
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsSelectChannelViewModel

/**
 * The selected channel's picture from the recorder, fetched again when the channel or [imageRefreshTrigger] changes
 * (after an image adjustment is sent); black until a picture arrives.
 */
@Composable
fun DeviceSettingsPlayer(device: Device?, viewModel: DeviceSettingsSelectChannelViewModel, modifier: Modifier, imageRefreshTrigger: Long) {
    val channel by viewModel.selectedChannel.observeAsState()
    var picture by remember { mutableStateOf<Bitmap?>(null) }
    // Keying the effect on both values restarts the fetch whenever either one changes. A null API
    // skips the fetch and leaves the last picture, or black, in place. A null channel sends a null
    // number to getSnapshot.
    LaunchedEffect(channel, imageRefreshTrigger) {
        RaySharpApiRepository.getRaySharpApi(device)?.getSnapshot(channel?.number) { picture = it }
    }
    Box(modifier.background(Color.Black)) {
        picture?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize()) }
    }
}
