package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData
import com.norrazo.ui.compose.composable.SliderControl

/**
 * Creates a new, empty MutableLiveData for a SliderControl on each call; it holds no value until a
 * control is set.
 */
internal object SaturationSliderControlFactory : () -> MutableLiveData<SliderControl> {
    override fun invoke(): MutableLiveData<SliderControl> {
        return MutableLiveData<SliderControl>()
    }
}
