/*
 * Creates a new LiveData for a nullable slider control on each call, initially holding no value.
 */
package com.norrazo.ui.main.devices.rs

import androidx.lifecycle.MutableLiveData

import com.norrazo.ui.compose.composable.SliderControl

private object SharpnessSliderControlLiveData : () -> MutableLiveData<SliderControl?> {
    override fun invoke() = MutableLiveData<SliderControl?>()
}
