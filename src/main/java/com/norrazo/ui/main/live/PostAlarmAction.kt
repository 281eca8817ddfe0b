/*
 * Posts an alarm through the view model using the chosen dispatch method and current-location
 * flag. Once the post completes, it resets the dispatch UI in timed steps.
 */
package com.norrazo.ui.main.live

import androidx.compose.runtime.MutableState

import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PostAlarmAction(
    private val alarmViewModel: AlarmViewModel,
    val selectedDispatchToCurrentLocation: MutableState<Boolean>,
    val enabled: MutableState<Boolean>,
    val selectedDispatchMethod: MutableState<DispatchMethod?>,
    val coroutineScope: CoroutineScope
): () -> Unit {
    override fun invoke() {
        // Set to false before posting, and nothing in this class sets it back to true.
        enabled.value = false
        alarmViewModel.postAlarm(
            selectedDispatchMethod.value,
            selectedDispatchToCurrentLocation.value,
            onCompleted = {
                coroutineScope
                    .launch {
                        // Timeline after completion: at 3000 ms the view hides and the dispatched
                        // flag resets, and at 3500 ms the method clears. If coroutineScope is
                        // cancelled first, these steps do not run.
                        delay(3_000)

                        alarmViewModel.hideTapToDispatchView()
                        // Reset dispatch state after view is no longer present
                        alarmViewModel.setIsDispatched(false)

                        delay(500)

                        selectedDispatchMethod.value = null
                    }
            }
        )
    }

}
