/*
 * Holds the selected entry of a fixed step list as LiveData and remembers the first step ever
 * selected as the initial one. Steps arrive as StepData or as an int looked up in steps.
 */
package com.norrazo.ui.compose.composable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.atomic.AtomicBoolean

class StepControl(
    val steps: List<StepData>,
) {
    private var initialStep: StepData? = null
    private val initialValueSet = AtomicBoolean(false)
    private val lock = Any()

    private val mutableLiveData: MutableLiveData<StepData> by lazy { MutableLiveData() }

    // Only the first step ever set is remembered as the initial value
    private fun setInitialValue(value: StepData) {
        synchronized(lock) {
            if (!initialValueSet.get()) {
                initialStep = value
                initialValueSet.set(true)
            }
        }
    }

    val liveData: LiveData<StepData> get() = mutableLiveData

    val initialValue: Int? get() = initialStep?.value

    val value: Int? get() = mutableLiveData.value?.value

    val displayText: String? get() = mutableLiveData.value?.displayText

    fun setStep(selectedStep: StepData) {
        // Unlocked check skips the lock once set; setInitialValue checks again under the lock, so
        // concurrent first calls record one step.
        if (!initialValueSet.get()) {
            setInitialValue(selectedStep)
        }
        mutableLiveData.value = selectedStep
    }

    fun setStep(value: Int?) {
        if (value != null) {
            // Null or unmatched values change nothing; duplicate values resolve to the earliest
            // step.
            val selectedStep = steps.firstOrNull { it.value == value }
            if (selectedStep != null) {
                setStep(selectedStep)
            }
        }
    }
}
