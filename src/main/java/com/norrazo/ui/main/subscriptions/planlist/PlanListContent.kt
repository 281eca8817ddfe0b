/*
 * Renders the subscription plan list screen in Compose from state and data handed in by the
 * caller. One invocation reads the selected plan once and reuses it for the plan selector, the
 * yearly-billing title, the animated plan body and the bottom purchase section. The scrollable
 * middle column shares one scroll state with the plan body and the bottom section. Loading state
 * drives a separately held dialog. When the payment period flag is set, a dimming box and the
 * activity's payment period dialog are added after the main column.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerMegaLarge
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.subscriptions.planlist.composable.PlanSelector
import com.norrazo.ui.main.subscriptions.planlist.model.Plan
import com.norrazo.widgets.LoadingDialog

/**
 * Content for the subscription plan list activity
 *
 * @param selectedPlan - The currently selected plan
 * @param showPaymentPeriodDialog - Whether or not the payment period dialog is
 * shown
 * @param activity - The activity using this
 * @param planPrices - The prices to show for the subscriptions
 * @param deviceList - The list of devices to use
 * @param benefitsMatrixElements - The list of elements to show in the benefits
 * matrix
 * @param selectedDevice - The currently selected device
 * @param selectedDeviceError - Used to indicate that the selected device
 * generated an error
 * @param loadingDialog - The loading dialog to use
 */
internal class PlanListContent(
    private val selectedPlan: State<Plan?>,
    private val showPaymentPeriodDialog: State<Boolean>,
    private val activity: SubscriptionPlanListActivity,
    private val priceMap: Map<PlanAndPeriod, String?>,
    private val userHasFreeTrial: State<Boolean?>,
    private val showLoadingDialog: State<Boolean?>,
    private val planPrices: State<Map<PlanAndPeriod, String?>?>,
    private val deviceList: List<Device>,
    private val benefitsMatrixElements: List<BenefitsMatrixElement>,
    private val selectedDevice: State<Device?>,
    private val selectedDeviceError: State<Boolean?>,
    private val loadingDialog: Lazy<LoadingDialog>
) {
    /**
     * Clients can invoke instances of this class as a function.
     */
    @Composable
    operator fun invoke() {
        // Read once here so every branch below uses the same value; the checks further down treat
        // both null and Plan.None as no plan chosen.
        val selectedPlanVal = selectedPlan.value

        Column(modifier = Modifier.fillMaxSize()) {
            // The back action finishes the activity.
            SwannAppBar(
                title = stringResource(id = R.string.subscription_title),
                backAction = activity::finish
            )

            // Remembered outside the scrolling column so the same scroll state can be handed to
            // both the plan body and the bottom section.
            val scrollState = rememberScrollState()

            // weight(1f) gives this column the height left over after the app bar and the bottom
            // section, so only this middle part scrolls.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .weight(1f)
                    .padding(horizontal = paddingLarge)
            ) {

                // A null selection is shown as Plan.None; free-trial lengths come from the
                // planPrices state, not from priceMap.
                PlanSelector(
                    plan = selectedPlanVal ?: Plan.None,
                    plans = activity.planViewModel.getPlans(),
                    userHasFreeTrial = userHasFreeTrial.value == true,
                    freeTrialLengths = planPrices.value?.keys?.mapNotNull {
                            // Keys without a freeTrial are dropped, and if several keys share a
                            // plan, toMap keeps the last one; for example a yearly key for plan A
                            // with a trial and a monthly key for A without one give a single entry
                            // from A to that trial. A null planPrices gives an empty map.
                            value -> value.freeTrial?.let { value.plan to it }
                    }?.toMap() ?: mapOf(),
                    onClick = PlanOnActionReference(activity.planViewModel)
                )

                // Shown only for a real plan, the same rule that controls the bottom section
                // below.
                if (selectedPlanVal != null && selectedPlanVal != Plan.None) {
                    Title(
                        text = stringResource(id = R.string.plan_bill_yearly_and_save),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = paddingMedium),
                        textAlign = TextAlign.Center
                    )
                }

                ColumnSpacerMedium()

                // Cross-fades the plan body when the selected plan changes; the lambda gets the
                // plan of the content being drawn, which during the fade can be the outgoing one.
                AnimatedContent(
                    targetState = selectedPlanVal,
                    transitionSpec = { fadeIn() togetherWith fadeOut() }
                ) { plan ->
                    PlanContentLambda(
                        deviceList = deviceList,
                        benefitsMatrixElements = benefitsMatrixElements,
                        activity = activity,
                        scrollState = scrollState,
                        selectedDevice = selectedDevice,
                        selectedDeviceError = selectedDeviceError,
                    )(plan)
                }

                ColumnSpacerMegaLarge()
            }

            // Visible only when a real plan is selected, though the section below still receives
            // the nullable value.
            FadeAnimatedVisibility(
                visible = selectedPlanVal != null && selectedPlanVal != Plan.None
            ) {
                // Prices here come from priceMap, fixed at construction, while userHasFreeTrial is
                // passed as State for the section to read.
                PlanBottomSectionLambda(
                    plan = selectedPlanVal,
                    activity = activity,
                    priceMap = priceMap,
                    userHasFreeTrial = userHasFreeTrial,
                    scrollState = scrollState
                )()
            }

            // Runs on every recomposition of this column, so show or dismiss can be called
            // repeatedly with an unchanged state; a null loading state counts as not loading.
            if (showLoadingDialog.value == true) {
                loadingDialog.value.show(false)
            } else {
                loadingDialog.value.dismiss()
            }
        }

        // Emitted outside the main column, only while the payment period flag is true.
        if (showPaymentPeriodDialog.value) {
            // Full-size black box at 50% alpha that dims the content behind the dialog.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.Black.copy(alpha = 0.5f))
            )
            // The current billing period is preselected only when the selected plan equals the
            // activity's subscribed plan; for any other plan the dialog gets null.
            val billingPeriod = if (selectedPlanVal == activity.subscriptionPlan) {
                BillingPeriod.getBillingPeriod(activity.currentSubscription?.product)
            } else null
            // Uses the same priceMap as the bottom section, and the free-trial flag counts null as
            // false.
            activity.PaymentPeriodDialog(
                selectedPlan = selectedPlanVal,
                priceList = priceMap,
                hasTrial = userHasFreeTrial.value == true,
                selectedBillingPeriod = billingPeriod
            )
        }
    }
}
