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
     * Holds no value until set() is first called, so getValue() returns null before then.
     */
    private val mutableLiveData: MutableLiveData<Int> by lazy { MutableLiveData() }

    val liveData: LiveData<Int> get() = mutableLiveData

    fun getValue(): Int? = mutableLiveData.value

    fun set(value: Int) {
        mutableLiveData.value = value
    }
}
