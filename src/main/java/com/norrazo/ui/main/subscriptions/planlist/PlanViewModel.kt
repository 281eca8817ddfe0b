/*
 * Drives a subscription plan picker. It chooses a starting plan, builds a two-column benefits
 * comparison for the selected plan, loads Google Play product details for every plan and turns
 * them into display prices, and starts purchases through the injected BillingClient. The screen
 * sends events through onAction and observes the LiveData getters; all shared state sits in
 * MutableLiveData fields, written mostly with postValue. A purchase goes StartPurchaseFlow →
 * startConnection → querySkuDetails → startBillingFlow. The finished Purchase comes back as an
 * Action.HandlePurchase and is registered with the server by createSubscription, which retries
 * transport failures. Factory supplies defaults for the device list, eligibility check and package
 * name.
 */
package com.norrazo.ui.main.subscriptions.planlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetailsResult as QueryProductDetailsResult
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.CreateSubscriptionRequestBody
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.tutk.ToastManager
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.querySubscriptionProductDetails
import com.norrazo.ui.main.subscriptionPricingPhase
import com.norrazo.ui.main.subscriptions.planlist.model.Plan
import com.norrazo.ui.main.subscriptions.planlist.model.getBenefitsComparison
import com.norrazo.ui.main.subscriptions.planlist.model.toPlan
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.ui.main.toSubscriptionProductDetailsParams
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.ReadOnce
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionPlans
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import java.time.Period
import java.util.Currency
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * The constructor values stay fixed for the life of the view model. In particular getPlans and
 * init read the constructor selectedDevice, while the comparison, subscribe check and purchase
 * request read selectedDeviceLiveData, which ClickDevice can change.
 */
@OptIn(ExperimentalStdlibApi::class)
class PlanViewModel(
    private val selectedDevice: Device?,
    private val defaultPlan: Plan? = null,
    private val currentSubscription: Subscription? = null,
    internal val deviceListProvider: () -> List<Device>,
    internal val isDeviceEligibleForPlanFunction: (Int) -> Boolean,
    private val billingClientFactory: (PlanViewModel) -> BillingClient,
    private val launchBillingFlow: (BillingClient, BillingFlowParams) -> BillingResult,
    internal val capabilityRepository: CapabilityRepository,
    private val deepLinkPlan: Plan? = null,
    private val targetPlan: Plan? = null,
    private val packageName: String,
    private val benefits: SubscriptionBenefitResponseBody?
) : ViewModel() {
    /**
     * Properties initialize in declaration order, so every field declared below is still unset
     * while the factory runs with this; the factory should only keep the reference.
     */
    val billingClient = billingClientFactory(this)

    /**
     * Latest product details result for all plans; planPrices maps it to price strings and
     * startBillingFlow looks products up in it.
     */
    private var skuDetailsResult = MutableLiveData<QueryProductDetailsResult>()

    /**
     * Each error posts a fresh ReadOnce holding the current time, so two errors in a row are still
     * distinct values and each can be consumed once.
     */
    private val errorLiveData = MutableLiveData<ReadOnce<Long>>()
    internal val showSelectDeviceErrorLiveData = MutableLiveData<Boolean>()
    /**
     * Seeded with the deep-link plan, else the default plan, else Plan.None. When init picks a
     * plan it posts that one over this seed.
     */
    private val selectedPlanLiveData: MutableLiveData<Plan?> = MutableLiveData(deepLinkPlan ?: defaultPlan ?: Plan.None)
    private val planMatrixLiveData = MutableLiveData<List<BenefitsMatrixElement>>()
    internal val selectedDeviceLiveData: MutableLiveData<Device?> = MutableLiveData(selectedDevice)
    private val hasFreeTrialPeriodLiveData = MutableLiveData(false)

    internal val finishActionLiveData = MutableLiveData<FinishData>()
    private val benefitsLiveData = MutableLiveData(benefits)
    private val loadingDialogLiveData = MutableLiveData(false)
    /**
     * The selected plan only acts as a trigger: each distinct plan change re-reads the provider
     * and keeps devices whose type passes the eligibility function. Devices with a null type are
     * always dropped. Lazy, so nothing is computed until applicableDeviceList is first observed.
     */
    private val deviceListLiveData: LiveData<List<Device>> by lazy {
        selectedPlanLiveData.distinctUntilChanged().map {
            deviceListProvider().filter { device ->
                device.type?.let(isDeviceEligibleForPlanFunction) ?: false
            }
        }
    }

    private val showPeriodDialogLiveData = MutableLiveData(false)

    init {
        // A BLE selected device wins over deep link and default: Mobile where the phone country
        // check passes, MobileFamily otherwise. Without BLE, a missing deep link falls back to
        // defaultPlan and then to the plan of the current subscription's type; this may still be
        // null.
        val initialPlan = if(DeviceTypes.isBLE(selectedDevice?.type)) {
            if(SubscriptionsViewModel.isPhoneProCountryCodeSupported()){
                Plan.Mobile
            }else{
                Plan.MobileFamily
            }
        } else if (deepLinkPlan == null) {
            defaultPlan ?: SubscriptionUtils.getSubscriptionType(currentSubscription)?.toPlan()
        } else {
            deepLinkPlan
        }

        // targetPlan replaces whatever plan was chosen, but only when a plan was chosen at all.
        // With a null initialPlan the seed value stays selected and no comparison matrix is built.
        initialPlan?.let { setNewPlan(targetPlan ?: it) }
        // Starts loading product details right away so prices can show before any purchase.
        startConnection()

        //only offer a free trial if the user never had a subscription
        val isFreeTrialNotExpired = !SubscriptionRepository.userHadSubscription()
        // The trial is also withheld when the current subscription reports true from
        // getHasSwannSub.
        val isNotSwannSub = currentSubscription == null || !currentSubscription.getHasSwannSub()
        hasFreeTrialPeriodLiveData.postValue(
            isFreeTrialNotExpired && isNotSwannSub
        )
    }

    fun error(): LiveData<ReadOnce<Long>> = errorLiveData

    fun showSelectDeviceError(): LiveData<Boolean> = showSelectDeviceErrorLiveData

    fun selectedPlan(): LiveData<Plan?> = selectedPlanLiveData

    fun planMatrix(): LiveData<List<BenefitsMatrixElement>> = planMatrixLiveData

    fun selectedDevice(): LiveData<Device?> = selectedDeviceLiveData

    fun hasFreeTrial(): LiveData<Boolean> = hasFreeTrialPeriodLiveData

    fun finishAction(): LiveData<FinishData> = finishActionLiveData

    fun benefits(): LiveData<SubscriptionBenefitResponseBody?> = benefitsLiveData

    fun showLoadingDialog(): LiveData<Boolean> = loadingDialogLiveData

    fun hideLoadingDialog() = loadingDialogLiveData.postValue(false)

    fun applicableDeviceList(): LiveData<List<Device>> = deviceListLiveData

    fun showPeriodDialog(): LiveData<Boolean> = showPeriodDialogLiveData

    /**
     * Logs failures thrown inside the product-details query coroutine, so they do not propagate.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.e(throwable)
    }

    /**
     * Builds the rows for the comparison table: a header naming both plans, then one row per
     * benefit with a check or empty icon for each side. The right column is newPlan and the left
     * is basePlan. The device type is passed on so the comparison can depend on it.
     */
    fun updateComparison(
        newPlan: Plan,
        basePlan: Plan = Plan.None,
        device: Device? = selectedDeviceLiveData.value
    ) {
        var oldPlan = basePlan

        // Comparing a plan with itself is replaced by comparing it with Plan.None. Example: a user
        // on Extra who taps Extra sees None vs Extra rather than two identical columns.
        if (oldPlan == newPlan) {
            oldPlan = Plan.None
        }
        val matrix: MutableList<BenefitsMatrixElement> = mutableListOf(
            BenefitsMatrixElement.BenefitsMatrixHeader(
                oldPlan.planNameResource,
                newPlan.planNameResource,
                R.color.transparent,
                when(Utils.isDarkMode()){
                    // Text color of the header follows dark mode; the background stays transparent
                    // either way.
                    true -> R.color.on_background
                    false -> R.color.light_gray
                }
            )
        )
        // With a deep link, the plans passed to the comparison are widened to all plans once the
        // user picks something other than the deep-link plan. Otherwise getPlans would return only
        // the deep-link plan.
        matrix.addAll(
            oldPlan.getBenefitsComparison(
                newPlan,
                device?.type,
                *getPlans(forceAllPlans = deepLinkPlan != null && deepLinkPlan != newPlan
                ).toTypedArray()
            ).map {
                // it.first and it.second hold the old-plan and new-plan cells of one benefit;
                // isSelected decides the icon on each side.
                BenefitsMatrixElement.BenefitsMatrixRowModel(
                    it.benefit.benefitStringResource,
                    when (it.first.isSelected) {
                        true -> R.drawable.ic_check_plain
                        false -> R.drawable.ic_unchecked
                    },
                    when (it.second.isSelected) {
                        true -> R.drawable.ic_check_plain
                        false -> R.drawable.ic_unchecked
                    },
                    R.color.transparent,
                    when(Utils.isDarkMode()){
                        true -> R.color.on_background
                        false -> R.color.light_gray
                    }
                )
            }
        )
        planMatrixLiveData.postValue(matrix.toList())
    }

    /**
     * Selecting a plan always compares it with the plan of the current subscription, or Plan.None
     * when there is no subscription or its type has no plan.
     */
    private fun setNewPlan(plan: Plan) {
        selectedPlanLiveData.postValue(plan)

        updateComparison(
            plan,
            basePlan = SubscriptionUtils.getSubscriptionType(currentSubscription)?.toPlan() ?: Plan.None,
        )
    }

    /**
     * Connects the billing client and, once setup reports OK, queries all product details in
     * viewModelScope. With isPurchase the billing flow for the selected plan and period follows
     * the query. Any non-OK setup result and any disconnect are ignored, so prices stay empty
     * until another call.
     */
    fun startConnection(isPurchase: Boolean = false,
                        isMonthly: Boolean = false,) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    viewModelScope.launch {
                        querySkuDetails(
                            this,
                            isPurchase,
                            isMonthly
                        )
                    }
                }
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * The product list covers every plan and period that startBillingFlow can pick, so any of them
     * can be found in the stored result. Plus is queried only as monthly.
     */
    suspend fun querySkuDetails(scope: CoroutineScope,
                                isPurchase: Boolean = false,
                                isMonthly: Boolean = false,) {
        val skuList = listOf(
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PLUS_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.MOBILE_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.MOBILE_ANNUAL),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.MOBILE_FAMILY_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.MOBILE_FAMILY_ANNUAL),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.EXTRA_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.EXTRA_ANNUAL),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.COMPLETE_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.COMPLETE_ANNUAL),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY),
            SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL),
        )
        // The query runs as a child of the given scope. Any exception it throws goes to
        // exceptionHandler and is only logged, and the purchase step is skipped.
        scope.launch(exceptionHandler) {
            // This local result shadows the skuDetailsResult field; setSkuDetailsResult posts it
            // into the field.
            val skuDetailsResult = querySubscriptionProductDetails(
                billingClient,
                skuList,
            )
            setSkuDetailsResult(skuDetailsResult)
            Timber.i("sublogs: $skuDetailsResult")
            if(isPurchase){
                startBillingFlow(isMonthly)
            }
        }
    }

    /**
     * Turns the selected plan and the monthly/annual choice into one product id, finds it in the
     * stored product details and launches Google Play billing for it. Each lookup failure hides
     * the loading dialog, posts an error and stops.
     */
    private fun startBillingFlow(
        selectedSubscriptionTypeMonthly: Boolean
    ) {
        val plan = this.selectedPlan().value
        // Plan to SubscriptionType is one to one; Plan.None and no selection both give null.
        val selectedSubscriptionType = when (plan) {
            Plan.Extra -> SubscriptionType.EXTRA
            Plan.Mobile -> SubscriptionType.MOBILE
            Plan.MobileFamily -> SubscriptionType.MOBILE_FAMILY
            Plan.Plus -> SubscriptionType.PLUS
            Plan.ProfMon -> SubscriptionType.PROFESSIONAL_MONITORING
            Plan.ProfMonVideo -> SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
            Plan.Unlimited -> SubscriptionType.COMPLETE
            Plan.None, null -> null
        }

        // Plus maps to its monthly product whatever period was chosen. A null type falls through
        // to the complete monthly product.
        val plans =  when(selectedSubscriptionType){
            SubscriptionType.PLUS -> SubscriptionPlans.PLUS_MONTHLY
            SubscriptionType.MOBILE ->
                if(selectedSubscriptionTypeMonthly) SubscriptionPlans.MOBILE_MONTHLY
                else SubscriptionPlans.MOBILE_ANNUAL
            SubscriptionType.MOBILE_FAMILY -> {
                if(selectedSubscriptionTypeMonthly) SubscriptionPlans.MOBILE_FAMILY_MONTHLY
                else SubscriptionPlans.MOBILE_FAMILY_ANNUAL
            }
            SubscriptionType.EXTRA ->
                if(selectedSubscriptionTypeMonthly) SubscriptionPlans.EXTRA_MONTHLY
                else SubscriptionPlans.EXTRA_ANNUAL
            SubscriptionType.COMPLETE ->
                if(selectedSubscriptionTypeMonthly) SubscriptionPlans.COMPLETE_MONTHLY
                else SubscriptionPlans.COMPLETE_ANNUAL
            SubscriptionType.PROFESSIONAL_MONITORING ->
                if(selectedSubscriptionTypeMonthly) SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY
                else SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL
            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                if(selectedSubscriptionTypeMonthly) SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY
                else SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL
            //default complete monthly
            null ->  SubscriptionPlans.COMPLETE_MONTHLY
        }

        val productId = SubscriptionUtils.getSubscriptionKey(plans)
        // Reads the stored LiveData value rather than the freshly queried result.
        val sku = skuDetailsResult.value

        val skuDetailsList = sku?.productDetailsList
        if (skuDetailsList.isNullOrEmpty()) {
            Timber.e("SubLogs: error sku list null or empty")
            loadingDialogLiveData.postValue(false)
            showError()
            return
        }
        val skuDetails = skuDetailsList.firstOrNull { it.productId == productId }
        if (skuDetails == null) {
            Timber.e("SubLogs: error sku details ${skuDetailsList.map { it.productId }} null")
            loadingDialogLiveData.postValue(false)
            showError()
            return
        }
        // Gives the product-details parameters for this product, offer token included, or null
        // when none can be built.
        val offerToken = skuDetails.toSubscriptionProductDetailsParams()
        if (offerToken == null) {
            Timber.e("SubLogs: error offer token null")
            loadingDialogLiveData.postValue(false)
            showError()
            return
        }

        // With no current subscription this is a plain new purchase. With one, its key is sent as
        // the old purchase token so Play replaces that subscription, crediting unused time through
        // WITH_TIME_PRORATION.
        val billingFlowParams: BillingFlowParams = if (currentSubscription == null) {
            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(offerToken)
                )
                .build()
        } else {
            if (currentSubscription.key == null) {
                Timber.e("SubLogs: current subscription null")
                showError()
                return
            }
            BillingFlowParams.newBuilder()
                .setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(currentSubscription.key)
                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                        .build()
                )
                .setProductDetailsParamsList(listOf(offerToken))
                .build()
        }

        // The result code is only logged; the completed purchase is handled when an
        // Action.HandlePurchase arrives.
        val billingResult =
            launchBillingFlow(billingClient, billingFlowParams)

        val responseCode = billingResult.responseCode
        Timber.i("SubLogs: Response Code $responseCode")
    }


    fun getSkuDetailsResult(): LiveData<QueryProductDetailsResult> {
        return skuDetailsResult
    }

    /**
     * postValue is used so this can be called from any thread; observers and value see the new
     * result only after the main thread applies it.
     */
    fun setSkuDetailsResult(skuDetailsResult: QueryProductDetailsResult?) {
        this.skuDetailsResult.postValue(skuDetailsResult)
    }

    /**
     * Maps each product details result to price labels keyed by plan and period. Products unknown
     * to skuToPlan, or without a pricing phase, are left out. The map value is Play's formatted
     * price for the full billing period; the key carries a computed per-month price and the trial
     * length.
     */
    fun planPrices(): LiveData<Map<PlanAndPeriod, String>> {
        return skuDetailsResult.map {
            it.productDetailsList.orEmpty()
                .filter { skuDetails ->
                    skuToPlan(skuDetails.productId) != null
                }.mapNotNull{
                    subscriptionPricingPhase(it)?.let { pricingPhase ->
                        val price = pricingPhase.formattedPrice

                        val period = skuToPlan(it.productId)

                        //Divide year's price by 12
                        val priceF = (pricingPhase.priceAmountMicros / 1000000f).let { monthlyPriceF ->
                            if (period?.period == BillingPeriod.YEARLY) {
                                monthlyPriceF / 12f
                            } else {
                                monthlyPriceF
                            }
                        }

                        // The trial is the first zero-priced phase of the first offer. Its
                        // ISO-8601 period is parsed, so P7D gives 7 days and P1W also gives 7
                        // days. P1M gives 0 days because the month is not turned into days. A
                        // period that cannot be parsed is logged and treated as no trial.
                        val trialPeriod: Period? = it.subscriptionOfferDetails
                            ?.firstOrNull()
                            ?.pricingPhases
                            ?.pricingPhaseList
                            ?.firstOrNull { phases ->
                                phases.priceAmountMicros == 0L
                            }?.billingPeriod
                            ?.let {periodString ->
                                 try {
                                    Period.parse(periodString)
                                } catch (e: Exception) {
                                    Timber.w(e)
                                    null
                                }
                            }

                        val trialDays = trialPeriod?.days

                        val currencyCode = pricingPhase.priceCurrencyCode
                        // Only the currency symbol comes from the code; the digits come from
                        // priceF.
                        val currency = Currency.getInstance(currencyCode)
                        val monthlyPrice = "${currency.symbol}%.2f".format(
                            priceF)

                        Timber.d("Monthly price for $period is $monthlyPrice")
                        (period!!.copy(monthlyPrice = monthlyPrice, freeTrial = trialDays) to price)
                }
            }.toMap()
        }
    }

    /**
     * True only for a parsable ISO-8601 period of exactly one month, such as P1M. P1Y, P30D and
     * bad input all give false.
     */
    private fun isMonthly(s: String): Boolean {
        return try {
            val period: Period = Period.parse(s)
            period.months == 1
        } catch (e: Exception) {
            Timber.w(e)
            false
        }
    }

    /**
     * Each plan and period pair accepts two product ids, the plain one and the one with .qa. in
     * it. Any other id gives null, and planPrices then drops that product. The complete ids map to
     * Plan.Unlimited.
     */
    fun skuToPlan(sku: String) = when (sku) {

        "com.norrazo.plus.month",
        "com.norrazo.qa.plus.month" -> PlanAndPeriod(Plan.Plus, BillingPeriod.MONTHLY)

        "com.norrazo.mobile.month",
        "com.norrazo.qa.mobile.month" -> PlanAndPeriod(Plan.Mobile, BillingPeriod.MONTHLY)

        "com.norrazo.mobile.annual",
        "com.norrazo.qa.mobile.annual" -> PlanAndPeriod(Plan.Mobile, BillingPeriod.YEARLY)

        "com.norrazo.mobilefamily.month",
        "com.norrazo.qa.mobilefamily.month" -> PlanAndPeriod(Plan.MobileFamily, BillingPeriod.MONTHLY)

        "com.norrazo.mobilefamily.annual",
        "com.norrazo.qa.mobilefamily.annual" -> PlanAndPeriod(Plan.MobileFamily, BillingPeriod.YEARLY)

        "com.norrazo.profmon.annual",
        "com.norrazo.qa.profmon.annual" -> PlanAndPeriod(Plan.ProfMon, BillingPeriod.YEARLY)

        "com.norrazo.profmon.month",
        "com.norrazo.qa.profmon.month" -> PlanAndPeriod(Plan.ProfMon, BillingPeriod.MONTHLY)

        "com.norrazo.profvidmon.annual",
        "com.norrazo.qa.profvidmon.annual" -> PlanAndPeriod(Plan.ProfMonVideo, BillingPeriod.YEARLY)

        "com.norrazo.profvidmon.month",
        "com.norrazo.qa.profvidmon.month" -> PlanAndPeriod(Plan.ProfMonVideo, BillingPeriod.MONTHLY)

        "com.norrazo.extra.month",
        "com.norrazo.qa.extra.month" -> PlanAndPeriod(Plan.Extra, BillingPeriod.MONTHLY)

        "com.norrazo.extra.annual",
        "com.norrazo.qa.extra.annual" -> PlanAndPeriod(Plan.Extra, BillingPeriod.YEARLY)

        "com.norrazo.complete.month",
        "com.norrazo.qa.complete.month" -> PlanAndPeriod(Plan.Unlimited, BillingPeriod.MONTHLY)

        "com.norrazo.complete.annual",
        "com.norrazo.qa.complete.annual" -> PlanAndPeriod(Plan.Unlimited, BillingPeriod.YEARLY)

        else -> null
    }

    /**
     * The timestamp only makes each error event distinct; observers react to the event, not to the
     * time.
     */
    fun showError() {
        errorLiveData.postValue(ReadOnce(System.currentTimeMillis()))
    }

    //if the selected device is BLE, only offer the plans for it. otherwise show all.
    fun getPlans(forceAllPlans: Boolean = false): List<Plan> = buildList {

        // If the user came from a deep link, only show that plan unless all plans are forced.
        if (deepLinkPlan != null && !forceAllPlans) {
            // The deep-link plan is returned alone; the logged selected plan is for tracing only.
            add(deepLinkPlan)
            Timber.d("Current plan is: ${selectedPlan().value}")
            return@buildList
        }


        val selectedDevice = this@PlanViewModel.selectedDevice

        // For a BLE selected device an existing subscription yields an empty list.
        if (DeviceTypes.isBLE(selectedDevice?.type)) {
            when {
                currentSubscription != null -> {
                    return@buildList
                }
                SubscriptionsViewModel.isPhoneProCountryCodeSupported() -> {
                    add(Plan.Mobile)
                    add(Plan.ProfMon)
                    add(Plan.ProfMonVideo)
                }
                else -> add(Plan.MobileFamily)
            }
            return@buildList
        }
        // Without a BLE selected device, the plans depend on the user's devices. Example: two
        // non-BLE devices, an unsupported country and no promo whitelist give [Extra, Unlimited].
        // An empty device list gives [Unlimited], plus the two monitoring plans when either check
        // passes.
        val deviceList = deviceListProvider.invoke()
        if (deviceList.isNotEmpty()) {
            // Any BLE device in the list adds one mobile plan ahead of Extra, chosen by the same
            // country check as above.
            val hasSDCam = deviceList.any { DeviceTypes.isBLE(it.type) }
            if (hasSDCam) {
                if (SubscriptionsViewModel.isPhoneProCountryCodeSupported()) {
                    add(Plan.Mobile)
                } else {
                    add(Plan.MobileFamily)
                }

            }
            add(Plan.Extra)
        }
        add(Plan.Unlimited)
        if (SubscriptionsViewModel.isPhoneProCountryCodeSupported() ||
            SharedPreferenceUtils.isUserPromoWhitelisted()
        ) {
            add(Plan.ProfMon)
            add(Plan.ProfMonVideo)
        }
    }

    /**
     * Only a PURCHASED purchase is registered; pending or other states are only logged.
     * handlePurchaseBlock is launched on the main thread and is not awaited, so it runs alongside
     * building the request.
     */
    private suspend fun handlePurchase(purchase: Purchase, scope: CoroutineScope) {
        Timber.i("SubLogs: Checking purchase time.. ${purchase.purchaseTime}")
        Timber.i("SubLogs: Checking purchase state... ${purchase.purchaseState}")
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {

                val request: CreateSubscriptionRequestBody

                scope.launch(
                    Dispatchers.Main
                ) {
                    handlePurchaseBlock()
                }

                // The first product id of the purchase, its time and token, plus the currently
                // selected device id, which may be null.
                request = CreateSubscriptionRequestBody(
                    packageName,
                    purchase.products[0],
                    purchase.purchaseTime,
                    purchase.purchaseToken,
                    selectedDevice().value?.deviceId,
                )

                Timber.i("SubLogs: Request Body $request")

                createSubscription(request)
            }
            else -> {
                Timber.e("SubLogs: error subscription purchased already")
            }
        }
    }

    /**
     * Registers the purchase with the server. A transport failure retries with count + 1 while
     * count is below 3, so one call plus up to three retries, four attempts in all. An HTTP error
     * response is only logged and never retried.
     */
    internal fun createSubscription(request: CreateSubscriptionRequestBody, count: Int = 0) {
        getSubscriptionsRetrofitService().createSubscription(request).enqueue(object :
            Callback<CloudGeneralResponse> {

            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                if (response.isSuccessful) {
                    Timber.i("SubLogs: Subscription created successfully...")
                    // A purchase registered by the server ends the free-trial promotion.
                    SubscriptionRepository.setFreeTrialPromotionExpired()
                    ToastManager.makeToast(R.string.subscriptions_purchase_complete)

                    // The active subscription is fetched again, forcing a refresh, and reported
                    // back to this view model through CreateSubscriptionResponse.
                    SubscriptionRepository.fetchCurrentActiveSubscription(
                        true,
                        onFetchedCurrentActiveSubscriptionType = CreateSubscriptionResponse(this@PlanViewModel)
                    )
                } else Timber.e("SubLogs: Subscription create failed... ${response.code()} ${response.errorBody()?.string()} ${response.body()}")
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                Timber.e(t)
                if (count < 3) {
                    viewModelScope.launch {
                        createSubscription(request, count + 1)
                    }
                } else {
                    Timber.e("SubLogs: Subscription create failed 3 times")
                }
            }

        })
    }

    /**
     * The single entry point for UI events. Most branches only post LiveData values;
     * StartPurchaseFlow and QueryPrices reach the billing client.
     */
    fun onAction(action: Action) {
        Timber.d("Received action: $action")
        when(action) {
            is Action.ClickDevice -> {
                showSelectDeviceErrorLiveData.postValue(false)
                selectedDeviceLiveData.postValue(action.device)
                // The clicked device is passed explicitly because the postValue above has not yet
                // been applied, so the default argument would still read the old device.
                selectedPlanLiveData.value?.let { plan ->
                    updateComparison(
                        plan,
                        basePlan = SubscriptionUtils.getSubscriptionType(currentSubscription)?.toPlan() ?: Plan.None,
                        action.device
                    )
                }
            }
            is Action.ClickPlan -> setNewPlan(action.plan)
            is Action.ClickSubscribeButton -> {
                // Single-device plans need a chosen device before the period dialog can open;
                // otherwise the select-device error is shown.
                if (action.plan.isSingleDevicePlan && selectedDeviceLiveData.value == null) {
                    showSelectDeviceErrorLiveData.postValue(true)
                } else {
                    showPeriodDialogLiveData.postValue(true)
                }
            }
            is Action.HidePeriodSelectionDialog -> {
                showPeriodDialogLiveData.postValue(false)
            }
            is Action.StartPurchaseFlow -> {
                // The loading dialog stays up until startBillingFlow fails or hideLoadingDialog is
                // called. The connection is made again so product details are re-queried before
                // the billing flow starts.
                loadingDialogLiveData.postValue(true)
                viewModelScope.launch {
                    startConnection(
                        isPurchase = true,
                        isMonthly = action.isMonthly
                    )
                }
                showPeriodDialogLiveData.postValue(false)
            }
            is Action.QueryPrices -> {
                startConnection()
            }

            is Action.HandlePurchase -> {
                // Runs in the caller's scope, which handlePurchase also uses for its main-thread
                // launch.
                action.scope.launch {
                    handlePurchase(action.purchase, action.scope)
                }
            }
        }
    }

    /**
     * QueryPrices and HidePeriodSelectionDialog carry no data and are plain classes, so each
     * instance is a distinct object.
     */
    sealed interface Action {
        class ClickDevice(val device: Device): Action
        class ClickPlan(val plan: Plan): Action
        class ClickSubscribeButton(val plan: Plan): Action
        class QueryPrices(): Action
        class StartPurchaseFlow(val isMonthly: Boolean): Action
        class HidePeriodSelectionDialog(): Action
        class HandlePurchase(val purchase: Purchase, val scope: CoroutineScope):Action
    }

    /**
     * Reloads benefits in the user's language from the Accept-Language header. A success posts the
     * body, which may be null; an HTTP error or transport failure only triggers
     * ErrorUtils.networkError, and the previous benefits stay.
     */
    fun getBenefits() {
        getSubscriptionsRetrofitService().getBenefits(
            Utils.getAcceptLanguageHeader()
        )
            .enqueue(object : Callback<SubscriptionBenefitResponseBody> {
            override fun onResponse(
                call: Call<SubscriptionBenefitResponseBody>,
                response: Response<SubscriptionBenefitResponseBody>
            ) {
                if (response.isSuccessful) {
                    benefitsLiveData.postValue(response.body())
                } else {
                    ErrorUtils.networkError()
                }
            }

            override fun onFailure(call: Call<SubscriptionBenefitResponseBody>, t: Throwable) {
                ErrorUtils.networkError()
            }
        }
        )
    }

    companion object {
        /**
         * Only billingClient and startBillingFlow have no default. The device list comes from
         * MainRepository, eligibility from ExtraSecurityEligibility, and the package name from the
         * running application.
         */
        class Factory(
            val selectedDevice: Device? = null,
            val defaultPlan: Plan? = null,
            val currentSubcription: Subscription? = null,
            val billingClient: (PlanViewModel) -> BillingClient,
            val startBillingFlow: (BillingClient, BillingFlowParams) -> BillingResult,
            val deviceListProvider: () -> List<Device> = MainRepositoryDeviceList(MainRepository),
            val isDeviceEligibleForPlanFunction: (Int) -> Boolean = ExtraSecurityEligibility,
            val deepLinkPlan: Plan? = null,
            val packageName: String = NorraZoApplication.application.packageName,
            val targetPlan: Plan? = null,
            val benefits: SubscriptionBenefitResponseBody? = null
        ) : ViewModelProvider.Factory {
            /**
             * modelClass is never checked; the cast holds only when PlanViewModel is the class
             * requested.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PlanViewModel(
                    selectedDevice,
                    defaultPlan,
                    currentSubcription,
                    deviceListProvider,
                    isDeviceEligibleForPlanFunction,
                    billingClient,
                    startBillingFlow,
                    CapabilityRepository,
                    deepLinkPlan = deepLinkPlan,
                    packageName = packageName,
                    targetPlan = targetPlan,
                    benefits = benefits,
                ) as T
            }
        }
    }
}
