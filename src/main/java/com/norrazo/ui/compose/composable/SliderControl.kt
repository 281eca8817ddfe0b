package com.norrazo.ui.compose.composable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlin.ranges.ClosedFloatingPointRange

/**
 * The range and step count are only stored here; set() does not clamp or check the value.
 */
class SliderControl(
    val valueRange: ClosedFloatingPointRange<Float>,
    val steps: Int = 0,
) {
    /**
     * Holds no value until set() is first called, so value is null before then.
     */
    private val mutableLiveData: MutableLiveData<Int> by lazy { MutableLiveData() }

    val liveData: LiveData<Int> get() = mutableLiveData

    val value: Int? get() = mutableLiveData.value

    fun set(value: Int) {
        mutableLiveData.value = value
    }
}
