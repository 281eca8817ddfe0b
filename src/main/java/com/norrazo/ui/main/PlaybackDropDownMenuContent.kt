/*
 * Composes the playback entries of a dropdown menu: one item cycles the playback view option, one
 * toggles filtering, and, in scrub view when some listed device has local storage, a third opens a
 * nested submenu of those devices. The caller owns showDropDownMenu and passes it to the item
 * actions, while the submenu's own open flag is local remembered state. The content reads LiveData
 * from the playback view model and MainRepository, so it recomposes whenever the view option or
 * device list changes. Picking a device closes both menus before starting DeviceSettingsActivity
 * for it.
 */
package com.norrazo.ui.main

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.tag
import com.norrazo.ui.main.devices.DeviceSettingsActivity
import com.norrazo.ui.main.playback.PlaybackViewOption
import com.norrazo.utilities.DeviceTypes

@Composable
fun ColumnScope.PlaybackDropDownMenuContent(activity: MainActivity, showDropDownMenu: MutableState<Boolean>) {
    // LIST_VIEW is only the value used until the LiveData emits, so the first frame may show list
    // view.
    val viewOptionState = activity.playbackViewModel.playbackViewOption.observeAsState(PlaybackViewOption.LIST_VIEW)
    // The tag joins "Playback" with the current option's string form, so it changes whenever the
    // option changes; the content object is invoked with this row scope as receiver.
    DropdownMenuItem(
        onClick = CyclePlaybackViewOptionAction(activity, showDropDownMenu, viewOptionState),
        modifier = Modifier.tag("Playback" + viewOptionState.value),
        content = { PlaybackViewOptionIconContent(viewOptionState)(this) }
    )
    DropdownMenuItem(
        onClick = ToggleFilterAction(activity, showDropDownMenu),
        modifier = Modifier.tag("PlaybackFilter"),
        content = { PlaybackFilterContent() }
    )
    // Stays null until the repository emits; the next line treats null as an empty list, which
    // hides the storage submenu.
    val deviceListState = MainRepository.deviceListLiveData.observeAsState()

    val devicesWithLocalStorage = activity.playbackViewModel.getDevicesWithLocalStorage(deviceListState.value ?: listOf())
    // Both conditions must hold; in list view the storage entry is not shown even when devices
    // have local storage.
    if (devicesWithLocalStorage.isNotEmpty() && viewOptionState.value == PlaybackViewOption.SCRUB_VIEW) {
        // Because this remember sits inside the conditional, leaving scrub view drops the state,
        // so the submenu starts closed when the branch returns.
        val displayMenu = remember { mutableStateOf(false) }
        // The Box anchors the nested DropdownMenu to the storage item, so the submenu opens at
        // that item's top-start corner.
        Box(contentAlignment = Alignment.TopStart) {
            // Keying remember on displayMenu keeps one action instance across recompositions
            // instead of allocating a new one each frame.
            DropdownMenuItem(
                onClick = remember(displayMenu) { ShowPlaybackMenuAction(displayMenu) },
                modifier = Modifier.tag("PlaybackStorage"),
                content = LocalClipsMenuItemContent.localClipsMenuItem,
            )
            DropdownMenu(
                expanded = displayMenu.value,
                onDismissRequest = remember(displayMenu) { HidePlaybackMenuAction(displayMenu) },
                modifier = Modifier.defaultMinSize(minWidth = 250.dp),
                content = {
                    Title(stringResource(R.string.device_setting_title_local_clips), Modifier.padding(horizontal = paddingMedium))
                    Divider(modifier = Modifier.padding(paddingMedium))
                    devicesWithLocalStorage.forEach { device ->
                        DropdownMenuItem(
                            onClick = {
                                showDropDownMenu.value = false
                                displayMenu.value = false
                                Intent(activity, DeviceSettingsActivity::class.java).apply {
                                    // The device is stored as an intent extra, so its type must
                                    // match a putExtra overload such as Serializable or
                                    // Parcelable.
                                    putExtra("device_extra", device)
                                    putExtra("go_to_storage_if_possible", true)
                                    // Here this is the Intent built by apply, which is started
                                    // from the passed activity.
                                    activity.startActivity(this)
                                }
                            },
                            content = {
                                Image(
                                    painter = painterResource(DeviceTypes.getPhoto(device.type, device.model)),
                                    contentDescription = stringResource(R.string.device_setting_title_local_clips),
                                    modifier = Modifier.size(iconMedium)
                                )
                                RowSpacerMedium()
                                Text(device.name ?: "")
                            }
                        )
                    }
                },
            )
        }
    }
}

/** Row content of the playback filter entry. */
@Composable
private fun RowScope.PlaybackFilterContent() {
    // One string resource serves both as the icon's accessibility description and as the visible
    // label.
    Icon(painter = painterResource(R.drawable.ic_filter_other), contentDescription = stringResource(R.string.playback_filter_title))
    RowSpacerMedium()
    Text(stringResource(R.string.playback_filter_title))
}
