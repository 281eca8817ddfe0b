/*
 * Handles a subscribe click for one plan by sending ClickSubscribeButton to the activity's plan
 * view model. For the Extra plan with no device selected yet, it then launches a coroutine in the
 * given scope that returns the scroll position to the top.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.animation.core.SnapSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State

import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.subscriptions.planlist.model.Plan

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SelectedPlanSubscribeAction(
    private val plan: Plan,
    private val activity: SubscriptionPlanListActivity,
    private val selectedDevice: State<Device?>,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState
) : () -> Unit {

    override fun invoke() {
        activity.planViewModel.onAction(PlanViewModel.Action.ClickSubscribeButton(plan))
        // Extra plan needs a device; scroll back up so the device picker is visible
        if (plan == Plan.Extra && selectedDevice.value == null) {
            // The view model action is always sent first; SnapSpec(50) jumps straight to offset 0
            // after a 50 ms delay instead of animating the scroll.
            scope.launch {
                scrollState.animateScrollTo(
                    0,
                    animationSpec = SnapSpec(50)
                )
            }
        }
    }
}
