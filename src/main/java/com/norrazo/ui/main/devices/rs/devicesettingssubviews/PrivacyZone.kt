/*
 * Edits a recorder channel's privacy zones over the display view model, which owns the zones, the
 * view size and the fetch and save calls. The zones are fetched on entry, and loading or error
 * content replaces the editor until the fetch succeeds with support. The picture box reports its
 * pixel size to the view model, and both add and dragging use that size. Each zone's four LiveData
 * values are the shared state: the rect observes them and the buttons write them.
 */
package com.norrazo.ui.main.devices.rs.devicesettingssubviews

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.PrivacyZoneData
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.devices.rs.DeviceSettingsDVRDisplayViewModel
import com.norrazo.ui.main.devices.rs.viewmodels.DeviceSettingsSelectChannelViewModel
import kotlin.math.roundToInt

/**
 * Privacy zone editor of a recorder channel: its picture with the view model's four zones drawn on it (in view
 * pixels). Add places the first unused zone in the middle, a zone is moved by dragging and removed with its delete
 * button (a zone of size 0 is sent disabled); save sends the zones and closes the editor, cancel or back closes it.
 */
@Composable
fun PrivacyZone(viewModel: DeviceSettingsDVRDisplayViewModel, device: Device?, deviceMainViewModel: DeviceSettingsSelectChannelViewModel) {
    val context = LocalContext.current
    val apiState by viewModel.fetchPrivacyStoneApiState.observeAsState()
    val supported by viewModel.isSupportPrivacyZone().observeAsState()
    val picture by viewModel.getSnapshot().observeAsState()
    // While the editor is composed, back closes it through the view model instead of reaching the
    // activity's callbacks.
    BackHandler { viewModel.hidePrivacyZoneView() }
    LaunchedEffect(Unit) { viewModel.fetchPrivacyZones() }

    when {
        apiState == ApiState.LOADING -> ComposableSingletonsPrivacyZone.loadingContent()
        // A success with support still null counts as unsupported. Any other state, including null
        // before the first value, shows the editor.
        apiState == ApiState.ERROR || (apiState == ApiState.SUCCESS && supported != true) -> ComposableSingletonsPrivacyZone.errorContent()
        else -> Column(Modifier.padding(paddingMedium), Arrangement.spacedBy(paddingMedium)) {
            // onSizeChanged passes height first, matching setViewsRect. Example: a 16:9 box 320 px
            // wide reports 180 by 320.
            Box(
                Modifier.fillMaxWidth().aspectRatio(16f / 9).background(Color.Black)
                    .onSizeChanged { viewModel.setViewsRect(it.height.toFloat(), it.width.toFloat()) }
            ) {
                picture?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize()) }
                viewModel.privacyZones.forEach { PrivacyZoneRect(viewModel, it) }
            }
            // A zone is free when its width or height is 0 or null. Example: in a 320 by 180 view
            // the first free zone gets x 80, y 45 and a size of 160 by 90, centred. When no zone
            // is free, the tap does nothing.
            Button(onClick = {
                viewModel.privacyZones.firstOrNull { (it.width.value ?: 0f) == 0f || (it.height.value ?: 0f) == 0f }?.let {
                    it.x.value = viewModel.viewsWidth / 4
                    it.y.value = viewModel.viewsHeight / 4
                    it.width.value = viewModel.viewsWidth / 2
                    it.height.value = viewModel.viewsHeight / 2
                }
            }, content = ComposableSingletonsPrivacyZone.addZoneButtonContent)
            Row(horizontalArrangement = Arrangement.spacedBy(paddingMedium)) {
                // The editor closes only when the callback reports a save. On failure a toast
                // shows and the edits stay.
                Button(onClick = {
                    viewModel.setPrivacyZones { saved ->
                        if (saved) viewModel.hidePrivacyZoneView()
                        else Toast.makeText(context, R.string.general_error, Toast.LENGTH_SHORT).show()
                    }
                }, content = ComposableSingletonsPrivacyZone.saveButtonContent)
                Button(onClick = { viewModel.hidePrivacyZoneView() }, content = ComposableSingletonsPrivacyZone.cancelButtonContent)
            }
        }
    }
}

/** One zone: a translucent box that follows drags inside the picture, with a delete button that empties it. */
@Composable
private fun PrivacyZoneRect(viewModel: DeviceSettingsDVRDisplayViewModel, zone: PrivacyZoneData) {
    val x by zone.x.observeAsState(0f)
    val y by zone.y.observeAsState(0f)
    val width by zone.width.observeAsState(0f)
    val height by zone.height.observeAsState(0f)
    // The state reads come before this return, so an empty zone stays subscribed and appears as
    // soon as it gets a size.
    if (width == 0f || height == 0f) return
    val density = LocalDensity.current
    Box(
        Modifier.offset { IntOffset(x.roundToInt(), y.roundToInt()) }
            .size(with(density) { width.toDp() }, with(density) { height.toDp() })
            .background(Color.Gray.copy(alpha = 0.7f)).border(1.dp, Color.White)
            .pointerInput(zone) {
                detectDragGestures { change, drag ->
                    change.consume()
                    // The drag delta is added to the stored value, so moves between recompositions
                    // are not lost, and the result is clamped to the view. Example: view 320, zone
                    // 160, x 150 plus 20 becomes 160. A zone wider than the view stays at 0.
                    zone.x.value = ((zone.x.value ?: 0f) + drag.x).coerceIn(0f, (viewModel.viewsWidth - width).coerceAtLeast(0f))
                    zone.y.value = ((zone.y.value ?: 0f) + drag.y).coerceIn(0f, (viewModel.viewsHeight - height).coerceAtLeast(0f))
                }
            },
        contentAlignment = Alignment.TopEnd
    ) {
        // Delete zeroes only the size and keeps x and y. The zero size hides the rect and frees
        // the slot for add.
        IconButton(onClick = { zone.width.value = 0f; zone.height.value = 0f }, content = ComposableSingletonsPrivacyZone.deleteZoneIcon)
    }
}
