/*
 * Shows a device's video player next to five image sliders: brightness, contrast, hue, saturation
 * and sharpness. The player and sliders are stacked in portrait and placed side by side otherwise.
 * ImageAdjustment picks the layout. Each layout observes the slider controls and a reset trigger
 * from the view model and passes them to Sliders, which calls setChannelConfigColor when a drag
 * ends. A reset goes through resetChannelConfigColor, whose callback shows a toast, and the reset
 * trigger keys the slider block so it is rebuilt when the trigger changes.
 */
package com.norrazo.ui.main.devices.rs.devicesettingssubviews

import android.content.Context
import android.content.res.Configuration
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.SliderSetting
import com.norrazo.ui.compose.composable.SliderControl
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.main.devices.rs.DeviceSettingsDVRDisplayViewModel

/**
 * The player comes in as a slot that takes a Modifier, so each layout sets the player's size. Only
 * the portrait layout gets feedback and context, because its reset button sits outside Sliders;
 * the other layout uses the button inside Sliders.
 */
@Composable
fun ImageAdjustment(
    device: Device?,
    displayViewModel: DeviceSettingsDVRDisplayViewModel,
    playerContent: @Composable (Modifier) -> Unit,
) {
    val feedback = LocalHapticFeedback.current
    val context = LocalContext.current

    // BackHandler is enabled by default, so while this is composed a back press is consumed here
    // and only hides the adjustment view.
    BackHandler {
        displayViewModel.hideImageAdjustmentView()
    }

    val configuration = LocalConfiguration.current

    // Any orientation other than portrait, including an undefined one, takes the side-by-side
    // layout.
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        VerticalOrientationImageAdjustment(
            playerContent,
            displayViewModel,
            device,
            feedback,
            context
        )
    } else {
        HorizontalOrientationImageAdjustment(
            playerContent,
            displayViewModel,
            device
        )
    }
}

/*** HORIZONTAL ORIENTATION ***/
@Composable
private fun HorizontalOrientationImageAdjustment(
    playerContent: @Composable (Modifier) -> Unit,
    displayViewModel: DeviceSettingsDVRDisplayViewModel,
    device: Device?
) {

    // Measured pixel height of the left column. It starts at 0, so the player gets zero height
    // until onSizeChanged reports the real size and forces a recomposition.
    var height by remember { mutableIntStateOf(0) }

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        // Player Content
        Column(
            modifier = Modifier
                .weight(.5f)
                .fillMaxHeight() // Default to height of column to show aspect ratio correctly
                .onSizeChanged {
                    height = it.height // Update height of column height on size changed.
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            playerContent(
                Modifier.height(
                    with(LocalDensity.current) {
                        // For example, a column 1080 px tall at density 3.0 gives the player a
                        // height of 360 dp.
                        height.toDp() // Set the height of the player content based on the column height.
                    }
                )
            )
        }

        // Both columns weigh 0.5, so the row splits its width evenly between player and sliders.
        Column(
            modifier = Modifier
                .weight(.5f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // With no initial value, observeAsState yields null until the LiveData emits. Sliders
            // skips null controls, so each slider appears only once its control has a value.
            val brightnessSliderControl by displayViewModel.brightnessSliderControl.observeAsState()
            val contrastSliderControl by displayViewModel.contrastSliderControl.observeAsState()
            val hueSliderControl by displayViewModel.hueSliderControl.observeAsState()
            val saturationSliderControl by displayViewModel.saturationSliderControl.observeAsState()
            val sharpnessSliderControl by displayViewModel.sharpnessSliderControl.observeAsState()

            val resetUiTrigger by displayViewModel.resetUiTrigger().observeAsState()

            // When the trigger value changes, everything inside key is thrown away and composed
            // fresh. This drops remembered state such as the scroll position and any state kept
            // inside SliderSetting, so the sliders redraw from the current controls.
            key(resetUiTrigger) {
                Sliders(
                    brightnessSliderControl,
                    displayViewModel,
                    contrastSliderControl,
                    hueSliderControl,
                    saturationSliderControl,
                    sharpnessSliderControl,
                    device,
                    true
                )
            }
        }
    }
}

/*** VERTICAL ORIENTATION ***/
@Composable
private fun VerticalOrientationImageAdjustment(
    playerContent: @Composable (Modifier) -> Unit,
    displayViewModel: DeviceSettingsDVRDisplayViewModel,
    device: Device?,
    feedback: HapticFeedback,
    context: Context
) {
    // Order matters for the weight below: the player, spacers and reset button are measured first,
    // and the sliders get what height is left.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Player Content
        playerContent(
           Modifier
               .fillMaxWidth()
               .aspectRatio(4f/3)
        )

        ColumnSpacerMedium()

        val brightnessSliderControl by displayViewModel.brightnessSliderControl.observeAsState()
        val contrastSliderControl by displayViewModel.contrastSliderControl.observeAsState()
        val hueSliderControl by displayViewModel.hueSliderControl.observeAsState()
        val saturationSliderControl by displayViewModel.saturationSliderControl.observeAsState()
        val sharpnessSliderControl by displayViewModel.sharpnessSliderControl.observeAsState()

        val resetUiTrigger by displayViewModel.resetUiTrigger().observeAsState()

        // The weighted Box takes the remaining column height. The sliders scroll inside it while
        // the reset button stays fixed below them.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            key(resetUiTrigger) {
                Sliders(
                    brightnessSliderControl,
                    displayViewModel,
                    contrastSliderControl,
                    hueSliderControl,
                    saturationSliderControl,
                    sharpnessSliderControl,
                    device
                )
            }
        }

        // This does the same reset as the button inside Sliders. It lives here because Sliders is
        // called without showResetButton in portrait. The toast appears only if the view model
        // invokes the callback.
        Button(
            onClick = {
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                displayViewModel.resetChannelConfigColor {
                    Toast.makeText(
                        context,
                        R.string.device_settings_reset_successful,
                        Toast.LENGTH_LONG
                    ).show()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium),
        ) {
            Text(
                text = stringResource(id = R.string.device_settings_reset),
                modifier = Modifier.padding(vertical = paddingSmall)
            )
        }

        ColumnSpacerLarge()
    }
}

/**
 * Draws one SliderSetting per non-null control, always in the same order. Every slider commits
 * through setChannelConfigColor only when a drag finishes, not on each value change. No slider
 * values are passed in that call.
 */
@Composable
private fun Sliders(
    brightnessSliderControl: SliderControl?,
    displayViewModel: DeviceSettingsDVRDisplayViewModel,
    contrastSliderControl: SliderControl?,
    hueSliderControl: SliderControl?,
    saturationSliderControl: SliderControl?,
    sharpnessSliderControl: SliderControl?,
    device: Device?,
    showResetButton: Boolean = false
) {
    // Only the optional reset button at the bottom uses these.
    val feedback = LocalHapticFeedback.current
    val context = LocalContext.current

    // The padding comes before verticalScroll, so it stays fixed around the scrolling content
    // instead of scrolling with it.
    Column(
        modifier = Modifier
            .padding(paddingMedium)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Brightness
        brightnessSliderControl?.let { brightnessSliderControl ->
            SliderSetting(
                supported = true,
                sliderControl = brightnessSliderControl,
                title = stringResource(id = R.string.device_settings_image_adjustment_brightness),
                onValueChangeFinished = {
                    displayViewModel.setChannelConfigColor()
                }
            )
        }

        // Contrast
        contrastSliderControl?.let { contrastSliderControl ->
            SliderSetting(
                supported = true,
                sliderControl = contrastSliderControl,
                title = stringResource(id = R.string.device_settings_image_adjustment_contrast),
                onValueChangeFinished = {
                    displayViewModel.setChannelConfigColor()
                }
            )
        }

        // Hue
        hueSliderControl?.let { hueSliderControl ->
            SliderSetting(
                supported = true,
                sliderControl = hueSliderControl,
                title = stringResource(id = R.string.device_settings_image_adjustment_hue),
                onValueChangeFinished = {
                    displayViewModel.setChannelConfigColor()
                }
            )
        }

        // Saturation
        saturationSliderControl?.let { saturationSliderControl ->
            SliderSetting(
                supported = true,
                sliderControl = saturationSliderControl,
                title = stringResource(id = R.string.device_settings_image_adjustment_saturation),
                onValueChangeFinished = {
                    displayViewModel.setChannelConfigColor()
                }
            )
        }

        // Sharpness
        sharpnessSliderControl?.let { sharpnessSliderControl ->
            SliderSetting(
                supported = true,
                sliderControl = sharpnessSliderControl,
                title = stringResource(id = R.string.device_settings_image_adjustment_sharpness),
                onValueChangeFinished = {
                    displayViewModel.setChannelConfigColor()
                }
            )
        }

        // Only the side-by-side layout passes true. Portrait keeps the default false and draws its
        // own button outside the scroll area.
        if (showResetButton) {
            Button(
                onClick = {
                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    displayViewModel.resetChannelConfigColor {
                        // The callback runs whenever the view model invokes it, and the toast uses
                        // the context captured during composition.
                        Toast.makeText(
                            context,
                            R.string.device_settings_reset_successful,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddingMedium),
            ) {
                Text(
                    text = stringResource(id = R.string.device_settings_reset),
                    modifier = Modifier.padding(vertical = paddingSmall)
                )
            }
        }
    }
}
