/*
 * Renders with Compose the last page of a four-page subscription flow: either a monthly and an
 * annual plan card, or, once a billing cycle is chosen, a summary of the price and details from
 * earlier pages with a confirm button. The chosen billing cycle lives as LiveData in the shared
 * view model. The screen observes it, a plan card sets it and the change button clears it, so the
 * page switches between its two states. Confirm starts the purchase through the view model. A
 * remembered boolean marks the purchase as running: it hides edit marks, disables the change
 * button and swaps the confirm button for a progress message until a purchase callback resets it.
 * Summary lines that carry an edit position send the pager activity back to that page.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.iconMedium
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.PageIndicator
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.TitleDescription
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.subscriptionPricingPhase
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils

/**
 * The view model comes in through the constructor and is shared with the other pages of the pager,
 * so choices made there show up in the summary here. A fragment the system rebuilds gets none and
 * takes the host's, the one the pager passes.
 */
class SubscriptionsProfmonConfirmFragment(passedViewModel: SubscriptionsViewModel? = null) :
    Fragment() {

    /**
     * Resolved on first access, not at construction, because requireActivity needs an attached
     * fragment. The first uses are in composition and click handlers, which run after attach.
     */
    val viewModel: SubscriptionsViewModel by lazy {
        passedViewModel ?: ViewModelProvider(requireActivity())[SubscriptionsViewModel::class.java]
    }

    /**
     * The whole UI is a ComposeView built in code, so there is no layout resource to inflate.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NorraZoSurface {
                SubscriptionsProfmonConfirm()
            }
        }
    }

    /** Clears the chosen billing cycle, which brings back the plan choices. */
    private val changeButtonOnClick: () -> Unit = { viewModel.setSelectedBillingCycle(null) }

    /**
     * Starts the purchase of the chosen plan; the success and failure callbacks clear
     * [isProcessingPurchase] again.
     */
    private fun confirmClick(isProcessingPurchase: MutableState<Boolean>, fragment: SubscriptionsProfmonConfirmFragment): () -> Unit = {
        fragment.activity?.let { activity ->
            isProcessingPurchase.value = true
            // The flag is set before this call so the progress message shows at once. If the
            // fragment has no activity, the click does nothing and the flag stays false.
            fragment.viewModel.beginPurchase(
                activity,
                PurchaseSuccessCallback(isProcessingPurchase, fragment),
                PurchaseFailureCallback(isProcessingPurchase, fragment)
            )
        }
    }

    /**
     * A summary line: icon, title and value, the price as [extra], and an edit mark on the lines
     * that open their page ([editPosition]), hidden while the purchase runs.
     */
    @Composable
    private fun SummaryBlockContent(
        isLarge: Boolean,
        imageResource: Int,
        title: String,
        isProcessingPurchase: MutableState<Boolean>?,
        editPosition: Int?,
        value: String?,
        extra: String?
    ) {
        // The text column is weighted, so it takes the remaining width and pushes the price and
        // the edit mark to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth().padding(paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(imageResource),
                contentDescription = null,
                modifier = Modifier.size(if (isLarge) iconLarge else iconMedium)
            )
            Column(modifier = Modifier.weight(1f).padding(horizontal = paddingMedium)) {
                Text(text = title, style = MaterialTheme.typography.subtitle1)
                value?.let { Text(text = it) }
            }
            extra?.let { Text(text = it, fontWeight = FontWeight.Bold) }
            // A null flag counts as not processing, because `!= true` treats null like false. The
            // billing cycle line passes no edit position, so it never shows the mark.
            if (editPosition != null && isProcessingPurchase?.value != true) {
                Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.common_change))
            }
        }
    }

    @Composable
    fun SubscriptionsProfmonConfirm() {
        val localFocus = LocalFocusManager.current
        // Remember the scroll state of the column
        val scrollState = rememberScrollState()
        // Recomposes the screen whenever the selected cycle changes. Null means no plan is chosen
        // yet, and that value drives every state switch below.
        val selectedBillingCycleLiveData = viewModel.getSelectedBillingCycle().observeAsState()
        // Held only in composition through remember, so a recreated view starts with no purchase
        // marked as running.
        val isProcessingPurchaseState = remember { mutableStateOf(false) }

        Column(
            modifier = Modifier.fillMaxHeight(1f)
        ) {
            // The weight lets this scrolling area fill the height above the button and the page
            // indicator, which keeps those at the bottom. animateContentSize smooths the change
            // between plan cards and summary.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge)
                    .clearKeyboardOnClick(localFocus)
                    .verticalScroll(scrollState)
                    .animateContentSize()
            ) {
                ColumnSpacerMedium()
                // The introductory title and message appear only while a plan is still being
                // chosen.
                if (selectedBillingCycleLiveData.value == null) {
                    TitleDescription(
                        stringResource(R.string.subscriptions_profmon_confirm_title),
                        stringResource(R.string.subscriptions_profmon_confirm_message)
                    )
                }
                Row (
                    verticalAlignment = Alignment.CenterVertically,
                ){
                    Title(
                        if(selectedBillingCycleLiveData.value == null) "Choose a plan"
                        else "Billing Cycle",
                        Modifier.weight(1f))
                    // Shown only once a cycle is chosen, and disabled during a purchase so the
                    // choice cannot be cleared mid-purchase.
                    if (selectedBillingCycleLiveData.value != null) {
                        Button(
                            onClick = changeButtonOnClick,
                            enabled = isProcessingPurchaseState.value.not()
                        ) {
                            Text(getString(R.string.common_change))
                        }
                    }
                }
                // also returns the non-null cycle, so the run branch with the plan cards executes
                // only when no cycle is selected.
                ColumnSpacerLarge()
                //**************** This section either shows the subscription options, or shows the chosen subscription summary
                // If the selected payment method is null, it will show the payment method options, otherwise present a summary ****************
                selectedBillingCycleLiveData.value?.also { selectedBillingCycle ->
                    Summary(selectedBillingCycle, isProcessingPurchaseState)
                } ?: run {
                    // Payment method
                    val enabledPlanIsCurrentPlan =
                        SubscriptionUtils.getSubscriptionType(viewModel.getCurrentSubscription()) == viewModel.getSubscriptionType()

                    // Is the monthly plan the current plan?
                    val monthlyPlanIsCurrentPlan = enabledPlanIsCurrentPlan
                            && (SubscriptionUtils.getBillingCycle(viewModel.getCurrentSubscription()?.product)
                            == BillingCycle.MONTHLY)
                    // Show monthly plan
                    PaymentMethod(true, monthlyPlanIsCurrentPlan)
                    // Example: if the current subscription has the same type as
                    // getSubscriptionType and is monthly, the monthly card gets true and is not
                    // clickable, while this annual card gets false and stays selectable. With a
                    // different type, both cards get false.
                    ColumnSpacerLarge()
                    // Is the annual plan the current plan?
                    val annualPlanIsCurrentPlan = enabledPlanIsCurrentPlan
                            && (SubscriptionUtils.getBillingCycle(viewModel.getCurrentSubscription()?.product)
                            == BillingCycle.ANNUAL)
                    // Show the annual plan
                    PaymentMethod(false, annualPlanIsCurrentPlan)
                }
            }



            // While the purchase runs, the progress text replaces the confirm button, so the
            // purchase cannot be started twice. When a callback resets the flag, the button
            // returns.
            if (isProcessingPurchaseState.value) {
                LoadingProgressText(modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = paddingMedium, top = paddingMedium, end = paddingMedium), message = stringResource(R.string.subscriptions_purchase_completing))
            } else {
                // Show Confirm Button
                LargeButton(
                    modifier = Modifier.padding(start = paddingLarge, end = paddingLarge),
                    enabled = selectedBillingCycleLiveData.value != null,
                    text = stringResource(R.string.confirm),
                    onClick = confirmClick(isProcessingPurchaseState, this@SubscriptionsProfmonConfirmFragment)
                )
            }
            PageIndicator(4, 4)
        }
    }

    /**
     * The price comes from the first SKU details entry whose productId equals getSkuId. If the
     * details are not loaded or nothing matches, formattedPrice is null and the billing line shows
     * no price. These LiveData values are read once per composition, not observed.
     */
    @Composable
    fun Summary(billingCycle: BillingCycle, isProcessingPurchase: MutableState<Boolean>) {
        // Get the subscription details
        val subscriptionDetails = viewModel.getSkuDetails().value?.firstOrNull { it.productId == viewModel.getSkuId() }
        val formattedPrice = subscriptionDetails?.subscriptionPricingPhase()?.formattedPrice
        Column {
            // Payment method
            val billingCycleTitle = getString(
                if (billingCycle == BillingCycle.MONTHLY) R.string.subscription_monthly
                else R.string.subscription_annually
            )
            // The title and recurring text both branch on MONTHLY, so any other cycle gets the
            // annual strings.
            val recurringText = getString(
                if (billingCycle == BillingCycle.MONTHLY) R.string.subscription_recurring_monthly
                else R.string.subscription_recurring_annually
            )
            SummaryBlock(
                title = billingCycleTitle,
                value = recurringText,
                imageResource = R.drawable.ic_sync,
                extra = formattedPrice
            )
            // Summary block
            Title("Summary")
            // Name, mobile number and PIN link back to page 0 and the address to page 1. Tapping
            // one of these cards calls goToFragment with that position.
            ColumnSpacerMedium()
            // Name
            SummaryBlock(
                title = "Name",
                value = viewModel.getFirstName().value?.let { firstName ->
                    "$firstName ${viewModel.getLastName().value}"
                },
                imageResource = R.drawable.ic_person,
                isProcessingPurchase = isProcessingPurchase,
                editPosition = 0
            )
            // Mobile Number
            SummaryBlock(
                title = "Mobile Phone Number",
                value = Utils.getFormattedPhoneNumber(
                    countryCode = viewModel.getMobileNumberCountryCode().value,
                    mobileNumber = viewModel.getMobileNumber().value
                ),
                imageResource = R.drawable.ic_phone,
                isProcessingPurchase = isProcessingPurchase,
                editPosition = 0
            )
            // PIN
            SummaryBlock(
                title = "PIN",
                value = viewModel.getPin().value,
                imageResource = R.drawable.ic_dialpad,
                isProcessingPurchase = isProcessingPurchase,
                editPosition = 0
            )
            // Monitored address
            SummaryBlock(
                title = "Monitored Address",
                value = viewModel.getSelectedAddress().value?.value,
                imageResource = R.drawable.ic_location,
                isProcessingPurchase = isProcessingPurchase,
                editPosition = 1
            )
        }
    }

    /**
     * The card is clickable only when an edit position is given. The cast requires the fragment to
     * be hosted by SubscriptionsProfmonPagerActivity. Each card is followed by a medium spacer, so
     * the summary lines come out evenly spaced.
     */
    @Composable
    fun SummaryBlock(
        title: String,
        value: String?,
        imageResource: Int,
        extra: String? = null,
        isProcessingPurchase: MutableState<Boolean>? = null,
        editPosition: Int? = null,
        isLarge: Boolean = false
    ) {
        Card(modifier = if (editPosition != null) Modifier.clickable {
            (activity as SubscriptionsProfmonPagerActivity).goToFragment(editPosition)
        } else Modifier) {
            // The processing flag is passed through so the edit mark can hide while the purchase
            // runs.
            SummaryBlockContent(
                isLarge,
                imageResource,
                title,
                isProcessingPurchase,
                editPosition,
                value,
                extra
            )
        }
        ColumnSpacerMedium()
    }
    /**
     * A block to select the payment method
     */
    @Composable
    fun PaymentMethod(isMonthly: Boolean, isCurrentSubscription: Boolean) {
        // The card for the plan the user already has is not clickable. Tapping another card stores
        // its cycle in the view model, and the observed LiveData then turns the screen into the
        // summary.
        Card(modifier = if (isCurrentSubscription.not()) Modifier.clickable {
            viewModel.setSelectedBillingCycle(if (isMonthly) BillingCycle.MONTHLY else BillingCycle.ANNUAL)
        } else Modifier) {
            PaymentMethodContent(isMonthly, isCurrentSubscription, this@SubscriptionsProfmonConfirmFragment)
        }
    }
}
