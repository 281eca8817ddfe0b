/*
 * Returns the first step whose value matches; value 5 in [(3,"Low"),(5,"Mid")] gives Mid, while
 * null input, null list or no match gives null.
 */
package com.norrazo.ui.compose.composable

class StepHelper {
    companion object {
        fun getStepData(
            steps: List<StepData>?,
            value: Int?,
        ): StepData? {
            val selectedStep =
                if (value != null) {
                    steps?.firstOrNull {
                        it.value == value
                    }
                } else {
                    null
                }
            return selectedStep
        }
    }
}
