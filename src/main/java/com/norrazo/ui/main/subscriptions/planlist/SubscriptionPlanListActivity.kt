/*
 * Drives the subscription plan list. It reads the caller's intent extras into PlanViewModel's
 * factory, observes the model's LiveData and hands every value to PlanListContent to draw. User
 * actions go back to the model as PlanViewModel.Action values, such as StartPurchaseFlow from a
 * billing period button or QueryPrices after the learn-more screen returns OK. Play billing
 * results come back through the listener from getPurchasesUpdatedListener and become
 * HandlePurchase actions or error state. When the model emits finish data, the activity waits,
 * sets its result, may start a follow-up activity with forwarded extras, and then closes.
 */
package com.norrazo.ui.main.subscriptions.planlist

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.subscriptions.planlist.model.Plan
import com.norrazo.ui.main.subscriptions.planlist.model.toPlan
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.widgets.LoadingDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The plan list: the plans, their prices and benefits, the devices each applies to, and the
 * purchase of the chosen plan and billing period through Play billing.
 */
class SubscriptionPlanListActivity : ComponentActivity() {
    /**
     * The extra is read from the intent on first use and then cached. Both subscriptionPlan and
     * the view model's factory read this value, so the extra is parsed once.
     */
    val currentSubscription: Subscription? by lazy { intent.getParcelableExtra("extra_current_subscription") }

    /** The plan of the current subscription, if any. */
    val subscriptionPlan: Plan? by lazy { SubscriptionUtils.getSubscriptionType(currentSubscription)?.toPlan() }

    /**
     * The launcher is registered as a property initializer, so it is in place before the activity
     * starts, which the Activity Result API requires.
     */
    val learnMoreActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only an OK result queries the prices again; any other result leaves the current prices
        // as they are.
        if (it.resultCode == RESULT_OK) planViewModel.onAction(PlanViewModel.Action.QueryPrices())
    }

    /**
     * The factory lambda runs only on the first access of planViewModel, which happens in
     * onCreate. It reads the selected device, default plan, deep-link plan and benefits from the
     * intent. A missing extra, or one that is not a SubscriptionType, gives a null default plan
     * through as?.
     */
    val planViewModel: PlanViewModel by ViewModelLazy(PlanViewModel::class, ViewModelStoreProducer(this), {
        PlanViewModel.Companion.Factory(
            selectedDevice = intent.getParcelableExtra<Device>("extra_selected_device"),
            defaultPlan = (intent.getSerializableExtra("extra_subscription_type") as? SubscriptionType)?.toPlan(),
            currentSubcription = currentSubscription,
            billingClient = PlanBillingClientFactory(this),
            startBillingFlow = PlanPurchaseLauncher(this),
            deepLinkPlan = TargetPlanParser(intent.getStringExtra("extra_deep_link_plan")),
            benefits = intent.getParcelableExtra("extra_subscription_benefits"),
        )
    }, CreationExtrasProducer(null, this))

    /**
     * The dialog is kept as a Lazy object rather than a by-delegate, so it can be handed to
     * PlanListContent whole. The dialog is built only when its value is first read.
     */
    private val loadingDialog = lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers are bound to this activity's lifecycle and set up before setContent. The
        // toast appears only when getData() yields a non-null value.
        planViewModel.error().observe(this) {
            it.getData()?.let { Toast.makeText(this, R.string.subscriptions_purchase_failed, Toast.LENGTH_LONG).show() }
        }
        // The work runs in lifecycleScope, so if the activity is destroyed during the wait, the
        // coroutine is cancelled and neither the result nor finish runs.
        planViewModel.finishAction().observe(this) { finishData ->
            lifecycleScope.launch {
                // delay takes milliseconds; zero or a negative value returns at once.
                delay(finishData.delay)
                // The result is set before finish so that it reaches the caller that launched this
                // screen.
                setResult(finishData.result)
                // With a null target class the screen just closes; otherwise the next activity is
                // started before finish.
                finishData.targetActivityClass?.let { target ->
                    startActivity(Intent(this@SubscriptionPlanListActivity, target).apply {
                        // Parcelable values use the Parcelable overload, and Serializable ones,
                        // such as strings, use the Serializable overload. Any other value is cast
                        // to null and stored as a null extra under its key.
                        finishData.extras.forEach { (key, value) -> if (value is android.os.Parcelable) putExtra(key, value) else putExtra(key, value as? java.io.Serializable) }
                    })
                }
                finish()
            }
        }
        setContent {
            NorraZoSurface {
                // The prices are observed once and used twice. The current value, or an empty map
                // before the first emission, becomes priceMap, and the State itself is passed as
                // planPrices.
                val planPrices = planViewModel.planPrices().observeAsState()
                // PlanListContent returns a composable, which the trailing () invokes at once. The
                // defaults false and emptyList are used until each LiveData first emits.
                PlanListContent(
                    selectedPlan = planViewModel.selectedPlan().observeAsState(),
                    showPaymentPeriodDialog = planViewModel.showPeriodDialog().observeAsState(false),
                    activity = this,
                    priceMap = planPrices.value.orEmpty(),
                    userHasFreeTrial = planViewModel.hasFreeTrial().observeAsState(),
                    showLoadingDialog = planViewModel.showLoadingDialog().observeAsState(),
                    planPrices = planPrices,
                    deviceList = planViewModel.applicableDeviceList().observeAsState(emptyList()).value,
                    benefitsMatrixElements = planViewModel.planMatrix().observeAsState(emptyList()).value,
                    selectedDevice = planViewModel.selectedDevice().observeAsState(),
                    selectedDeviceError = planViewModel.showSelectDeviceError().observeAsState(),
                    loadingDialog = loadingDialog,
                )()
            }
        }
    }

    /** Purchases made in the billing flow go to the view model; a failed flow shows the error. */
    fun getPurchasesUpdatedListener(planViewModel: PlanViewModel) = PurchasesUpdatedListener { result, purchases ->
        when (result.responseCode) {
            // On OK, every purchase is handed on in order; a null purchase list does nothing here.
            BillingClient.BillingResponseCode.OK -> purchases?.forEach {
                // lifecycleScope is passed so the purchase is handled within this activity's
                // scope.
                planViewModel.onAction(PlanViewModel.Action.HandlePurchase(it, lifecycleScope))
            }
            // A user cancel only hides the loading dialog and does not take the error path.
            BillingClient.BillingResponseCode.USER_CANCELED -> planViewModel.hideLoadingDialog()
            else -> {
                // Any other response code hides the dialog first and then signals the error.
                planViewModel.hideLoadingDialog()
                planViewModel.showError()
            }
        }
    }

    /** The price of the chosen plan and the subscribe (or free trial) button. */
    @Composable
    fun SelectedPlanBottomSection(plan: Plan, priceMap: Map<PlanAndPeriod, String?>, userHasFreeTrial: Boolean, scrollState: ScrollState) {
        // This scope is tied to the composition and is handed to the subscribe action together
        // with the scroll state.
        val scope = rememberCoroutineScope()
        Column(Modifier.fillMaxWidth().padding(paddingMedium), horizontalAlignment = Alignment.CenterHorizontally) {
            // This finds the plan's monthly key; for example, among (Plus, YEARLY) and (Plus,
            // MONTHLY) it picks the second. The shown price is that key's monthlyPrice, not the
            // map's value. If there is no such key, or its price is null, no price line is drawn.
            priceMap.keys.firstOrNull { it.plan == plan && it.period == BillingPeriod.MONTHLY }?.monthlyPrice?.let {
                Body2(text = stringResource(R.string.subscription_price_per_month, it))
            }
            // SelectedPlanButtonLabel picks the button text from userHasFreeTrial and is applied
            // to the button's RowScope through (this).
            Button(
                onClick = SelectedPlanSubscribeAction(plan, this@SubscriptionPlanListActivity,
                    planViewModel.selectedDevice().observeAsState(), scope, scrollState),
                modifier = Modifier.fillMaxWidth(),
                content = { SelectedPlanButtonLabel(userHasFreeTrial)(this) }
            )
        }
    }

    /** The billing period sheet over a dimmed screen; a period button starts the purchase. */
    @Composable
    fun PaymentPeriodDialog(selectedPlan: Plan?, priceList: Map<PlanAndPeriod, String?>, hasTrial: Boolean, selectedBillingPeriod: BillingPeriod?) {
        // The full-size box aligns its content to the bottom centre, so the sheet sits at the
        // screen's bottom edge and is only as tall as its content.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // The surface colour is painted behind the sheet only, not behind the whole box.
            Column(Modifier.fillMaxWidth().background(MaterialTheme.colors.surface)) {
                // With no period chosen yet, YEARLY is preselected. The sheet content is applied
                // to this Column's scope through invoke(this).
                PaymentPeriodDialogSheet(selectedPlan, this@SubscriptionPlanListActivity,
                    selectedBillingPeriod ?: BillingPeriod.YEARLY, priceList, hasTrial).invoke(this)
            }
        }
    }

    /**
     * The button is highlighted only when period is YEARLY. A missing price for (plan, YEARLY)
     * gives null, which PeriodButton turns into an empty string in the label.
     */
    @Composable
    fun YearlyButton(period: BillingPeriod, plan: Plan, priceMap: Map<PlanAndPeriod, String?>, hasFreeTrial: Boolean) =
        PeriodButton(period == BillingPeriod.YEARLY, priceMap[PlanAndPeriod(plan, BillingPeriod.YEARLY)],
            R.string.subscription_button_billed_yearly, isMonthly = false)

    /**
     * Works like YearlyButton for the monthly entry; isMonthly = true tells the purchase flow
     * which period was tapped.
     */
    @Composable
    fun MonthlyButton(period: BillingPeriod, plan: Plan, priceMap: Map<PlanAndPeriod, String?>, hasFreeTrial: Boolean) =
        PeriodButton(period == BillingPeriod.MONTHLY, priceMap[PlanAndPeriod(plan, BillingPeriod.MONTHLY)],
            R.string.subscription_button_billed_monthly, isMonthly = true)

    @Composable
    private fun PeriodButton(selected: Boolean, price: String?, label: Int, isMonthly: Boolean) {
        // Both button styles share this click handler, so tapping the period that is already
        // highlighted also starts the purchase.
        val onClick = { planViewModel.onAction(PlanViewModel.Action.StartPurchaseFlow(isMonthly)) }
        // label is a format string resource, filled with the price or with an empty string when no
        // price is known.
        val text = @Composable { Text(stringResource(label, price.orEmpty())) }
        // A filled Button marks the selected period and an OutlinedButton marks the other; both
        // span the full width.
        if (selected) Button(onClick, Modifier.fillMaxWidth()) { text() }
        else OutlinedButton(onClick, Modifier.fillMaxWidth()) { text() }
    }
}
