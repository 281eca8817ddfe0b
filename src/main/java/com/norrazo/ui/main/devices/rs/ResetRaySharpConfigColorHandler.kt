/*
 * Callback for a channel color reset. It runs onDone, then reads the selected channel's color from
 * the response and pushes brightness, contrast, hue and saturation into the sliders as
 * percentages. It then hides the image-adjustment view and shows it again after a short delay.
 */
package com.norrazo.ui.main.devices.rs

import android.os.Handler
import android.os.Looper
import com.norrazo.network.ApiState
import com.norrazo.network.models.rs.RSChannelConfigColorResponseBody

internal class ResetRaySharpConfigColorHandler(private val onDone: () -> Unit,
                                               private val model: DeviceSettingsDVRDisplayViewModel)
    : Function1<RSChannelConfigColorResponseBody?, Unit> {
    override fun invoke(body: RSChannelConfigColorResponseBody?) {
        // onDone runs first, even when the body or the channel color is missing, so the caller is
        // always notified.
        onDone()

        if (body != null) {
            val color = model.getChannelConfigColor(body, model.selectedChannelNumber)

            if (color != null) {
                // A value that cannot be converted falls back to 50. A slider whose LiveData is
                // still empty is skipped.
                model.brightnessSliderControl.value?.set(model.convertToPercentage(color.bright) ?: 50)
                model.contrastSliderControl.value?.set(model.convertToPercentage(color.contrast) ?: 50)
                model.hueSliderControl.value?.set(model.convertToPercentage(color.hue) ?: 50)
                model.saturationSliderControl.value?.set(model.convertToPercentage(color.saturation) ?: 50)

                // LOADING and the hidden view cover the gap until the delayed block restores the
                // view and sets SUCCESS.
                model.apiState.value = ApiState.LOADING
                model.hideImageAdjustmentView()

                // The hide and show are split by 100 ms on the main looper, so the view is shown
                // again only after the new slider values are set.
                Handler(Looper.getMainLooper()).postDelayed({
                    model.showImageAdjustmentView()
                    model.apiState.value = ApiState.SUCCESS
                }, 100)
            }
        }
    }
}
