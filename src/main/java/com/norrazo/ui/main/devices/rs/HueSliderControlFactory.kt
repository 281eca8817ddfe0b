package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData
import com.norrazo.ui.compose.composable.SliderControl

/**
 * Creates a new, empty MutableLiveData for a SliderControl on each call; it holds nothing until a
 * control is set.
 */
internal object HueSliderControlFactory : () -> MutableLiveData<SliderControl> {
    override fun invoke(): MutableLiveData<SliderControl> {
        return MutableLiveData<SliderControl>()
    }
}
