/*
 * Lays out the selected plan's details in one column: a device picker or a list of covered
 * devices, the benefits table, the learn-more and more-features texts, an optional footnote and
 * the legal links. The constructor holds the activity's data and state holders, while the plan
 * comes in on each call, so every recomposition reads selectedDevice and selectedDeviceError
 * again. Device clicks and more-features actions are sent to the activity's planViewModel. The
 * legal links start view intents through the two open actions.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.main.subscriptions.planlist.composable.ApplicableDevices
import com.norrazo.ui.main.subscriptions.planlist.composable.BenefitsTable
import com.norrazo.ui.main.subscriptions.planlist.composable.LearnMoreText
import com.norrazo.ui.main.subscriptions.planlist.composable.MoreFeaturesText
import com.norrazo.ui.main.subscriptions.planlist.composable.PlanDeviceSelector
import com.norrazo.ui.main.subscriptions.planlist.model.Plan

// Content shown below the plan tabs for the currently selected plan
internal class PlanContentLambda(
    private val deviceList: List<Device>?,
    private val benefitsMatrixElements: List<BenefitsMatrixElement>?,
    private val activity: SubscriptionPlanListActivity,
    private val scrollState: ScrollState,
    private val selectedDevice: State<Device?>,
    private val selectedDeviceError: State<Boolean?>
) {

    @Composable
    operator fun invoke(selectedPlan: Plan?) {
        Column {
            // A null plan makes this comparison false and also fails the next branch, so no device
            // block is drawn for it.
            if (selectedPlan?.isSingleDevicePlan == true)
                Column {
                    // A null device list is shown as empty, and each pick is sent to the view
                    // model as ClickDevice rather than stored here.
                    PlanDeviceSelector(
                        device = selectedDevice.value,
                        deviceList = deviceList ?: emptyList(),
                        plan = selectedPlan,
                        onDeviceSelect = { activity.planViewModel.onAction(PlanViewModel.Action.ClickDevice(it)) }
                    )
                    // The missing-device message animates in only when the error flag is true;
                    // null and false keep it hidden.
                    ExpandAnimatedVisibility(show = selectedDeviceError.value == true) {
                        Body2(
                            text = stringResource(R.string.subscription_plan_error_missing_device),
                            color = MaterialTheme.colors.error
                        )
                    }
                }
            else if (selectedPlan != Plan.None && selectedPlan != null && !selectedPlan.isSingleDevicePlan)
                // Multi-device plans other than Plan.None list the devices they cover instead of
                // offering a choice.
                ApplicableDevices(
                    devices = deviceList ?: emptyList(),
                    plan = selectedPlan
                )
            ColumnSpacerLarge()
            // The table is shown for every plan, including null and Plan.None.
            BenefitsTable(
                benefitsMatrixElements = benefitsMatrixElements.orEmpty()
            )
            ColumnSpacerLarge()
            LearnMoreText(
                plan = selectedPlan,
                subscription = activity.currentSubscription,
                activityLauncher = activity.learnMoreActivityLauncher
            )
            ColumnSpacerSmall()
            // Actions from this text reach planViewModel through PlanOnActionReference, and the
            // screen's scroll state is handed over as well.
            MoreFeaturesText(
                plan = selectedPlan,
                onAction = PlanOnActionReference(receiver = activity.planViewModel),
                state = scrollState
            )
            ColumnSpacerMedium()
            // The footnote is a string resource id carried by the plan; with no plan or no
            // subscript it is skipped and only the spacers remain.
            selectedPlan?.subscript?.let {
                Body2(
                    text = stringResource(it),
                    color = Color.Unspecified
                )
            }
            ColumnSpacerExtraLarge()
            // The terms and privacy links sit centred on one row, separated by a plain bar.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                // A click runs OpenTermsOfServicesAction, which opens the URL held in resources.
                Text(
                    text = stringResource(R.string.terms_of_services),
                    modifier = Modifier
                        .clickable(onClick = OpenTermsOfServicesAction(activity)),
                    color = MaterialTheme.colors.primary
                )
                Text(text = " | ")
                Text(
                    text = stringResource(R.string.privacy_policy),
                    modifier = Modifier
                        .clickable(onClick = OpenPrivacyPolicyAction(activity)),
                    color = MaterialTheme.colors.primary
                )
            }
        }
    }

}
