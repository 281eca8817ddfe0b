/*
 * Builds the camera settings screen of a recorder as a Compose content lambda that the activity
 * holds. The three State flags are read on every composition, so when the activity flips one of
 * them this column recomposes and swaps in the matching sub-screen under its own app bar. Every
 * sub-screen works from the activity's device and its select-channel, display and clip view
 * models, so these must be ready before the content first composes. With no sub-screen open, the
 * main settings list is shown. If every channel is offline, an error with an OK button that
 * finishes the activity replaces that list.
 */
package com.norrazo.ui.main.devices.rs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.main.devices.rs.devicesettingssubviews.ClipSettings
import com.norrazo.ui.main.devices.rs.devicesettingssubviews.DeviceSettingsPlayer
import com.norrazo.ui.main.devices.rs.devicesettingssubviews.ImageAdjustment
import com.norrazo.ui.main.devices.rs.devicesettingssubviews.PrivacyZone

/**
 * Content lambda for the camera settings screen; exactly one sub-screen is shown, picked from the
 * three visibility flags read at composition.
 */
internal class DeviceSettingsRecorderCameraSettingsActivityOnCreateContent(
    private val activity: DeviceSettingsRecorderCameraSettingsActivity,
    private val showImageAdjustment: State<Boolean>,
    private val showClipSettings: State<Boolean>,
    private val showPrivacyZone: State<Boolean>
) : @Composable () -> Unit {
    
    /**
     * Reading each flag's value inside invoke subscribes this composition to it. Holding State
     * objects rather than plain booleans lets the screen follow the flags without the lambda being
     * rebuilt.
     */
    @Composable
    override fun invoke() {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Branch order sets priority: if several flags are true, image adjustment wins,
                // then clip settings, then privacy zone, and the main list shows only when all are
                // false.
                when {
                    showImageAdjustment.value -> {
                        // Every branch routes back through the activity's back dispatcher rather
                        // than finishing, so registered back callbacks decide whether to close a
                        // sub-screen or leave.
                        SwannAppBar(
                            title = stringResource(R.string.image_adjustment),
                            onBackClick = {
                                activity.onBackPressedDispatcher.onBackPressed()
                            }
                        )
                        // The player is passed as a factory so ImageAdjustment chooses its
                        // modifier and placement.
                        ImageAdjustment(
                            device = activity.device,
                            displayViewModel = activity.displayViewModel,
                            playerContent = { modifier ->
                                DeviceSettingsPlayer(
                                    device = activity.device,
                                    viewModel = activity.viewModel,
                                    modifier = modifier,
                                    imageRefreshTrigger = activity.displayViewModel.imageRefreshTrigger.observeAsState(0L).value
                                )
                            }
                        )
                    }

                    // Clip settings gets the same select-channel view model instance that the
                    // image adjustment player reads its selected channel from.
                    showClipSettings.value -> {
                        SwannAppBar(
                            title = stringResource(R.string.clip_settings),
                            onBackClick = {
                                activity.onBackPressedDispatcher.onBackPressed()
                            }
                        )
                        ClipSettings(
                            clipViewModel = activity.clipViewModel,
                            selectChannelViewModel = activity.viewModel,
                            displayViewModel = activity.displayViewModel,
                            device = activity.device
                        )
                    }

                    showPrivacyZone.value -> {
                        // PrivacyZone registers its own BackHandler while it is composed. The
                        // dispatcher calls the most recently added enabled callback first, so this
                        // back click reaches that handler and hides the zone view.
                        SwannAppBar(
                            title = stringResource(R.string.privacy_zone),
                            onBackClick = {
                                activity.onBackPressedDispatcher.onBackPressed()
                            }
                        )
                        PrivacyZone(
                            viewModel = activity.displayViewModel,
                            device = activity.device,
                            deviceMainViewModel = activity.viewModel
                        )
                    }

                    else -> {
                        // With no sub-screen composed, back goes to whatever callbacks the
                        // activity registered itself, or finishes the activity by default.
                        SwannAppBar(
                            title = stringResource(R.string.device_setting_title_camera_settings),
                            onBackClick = {
                                activity.onBackPressedDispatcher.onBackPressed()
                            }
                        )
                        // Show full-screen error if all channels are offline
                        val hasChannels = activity.viewModel.allChannelsOffline().observeAsState(
                            false
                        ).value
                        // Despite its name, this flag is true when every channel is offline.
                        if (hasChannels) {
                            // OK calls finish directly and skips the back dispatcher, so no
                            // registered back callback can keep the screen open.
                            FullScreenError(
                                errorMessage = stringResource(R.string.no_online_channels),
                                actions = {
                                    Button(
                                        onClick = {
                                            activity.finish()
                                        }
                                    ) {
                                        Text(
                                            text = stringResource(R.string.ok)
                                        )
                                    } // Button
                                } // actions
                            ) // end of FullScreenError()
                        } else {
                            // Until allChannelsOffline emits, observeAsState yields false. The
                            // settings list therefore shows first and can switch to the error once
                            // the data reports every channel offline.
                            activity.DisplaySettings()
                        }
                    }
                }
            } // Column

    }
}
