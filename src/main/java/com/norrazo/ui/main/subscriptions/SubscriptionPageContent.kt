/*
 * Renders one page of a subscription plan pager in Jetpack Compose, with its content chosen by the
 * SubscriptionType it is given. An instance holds the page's type, the shared PagerState, the
 * hosting activity and a coroutine scope, and calling it draws a title row, an optional badge, a
 * scrollable body and the purchase controls. The body reads store prices from the activity's view
 * model LiveData. For the two professional monitoring types it also embeds an Android video view,
 * whose play and stop callbacks are shared with an effect that follows the pager.
 */
package com.norrazo.ui.main.subscriptions

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResult
import com.google.accompanist.pager.PagerState
import com.norrazo.R
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.compose.textLarge
import com.norrazo.ui.compose.textMedium
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SubscriptionPlans
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * Holds everything one pager page needs, so the pager can build one instance per page and call it
 * like a composable function, as SubscriptionPageContent(...)().
 */
class SubscriptionPageContent (
    private val subscriptionType: SubscriptionType,
    private val pagerState: PagerState,
    private val activity: SubscriptionPlanActivity,
    private val isUserOnFreeTrialPromotion: Boolean,
    private val page: Int,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke() {
        // Copies the constructor properties into locals that the layout below reads.
        val subscriptionType: SubscriptionType = this.subscriptionType
        val pagerState: PagerState = this.pagerState
        val coroutineScope = this.coroutineScope
        Column(modifier = Modifier.padding(paddingLarge)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom
            ) {
                // Each when over SubscriptionType here is an expression with no else branch, so
                // adding an enum constant stops this file compiling until every such when gets a
                // branch for it.
                val str: String = stringResource(
                    when (subscriptionType) {
                        SubscriptionType.PLUS -> R.string.subscription_plus
                        SubscriptionType.MOBILE -> R.string.subscription_mobile
                        SubscriptionType.MOBILE_FAMILY -> R.string.subscription_mobile_family
                        SubscriptionType.EXTRA -> R.string.subscription_extra
                        SubscriptionType.COMPLETE -> R.string.subscription_complete
                        SubscriptionType.PROFESSIONAL_MONITORING -> R.string.subscription_profmon_title
                        SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> R.string.subscription_profmon_video_title
                    }
                )
                Text(
                    str,
                    color = Color.White,
                    fontWeight = FontWeight.Medium,
                    style = TextStyle(fontSize = 36.sp, lineHeight = 36.sp * 1.2)
                )
                // The " (Trial Active)" suffix needs both the promotion flag and the COMPLETE
                // type; the same pair of conditions decides whether the days-left line appears
                // near the end of the body.
                if (isUserOnFreeTrialPromotion && subscriptionType == SubscriptionType.COMPLETE) {
                    val trialSuffixModifier = Modifier.padding(bottom = paddingSmall)
                    Text(
                        " (Trial Active)",
                        modifier = trialSuffixModifier,
                        color = Color.White,
                        fontSize = textLarge,
                        fontWeight = FontWeight.Medium
                    )
                    ColumnSpacerMedium()
                }
            }
            // Only COMPLETE and PROFESSIONAL_MONITORING_VIDEO get the coloured badge; every other
            // type skips straight to the plan detail text.
            if (subscriptionType == SubscriptionType.COMPLETE ||
                subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
            ) {
                ColumnSpacerSmall()
                val promoBadgeModifier: Modifier = Modifier.background(
                    MaterialTheme.colors.primary,
                    RoundedCornerShape(roundedCornerSize)
                )
                Box(modifier = promoBadgeModifier) {
                    val promoTextModifier: Modifier = Modifier.padding(horizontal = paddingMedium)
                    // PROFESSIONAL_MONITORING_VIDEO gets the promo_best label and COMPLETE gets
                    // promo_popular, since only those two types reach this branch.
                    val promoLabel: String = if (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO) {
                        stringResource(R.string.promo_best)
                    } else {
                        stringResource(R.string.promo_popular)
                    }
                    Text(promoLabel, modifier = promoTextModifier, color = Color.White)
                }
            }
            ColumnSpacerMedium()
            val planDetail: String = stringResource(
                when (subscriptionType) {
                    SubscriptionType.PLUS -> R.string.subscription_detail_plus
                    SubscriptionType.MOBILE -> R.string.subscription_detail_mobile
                    SubscriptionType.MOBILE_FAMILY -> R.string.subscription_detail_mobile_family
                    SubscriptionType.EXTRA -> R.string.subscription_detail_extra
                    SubscriptionType.COMPLETE -> R.string.subscription_detail_complete

                    SubscriptionType.PROFESSIONAL_MONITORING -> R.string.subscription_profmon_alarm_description
                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> R.string.subscription_profmon_video_description
                }
            )
            Text(
                planDetail,
                color = Color.White,
                fontWeight = FontWeight.Bold
            )
            ColumnSpacerMedium()
            // weight(1f) gives this inner column whatever height is left once the title, badge,
            // detail text, link and buttons are measured, and verticalScroll lets that middle part
            // scroll while the parts above and below it stay in place.
            val weight = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
            Column(modifier = weight) {
                if (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING ||
                    subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
                ) {
                    var isPlaying by remember { mutableStateOf(false) }
                    // Playback callbacks shared between the pager effect and the video view
                    val playVideoCallback = Ref.ObjectRef<() -> Unit>()
                    playVideoCallback.element = PlayVideoAction
                    val stopVideoCallback = Ref.ObjectRef<() -> Unit>()
                    stopVideoCallback.element = StopVideoAction

                    // The effect is keyed on pagerState, so it restarts only when a different
                    // PagerState instance is passed, not on each recomposition; it also receives
                    // this page's index so it can compare it with the pager.
                    LaunchedEffect(
                        pagerState,
                        VideoEffect(pagerState, this@SubscriptionPageContent.page, playVideoCallback, stopVideoCallback)
                    )
                    val videoModifier: Modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                    // AndroidView calls the factory once, when it first enters composition, to
                    // create the Android view in the activity's context; the modifier fixes it at
                    // full width and 200dp high.
                    AndroidView(
                        factory = VideoView(this@SubscriptionPageContent.activity, playVideoCallback, stopVideoCallback),
                        modifier = videoModifier
                    )
                } else if (subscriptionType == SubscriptionType.PLUS ||
                    subscriptionType == SubscriptionType.MOBILE ||
                    subscriptionType == SubscriptionType.MOBILE_FAMILY ||
                    subscriptionType == SubscriptionType.EXTRA ||
                    subscriptionType == SubscriptionType.COMPLETE
                ) {
                }
                // observeAsState starts as null until the LiveData holds a value, and recomposes
                // this body each time the view model posts a new SkuDetailsResult.
                val skuDetailsResult: SkuDetailsResult? by
                    this@SubscriptionPageContent.activity.viewModel.skuDetailsResult.observeAsState()
                val skuDetailsList = skuDetailsResult?.skuDetailsList
                // Fixed fallback price until the store details are available
                var plusMonthlyPrice = "$1.99"
                if (skuDetailsList != null) {
                    // Looks for the first store entry whose sku equals the key for the PLUS
                    // monthly plan; firstOrNull gives null when no entry matches.
                    val skuDetails: SkuDetails? = skuDetailsList.firstOrNull {
                        it.sku == SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PLUS_MONTHLY)
                    }
                    // Falls back to "$1.99" both when the list is null and when it has no PLUS
                    // monthly entry. For example, a matching entry with price "€2.49" yields
                    // "€2.49", while an empty list yields "$1.99".
                    plusMonthlyPrice = skuDetails?.price ?: "$1.99"
                }
                val servicesTitle: String = when (subscriptionType) {
                    SubscriptionType.PLUS ->
                        stringResource(R.string.subscriptions_plus_services_title, plusMonthlyPrice)

                    SubscriptionType.MOBILE ->
                        stringResource(R.string.subscriptions_mobile_services_title)

                    SubscriptionType.MOBILE_FAMILY ->
                        stringResource(R.string.subscriptions_mobile_family_services_title)

                    SubscriptionType.EXTRA ->
                        stringResource(R.string.subscriptions_extra_services_title)

                    SubscriptionType.COMPLETE ->
                        stringResource(R.string.subscriptions_unlimited_services_title)

                    SubscriptionType.PROFESSIONAL_MONITORING ->
                        stringResource(R.string.subscriptions_profmon_services_title)

                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                        stringResource(R.string.subscriptions_profmon_video_services_title)
                }
                Text(
                    servicesTitle,
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
                ColumnSpacerSmall()
                val servicesDescription: String = when (subscriptionType) {
                    SubscriptionType.PLUS ->
                        stringResource(R.string.subscriptions_plus_services)

                    SubscriptionType.MOBILE ->
                        stringResource(R.string.subscriptions_mobile_services)

                    SubscriptionType.MOBILE_FAMILY ->
                        stringResource(R.string.subscriptions_mobile_family_services)

                    // EXTRA and COMPLETE share one description text, and the professional
                    // monitoring types show that same text again below as their extras list.
                    SubscriptionType.EXTRA, SubscriptionType.COMPLETE ->
                        stringResource(R.string.subscriptions_extra_services)

                    SubscriptionType.PROFESSIONAL_MONITORING ->
                        stringResource(R.string.subscriptions_profmon_services)

                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                        stringResource(R.string.subscriptions_profmon_video_services)
                }
                Text(
                    servicesDescription,
                    color = Color.White,
                    lineHeight = 22.sp
                )
                // Only the two professional monitoring types get the second extras heading and
                // list.
                if (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING ||
                    subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
                ) {
                    ColumnSpacerMedium()
                    Text(
                        stringResource(R.string.subscriptions_profmon_services_extras),
                        color = Color.White,
                        fontWeight = FontWeight.Bold
                    )
                    ColumnSpacerSmall()
                    Text(
                        stringResource(R.string.subscriptions_extra_services),
                        color = Color.White,
                        lineHeight = 22.sp
                    )
                } else if (subscriptionType == SubscriptionType.PLUS ||
                    subscriptionType == SubscriptionType.MOBILE ||
                    subscriptionType == SubscriptionType.MOBILE_FAMILY ||
                    subscriptionType == SubscriptionType.EXTRA ||
                    subscriptionType == SubscriptionType.COMPLETE
                ) {
                }
                ColumnSpacerMedium()
                // The whole underlined text is clickable; the handler is built from the activity
                // and this page's type.
                Text(
                    stringResource(R.string.common_learn_more),
                    modifier = Modifier.clickable(
                        onClick = LearnMoreClick(this@SubscriptionPageContent.activity, subscriptionType)
                    ),
                    color = Color.White,
                    fontSize = textMedium,
                    style = TextStyle(textDecoration = TextDecoration.Underline)
                )
                ColumnSpacerMedium()
                if (isUserOnFreeTrialPromotion && subscriptionType == SubscriptionType.COMPLETE) {
                    ColumnSpacerMedium()
                    // remember with no keys reads freeTrialDaysLeft once, when this text enters
                    // composition, so a later change in the repository is not shown until the page
                    // leaves and re-enters composition.
                    val freeTrialDaysLeft = remember { SubscriptionRepository.freeTrialDaysLeft }
                    Text(
                        stringResource(R.string.free_trial_promotion_remaining, freeTrialDaysLeft),
                        color = Color.White,
                        fontSize = textLarge
                    )
                    ColumnSpacerMedium()
                }
            }
            // The link is hidden only when the pager has exactly two pages and this page is
            // COMPLETE. For example, 3 pages with COMPLETE shows it, 2 pages with COMPLETE hides
            // it, and 2 pages with EXTRA shows it.
            if (pagerState.pageCount != 2 || subscriptionType != SubscriptionType.COMPLETE) {
                // PLUS never gets the link; every other type still reaches the label lookup below.
                if (subscriptionType != SubscriptionType.PLUS) {
                    val otherPlanLinkLabel: String =
                        when (subscriptionType) {
                        SubscriptionType.PLUS -> ""

                        SubscriptionType.MOBILE -> ""

                        SubscriptionType.MOBILE_FAMILY -> ""

                        SubscriptionType.EXTRA ->
                            stringResource(R.string.subscription_extra_more)

                        SubscriptionType.COMPLETE ->
                            stringResource(R.string.subscription_unlimited_more)

                        SubscriptionType.PROFESSIONAL_MONITORING ->
                            stringResource(R.string.subscription_pro_more)

                        SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                            stringResource(R.string.subscription_provideo_less)
                    }
                    // The click handler gets the coroutine scope, the type, the pager state and
                    // the activity, which lets it run suspending work on the pager from a plain
                    // click callback.
                    Text(
                        otherPlanLinkLabel,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .clickable(
                                onClick = ScopeNavigation(coroutineScope, subscriptionType, pagerState, this@SubscriptionPageContent.activity)
                            ),
                        color = Color.White,
                        textDecoration = TextDecoration.Underline
                    )
                    ColumnSpacerMedium()
                }
            }
            if (subscriptionType == SubscriptionType.MOBILE) {
                // Keyed on Unit, this effect runs once when the MOBILE branch enters composition,
                // is not restarted by recomposition, and is cancelled when the branch leaves.
                LaunchedEffect(Unit, MobileEffect(activity))
                // Draws two purchase buttons for the same type, which differ only in the boolean
                // flag, with a medium spacer between them.
                activity.MobilePurchaseButton(subscriptionType, true)
                ColumnSpacerMedium()
                activity.MobilePurchaseButton(subscriptionType, false)
            } else
                if (subscriptionType == SubscriptionType.MOBILE_FAMILY) {
                // Same pattern as the MOBILE branch, but with the MOBILE_FAMILY effect; it also
                // runs once per entry into composition.
                LaunchedEffect(Unit, MobileFamilyEffect(activity))
                activity.MobilePurchaseButton(subscriptionType, true)
                ColumnSpacerMedium()
                activity.MobilePurchaseButton(subscriptionType, false)
            } else {
                // Every type other than MOBILE and MOBILE_FAMILY gets a single full-width button,
                // icon-height tall and inset by medium padding on each side.
                val planButtonModifier: Modifier = Modifier
                    .fillMaxWidth()
                    .height(iconLarge)
                    .padding(horizontal = paddingMedium)
                val shape: RoundedCornerShape = RoundedCornerShape(roundedCornerSize)
                val colors: ButtonColors = ButtonDefaults.buttonColors(
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = Color.White
                )
                // Both the click action and the button's content are built from the activity and
                // the type, so the label and the purchase action shown here change per page.
                Button(
                    onClick = PlanButtonClick(activity, subscriptionType),
                    modifier = planButtonModifier,
                    shape = shape,
                    colors = colors,
                    content = PlanButtonContent(activity, subscriptionType)
                )
            }
            // Trailing space below the purchase controls, after the scrollable body and the
            // buttons at the bottom of the column.
            ColumnSpacerMedium()
        }
    }
}
