/*
 * Renders the motion detection mask screen as a composable and picks its layout from the screen
 * orientation passed in. Landscape delegates everything to the activity's horizontal settings
 * layout. Portrait stacks an app bar above the vertical settings and, for DVR devices, wraps those
 * settings in a channel selector. The warning flag's value is read during composition, so changing
 * it recomposes the vertical layout.
 */
package com.norrazo.ui.main.devices

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.main.devices.rs.SelectChannelView
import com.norrazo.utilities.DeviceTypes

class MotionDetectionContent(
    private val orientation: Int,
    private val activity: DeviceSettingsMotionMaskDetectionActivity,
    private val showMotionDetectionWarning: MutableState<Boolean>
) : @Composable () -> Unit{

    @Composable
    override fun invoke() {
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.MotionMaskSettingsHorizontal()
        } else {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SwannAppBar(stringResource(id = R.string.motion_detection_mask), null, false, onBackClick = {
                    activity.checkInteractionAndFinish()
                })
                // A device without a type is still passed to isDVR, which decides how it is
                // classified.
                if(DeviceTypes.isDVR(activity.device?.type)) {
                    SelectChannelView(
                        device = activity.device,
                        selectViewModel = activity.selectViewModel,
                        showLastSelected = false,
                        onChannelRecord = {
                            activity.checkInteractionAndFinish()
                        },
                        onChannelPlay = {
                            activity.checkInteractionAndFinish()
                        }
                    ) {
                        // The settings go in as the selector's trailing content, so they are drawn
                        // inside the channel selection view.
                        activity.MotionMaskSettingsVertical(showMotionDetectionWarning.value)
                    }
                } else {
                    activity.MotionMaskSettingsVertical(showMotionDetectionWarning.value)
                }
            }
        }
    }
}
