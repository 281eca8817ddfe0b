/*
 * Builds a click action that animates the pager to another subscription page. The target depends
 * on the type given at construction, and the activity maps each type to its page index.
 */
package com.norrazo.ui.main.subscriptions

import com.google.accompanist.pager.PagerState
import com.norrazo.utilities.SubscriptionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScrollToSubscriptionPageAction(
    private val coroutineScope: CoroutineScope,
    private val subscriptionType: SubscriptionType,
    private val pagerState: PagerState,
    private val activity: SubscriptionPlanActivity
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            // Extra goes to Complete, Complete goes to Professional Monitoring, and the two
            // monitoring types go to each other. For example, with Professional Monitoring at
            // index 2 and Video at index 3, each click on either page swaps between indexes 2 and
            // 3. Other types do nothing.
            when(subscriptionType) {
                SubscriptionType.EXTRA -> {
                    pagerState.animateScrollToPage(activity.getPageIndex(SubscriptionType.COMPLETE))
                }
                SubscriptionType.COMPLETE -> pagerState.animateScrollToPage(activity.getPageIndex(SubscriptionType.PROFESSIONAL_MONITORING))
                SubscriptionType.PROFESSIONAL_MONITORING -> pagerState.animateScrollToPage(activity.getPageIndex(SubscriptionType.PROFESSIONAL_MONITORING_VIDEO))
                SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> pagerState.animateScrollToPage(activity.getPageIndex(SubscriptionType.PROFESSIONAL_MONITORING))
                else -> {
                    //no-op
                }
            }
        }
    }
}
