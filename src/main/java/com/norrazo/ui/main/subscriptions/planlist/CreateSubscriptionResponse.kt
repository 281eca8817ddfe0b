/*
 * Handles a finished subscription creation by refreshing purchases and telling the plan view
 * model, through finishActionLiveData, what to open next. PLUS always leads to the management
 * screen. Any other type, including null, lets the selected plan choose mobile, family or ProfMon
 * setup, which first sets repository flags and refreshes the active subscription. ProfMon plans
 * post their finish data from inside the refresh callback, so it can carry the refreshed type and
 * current subscription.
 */
package com.norrazo.ui.main.subscriptions.planlist

import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.ui.main.subscriptions.mobile.SubscriptionsMobilePagerActivity
import com.norrazo.ui.main.subscriptions.planlist.model.Plan
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonPagerActivity
import com.norrazo.utilities.SubscriptionType

internal class CreateSubscriptionResponse(private val viewModel: PlanViewModel) : (SubscriptionType?) -> Unit {
    override fun invoke(type: SubscriptionType?) {
        // Runs for every type, including null, before any branch is chosen.
        SubscriptionRepository.startQueryPurchases()
        if (type == SubscriptionType.PLUS) {
            viewModel.finishActionLiveData.value = FinishData(
                0,
                SubscriptionManagementActivity::class.java,
                2000L
            )
        } else {
            // selectedPlan() is read again for each comparison rather than once.
            if (viewModel.selectedPlan().value == Plan.MobileFamily) {
                SubscriptionRepository.setMobile(true)
                // MobileFamily sets both the mobile and family flags, while Mobile below sets only
                // mobile.
                SubscriptionRepository.setIsFamily(true)
                SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true)
                viewModel.finishActionLiveData.value = FinishData(
                    -1,
                    SubscriptionsProfmonContactsContainerActivity::class.java,
                    100L,
                )
            } else if (viewModel.selectedPlan().value == Plan.Mobile) {
                SubscriptionRepository.setMobile(true)
                SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true)
                viewModel.finishActionLiveData.value = FinishData(
                    -1,
                    SubscriptionsMobilePagerActivity::class.java,
                    100L,
                    5
                )
            } else if (viewModel.selectedPlan().value == Plan.ProfMon || viewModel.selectedPlan().value == Plan.ProfMonVideo) {
                SubscriptionRepository.setProfmonMonitoring(true)
                SubscriptionRepository.setMobile(false)
                // The post waits for this refresh to finish, and its result becomes
                // extra_subscription_type.
                SubscriptionRepository.fetchCurrentActiveSubscription(refreshActiveSubscription = true) { _type ->
                    viewModel.finishActionLiveData.value = FinishData(
                        -1,
                        SubscriptionsProfmonPagerActivity::class.java,
                        100L,
                        5,
                        mapOf(
                            "extra_subscription_type" to _type,
                            "extra_current_subscription" to SubscriptionRepository.currentActiveSubscription().value
                        )
                    )
                }
            } else {
                // Any other plan, or no selection, gets FinishData with no target class.
                viewModel.finishActionLiveData.value = FinishData(-1, null, 5000)
            }
        }
    }

}
