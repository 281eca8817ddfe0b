/*
 * Shows the available subscription plans as a horizontal pager of cards and carries out store
 * purchases through the Play Billing library. onCreate reads the intent extras, fetches the
 * benefits text if it was not passed in, and picks the first page from the deep-link plan or the
 * user's devices. EXTRA and COMPLETE hand off to a confirm screen and the professional monitoring
 * types to an introduction screen, both through one shared result launcher. A store purchase runs
 * startConnection, then querySkuDetails, then startBillingFlow, then purchasesUpdatedListener,
 * then handlePurchase, then createSubscription. startBillingFlow reads selectedSubscriptionType,
 * selectedSubscriptionTypeMonthly and skuDetailsResult, so they must be set before
 * startConnection(true) is called.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.CreateSubscriptionRequestBody
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingExtraLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.compose.iconBanner
import com.norrazo.ui.compose.textLarge
import com.norrazo.ui.compose.textTitle
import com.norrazo.ui.compose.composable.Body1
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.mobile.SubscriptionsMobilePagerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonIntroductionActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionPlans
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Implements RecyclerViewListener so that plan items can pass a tapped SubscriptionType back to
 * onRecyclerViewItemClickListener.
 */
class SubscriptionPlanActivity : AppCompatActivity(), RecyclerViewListener {

    companion object {
        /**
         * Request code for the mobile pager screen started with startActivityForResult;
         * onActivityResult matches only this value.
         */
        private const val MOBILE_SUBSCRIPTION_REQUEST_CODE = 5
    }

    /**
     * Set once in onCreate from the intent; when true, the back dialog cannot be dismissed, the
     * plan overview hides pro and unlimited plans, and a "learn more" result starts a purchase
     * straight away.
     */
    private var isFromPairing = false
    /**
     * Also set in onCreate. It changes which plans supportedSubscriptionTypes offers, and when it
     * is true a skip from the back dialog opens the contacts screen for professional monitoring.
     */
    private var isFromPairingBLE = false
    /**
     * Forwarded to the confirm screen, and its deviceId goes into the server request after a
     * purchase; it may be null.
     */
    private var selectedDevice : Device? = null
    /**
     * Written by MobilePurchaseButton before a purchase starts. If it is still null,
     * startBillingFlow falls back to COMPLETE_MONTHLY.
     */
    private var selectedSubscriptionType: SubscriptionType? = null
    /**
     * Chooses between the monthly and annual SKU for MOBILE and MOBILE_FAMILY in startBillingFlow;
     * it has no effect on the other types.
     */
    private var selectedSubscriptionTypeMonthly = true

    private val viewModel: SubscriptionsPlanViewModel by lazy {
        ViewModelProvider(this).get(SubscriptionsPlanViewModel::class.java)
    }

    /**
     * Keeps the passed subscription only when its store is "android", so a plan bought elsewhere
     * counts as no current subscription. The back dialog, the same-plan checks and
     * startBillingFlow's choice between a new purchase and a replacement all read this value.
     */
    private val currentSubscription: Subscription? by lazy {
        val subscription = intent.getParcelableExtra<Subscription>("extra_current_subscription")
        if (subscription != null) {
            if (subscription.store == "android") {
                subscription
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * This flag, deepLinkTopic, deepLinkPlan and userHadSubscriptions are read from the intent on
     * first access and passed on to the confirm screen.
     */
    private val launchedByDeepLink: Boolean by lazy {
        intent.getBooleanExtra("extra_from_deep_link", false)
    }

    private val deepLinkTopic: String? by lazy {
        intent.getStringExtra("extra_deep_link_topic")
    }

    private val deepLinkPlan: String? by lazy {
        intent.getStringExtra("extra_deep_link_plan")
    }

    private val userHadSubscriptions: Boolean by lazy {
        intent.getBooleanExtra("extra_had_subscriptions", false)
    }

    /**
     * Observed by PlanOverview and forwarded to the next screens; null until the intent value or
     * the getBenefits response arrives.
     */
    private val benefits = MutableLiveData<SubscriptionBenefitResponseBody?>()

    /**
     * Null until querySkuDetails completes. startBillingFlow looks up the chosen SKU in it.
     */
    private var skuDetailsResult: SkuDetailsResult? = null

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    private var videoDuration = 0

    /**
     * Builds the pager's page order once. Example: no deep link, not BLE pairing, devices include
     * a BLE one, country supported gives [MOBILE, EXTRA, COMPLETE, PROFESSIONAL_MONITORING,
     * PROFESSIONAL_MONITORING_VIDEO].
     */
    private val supportedSubscriptionTypes : List<SubscriptionType> by lazy {
        val supportedSubscriptionTypes = ArrayList<SubscriptionType>()
        // A "plus" deep link shows a single PLUS page and skips every other rule.
        if(deepLinkPlan == "plus") {
            supportedSubscriptionTypes.add(SubscriptionType.PLUS)
        } else {
            // In BLE pairing, a user with no current subscription in a supported country gets only
            // MOBILE. Otherwise a supported or promo-whitelisted user gets MOBILE_FAMILY plus the
            // two pro plans. If neither holds, the general rules below still apply.
            if (isFromPairingBLE) {
                if (currentSubscription == null && SubscriptionsViewModel.isPhoneProCountryCodeSupported()) {
                    supportedSubscriptionTypes.add(SubscriptionType.MOBILE)
                    return@lazy supportedSubscriptionTypes
                } else if (SubscriptionsViewModel.isPhoneProCountryCodeSupported() || SharedPreferenceUtils.isUserPromoWhitelisted()) {
                    supportedSubscriptionTypes.add(SubscriptionType.MOBILE_FAMILY)
                    supportedSubscriptionTypes.add(SubscriptionType.PROFESSIONAL_MONITORING)
                    supportedSubscriptionTypes.add(SubscriptionType.PROFESSIONAL_MONITORING_VIDEO)
                    return@lazy supportedSubscriptionTypes
                }
            }
            // EXTRA, and a mobile plan for accounts with a BLE device, are offered only when the
            // device list is not empty. The mobile plan is MOBILE in supported countries and
            // MOBILE_FAMILY elsewhere.
            if (MainRepository.getDeviceList().isNotEmpty()) {
                if (MainRepository.hasBLEDevice()) {
                    if (SubscriptionsViewModel.isPhoneProCountryCodeSupported()) {
                        supportedSubscriptionTypes.add(SubscriptionType.MOBILE)
                    } else {
                        supportedSubscriptionTypes.add(SubscriptionType.MOBILE_FAMILY)
                    }
                }
                supportedSubscriptionTypes.add(SubscriptionType.EXTRA)
            }
            // COMPLETE is always in the general list, so that list always has at least one page.
            supportedSubscriptionTypes.add(SubscriptionType.COMPLETE)
            // The same country-or-whitelist test as the BLE branch decides whether the pro plans
            // are added.
            if (SubscriptionsViewModel.isPhoneProCountryCodeSupported() || SharedPreferenceUtils.isUserPromoWhitelisted()) {
                supportedSubscriptionTypes.add(SubscriptionType.PROFESSIONAL_MONITORING)
                supportedSubscriptionTypes.add(SubscriptionType.PROFESSIONAL_MONITORING_VIDEO)
            }
        }
        supportedSubscriptionTypes
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Benefits may arrive in the intent; the intent itself is nullable here, so a missing
        // intent leaves benefits null and triggers the network fetch.
        benefits.value = intent?.getParcelableExtra("extra_subscription_benefits")
        isFromPairing = intent?.getBooleanExtra("extra_from_pairing", false) ?: false
        isFromPairingBLE = intent?.getBooleanExtra("extra_from_pairing_ble", false) ?: false
        selectedDevice = intent?.getParcelableExtra("extra_selected_device")
        // Runs before setContent so the request is already in flight when PlanOverview first
        // observes benefits.
        if(benefits.value == null) getBenefits()

        if(isFromPairing) {
            setContent {
                NorraZoSurface {
                    SubscriptionPlan()
                }
            }
        } else if(isFromPairingBLE) {
            setContent {
                NorraZoSurface {
                    SubscriptionPlan()
                }
            }
        }
        else {
            setContent {
                NorraZoSurface {
                    SubscriptionPlan()
                }
            }
            // This deep-link topic skips plan selection and opens the confirm screen directly, but
            // only when the passed subscription maps to a known type.
            if (deepLinkTopic == "zuora") {
                // Reads the raw extra rather than currentSubscription, so a subscription from
                // another store is still passed to the confirm screen here.
                val subscription = intent.getParcelableExtra<Subscription>("extra_current_subscription")
                val subscriptionType = SubscriptionUtils.getSubscriptionType(subscription)
                if (subscriptionType != null) {
                    val intent = Intent(this, SubscriptionConfirmActivity::class.java).apply {
                        val device = selectedDevice
                        if (device != null) {
                            putExtra("extra_selected_device", device)
                        }
                        putExtra("extra_subscription_benefits", benefits.value)
                        putExtra("extra_subscription_type", subscriptionType)
                        putExtra("extra_current_subscription", subscription)
                        putExtra("extra_had_subscriptions", userHadSubscriptions)
                        putExtra("extra_deep_link_topic", deepLinkTopic)
                    }
                    // The pager has already been set as content, so it stays underneath; a
                    // RESULT_OK from the confirm screen finishes this activity through the shared
                    // launcher.
                    subscriptionPurchaseActivityLauncher.launch(intent)
                }
            }
        }
    }

    /**
     * Leaving is guarded by a confirmation dialog unless the user already has a store subscription
     * outside pairing.
     */
    override fun onBackPressed() {
        // In pairing the dialog is non-cancelable, so the user must either join or skip. Joining
        // starts a purchase with whatever type is selected, which is COMPLETE_MONTHLY if none is
        // set.
        if(isFromPairing) {
            val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongPositive)
            builder.setCancelable(false)
            builder.setTitle(R.string.common_are_you_sure)
            builder.setMessage(getString(
                R.string.subscription_plan_leave_message,
                CapabilityRepository.getFreeTrialDays(SubscriptionType.EXTRA)
            ))
            builder.setPositiveButton(R.string.common_join_now) { _, _ ->
                startConnection(true)
            }
            // With no current subscription, skip finishes with RESULT_CANCELED; otherwise the
            // default back handling runs after the contacts screen is opened.
            if (currentSubscription == null)
                builder.setNegativeButton(R.string.common_skip) { _, _ ->
                    skipToContactsBLE()
                    setResult(RESULT_CANCELED)
                    finish()
                }
            else
                builder.setNegativeButton(R.string.common_skip) { _, _ ->
                    skipToContactsBLE()
                    super.onBackPressed()
                }
            builder.show()
        } else {
            // Outside pairing, "join now" has no listener, so it only closes the dialog and keeps
            // the user on the plans.
            if (currentSubscription == null) {
                val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme_StrongPositive)
                builder.setTitle(R.string.common_are_you_sure)
                // A "plus" deep link gets its own message; any other case quotes the EXTRA
                // free-trial days.
                val message = if(deepLinkPlan == "plus")
                    getString(R.string.subscription_plan_leave_plus)
                else getString(
                    R.string.subscription_plan_leave_message,
                    CapabilityRepository.getFreeTrialDays(SubscriptionType.EXTRA)
                )
                builder.setMessage(message)
                builder.setPositiveButton(R.string.common_join_now, null)
                builder.setNeutralButton(R.string.common_skip) { _, _ ->
                    skipToContactsBLE()
                    setResult(RESULT_CANCELED)
                    finish()
                }
                builder.show()
            } else {
                // An existing subscriber leaves without a dialog; finish is delayed by 100 ms
                // after setResult and after the contacts screen may have been started.
                skipToContactsBLE()
                setResult(RESULT_CANCELED)
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                }, 100)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Play Billing service connection opened by startConnection.
        billingClient.endConnection()
    }

    /**
     * Only the BLE pairing flow continues to the professional monitoring contacts screen when the
     * user skips; in any other flow nothing is launched.
     */
    private fun skipToContactsBLE() {
        if(isFromPairingBLE) {
            val intent = Intent(this, SubscriptionsProfmonContactsContainerActivity::class.java).apply {
                putExtra("extra_from_pairing_ble", true)
            }
            startActivity(intent)
        }
    }

    /**
     * The toolbar home button goes through the same confirmation logic as the system back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only subscriptionType is used, and it must be a SubscriptionType or the cast throws. Mobile and plus
     * types do nothing here.
     */
    override fun onRecyclerViewItemClickListener(subscriptionType: Any?, data2: Any?, data3: Any?) {
        // EXTRA and COMPLETE go to the confirm screen, the pro types go to the introduction
        // screen, and the rest fall into the empty branch.
        when (subscriptionType as SubscriptionType) {
            SubscriptionType.EXTRA, SubscriptionType.COMPLETE -> {
                launchSubscriptionPurchaseActivity(subscriptionType)
            }
            SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                launchProfmonPurchaseActivity(subscriptionType)
            }
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the mobile pager screen, started after a MOBILE purchase,
        // closes this screen with RESULT_OK.
        if (requestCode == MOBILE_SUBSCRIPTION_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Maps a type to its pager page, falling back to page 0 when the type is not offered. Example:
     * a "mobile" deep link in an unsupported country finds no MOBILE page, index -1, so page 0 is
     * shown.
     */
    private fun getPageIndex(subscriptionType: SubscriptionType) : Int {
        val index = supportedSubscriptionTypes.indexOf(subscriptionType)
        return if (index < 0) 0 else index
    }

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    private fun SubscriptionPlan() {
        // Picks the first page from, in order: the deep-link plan, free-trial promotion, BLE
        // devices, a single device suited to EXTRA, else COMPLETE. Unknown deep-link values fall
        // back to COMPLETE.
        val index = if (deepLinkPlan != null) when (deepLinkPlan) {
            "mobile" -> getPageIndex(SubscriptionType.MOBILE)
            "proVideo" -> getPageIndex(SubscriptionType.PROFESSIONAL_MONITORING_VIDEO)
            "pro" -> getPageIndex(SubscriptionType.PROFESSIONAL_MONITORING)
            "plus" -> getPageIndex(SubscriptionType.PLUS)
            "extra" -> getPageIndex(SubscriptionType.EXTRA)
            "mobileFamily" -> getPageIndex(SubscriptionType.MOBILE_FAMILY)
            "unlimited" -> getPageIndex(SubscriptionType.COMPLETE)
            else -> getPageIndex(SubscriptionType.COMPLETE)
        } else if (SubscriptionRepository.isUserOnFreeTrialPromotion()) getPageIndex(SubscriptionType.COMPLETE)
        else if (MainRepository.hasBLEDevice()) {
            // A BLE device together with any non-BLE device opens the professional monitoring
            // page; BLE devices alone open the mobile page.
            val hasSomeNonBLEDevices = MainRepository.getDeviceList()
                .any { !DeviceTypes.isBLE(it.type) }
            if (hasSomeNonBLEDevices) getPageIndex(SubscriptionType.PROFESSIONAL_MONITORING)
            else getPageIndex(SubscriptionType.MOBILE)
        }
        else if (SubscriptionUtils.userHasSingleDeviceForExtra()) getPageIndex(SubscriptionType.EXTRA)
        else getPageIndex(SubscriptionType.COMPLETE)
        // The pager state is remembered, so only the index computed on the first composition sets
        // the starting page.
        val pagerState = rememberPagerState(initialPage = index)
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ColumnSpacerLarge()
            // Each page is a SubscriptionPage for the type at the same position in
            // supportedSubscriptionTypes, so the page count and the indicator follow that list.
            HorizontalPager(
                count = supportedSubscriptionTypes.size,
                modifier = Modifier.weight(1f),
                state = pagerState,
                reverseLayout = false,
                itemSpacing = paddingSmall,
                contentPadding = PaddingValues(horizontal = paddingExtraLarge)
            ) { page ->
                SubscriptionPage(supportedSubscriptionTypes[page], pagerState, page)
            }
            ColumnSpacerLarge()
            HorizontalPagerIndicator(
                pagerState = pagerState, modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            ColumnSpacerLarge()
        }
    }

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    private fun SubscriptionPage(type: SubscriptionType, pagerState: PagerState, index: Int) {
        val context = LocalContext.current
        // Remembered so the repository check runs once per page instead of on every recomposition.
        val freeTrialPromotion = remember {
            SubscriptionRepository.isUserOnFreeTrialPromotion()
        }
        val scope = rememberCoroutineScope()

        when (type) {
            SubscriptionType.PLUS -> {
                // Keyed on Unit, so the PLUS page connects to billing once when it enters
                // composition. It passes false, so the SKU details are only loaded and no purchase
                // starts.
                LaunchedEffect(Unit) {
                    startConnection(false)
                }
            }
            else -> {}
        }
        val outerModifier = Modifier.fillMaxSize()
        // This when has no else branch, so adding a SubscriptionType entry will not compile until
        // it is given a card color.
        val color = when (type) {
            SubscriptionType.EXTRA -> R.color.mid_blue
            SubscriptionType.COMPLETE -> R.color.dark_blue
            SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PLUS, SubscriptionType.MOBILE, SubscriptionType.MOBILE_FAMILY -> R.color.darker_blue
            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> R.color.darkest_blue
        }
        Card(modifier = outerModifier, backgroundColor = colorResource(id = color)
        ) {
            subscriptionPageContent(type, pagerState, freeTrialPromotion, index, scope)
        }
    }

    /**
     * Compares types only, so a mobile plan bought monthly and chosen again as annual still counts
     * as the same plan. Switching from a non-mobile plan asks for confirmation before the purchase
     * starts.
     */
    private fun changeMobilePlan(mobilePlan: SubscriptionType) {
        val contCurrentSubscriptionType = SubscriptionUtils.getSubscriptionType(currentSubscription)
        if(contCurrentSubscriptionType == mobilePlan) {
            Toast.makeText(this, R.string.subscription_same_plan_as_current_plan, Toast.LENGTH_SHORT).show()
            return
        }
        when (contCurrentSubscriptionType) {
            SubscriptionType.EXTRA, SubscriptionType.COMPLETE,
            SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                showDowngradeDialog { startConnection(true) }
            }
            else -> startConnection(true)
        }
    }

    @Composable
    private fun MobilePurchaseButton(type: SubscriptionType, monthly: Boolean) {
        // Only the two mobile types get a store purchase button.
        if(type != SubscriptionType.MOBILE && type != SubscriptionType.MOBILE_FAMILY) return
        // Prices come from the view model, which querySkuDetails fills; until then price is null
        // and the button shows no text.
        val skuR = viewModel.skuDetailsResult.observeAsState()?.value
        // Example: MOBILE with monthly=false resolves to the store key for the annual mobile plan,
        // which is then matched against the loaded SKU list.
        val sku = SubscriptionUtils.getSubscriptionKey(type.toPlan(monthly))
        val skuList = skuR?.skuDetailsList
        val skuDetails = skuList?.firstOrNull { skuDet -> skuDet.sku == sku }
        val price = skuDetails?.price

        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingMedium)
        Button(
            onClick = {
                selectedSubscriptionType = type
                selectedSubscriptionTypeMonthly = monthly
                val contCurrentSubscriptionType = SubscriptionUtils.getSubscriptionType(currentSubscription)
                when (contCurrentSubscriptionType) {
                    SubscriptionType.MOBILE, SubscriptionType.MOBILE_FAMILY -> {
                        val currentPlan = SubscriptionUtils.getBillingCycle(currentSubscription?.product)
                        // Example: the current plan is MOBILE billed monthly and the tapped button
                        // is monthly, so only a toast is shown; tapping the annual button instead
                        // starts a replacement purchase.
                        val sameMobilePlan = (currentPlan == BillingCycle.MONTHLY && monthly) ||
                                (currentPlan == BillingCycle.ANNUAL && !monthly)
                        if (sameMobilePlan) {
                            Toast.makeText(
                                this,
                                R.string.subscription_same_plan_as_current_plan,
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            startConnection(true)
                        }
                    }
                    // Moving from any non-mobile paid plan to a mobile plan needs confirmation in
                    // the downgrade dialog first.
                    SubscriptionType.EXTRA, SubscriptionType.COMPLETE,
                    SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                        showDowngradeDialog { startConnection(true) }
                    }
                    else -> { startConnection(true) }
                }
            },
            modifier = modifier,
            shape = RoundedCornerShape(roundedCornerSize),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.primary,
                contentColor = Color.White
            )
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                modifier = Modifier.fillMaxWidth()
            ) {
                // The label is drawn only once the SKU's price is known.
                if (price != null) {
                    Body1(
                        text = stringResource(
                            if(monthly) R.string.subscription_button_billed_monthly else R.string.subscription_button_billed_yearly,
                            price
                        ),
                        color = Color.White,
                        modifier = Modifier.wrapContentWidth()
                    )
                }
            }
        }
    }

    /**
     * Names the current plan in the warning; cancel only dismisses, and confirm runs the given
     * action.
     */
    private fun showDowngradeDialog(confirmListener: () -> Unit) {
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(R.string.msg_warning)
        builder.setMessage(
            getString(
                R.string.subscription_downgrade_warning,
                SubscriptionUtils.getSubscriptionName(currentSubscription?.product)
            )
        )
        builder.setNegativeButton(R.string.bt_cancel, null)
        builder.setPositiveButton(
            R.string.common_confirm
        ) { _, _ -> confirmListener() }
        builder.show()
    }

    /**
     * Fetches benefits using the app's Accept-Language header; the result goes into the LiveData
     * that PlanOverview observes.
     */
    private fun getBenefits() {
        getSubscriptionsRetrofitService().getBenefits(Utils.getAcceptLanguageHeader())
            .enqueue(object : Callback<SubscriptionBenefitResponseBody> {
            override fun onResponse(
                call: Call<SubscriptionBenefitResponseBody>,
                response: Response<SubscriptionBenefitResponseBody>,
            ) {
                // A non-success response has no body, so benefits stays or becomes null and the
                // empty card is shown.
                benefits.value = response.body()
            }

            override fun onFailure(call: Call<SubscriptionBenefitResponseBody>, t: Throwable) {
                ErrorUtils.networkError()
            }
        })
    }

    @Composable
    private fun PlanOverview() {
        // Observing the LiveData recomposes this view when the getBenefits response arrives.
        val benefits = benefits.observeAsState()?.value
        if (benefits != null) {
            val outerModifier = Modifier
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = paddingLarge)
            // Main content
            Column(
                modifier = outerModifier, horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val imageModifier = Modifier.height(iconBanner)
                Image(
                    painter = painterResource(id = R.drawable.ic_secure_plus_plans),
                    contentDescription = null,
                    modifier = imageModifier
                )
                ColumnSpacerMedium()
                Text(
                    text = stringResource(R.string.subscription_plan_description_features_header),
                    color = MaterialTheme.colors.secondaryVariant,
                    fontSize = textTitle,
                    fontWeight = FontWeight.Bold
                )
                ColumnSpacerMedium()
                Text(
                    text = stringResource(
                        R.string.subscription_plan_pairing_subtitle,
                        CapabilityRepository.getFreeTrialDays(SubscriptionType.COMPLETE) ?: 0
                    ),
                    color = colorResource(id = R.color.main_blue),
                    fontSize = textLarge,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                ColumnSpacerMedium()
                Text(
                    text = "✅ ⭐ \uD83D\uDD13 \uD83C\uDF81 \uD83C\uDF89",
                    fontSize = textLarge
                )
                ColumnSpacerLarge()
                var aboutToXpireText: String? = null
                // Pro plans are left out when the user is neither in a supported country nor
                // whitelisted, and always during pairing. Unlimited plans are left out during
                // pairing. The test is a case-insensitive substring match on the plan title.
                benefits.plan_Overview?.forEach { plan ->
                    if ((!SubscriptionsViewModel.isPhoneProCountryCodeSupported() && !SharedPreferenceUtils.isUserPromoWhitelisted() || isFromPairing) && plan.title?.lowercase(Locale.ROOT)?.contains("pro") == true) {
                        // pro plans are left out here
                    } else if (isFromPairing && plan.title?.lowercase(Locale.ROOT)
                            ?.contains("unlimited") == true
                    ) {
                        // unlimited plan is left out during pairing
                    } else {
                        SwannCard(modifier = Modifier.fillMaxWidth()) {
                            planOverviewItem(plan, aboutToXpireText, this@SubscriptionPlanActivity)
                        }
                        ColumnSpacerMedium()
                    }
                }
                aboutToXpireText?.let { s -> Body2(text = s) }
                ColumnSpacerMedium()
            }
        }
        // With no benefits, only the placeholder card is drawn.
        if (benefits == null) {
            SwannCard(modifier = Modifier
                .fillMaxWidth()
                .padding(paddingMedium)) {
                planOverviewEmptyContent()
            }
        }
    }

    /**
     * Created on first use; its listener receives every purchase result from launchBillingFlow,
     * and pending purchases are enabled as Play Billing requires.
     */
    private val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
    }

    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
    }

    /**
     * The confirm screen gets the filtered currentSubscription and the benefits. The device is
     * added only when one was selected.
     */
    private fun launchSubscriptionPurchaseActivity(type: SubscriptionType) {
        val intent = Intent(this, SubscriptionConfirmActivity::class.java).apply {
            val device = selectedDevice
            if (device != null) {
                putExtra("extra_selected_device", device)
            }
            putExtra("extra_subscription_benefits", benefits.value)
            putExtra("extra_subscription_type", type)
            putExtra("extra_current_subscription", currentSubscription)
            putExtra("extra_had_subscriptions", userHadSubscriptions)
            putExtra("extra_deep_link_topic", deepLinkTopic)
        }
        subscriptionPurchaseActivityLauncher.launch(intent)
    }

    /**
     * Registered as a property initializer so that it exists before the activity is started, as
     * registerForActivityResult requires. A RESULT_OK from either child screen finishes this one
     * with RESULT_OK; other results leave it open.
     */
    private val subscriptionPurchaseActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            when (result.resultCode) {
                RESULT_OK -> {
                    Timber.i("SubLogs: Confirm Activity Result OK.")
                    setResult(RESULT_OK)
                    finish()
                }
                else -> {}
            }
        }

    /**
     * The professional monitoring introduction screen gets the benefits, the type and the current
     * subscription, but no device or deep-link extras.
     */
    private fun launchProfmonPurchaseActivity(subscriptionType: SubscriptionType) {
        val intent = Intent(this, SubscriptionsProfmonIntroductionActivity::class.java)
            .putExtra("extra_subscription_benefits", benefits.value)
            .putExtra("extra_subscription_type", subscriptionType)
            .putExtra("extra_current_subscription", currentSubscription)
        subscriptionPurchaseActivityLauncher.launch(intent)
    }

    /**
     * Handles the result of a "learn more" screen: in pairing a RESULT_OK starts a store purchase;
     * otherwise the returned type chooses the confirm or introduction screen, and a missing type
     * does nothing.
     */
    private val learnMoreActivityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        when (result.resultCode) {
            RESULT_OK -> {
                if (isFromPairing) startConnection(true)
                else when (result.data?.getSerializableExtra("extra_subscription_type") as? SubscriptionType) {
                    null -> {}
                    SubscriptionType.EXTRA, SubscriptionType.COMPLETE -> {
                        launchSubscriptionPurchaseActivity(
                            result.data?.getSerializableExtra(
                                "extra_subscription_type"
                            ) as SubscriptionType
                        )
                    }
                    SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                        launchProfmonPurchaseActivity(
                            result.data?.getSerializableExtra(
                                "extra_subscription_type"
                            ) as SubscriptionType
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Called by Play Billing after launchBillingFlow finishes. Success with a purchase list starts
     * server registration; a user cancel and other codes are only logged.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener by lazy {
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Timber.i("SubLogs: Purchases OK and not null")
                Timber.i("SubLogs: Purchases = ${purchases.map { it.skus }}")
                for (purchase in purchases) {
                    // One coroutine per purchase, and its own scope is passed down so
                    // handlePurchase can switch to the main thread for the loading dialog.
                    GlobalScope.launch(exceptionHandler) { handlePurchase(purchase, this) }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Timber.i("SubLogs: User cancelled")
            } else {
                Timber.i(
                    "SubLogs: Purchases error ${billingResult.responseCode}\n" +
                            "SERVICE_TIMEOUT = -3;\n" +
                            "FEATURE_NOT_SUPPORTED = -2;\n" +
                            "SERVICE_DISCONNECTED = -1;\n" +
                            "OK = 0;\n" +
                            "USER_CANCELED = 1;\n" +
                            "SERVICE_UNAVAILABLE = 2;\n" +
                            "BILLING_UNAVAILABLE = 3;\n" +
                            "ITEM_UNAVAILABLE = 4;\n" +
                            "DEVELOPER_ERROR = 5;\n" +
                            "ERROR = 6;\n" +
                            "ITEM_ALREADY_OWNED = 7;\n" +
                            "ITEM_NOT_OWNED = 8;"
                )
            }
        }
    }

    /**
     * Maps the selected type and billing cycle to a store key, looks it up in the loaded SKU
     * details, and launches the Play purchase screen.
     */
    private suspend fun startBillingFlow() {
        // A null selection buys COMPLETE_MONTHLY; EXTRA and COMPLETE always buy monthly. There is
        // no else branch, so every enum entry must be listed.
        val sku = when(selectedSubscriptionType) {
            null -> SubscriptionPlans.COMPLETE_MONTHLY
            SubscriptionType.EXTRA -> SubscriptionPlans.EXTRA_MONTHLY
            SubscriptionType.COMPLETE -> SubscriptionPlans.COMPLETE_MONTHLY
            SubscriptionType.MOBILE -> if (selectedSubscriptionTypeMonthly) SubscriptionPlans.MOBILE_MONTHLY else SubscriptionPlans.MOBILE_ANNUAL
            SubscriptionType.MOBILE_FAMILY -> if(selectedSubscriptionTypeMonthly) SubscriptionPlans.MOBILE_FAMILY_MONTHLY else SubscriptionPlans.MOBILE_FAMILY_ANNUAL
            SubscriptionType.PROFESSIONAL_MONITORING -> SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY
            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY
            SubscriptionType.PLUS -> SubscriptionPlans.PLUS_MONTHLY
        }.let { SubscriptionUtils.getSubscriptionKey(it) }

        // The list holds exactly one element, the match or null, so firstOrNull returns null when
        // the SKU was not returned by the store.
        val skuDetailsList = arrayListOf(skuDetailsResult?.skuDetailsList?.find { it.sku == sku })

        // The first check covers a failed or empty query. The second covers a query that returned
        // other SKUs but not this one, and logs the returned keys to help diagnose it.
        if (skuDetailsResult?.skuDetailsList.isNullOrEmpty()) {
            Timber.e("SubLogs: error sku list null or empty")
            showError()
        } else if (skuDetailsList.firstOrNull() == null) {
            Timber.e(
                "SubLogs: error sku details ${skuDetailsResult?.skuDetailsList?.map { skuDetails -> skuDetails.sku }} " +
                        (skuDetailsList.firstOrNull()?.toString() ?: "null")
            )
            showError()
        } else {
            // With no store subscription this is a new purchase. Otherwise the old purchase token
            // is replaced using time proration, so remaining paid time carries over to the new
            // plan.
            val params = if (currentSubscription == null) BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsList.firstOrNull()!!)
                .build()
            else {
                // A current subscription without a key cannot be replaced, so the flow stops with
                // an error before launching.
                if(currentSubscription?.key == null) {
                    Timber.e("SubLogs: current subscription null")
                    showError()
                    return
                }
                BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(
                                currentSubscription?.key!!
                            )
                            .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                            .build()
                    )
                    .setSkuDetails(skuDetailsList.firstOrNull()!!)
                    .build()
            }
            // Only the launch result is logged; the purchase outcome arrives later in
            // purchasesUpdatedListener.
            val responseCode = billingClient.launchBillingFlow(this, params).responseCode
            Timber.i("SubLogs: Response Code $responseCode")
        }
    }

    /**
     * Registers a completed purchase with the server.
     */
    private suspend fun handlePurchase(purchase: Purchase, scope: CoroutineScope) {
        Timber.i("SubLogs: Checking purchase time.. ${purchase.purchaseTime}")
        Timber.i("SubLogs: Checking purchase state... ${purchase.purchaseState}")
        // Any state other than PURCHASED, such as pending, shows the failure toast and closes the
        // screen with RESULT_OK.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // The dialog must be shown on the main thread, while this coroutine runs on a
            // background dispatcher.
            scope.launch(Dispatchers.Main) {
                loadingDialog.show(false)
            }
            // The request holds the package name, the first SKU of the purchase, the purchase time
            // and token, and the selected device id, which may be null.
            val body = CreateSubscriptionRequestBody(
                packageName.toString(),
                purchase.skus[0],
                purchase.purchaseTime,
                purchase.purchaseToken,
                selectedDevice?.deviceId
            )
            Timber.i("SubLogs: Request Body for ${purchase.skus[0]}")
            createSubscription(body)
        } else {
            Timber.e("SubLogs: error subscription purchased already")
            showError(finishActivity = true)
        }
    }

    /**
     * Registers the purchase with the server. On a network failure it retries every 2 seconds:
     * attempts numbered 0, 1, 2 and 3 give four calls in all before the error is shown.
     */
    private fun createSubscription(request: CreateSubscriptionRequestBody, requestNumber: Int = 0) {
        getSubscriptionsRetrofitService().createSubscription(request).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                if (response.isSuccessful) {
                    Timber.i("SubLogs: Subscription created successfully...")
                    // After a successful server call the free-trial promotion is marked expired so
                    // the promotion checks above stop applying.
                    SubscriptionRepository.setFreeTrialPromotionExpired()
                    Toast.makeText(
                        this@SubscriptionPlanActivity,
                        R.string.subscriptions_purchase_complete,
                        Toast.LENGTH_LONG
                    ).show()
                    // A "plus" deep link closes this screen with RESULT_CANCELED and opens
                    // subscription management instead.
                    if(deepLinkPlan == "plus") {
                        setResult(RESULT_CANCELED)
                        finish()
                        startActivity(
                            Intent(
                                this@SubscriptionPlanActivity,
                                SubscriptionManagementActivity::class.java
                            )
                        )
                    } else if(selectedSubscriptionType == SubscriptionType.MOBILE_FAMILY) {
                        // Mobile family sets both mobile and family flags, refreshes the active
                        // subscription, and closes after the timer.
                        SubscriptionRepository.setMobile(true)
                        SubscriptionRepository.setIsFamily(true)
                        SubscriptionRepository.fetchCurrentActiveSubscription(true)
                        terminateWithTimer()
                    } else if (selectedSubscriptionType == SubscriptionType.MOBILE) {
                        SubscriptionRepository.setMobile(true)
                        SubscriptionRepository.fetchCurrentActiveSubscription(true)
                        // MOBILE continues to the mobile pager; its RESULT_OK comes back through
                        // onActivityResult with request code 5.
                        startActivityForResult(
                            Intent(
                                this@SubscriptionPlanActivity,
                                SubscriptionsMobilePagerActivity::class.java
                            ), MOBILE_SUBSCRIPTION_REQUEST_CODE
                        )
                    } else {
                        terminateWithTimer()
                    }
                } else {
                    // A server rejection is logged with its status and body and is not retried;
                    // only transport failures in onFailure are retried.
                    Timber.e(
                        "SubLogs: Subscription create failed... ${response.code()} " +
                                "${response.errorBody()?.string()} ${response.body()}"
                    )
                    showError()
                }
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.e(t)
                if(requestNumber < 3) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        createSubscription(request, requestNumber + 1)
                    }, 2000)
                } else {
                    Timber.e("SubLogs: Subscription create failed 3 times")
                    showError()
                }
            }
        })
    }

    /**
     * Sets RESULT_OK at once and finishes after 5 seconds. The TimerTask runs on the Timer's own
     * thread, so finish is posted back to the UI thread.
     */
    private fun terminateWithTimer() {
        setResult(RESULT_OK)
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    finish()
                }
            }
        }, 5000)
    }

    /**
     * Runs on the UI thread because its callers include background coroutines. It hides the
     * loading dialog, and only when finishActivity is true does it close the screen with
     * RESULT_OK.
     */
    private fun showError(showToast: Boolean = true, finishActivity: Boolean = false) {
        runOnUiThread {
            loadingDialog.dismiss()
            if (showToast)
                Toast.makeText(this, R.string.subscriptions_purchase_failed, Toast.LENGTH_LONG)
                    .show()
            if(finishActivity) {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Connects to Play Billing and, once setup reports OK, loads the SKU details. With isPurchase
     * true it then starts the purchase flow for the current selection.
     */
    fun startConnection(isPurchase: Boolean = false) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // querySkuDetails is a suspend function, so it is started in a coroutine from
                    // the non-suspending setup callback.
                    GlobalScope.launch {
                        querySkuDetails(this, isPurchase)
                    }
                }
            }
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Loads the subscription details for the nine listed store keys. Only keys in this list can be
     * found by startBillingFlow.
     */
    suspend fun querySkuDetails(scope: CoroutineScope, isPurchase: Boolean = false) {
        val skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
        val skuList = arrayListOf(
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PLUS_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.MOBILE_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.MOBILE_ANNUAL),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.MOBILE_FAMILY_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.MOBILE_FAMILY_ANNUAL),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.EXTRA_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.EXTRA_ANNUAL),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.COMPLETE_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.COMPLETE_ANNUAL)
        )

        skuDetailsParamsBuilder
            .setSkusList(
                skuList
            )
            .setType(BillingClient.SkuType.SUBS)

        // Launched in the caller's scope; the result is stored before the view model is updated,
        // so price buttons and startBillingFlow read the same data.
        scope.launch(exceptionHandler) {
            skuDetailsResult =
                billingClient.querySkuDetails(skuDetailsParamsBuilder.build())
            viewModel.setSkuDetailsResult(skuDetailsResult)
            Timber.i("sublogs: $skuDetailsResult")
            // The purchase starts only after the details are stored, because startBillingFlow
            // looks the SKU up in skuDetailsResult.
            if (isPurchase) startBillingFlow()
        }
    }

}
