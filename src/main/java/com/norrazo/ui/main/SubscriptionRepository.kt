/*
 * Keeps the user's subscription state for the whole process. It loads the subscription list from
 * the backend or a short-lived cache, picks one active subscription, and publishes it through
 * LiveData, plain flags and shared preferences. A fetch goes from fetchCurrentActiveSubscription
 * to the Retrofit callback, which makes up to three retries, and then to handleResponseBody, which
 * also starts the opt-out eligibility request and the alarm status fetch. Play Billing goes from
 * startConnection to a GlobalScope purchase query, then sends one backend creation request per
 * unacknowledged product; each request answered with a true status forces a fresh fetch.
 * Free-trial promotion data lives in shared preferences and is compared with the current time on
 * every read.
 */
package com.norrazo.ui.main

import android.content.Context
import android.telephony.TelephonyManager
import android.text.format.DateUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.Purchase
import com.norrazo.NorraZoApplication
import com.norrazo.network.getOptOutRetrofitService
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.models.subscriptions.CreateSubscriptionRequestBody
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.subscriptions.OptOutResponseBody
import com.norrazo.network.models.subscriptions.SubscriptionPromoResponseBody
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.ui.main.subscriptions.PurchasesUpdatedListenerFactory
import com.norrazo.ui.main.subscriptions.profmon.AlarmRepository
import com.norrazo.utilities.ExpiringValue
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionStatus
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * The init block at the bottom runs on first access and replays the stored response through
 * handleResponseBody. That method sets LiveData with setValue, so the first access to this object
 * has to happen on the main thread.
 */
object SubscriptionRepository {
    /**
     * Replaced wholesale by updatePurchases and by every purchase query; getPurchases returns
     * whatever was stored last, or null before either has run.
     */
    private var purchases: List<Purchase>? = null

    /**
     * Both profmon flags are overwritten by every handled response according to the derived type,
     * so a value set from outside only lasts until the next fetch or cache replay.
     */
    var isProfmonMonitoring = false
    var isProfmonVideoMonitoring = false
    /**
     * The JvmName annotations give these functions JVM names that differ from the property's
     * generated getter and setter, which would otherwise clash with the same signatures.
     */
    @JvmName("checkProfmonMonitoring") fun isProfmonMonitoring() = isProfmonMonitoring
    @JvmName("checkProfmonVideoMonitoring") fun isProfmonVideoMonitoring() = isProfmonVideoMonitoring
    @JvmName("changeProfmonMonitoring") fun setProfmonMonitoring(value: Boolean) { isProfmonMonitoring = value }

    /**
     * Stays null until a response has been handled, and handling sets it back to null when there
     * is no active subscription. getCurrentActiveSubscriptionType treats null as "needs a fetch".
     */
    @SuppressWarnings("WeakerAccess")
    private var currentActiveSubscriptionType = MutableLiveData<SubscriptionType>()

    @SuppressWarnings("WeakerAccess")
    private var userHasAnActiveSubscription = MutableLiveData<Boolean>()

    @SuppressWarnings("WeakerAccess")
    private val currentActiveSubscription = MutableLiveData<Subscription>()

    private var currentSubscriptionResponseBody:
            SubscriptionsResponseBody? by
        // A body with subscriptions is kept a minute, one without an hour; once expired, reads give
        // null and the next fetch goes to the network.
        ExpiringValue { body ->
            System.currentTimeMillis() + if (body?.subscriptions.isNullOrEmpty()) DELAY_NO_SUBS else DELAY_SUB
        }

    /**
     * The attempt counter starts at 0 and a retry happens while it is below this value, so a
     * failing fetch makes 4 attempts in all (counters 0, 1, 2, 3) before giving up.
     */
    private const val MAX_RETRIES: Int = 3
    private const val DELAY_SUB: Long = 60000L
    private const val DELAY_NO_SUBS: Long = 3600000L

    /**
     * Set at the start of every fetch, and cleared either in handleResponseBody or after the last
     * retry fails. While it is set, getCurrentActiveSubscriptionType does not start another fetch.
     */
    @SuppressWarnings("WeakerAccess")
    private var isFetchingSubscriptions = false

    /**
     * Built on first use from the application context, so startConnection, getBillingConfig and
     * the purchase query all share one client.
     */
    private val billingClient: BillingClient by lazy {
        createBillingClient()
    }
    private val showFreeTrialPromotion = MutableLiveData<Boolean>()
    private var promotionExpired = false

    fun currentActiveSubscription(): LiveData<Subscription> = currentActiveSubscription

    @SuppressWarnings("WeakerAccess", "ConstantConditionIf")
    fun getCurrentActiveSubscriptionType(onFetchedUserHasActiveSubscription: (hasActiveSubscription: Boolean) -> Unit = { hasActiveSubscription: Boolean -> getCurrentActiveSubscriptionTypeDefault() }): LiveData<SubscriptionType> {
        Timber.d("TEST: We are fetching the active subscription")
        if (currentActiveSubscriptionType.value == null && !isFetchingSubscriptions) {
            Timber.d("TEST: We want to fetch the subscription fresh")
            fetchCurrentActiveSubscription()
        } else {
            onFetchedUserHasActiveSubscription(userHasAnActiveSubscription.value == true)
        }
        return currentActiveSubscriptionType
    }

    fun userHasAnActiveSubscription(): LiveData<Boolean> = userHasAnActiveSubscription

    /**
     *  Used to fetch the active subscription, from the backend API unless a cached response can be used
     *  Passes back if they have an active subscription and the active subscription type
     */
    @SuppressWarnings("WeakerAccess", "UNUSED_PARAMETER")
    fun fetchCurrentActiveSubscription(
        refreshActiveSubscription: Boolean = false,
        retries: Int = 0,
        onFetchedUserHasActiveSubscription: (hasActiveSubscription: Boolean) -> Unit = { hasActiveSubscription: Boolean -> fetchCurrentActiveSubscriptionDefault1() },
        onFetchedCurrentActiveSubscriptionType: (currentActiveSubscription: SubscriptionType?) -> Unit = { currentActiveSubscriptionType: SubscriptionType? -> fetchCurrentActiveSubscriptionDefault2() }
    ) {

        // Set before either branch. In the cache branch, handleResponseBody clears it again before
        // this method returns, because that path is fully synchronous.
        isFetchingSubscriptions = true

        // A refresh value of true skips the cache. Retries and the purchase acknowledgement both
        // pass true, so they always reach the network.
        if (!refreshActiveSubscription && currentSubscriptionResponseBody != null) {
            handleResponseBody(currentSubscriptionResponseBody, onFetchedUserHasActiveSubscription, onFetchedCurrentActiveSubscriptionType)
        } else {
            // Asynchronous: the state is updated only when the Retrofit callback runs, which on
            // Android is the main thread that the LiveData setters below need.
            getSubscriptionsRetrofitService()
                .getSubscriptions()
                .enqueue(fetchCurrentActiveSubscriptionCallback(retries, onFetchedUserHasActiveSubscription, onFetchedCurrentActiveSubscriptionType))
        }
    }

    /**
     * Runs every step of a result in a fixed order. It caches and persists the body, clears the
     * fetch flag, chooses the current subscription, writes preferences, publishes the LiveData and
     * flags, runs the opt-out and alarm checks, and only then calls the callbacks. A null body
     * goes through the same steps and ends with everything set to none or false.
     */
    @SuppressWarnings("WeakerAccess", "UNUSED_PARAMETER")
    private fun handleResponseBody(
        subscriptionResponseBody: SubscriptionsResponseBody?,
        onFetchedUserHasActiveSubscription: (hasActiveSubscription: Boolean) -> Unit,
        onFetchedCurrentActiveSubscriptionType: (currentActiveSubscription: SubscriptionType?) -> Unit
    ) {
        // A successful response with no body stores null here, so the next non-forced fetch goes
        // to the network again.
        currentSubscriptionResponseBody = subscriptionResponseBody
        SharedPreferenceUtils.setSubscriptionResponse(subscriptionResponseBody)
        isFetchingSubscriptions = false

        // True whenever the list is present and non-empty, even if every entry has expired. It
        // reports past subscriptions, not active ones.
        userHadSubscription = subscriptionResponseBody?.subscriptions?.isEmpty() == false

        val currentSubscription: Subscription? =
            subscriptionResponseBody?.subscriptions
                ?.filter {
                    // For "zuora" entries only the status string counts. All other stores are
                    // judged only by their expiry timestamp, and their status is ignored.
                    if (it.store == "zuora") {
                        it.status == SubscriptionStatus.ACTIVE.value
                    } else {
                        SubscriptionUtils.isActive(it.expiryTimestamp)
                    }
                }
                .orEmpty()
                .let {
                    // Logging only. The choice below uses the other comparator.
                    Timber.i("Get Subscriptions sorted: ${it.sortedWith(subscriptionComparator).reversed()}")
                    // With two or more active entries, the list is sorted ascending by type and
                    // then by expiry, reversed, and the first entry not from "promo" wins. For
                    // example, two entries of the same type expiring at 1000 and 2000 become
                    // [2000, 1000], so 2000 is chosen. If every entry is a promo, the result is
                    // null. A single active entry is taken even when it is a promo.
                    if (it.size > 1) {
                        it.sortedWith(subscriptionComparator2).reversed().find { sub ->
                            sub.store != "promo"
                        }
                    } else {
                        it.firstOrNull()
                    }
                }

        // Preferences are written before the LiveData values, so observers triggered below already
        // see the stored type, duration and source.
        setSubscriptionsSharedPreference(currentSubscription)

        currentActiveSubscription.value = currentSubscription

        val currentSubscriptionType = SubscriptionUtils.getSubscriptionType(currentSubscription)

        currentActiveSubscriptionType.value = currentSubscriptionType

        // This follows the derived type, not the subscription itself: a chosen subscription whose
        // type maps to null counts as no active subscription.
        userHasAnActiveSubscription.value = currentSubscriptionType != null

        // MOBILE_FAMILY sets isMobile as well as isFamily, and the video variant sets both profmon
        // flags. Every other type, including null, clears all four flags.
        when(currentActiveSubscriptionType.value) {
            SubscriptionType.MOBILE -> {
                isMobile = true
                isFamily = false
                isProfmonMonitoring = false
                isProfmonVideoMonitoring = false
            }
            SubscriptionType.MOBILE_FAMILY -> {
                isMobile = true
                isFamily = true
                isProfmonMonitoring = false
                isProfmonVideoMonitoring = false
            }
            SubscriptionType.PROFESSIONAL_MONITORING -> {
                isMobile = false
                isFamily = false
                isProfmonMonitoring = true
                isProfmonVideoMonitoring = false
            }
            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                isMobile = false
                isFamily = false
                isProfmonMonitoring = true
                isProfmonVideoMonitoring = true
            }
            else -> {
                isMobile = false
                isFamily = false
                isProfmonMonitoring = false
                isProfmonVideoMonitoring = false
            }
        }

        // Share the subscription type with the application when there is a BLE device
        if (MainRepository.hasBLEDevice()) {
            // A null type leaves the application's previous type untouched instead of clearing it.
            currentSubscriptionType?.let { subscriptionType ->
                NorraZoApplication.setSubscriptionType(subscriptionType)
            }
        }

        // Runs on every handled response, including cache replays and the init restore. Its
        // once-per-24-hours check keeps it from sending a request each time.
        checkOptOutNoticeApiCanBeCalled(currentSubscription, currentSubscriptionType)

        AlarmRepository.fetchAlarmStatus()

        // Called last, after all state is published, so the callbacks can read the LiveData and
        // flags. The boolean matches userHasAnActiveSubscription.
        onFetchedUserHasActiveSubscription(currentActiveSubscriptionType.value != null)
        onFetchedCurrentActiveSubscriptionType(currentActiveSubscriptionType.value)
    }

    /**
     * Requests eligibility only when all six conditions hold. The notice must not have been shown,
     * the cloud flag must be in force, and there must have been no check in the last 24 hours. The
     * subscription must also expire within 30 days, be of type EXTRA or COMPLETE, and have ACTIVE
     * status.
     */
    private fun checkOptOutNoticeApiCanBeCalled(
        currentSubscription: Subscription?,
        currentSubscriptionType: SubscriptionType?
    ) {
        val shownAlready = SharedPreferenceUtils.getOptOutNoticeShownBefore()
        // The stored flag is a time in milliseconds, and the feature stays enabled only until that
        // moment passes.
        val enabledViaFeatureFlag = SharedPreferenceUtils.getOptOutNoticeCloudFlag() > System.currentTimeMillis()
        val checkedToday = optOutHasCheckedToday()
        val within30Days = isWithin30Days(currentSubscription?.expiryTimestamp)
        val isEligibleSub = isSubscriptionTypeEligibleForPriceIncrease(currentSubscriptionType)
        val isActiveStatus = currentSubscription?.status == SubscriptionStatus.ACTIVE.value
        if (!shownAlready && enabledViaFeatureFlag && !checkedToday && within30Days && isEligibleSub && isActiveStatus) {
            // The subscription key is sent as the purchase token.
            fetchOptOutEligibility(currentSubscription?.product, currentSubscription?.key)
        }
    }

    @SuppressWarnings("WeakerAccess")
    private var userHadSubscription = false
    fun userHadSubscription(): Boolean = userHadSubscription

    /**
     * Each value falls back to "NONE" when it can't be derived, and the source is stored
     * uppercased. The analytics success event fires for every handled response that has a current
     * subscription, including cache replays and the restore in init.
     */
    @SuppressWarnings("WeakerAccess")
    private fun setSubscriptionsSharedPreference(currentSubscription: Subscription?) {
        Timber.i("Check subscriptions for apptentive active subscription detected")

        if (currentSubscription != null) {
            SharedPreferenceUtils.setSubscriptionType(
                SubscriptionUtils.getSubscriptionType(currentSubscription.product)?.name
                    ?: "NONE"
            )

            SharedPreferenceUtils.setSubscriptionDuration(
                SubscriptionUtils.getBillingCycle(currentSubscription.product)?.name ?: "NONE"
            )

            SharedPreferenceUtils.setSubscriptionSource(
                currentSubscription.store?.uppercase() ?: "NONE"
            )
            AnalyticsRepository.onSubscriptionSucceeded()
        } else {
            SharedPreferenceUtils.setSubscriptionType("NONE")
            SharedPreferenceUtils.setSubscriptionDuration("NONE")
            SharedPreferenceUtils.setSubscriptionSource("NONE")
        }
    }

    fun updatePurchases(purchases: List<Purchase>?) {
        this.purchases = purchases
    }

    /**
     * Each call reconnects the same lazily built client. A successful setup starts the purchase
     * query through startConnectionListener.
     */
    @SuppressWarnings("WeakerAccess")
    fun startConnection() {
        billingClient.startConnection(startConnectionListener())
    }

    /**
     * GlobalScope is not tied to any lifecycle. The exception handler logs whatever the query
     * throws instead of letting the failure propagate.
     */
    @SuppressWarnings("WeakerAccess")
    fun startQueryPurchases() {
        // Query purchases and make the API calls in a global coroutine
        GlobalScope.launch(startQueryPurchasesExceptionHandler(), block = startQueryPurchasesBlock())
    }

    /**
     * The country code is stored only when the result is OK and a config is returned. Otherwise
     * the previously stored country stays.
     */
    @SuppressWarnings("WeakerAccess")
    @Suppress("unused")
    fun getBillingConfig() {
        val params = GetBillingConfigParams.newBuilder().build()
        billingClient.getBillingConfigAsync(params) { result, config ->
            Timber.d("$result, $config")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                if (config != null) {
                    SharedPreferenceUtils.setPlayStoreCountry(config.countryCode)
                }
            }
        }
    }

    /**
     *  Query Google Play Billing for existing purchases and create subscriptions for the
     *  purchases that are not acknowledged yet.
     */
    suspend fun startQueryPurchases(scope: CoroutineScope) {
        // Replaces the stored purchase list with the query result before the unacknowledged
        // entries are processed.
        purchases = billingClient.querySubscriptionPurchases()
        Timber.i("SubLogs: Querying for purchases... $purchases")

        // Check for unacknowledged purchases
        purchases?.filter { !it.isAcknowledged }?.forEach { purchase ->
            purchase.products.forEach { product ->
                Timber.i("SubLogs: Purchase not acknowledged $product")
                // The two branches differ only in the last argument: EXTRA products carry the
                // stored extra device id, and all others send null.
                if (SubscriptionUtils.getSubscriptionType(product) == SubscriptionType.EXTRA) {
                    val subscription = CreateSubscriptionRequestBody(
                        NorraZoApplication.context.packageName.toString(),
                        product,
                        purchase.purchaseTime,
                        purchase.purchaseToken,
                        SharedPreferenceUtils.getSubscriptionExtraDeviceId()
                    )
                    // Acknowledge purchase
                    acknowledgePurchase(subscription)
                } else {
                    val subscription = CreateSubscriptionRequestBody(
                        NorraZoApplication.context.packageName.toString(),
                        product,
                        purchase.purchaseTime,
                        purchase.purchaseToken,
                        null
                    )
                    // Acknowledge purchase
                    acknowledgePurchase(subscription)
                }
            }
        }
    }

    /**
     * The backend creation request stands in for acknowledgement here. Success is judged in
     * acknowledgePurchaseCallback, which forces a fresh fetch on a true status.
     */
    private fun acknowledgePurchase(subscriptionRequest: CreateSubscriptionRequestBody) {
        // Create subscription/Acknowledge purchase
        Timber.i("SubLogs: Subscription creation request $subscriptionRequest")
        getSubscriptionsRetrofitService().createSubscription(subscriptionRequest)
            .enqueue(acknowledgePurchaseCallback())
    }

    fun getPurchases(): List<Purchase>? = purchases


    /**
     * Null or any other type gives false.
     */
    @SuppressWarnings("WeakerAccess")
    fun isSubscriptionProMonitoring(subscriptionType: SubscriptionType?): Boolean =
        (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING
                || subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO)

    @SuppressWarnings("WeakerAccess")
    fun getShowFreeTrialPromotionLiveData(): LiveData<Boolean> {
        return showFreeTrialPromotion
    }

    /**
     * The expired flag is set before the LiveData value, so observers that call promotionExpired()
     * see the new value. Uses setValue, so it needs the main thread.
     */
    fun showFreeTrialPromotion(expired: Boolean = false) {
        promotionExpired = expired
        showFreeTrialPromotion.value = true
    }

    fun hideFreeTrialPromotion() {
        showFreeTrialPromotion.value = false
    }

    fun promotionExpired(): Boolean {
        return promotionExpired
    }

    /**
     * Does nothing unless the promotion is active for the current device list. Without stored
     * data, it fetches from the backend and the callback stores the result. With stored data, it
     * only ever shows the promotion as expired, and only when the promotion was created and its
     * expiry has passed.
     */
    fun checkSubscriptionFreeTrialPromotion() {
        if (SharedPreferenceUtils.isFreeTrialPromotionActive(MainRepository.getDeviceList())) {
            // Check if promotion was created
            val trialPromotion = SharedPreferenceUtils.getFreeTrialPromotionData()

            // If no promotion is stored, then check if there's an existing promotion
            if (trialPromotion == null) {
                getSubscriptionsRetrofitService()
                    .getFreeTrialPromotion()
                    .enqueue(checkSubscriptionFreeTrialPromotionCallback())
            } else {
                if (trialPromotion.created == true) {
                    // A missing expiry counts as 0, so a created promotion without an expiry is
                    // treated as expired.
                    if (System.currentTimeMillis() > (trialPromotion.expiryTimestamp
                            ?: 0L)
                    ) {
                        showFreeTrialPromotion(true)
                    }
                }
            }
        }
    }

    /**
     * True only while the promotion is created and the current time is before its expiry. A
     * missing expiry counts as 0 and gives false.
     */
    fun isUserOnFreeTrialPromotion(): Boolean {
        val trialPromotion = SharedPreferenceUtils.getFreeTrialPromotionData()
        if (trialPromotion != null) {
            if (trialPromotion.created == true &&
                System.currentTimeMillis() < (trialPromotion.expiryTimestamp ?: 0L)
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Whole days are truncated and then one is added. An expiry 36 hours away is 129,600,000 ms,
     * which is 36 hours and 1 whole day, so the method returns 2. A past or missing expiry is
     * clamped to 0 and returns 1, so the result is never below 1.
     */
    fun getFreeTrialDaysLeft(): Long {
        var daysLeft = 0L
        val trialPromotion = SharedPreferenceUtils.getFreeTrialPromotionData()
        val expiryTimestamp = trialPromotion?.expiryTimestamp ?: 0L

        val currentTime = System.currentTimeMillis()
        val diff = maxOf(0L, expiryTimestamp - currentTime)
        val seconds = diff / 1000
        val minutes = seconds / 60
        val hours = minutes / 60
        val days = hours / 24
        // The current partial day counts as a full day
        daysLeft = days + 1

        return daysLeft
    }

    /**
     * Afterwards isUserOnFreeTrialPromotion returns false. checkSubscriptionFreeTrialPromotion
     * neither shows this promotion nor refetches it, because stored data now exists.
     */
    fun setFreeTrialPromotionExpired() {
        val trialPromotion = SharedPreferenceUtils.getFreeTrialPromotionData()

        if (trialPromotion != null) {
            trialPromotion.created = false
            SharedPreferenceUtils.setFreeTrialPromotionData(trialPromotion)
        }
    }

    // Countries where the regular mobile plan is offered, other countries get the family plan
    @SuppressWarnings("WeakerAccess")
    private val supportedNormalMobileCountries = listOf("US")
    /**
     * Uses the network country ISO, uppercased, and falls back to the default locale's country
     * when it is empty or no telephony service is available. For example, "us" becomes "US" and
     * gives MOBILE, while "gb" or an empty locale country gives MOBILE_FAMILY.
     */
    fun supportedMobilePlan(): SubscriptionType {
        val telephonyManager: TelephonyManager? =
            NorraZoApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        val countryNetwork =
            telephonyManager?.networkCountryIso?.uppercase()?.takeIf { it.isNotEmpty() }
                ?: Locale.getDefault().country

        return if (supportedNormalMobileCountries.contains(countryNetwork)) {
            SubscriptionType.MOBILE
        } else {
            SubscriptionType.MOBILE_FAMILY
        }
    }

    /**
     * Like isFamily below, it is overwritten by every handled response, so setMobile only holds
     * until the next fetch.
     */
    @SuppressWarnings("WeakerAccess")
    private var isMobile = false

    @SuppressWarnings("unused")
    fun isMobile(): Boolean = isMobile

    fun setMobile(mobile: Boolean) {
        isMobile = mobile
    }

    @SuppressWarnings("WeakerAccess")
    private var isFamily = false

    @SuppressWarnings("unused")
    fun isFamily(): Boolean = isFamily

    fun setIsFamily(family: Boolean) {
        isFamily = family
    }

    /**
     * Filled with postValue from the Retrofit callback, so the value can be posted from any
     * thread.
     */
    private val optOutInformation: MutableLiveData<OptOutResponseBody> by lazy {
        MutableLiveData<OptOutResponseBody>()
    }

    fun getOptOutInformation(): LiveData<OptOutResponseBody> = optOutInformation

    /**
     * Skips the request only when both values are null. If just one is null, the request map
     * carries a null value for that key.
     */
    private fun fetchOptOutEligibility(productId: String?, purchaseToken: String?) {
        if (productId == null && purchaseToken == null) return
        getOptOutRetrofitService().getSubscriptions(
            mapOf(
                "PackageName" to NorraZoApplication.context.packageName,
                "PurchaseToken" to purchaseToken,
                "ProductId" to productId
            )
        )
            .enqueue(fetchOptOutEligibilityCallback(productId))
    }

    // Only Extra or Complete can see these screens
    fun isSubscriptionTypeEligibleForPriceIncrease(subscriptionType: SubscriptionType?): Boolean {
        return subscriptionType == SubscriptionType.EXTRA || subscriptionType == SubscriptionType.COMPLETE
    }

    /**
     * The window is 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms, and both ends are inclusive. An
     * expiry already in the past gives a negative difference and returns false.
     */
    fun isWithin30Days(expiryTime: Long?): Boolean {
        expiryTime ?: return false
        val timeDiff = expiryTime - System.currentTimeMillis()
        // 30 days in milliseconds
        val daysInMilliseconds = 30L * 24 * 60 * 60 * 1000

        return 0 <= timeDiff && timeDiff <= daysInMilliseconds
    }

    /**
     * Strictly greater only: equal prices, or a null on either side, give false.
     */
    fun priceIsAnIncrease(currentPrice: Long?, newPrice: Long?): Boolean {
        return if (currentPrice != null && newPrice != null) {
            currentPrice < newPrice
        } else {
            false
        }
    }

    /**
     * A rolling 24-hour window, not a calendar day. A check 23 hours ago returns true, and one 25
     * hours ago returns false.
     */
    fun optOutHasCheckedToday(): Boolean {
        val lastCheckTimestamp = SharedPreferenceUtils.getOptOutNoticeLastCheck()
        return System.currentTimeMillis() - lastCheckTimestamp < DateUtils.DAY_IN_MILLIS
    }

    fun currentSubscriptionSupportsCustomMatch(): Boolean {
        // Goes through getCurrentActiveSubscriptionType, so the call may start a fetch. It returns
        // false until a type is loaded.
        return when(getCurrentActiveSubscriptionType().value ?: return false) {
            SubscriptionType.PROFESSIONAL_MONITORING,
            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO,
            SubscriptionType.EXTRA,
            SubscriptionType.COMPLETE -> true
            else -> false
        }
    }

    /**
     * No-op defaults, so callers that pass no callbacks still satisfy the callback parameters.
     */
    private fun getCurrentActiveSubscriptionTypeDefault() {}
    private fun fetchCurrentActiveSubscriptionDefault1() {}
    private fun fetchCurrentActiveSubscriptionDefault2() {}

    // Ranks subscriptions by type (PLUS lowest, professional monitoring with video highest); the
    // second also ranks the later expiry higher within a type.
    private val subscriptionComparator: Comparator<Subscription> =
        compareBy { SubscriptionUtils.getSubscriptionType(it)?.ordinal ?: -1 }
    /**
     * A subscription whose type can't be derived ranks -1, below every type. Within a type, a
     * missing expiry ranks as 0, below any set expiry. handleResponseBody reverses the sorted list
     * so that the top rank comes first.
     */
    private val subscriptionComparator2: Comparator<Subscription> =
        subscriptionComparator.thenBy { it.expiryTimestamp ?: 0L }

    private fun fetchCurrentActiveSubscriptionCallback(
        retries: Int,
        onFetchedUserHasActiveSubscription: (hasActiveSubscription: Boolean) -> Unit,
        onFetchedCurrentActiveSubscriptionType: (currentActiveSubscription: SubscriptionType?) -> Unit
    ) = object : Callback<SubscriptionsResponseBody> {
        // Non-2xx responses are turned into an HttpException and passed to onFailure, so server
        // errors get the same retries as network errors.
        override fun onResponse(call: Call<SubscriptionsResponseBody>, response: Response<SubscriptionsResponseBody>) {
            if (response.isSuccessful) {
                handleResponseBody(response.body(), onFetchedUserHasActiveSubscription, onFetchedCurrentActiveSubscriptionType)
            } else {
                onFailure(call, HttpException(response))
            }
        }

        override fun onFailure(call: Call<SubscriptionsResponseBody>, t: Throwable) {
            Timber.e(t)
            // Retries always force the network. After the last failure only the flag is cleared:
            // no callback runs, and the LiveData keeps its old values.
            if (retries < MAX_RETRIES) {
                fetchCurrentActiveSubscription(true, retries + 1, onFetchedUserHasActiveSubscription, onFetchedCurrentActiveSubscriptionType)
            } else {
                isFetchingSubscriptions = false
            }
        }
    }

    private fun createBillingClient(): BillingClient = BillingClient.newBuilder(NorraZoApplication.context)
        .setListener(PurchasesUpdatedListenerFactory())
        .enableOneTimePendingPurchases()
        .build()

    private fun startConnectionListener() = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // Any result other than OK is ignored. A disconnect also does nothing, so no new query
            // runs until startConnection is called again.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) startQueryPurchases()
        }

        override fun onBillingServiceDisconnected() {}
    }

    private fun startQueryPurchasesExceptionHandler() = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }

    private fun startQueryPurchasesBlock(): suspend CoroutineScope.() -> Unit = { startQueryPurchases(this) }

    private fun acknowledgePurchaseCallback() = object : Callback<CloudGeneralResponse> {
        override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
            Timber.i("SubLogs: Subscription creation response ${response.body()}")
            // A false status or a missing body is only logged, and no fetch follows.
            if (response.body()?.status == true) fetchCurrentActiveSubscription(true)
        }

        override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) = Timber.e(t)
    }

    private fun checkSubscriptionFreeTrialPromotionCallback() = object : Callback<SubscriptionPromoResponseBody> {
        override fun onResponse(call: Call<SubscriptionPromoResponseBody>, response: Response<SubscriptionPromoResponseBody>) {
            // A null body, as from an error response, stores nothing, so the next check asks the
            // backend again.
            val promotion = response.body() ?: return
            SharedPreferenceUtils.freeTrialPromotionData = promotion
            if (promotion.created == true && System.currentTimeMillis() > (promotion.expiryTimestamp ?: 0L)) {
                showFreeTrialPromotion(true)
            }
        }

        override fun onFailure(call: Call<SubscriptionPromoResponseBody>, t: Throwable) = Timber.e(t)
    }

    private fun fetchOptOutEligibilityCallback(productId: String?) = object : Callback<OptOutResponseBody> {
        override fun onResponse(call: Call<OptOutResponseBody>, response: Response<OptOutResponseBody>) {
            // The check time is recorded for every response, including ones without a body, so
            // those also count toward the 24-hour limit. A network failure records nothing.
            SharedPreferenceUtils.setOptOutNoticeLastCheck(System.currentTimeMillis())
            // The product id is written onto the body before it is posted, so observers know which
            // product the answer belongs to.
            response.body()?.let { optOutInformation.postValue(it.apply { this.productId = productId }) }
        }

        override fun onFailure(call: Call<OptOutResponseBody>, t: Throwable) = Timber.e(t)
    }

    // Restore the last stored subscription response
    init {
        // The replay uses no-op callbacks but runs every other step of handleResponseBody:
        // preferences, LiveData, flags, the opt-out check and the alarm fetch. It also puts the
        // restored body back into the expiring cache, so a non-forced fetch soon after can be
        // answered without a request.
        SharedPreferenceUtils.getSubscriptionResponse()?.let {
            handleResponseBody(it, {}, {})
        }
    }
}
