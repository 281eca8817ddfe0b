/*
 * Holds the state and network calls behind a professional monitoring subscription flow: personal
 * details with phone OTP verification, address search through Places, emergency contacts, property
 * notes, per-device Night and Away mode settings, and the Play Billing purchase. Screens read the
 * LiveData getters and push edits through setters, and the personal-detail setters recompute one
 * shared validated flag. initialize must run first, because it records the subscription type that
 * getSkuId, initializeModeSettings and createModeSettingsRequest read, and it starts the billing
 * connection and product query. A purchase runs beginPurchase, then querySkuDetails if needed,
 * then launchBillingFlow, purchasesUpdatedListener, handlePurchase and createSubscription, and
 * outcomes come back through the stored purchase callbacks.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceTypes
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.network.getAlarmRetrofitService
import com.norrazo.network.getRxDeviceRetrofitService
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Mode
import com.norrazo.network.models.devices.ModesDetection
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.network.models.devices.ModesPlatform
import com.norrazo.network.models.subscriptions.CloudContact
import com.norrazo.network.models.subscriptions.ConfigResponseBody
import com.norrazo.network.models.subscriptions.ContactsRequestBody
import com.norrazo.network.models.subscriptions.CreateSubscriptionRequestBody
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.users.AdditionalPropertyDetails
import com.norrazo.network.models.users.CloudAddress
import com.norrazo.network.models.users.Contact
import com.norrazo.network.models.users.ContactError
import com.norrazo.network.models.users.ContactField
import com.norrazo.network.models.users.UserUpdateRequest
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.enableOneTimePendingPurchases
import com.norrazo.ui.main.toSubscriptionProductDetailsParams
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.ContactsHelper
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionPlans
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A single instance carries values across every step, so saveAll and the purchase at the end can
 * read what earlier screens entered.
 */
class SubscriptionsViewModel : ViewModel() {
    companion object {
        /**
         * Two-letter country codes accepted for the user's phone. setMobileNumberCountryCode
         * ignores any other value and keeps the previous one.
         */
        val supportedCountryCodes = listOf(
            "AT",
            "AU",
            "BE",
            "BG",
            "CA",
            "CO",
            "CR",
            "CY",
            "CZ",
            "DE",
            "DK",
            "EE",
            "ES",
            "FI",
            "FR",
            "GB",
            "GR",
            "GT",
            "HN",
            "HR",
            "HU",
            "IE",
            "IT",
            "JP",
            "LT",
            "LU",
            "LV",
            "MT",
            "MX",
            "NL",
            "NZ",
            "PA",
            "PL",
            "PT",
            "RO",
            "SE",
            "SI",
            "SK",
            "SV",
            "TW",
            "US",
        )
        /**
         * Evaluated once, when the companion object is first used, so a later change of cloud mode
         * or whitelist status has no effect in the running process. Both getPlacesSuggestions and
         * fetchSelectedAddressLatLng use it to restrict addresses unless the shield flag is set.
         */
        val supportedProCountryCodes = (if (SharedPreferenceUtils.getCloudMode() == "qa" || SharedPreferenceUtils.isUserPromoWhitelisted()) {
            listOf(
                "US",
                "AU",
                "GB",
                "NZ",
                "JP",
            )
        } else {
            listOf("US")
        })
        fun isPhoneProCountryCodeSupported(): Boolean = PhoneProCountryCodeSupportedCheck()

        /**
         * The JVM name keeps this property's getter from clashing with the
         * isPhoneProCountryCodeSupported() function above, since both would otherwise compile to
         * the same method signature.
         */
        @get:JvmName("isPhoneProCountryCodeSupportedValue")
        val isPhoneProCountryCodeSupported by lazy {
            // Computed once, on first access. It is true only when Utils returns a phone code for
            // both AU and AT.
            Utils.getCountryPhoneCode("AU") != null && Utils.getCountryPhoneCode(
                "AT"
            ) != null
        }

        /**
         * Exact length required both for the user's pin in validatePersonalDetails and for contact
         * pins in validateContact.
         */
        const val PIN_LENGTH = 4
        /**
         * Pins rejected by both validators even at the correct length: repeated digits and the
         * straight ascending and descending runs.
         */
        val invalidPins = listOf(
            "0000",
            "1111",
            "2222",
            "3333",
            "4444",
            "5555",
            "6666",
            "7777",
            "8888",
            "9999",
            "1234",
            "4321",
        )
    }

    /**
     * Product details from the last billing query. This stays null until a query finishes, and
     * beginPurchase uses that to decide whether to query again before launching.
     */
    private val skuDetails = MutableLiveData<List<ProductDetails>>()
    private var subscriptionType: SubscriptionType? = null
    private var currentSubscription: Subscription? = null
    /**
     * Declared var so that setLoading can swap in another instance. Observers attached to the old
     * instance stop seeing updates after a swap.
     */
    private var isLoading = MutableLiveData(false)

    private val firstName = MutableLiveData("")
    private val lastName = MutableLiveData("")
    private val mobileNumberCountryCode = MutableLiveData("")
    private val mobileNumber = MutableLiveData("")
    private val pin = MutableLiveData("")
    private val exitEntryDelay = MutableLiveData<Int?>()
    private val personalDetailsValidated = MutableLiveData(false)

    /**
     * The saved phone is used as the starting value, with a blank phone turned into null. Null
     * means unverified. verifyPhoneNumber sets an empty string while its request is in flight,
     * then sets the full number or null.
     */
    private val verifiedMobileNumber =
        MutableLiveData(SharedPreferenceUtils.getPhone().ifBlank { null })
    private val timeToGenerateOTP = MutableLiveData<Int>()
    /**
     * Built on the first restartGenerateOTPTimer call and handed this view model. The same
     * instance is cancelled and restarted on each later call.
     */
    private var timeToGenerateOTPTimer = lazy {
        OtpCountdownTimer(this)
    }

    private val searchQuery = MutableLiveData("")
    private val isSearchingAddress = MutableLiveData(false)
    private val suggestedAddresses = MutableLiveData<List<SuggestedAddress>>(listOf())
    /**
     * Token source of the most recent autocomplete request. It is replaced on each search and
     * cancelled by cancelAutoComplete.
     */
    private var cancellationTokenSource: CancellationTokenSource? = null
    private val selectedAddress = MutableLiveData<SuggestedAddress?>(null)
    private val selectedAddressLatLng = MutableLiveData<LatLng?>(null)
    private val selectedAddressComponents = MutableLiveData<AddressComponents?>(null)
    private val selectedPostCode = MutableLiveData<String?>(null)

    /**
     * Null means not yet loaded, and fetchContacts uses that to decide whether to request
     * contacts. An empty list means they were loaded and there are none.
     */
    internal val contacts = MutableLiveData<List<Contact>?>()
    private val contactsValidated = MutableLiveData(false)
    /**
     * These three are lazy, so each MutableLiveData is only created when it is first read or
     * written.
     */
    private val showContactList = lazy { MutableLiveData<Pair<Contact, Int>?>(null) }
    private val showNoContactsWarning = lazy { MutableLiveData(false) }
    private val contactList = lazy { MutableLiveData<List<Pair<String, String>>>(emptyList()) }

    /**
     * Seeded from shared preferences when the view model is built. saveExtras and saveAll send
     * whatever these hold at call time.
     */
    internal val entryInstructions = MutableLiveData<String?>(SharedPreferenceUtils.getEntryDetails())
    internal val petsInformation = MutableLiveData<String?>(SharedPreferenceUtils.getPetsDetails())
    internal val healthInformation = MutableLiveData<String?>(SharedPreferenceUtils.getHealthDetails())
    internal val otherInstructions = MutableLiveData<String?>(SharedPreferenceUtils.getOtherDetails())

    /**
     * Set by the setOn… methods and overwritten by beginPurchase. They are invoked from the
     * billing listener, handlePurchase, createSubscription and launchBillingFlow. Each one is
     * optional, so an unset handler makes that outcome silent.
     */
    private var purchaseOnStart: (() -> Unit)? = null
    private var purchaseOnCompleted: (() -> Unit)? = null
    private var purchaseOnError: ((message: String, code: Int) -> Unit)? = null
    /**
     * Starts as MONTHLY. getSkuId reads it by default to pick the product.
     */
    private var selectedBillingCycle = MutableLiveData<BillingCycle?>(BillingCycle.MONTHLY)
    /**
     * Built on the first getBillingClient call with purchasesUpdatedListener attached, so results
     * of any flow started with this client arrive in that listener.
     */
    private val billingClient = lazy {
        val builder = BillingClient
            .newBuilder(NorraZoApplication.context)
            .setListener(purchasesUpdatedListener)
        val clientBuilder = builder.enableOneTimePendingPurchases()
        clientBuilder.build()
    }

    /**
     * Publishes the contact together with its list index so an observer can open the picker for
     * that entry. hideContactList sets the value back to null.
     */
    fun showContactList(contact: Contact, index: Int) {
        this.showContactList.value.value = Pair(contact, index)
    }

    fun hideContactList() {
        this.showContactList.value.value = null
    }

    /**
     * Stores the device contacts as name/number pairs and raises the no-contacts warning when the
     * helper reports none.
     */
    fun setContactList(contactResult: ContactsHelper.ContactsResult) {
        this.contactList.value.value = contactResult.contacts
        this.showNoContactsWarning.value.value = !contactResult.hasContacts
    }

    /**
     * Routes Play Billing results. OK with a purchase list sends each purchase to handlePurchase,
     * and a user cancel reports code -1. Already-owned reprocesses any purchases and then reports
     * completion. Every other response reports the billing code plus 100, so BILLING_UNAVAILABLE
     * (3) arrives as 103 and SERVICE_DISCONNECTED (-1) as 99.
     */
    private val purchasesUpdatedListener by lazy {
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Timber.i("SubLogs: Purchases OK and not null")
                Timber.i("SubLogs: Purchases = $purchases")
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                purchaseOnError?.invoke("User cancelled", -1)
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Timber.i("SubLogs: Item already owned handle purchases if any, purchases: $purchases")
                // The purchase list can be null for this response, and a null list is treated as
                // empty.
                for (purchase in purchases ?: listOf()) {
                    handlePurchase(purchase)
                }
                // Completion is reported here at once. Each handled purchase can also report
                // completion or an error later, from createSubscription.
                purchaseOnCompleted?.invoke()
            } else {
                // The offset of 100 keeps billing codes apart from the small codes this class
                // reports elsewhere (-1 and 1 to 7).
                purchaseOnError?.invoke(
                    "SubLogs: Purchases error ${billingResult.responseCode}\nSERVICE_TIMEOUT = -3;\nFEATURE_NOT_SUPPORTED = -2;\nSERVICE_DISCONNECTED = -1;\nOK = 0;\nUSER_CANCELED = 1;\nSERVICE_UNAVAILABLE = 2;\nBILLING_UNAVAILABLE = 3;\nITEM_UNAVAILABLE = 4;\nDEVELOPER_ERROR = 5;\nERROR = 6;\nITEM_ALREADY_OWNED = 7;\nITEM_NOT_OWNED = 8;",
                    billingResult.responseCode + 100,
                )
            }
        }
    }

    /**
     * One row of a mode's per-device settings, where a null field means the device reported no
     * value. A non-null parentId makes createModeSettingsRequest look up the parent device and
     * match this row's deviceId among the parent's mode devices.
     */
    data class ProfmonDeviceSettings(
        val deviceId: String?,
        val deviceType: Int?,
        val deviceName: String?,
        val alarmMonitor: Boolean?,
        val videoVerify: Boolean?,
        var motionSensitivity: Int?,
        val parentId: String? = null,
    )

    /**
     * value is the prediction's full text, shown to the user and used as address1. placeId is what
     * fetchSelectedAddressLatLng looks up.
     */
    data class SuggestedAddress(
        val value: String?,
        val placeId: String?,
    )

    fun getSkuDetails(): LiveData<List<ProductDetails>> = skuDetails

    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }

    /**
     * Replaces the LiveData object itself rather than its value.
     */
    fun setLoading(loading: MutableLiveData<Boolean>) {
        isLoading = loading
    }

    /**
     * The product query and profile request both run asynchronously. initializeModeSettings reads
     * subscriptionType, so the two mode-settings lines must stay after the assignment, or
     * video-only rows would be filtered with the old type.
     */
    fun initialize(subscriptionType: SubscriptionType?, currentSubscription: Subscription?) {
        querySkuDetails()
        getUserProfile()
        this.subscriptionType = subscriptionType
        this.currentSubscription = currentSubscription
        setNightModeSettings(initializeModeSettings("Night"))
        setAwayModeSettings(initializeModeSettings("Away"))
    }

    /**
     * Rebuilds both lists inside the callback given to ModesRepository.getModes. This replaces any
     * edits made through updateNightModeSettings or updateAwayModeSettings that were not yet sent.
     */
    fun refreshModeSettings() {
        ModesRepository.getModes {
            setNightModeSettings(initializeModeSettings("Night"))
            setAwayModeSettings(initializeModeSettings("Away"))
        }
    }

    /**
     * Turns every mode device of every device in MainRepository.deviceList into at most one row
     * for the named mode. Any name other than Night or Away gives no mode setup, so no rows are
     * added and the list is empty.
     */
    private fun initializeModeSettings(userMode: String): List<ProfmonDeviceSettings> {
        val list = mutableListOf<ProfmonDeviceSettings>()

        MainRepository.deviceList.forEach { device ->
            device.modeDevices?.forEach { modeDevice ->
                val modeSetup: Mode? = when (userMode) {
                    "Night" -> modeDevice.night
                    "Away" -> modeDevice.away
                    else -> null
                }

                val motionPlatform = modeSetup?.motion?.platform
                val personPlatform = modeSetup?.person?.platform
                val leakDetectedPlatform = modeSetup?.leakDetected?.platform
                val contactOpenedPlatform = modeSetup?.contactOpened?.platform
                val vibrationDetectedPlatform = modeSetup?.vibrationDetected?.platform
                val fdPlatform = modeSetup?.fd?.platform
                val platforms = listOf(
                    motionPlatform,
                    personPlatform,
                    leakDetectedPlatform,
                    contactOpenedPlatform,
                    vibrationDetectedPlatform,
                    fdPlatform,
                )

                // Unknown when no platform has the flag, otherwise on if any platform has it on
                val alarmMonitoring = if (platforms.all { it?.alarmMonitoring == null }) {
                    null
                } else {
                    platforms.any { it?.alarmMonitoring == true }
                }

                // Video comes from the person platform, falling back to fd. The motion platform's
                // video flag is not read here, even though it counts in the inclusion test below.
                val videoMonitoring = personPlatform?.videoMonitoring
                    ?: fdPlatform?.videoMonitoring

                // Null when the mode has no motion detection or its device part is missing.
                val sensitivity = modeSetup?.motion?.device?.sensitivity

                val isVideoSubscription =
                    getSubscriptionType() == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
                // A row is kept when alarm monitoring is known, or, on a video subscription only,
                // when motion, person or fd reports a video flag. For example, a sensor whose
                // contactOpened platform has alarmMonitoring false still gets a row with
                // alarmMonitor false. A device with only person video flags gets a row only under
                // PROFESSIONAL_MONITORING_VIDEO.
                if (alarmMonitoring != null || (
                        isVideoSubscription && (
                            motionPlatform?.videoMonitoring != null ||
                                personPlatform?.videoMonitoring != null ||
                                fdPlatform?.videoMonitoring != null
                            )
                        )
                ) {
                    list.add(
                        ProfmonDeviceSettings(
                            modeDevice.id,
                            modeDevice.deviceType,
                            modeDevice.name,
                            alarmMonitoring,
                            videoMonitoring,
                            sensitivity,
                            modeDevice.parentId,
                        )
                    )
                }
            }
        }
        return list
    }

    fun getCurrentSubscription(): Subscription? {
        return currentSubscription
    }

    fun getSubscriptionType(): SubscriptionType? {
        return subscriptionType
    }

    fun getFirstName(): LiveData<String> {
        return firstName
    }

    fun setFirstName(value: String) {
        firstName.value = value
        validatePersonalDetails()
    }

    fun getLastName(): LiveData<String> {
        return lastName
    }

    fun setLastName(value: String) {
        lastName.value = value
        validatePersonalDetails()
    }

    fun getMobileNumber(): LiveData<String> {
        return mobileNumber
    }

    /**
     * The US fallback applies only when the country value is null. The initial empty string is
     * passed to Utils unchanged. A null code or number is written into the result as the text
     * null.
     */
    fun getFullMobileNumber(): String {
        val countryCode = Utils.getCountryPhoneCode(getMobileNumberCountryCode().value ?: "US")
        return "+$countryCode${getMobileNumber().value}"
    }

    /**
     * Returns null when Utils cannot parse the number. Otherwise spaces are stripped, and
     * generateOTP removes dashes afterwards.
     */
    fun getParsedPhoneNumber(): String? {
        return Utils.getParsedPhoneNumber(getFullMobileNumber())?.replace(" ", "")
    }

    fun getTimeToGenerateOTP(): LiveData<Int> {
        return timeToGenerateOTP
    }

    fun setTimeToGenerateOtp(timeToGenerateOTP: Int) {
        this.timeToGenerateOTP.value = timeToGenerateOTP
    }

    fun setMobileNumber(value: String) {
        mobileNumber.value = value
        validatePersonalDetails()
    }

    fun getMobileNumberCountryCode(): LiveData<String> {
        return mobileNumberCountryCode
    }

    /**
     * Validation runs even when the code is rejected, so the flag still reflects the other fields.
     */
    fun setMobileNumberCountryCode(value: String) {
        if (supportedCountryCodes.contains(value)) {
            mobileNumberCountryCode.value = value
        }
        validatePersonalDetails()
    }

    fun getPin(): LiveData<String> {
        return pin
    }

    fun setPin(value: String) {
        pin.value = value
        validatePersonalDetails()
    }

    /**
     * Returns the cached delay when present. Otherwise it fires a config request and returns the
     * same LiveData at once, to be filled later with the server's delaySecs, or 60 when the body
     * or the field is null. A network failure leaves the value null, so the next call asks again.
     */
    fun getExitEntryDelay(): LiveData<Int?> {
        if (exitEntryDelay.value != null) {
            return exitEntryDelay
        }

        getAlarmRetrofitService().getConfig().enqueue(object : Callback<ConfigResponseBody> {
            override fun onResponse(
                call: Call<ConfigResponseBody>,
                response: Response<ConfigResponseBody>,
            ) {
                exitEntryDelay.value = response.body()?.delaySecs ?: 60
            }

            override fun onFailure(call: Call<ConfigResponseBody>, t: Throwable) {
            }
        })
        return exitEntryDelay
    }

    fun setExitEntryDelay(delay: Int) {
        exitEntryDelay.value = delay
        validatePersonalDetails()
    }

    fun getVerifiedMobileNumber(): LiveData<String?> {
        return verifiedMobileNumber
    }

    fun setVerifiedMobileNumber(value: String?) {
        verifiedMobileNumber.value = value
    }

    private fun getTimeToGenerateOTPTimer(): OtpCountdownTimer {
        return timeToGenerateOTPTimer.value
    }

    /**
     * The countdown is reset to 300 first, so observers see the full value at once. The timer is
     * then cancelled before starting, so the same instance is not started while it is still
     * running.
     */
    fun restartGenerateOTPTimer() {
        setTimeToGenerateOtp(300)
        getTimeToGenerateOTPTimer().cancel()
        getTimeToGenerateOTPTimer().start()
    }

    /**
     * Sends the parsed number with dashes removed. Three paths clear the verified number and call
     * onError: a number that cannot be parsed, a transport failure, and error code 2024 in the
     * body. Any other response, including a non-success status with no body, causes no callback.
     */
    fun generateOTP(onError: () -> Unit) {
        val parsedPhoneNumber = getParsedPhoneNumber()?.let {
            getUserRetrofitService().generatePhoneOTP(
                mapOf(
                    Pair(
                        "PhoneNumber",
                        it.replace("-", ""),
                    ),
                ),
            ).enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>,
                ) {
                    response.body()?.error?.code?.let { errorCode ->
                        if (errorCode == 2024) {
                            verifiedMobileNumber.value = null
                            onError.invoke()
                            return
                        }
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    verifiedMobileNumber.value = null
                    onError.invoke()
                }
            })
        }
        // parsedPhoneNumber holds the let block's Unit result, so it is null only when parsing
        // failed and no request was sent.
        if (parsedPhoneNumber == null) {
            verifiedMobileNumber.value = null
            onError.invoke()
        }
    }

    /**
     * Only the OTP is sent. The empty string marks verification as in progress and is different
     * from null, which means unverified.
     */
    fun verifyPhoneNumber(otp: String, onError: () -> Unit) {
        verifiedMobileNumber.value = ""
        getUserRetrofitService().verifyPhoneOTP(
            mapOf(
                Pair(
                    "OTP",
                    otp,
                ),
            ),
        ).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>,
            ) {
                // A non-success status or error code 2023 is treated as a failed OTP. Anything else
                // marks the current full number as verified and saves it.
                if (!response.isSuccessful) {
                    verifiedMobileNumber.value = null
                    onError.invoke()
                    return
                }
                response.body()?.error?.code?.let { errorCode ->
                    if (errorCode == 2023) {
                        verifiedMobileNumber.value = null
                        onError.invoke()
                        return
                    }
                }
                // The number is not part of this request. It is rebuilt from the current fields
                // and stored both in LiveData and in shared preferences.
                verifiedMobileNumber.value = getFullMobileNumber()
                SharedPreferenceUtils.setPhone(getFullMobileNumber())
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                verifiedMobileNumber.value = null
                onError.invoke()
            }
        })
    }

    fun personalDetailsValidated(): LiveData<Boolean> {
        return personalDetailsValidated
    }

    /**
     * Runs on each personal-detail setter. For example, pin 1234 fails despite having four digits
     * because it is in invalidPins, while 2580 passes if the other fields are filled. Exit delay
     * and phone verification are not part of this check.
     */
    private fun validatePersonalDetails() {
        val firstName = firstName.value
        val lastName = lastName.value
        val mobileNumber = mobileNumber.value
        val mobileNumberCountryCode = mobileNumberCountryCode.value
        val pin = pin.value

        this.personalDetailsValidated.value =
            (
                !firstName.isNullOrBlank() &&
                    !lastName.isNullOrBlank() &&
                    !mobileNumber.isNullOrBlank() &&
                    !mobileNumberCountryCode.isNullOrBlank() &&
                    !pin.isNullOrBlank() &&
                    pin.length == PIN_LENGTH &&
                    !invalidPins.contains(pin)
                )
    }

    /**
     * Fixed choices for the exit/entry delay picker, each pairing a step value with its label.
     */
    fun getExitEntryDelaySteps(): List<StepData> {
        return listOf(
            StepData(1, "0s"),
            StepData(30, "30s"),
            StepData(60, "60s"),
            StepData(90, "90s"),
            StepData(120, "120s"),
        )
    }

    fun getSearchQuery(): LiveData<String> {
        return searchQuery
    }

    fun setSearchQuery(value: String) {
        searchQuery.value = value
    }

    fun isSearchingAddress(): LiveData<Boolean> {
        return isSearchingAddress
    }

    fun setIsSearchingAddress(value: Boolean) {
        isSearchingAddress.value = value
    }

    fun getSuggestedPlaces(): LiveData<List<SuggestedAddress>> {
        return suggestedAddresses
    }

    fun setSuggestedAddresses(value: List<SuggestedAddress>) {
        suggestedAddresses.value = value
    }

    fun getSelectedAddress(): LiveData<SuggestedAddress?> {
        return selectedAddress
    }

    fun setSelectedAddress(value: SuggestedAddress?) {
        selectedAddress.value = value
    }

    fun getSelectedAddressComponents(): LiveData<AddressComponents?> {
        return selectedAddressComponents
    }

    fun setSelectedAddressComponents(value: AddressComponents?) {
        selectedAddressComponents.value = value
    }

    fun getSelectedAddressLatLng(): LiveData<LatLng?> {
        return selectedAddressLatLng
    }

    fun setSelectedAddressLatLng(value: LatLng?) {
        selectedAddressLatLng.value = value
    }

    fun getSelectedPostCode(): LiveData<String?> {
        return selectedPostCode
    }

    fun setSelectedPostCode(value: String?) {
        selectedPostCode.value = value
    }

    /**
     * Set by each getPlacesSuggestions call and read later in fetchSelectedAddressLatLng, so the
     * country restriction follows the most recent search.
     */
    private var isShieldActivity = false

    /**
     * A null query returns without changing anything. A blank query clears the suggestions and
     * ends the searching state without a request.
     */
    fun getPlacesSuggestions(placesClient: PlacesClient, isShieldActivity: Boolean) {
        this.isShieldActivity = isShieldActivity

        val searchQuery = searchQuery.value ?: return
        if (searchQuery.isBlank()) {
            setSuggestedAddresses(listOf())
            setIsSearchingAddress(false)
            return
        }

        // A fresh token source is created for each search. The previous one is not cancelled here,
        // so cancelAutoComplete only reaches the latest request.
        cancellationTokenSource = CancellationTokenSource()
        // All requests share the one autoCompleteSessionToken for the life of the view model.
        val request =
            FindAutocompletePredictionsRequest.builder()
                .setSessionToken(autoCompleteSessionToken)
                .setQuery(searchQuery)
                .setTypesFilter(listOf(PlaceTypes.ADDRESS))
                .setCancellationToken(cancellationTokenSource?.token)
        // Outside the shield flow, predictions are limited to the pro countries.
        if (!isShieldActivity) {
            request
                .setCountries(supportedProCountryCodes)
        }
        val task = placesClient.findAutocompletePredictions(request.build())
        task
            .addOnSuccessListener { response: FindAutocompletePredictionsResponse ->
                if (response.autocompletePredictions.size == 1) {
                    val suggestedAddress = SuggestedAddress(
                        response.autocompletePredictions.first().getFullText(null).toString(),
                        response.autocompletePredictions.first().placeId,
                    )
                    setSuggestedAddresses(listOf(suggestedAddress))
                    setSelectedAddress(suggestedAddress)
                    fetchSelectedAddressLatLng(
                        placesClient,
                        suggestedAddress.placeId,
                    ) {
                        setSelectedAddress(null)
                    }
                } else {
                    setSuggestedAddresses(
                        response.autocompletePredictions.map {
                            SuggestedAddress(
                                it.getFullText(null).toString(),
                                it.placeId,
                            )
                        },
                    )
                }
                setIsSearchingAddress(false)
            }.addOnFailureListener { exception ->
                setSuggestedAddresses(listOf())
                setIsSearchingAddress(false)
                if (exception is ApiException) {
                    Timber.e("Place not found: %s", exception.statusCode)
                }
            }
    }

    /**
     * Cancels the latest prediction request and drops its token source. The next search creates a
     * new one.
     */
    fun cancelAutoComplete() {
        cancellationTokenSource?.cancel()
        cancellationTokenSource = null
    }

    /**
     * A null placeId returns without calling onError. The previous components and location are
     * cleared before the request, so observers see null until a success fills them.
     */
    fun fetchSelectedAddressLatLng(
        placesClient: PlacesClient,
        placeId: String?,
        onError: () -> Unit,
    ) {
        if (placeId == null) return

        val placeFields = listOf(
            Place.Field.ID,
            Place.Field.DISPLAY_NAME,
            Place.Field.LOCATION,
            Place.Field.ADDRESS_COMPONENTS,
        )

        val request = FetchPlaceRequest.newInstance(placeId, placeFields)
        setSelectedAddressComponents(null)
        setSelectedAddressLatLng(null)

        val task = placesClient.fetchPlace(request)
        task
            .addOnSuccessListener { response: FetchPlaceResponse ->
                val countryName = response.place.addressComponents?.asList()?.find {
                    it.types.contains("country")
                }?.name
                if (countryName != null) {
                    val countryCode =
                        Locale.getISOCountries().find { code ->
                            Locale(
                                "",
                                code,
                            ).displayCountry == countryName
                        }
                    // For example, outside the shield flow with only US allowed, an address in
                    // Australia calls onError and leaves the components and location null.
                    if (!supportedProCountryCodes.contains(countryCode) && !isShieldActivity) {
                        onError.invoke()
                    } else {
                        setSelectedAddressComponents(
                            response.place.addressComponents,
                        )
                        setSelectedAddressLatLng(response.place.location)
                    }
                } else {
                    // A place with no country component is treated as an error and nothing is
                    // stored.
                    onError.invoke()
                }
            }.addOnFailureListener { exception: Exception ->
                Timber.e(exception)
                onError.invoke()
            }
    }

    /**
     * Requests contacts only while the value has never been set, and returns the same LiveData at
     * once. FetchContactsCallback receives singleContact and this view model.
     */
    fun fetchContacts(singleContact: Boolean): LiveData<List<Contact>?> {
        if (contacts.value == null) {
            getUserRetrofitService().getContacts().enqueue(FetchContactsCallback(singleContact, this))
        }

        return this.contacts
    }

    fun getContacts(): LiveData<List<Contact>?> {
        return contacts
    }

    fun setContacts(value: List<Contact>) {
        contacts.value = value
    }

    fun getContactsValidated(): LiveData<Boolean> {
        return contactsValidated
    }

    /**
     * Copies the list so the LiveData gets a new instance, then appends an empty Contact. It then
     * runs updateContact on the new last entry, so contactsValidated and its errors reflect it.
     */
    fun addContact() {
        val contactList = mutableListOf<Contact>()
        contacts.value?.let { list ->
            contactList.addAll(list)
        }
        contactList.add(Contact())
        contacts.value = contactList
        updateContact(contactList.last(), contactList.lastIndex)
    }

    /**
     * Rebuilds the list without the given index, and an out-of-range index leaves every entry.
     * Revalidation runs through the last remaining contact. When none remain, contactsValidated
     * keeps its previous value.
     */
    fun removeContact(index: Int) {
        val contactList = mutableListOf<Contact>()
        contacts.value?.filterIndexed { i, _ ->
            i != index
        }?.let { list ->
            contactList.addAll(list)
        }
        contacts.value = contactList
        contactList.lastOrNull()?.let { updateContact(it, contactList.lastIndex) }
    }

    /**
     * Validates every contact, with the passed object standing at index in place of the stored
     * one, then checks for duplicate numbers among the other entries and against the verified user
     * number. Order matters: validateContact clears each contact's errors, so the duplicate errors
     * must be added after it.
     */
    fun updateContact(
        contact: Contact,
        index: Int,
    ) {
        val isContactsValid = AtomicBoolean(true)
        contact.errors.clear()

        contacts.value?.mapIndexed { i, existingContact ->
            if (i == index) {
                isContactsValid.set(validateContact(contact) and isContactsValid.get())
                contact
            } else {
                isContactsValid.set(validateContact(existingContact) and isContactsValid.get())
                existingContact
            }
        }.let { contactList ->
            contacts.value = null
            contacts.value = contactList
        }

        // For example, with contacts [A(+1, 555), B(+1, 555)], index 0 and contact A, B at index 1
        // matches, so noDuplicates is false. Two entries whose country code and number are both
        // null also count as a match.
        val noDuplicates = getContacts().value?.foldIndexed(true) { i, acc, otherContact ->
            if (i != index && (otherContact.countryCode == contact.countryCode && otherContact.phoneNumber == contact.phoneNumber)) {
                false
            } else {
                acc
            }
        } ?: true
        isContactsValid.set(isContactsValid.get() && noDuplicates)

        // Compares the contact's full number with the verified user number. A match makes the list
        // invalid and puts a duplicate error on the phone field.
        val isDuplicatePhoneNumberWithMainUserNumber =
            Utils.getFullMobileNumber(
                contact.countryCode,
                contact.phoneNumber,
            ) == getVerifiedMobileNumber().value

        if (isDuplicatePhoneNumberWithMainUserNumber) {
            isContactsValid.set(false)
            contact.errors[ContactField.PHONE_NUMBER] = ContactError.DuplicatePhoneNumber
            Timber.d("Added error to contact phone number the same as verified user number $contact")
        }

        if (!noDuplicates) {
            // The filter predicate also sets isContactsValid to false for each element it visits.
            // This branch only runs when noDuplicates is already false, so the outcome is
            // unchanged.
            getContacts().value?.filterIndexed { i, otherContact ->
                isContactsValid.set(false)
                i != index && otherContact.countryCode == contact.countryCode && otherContact.phoneNumber == contact.phoneNumber
            }?.onEach {
                // Entries equal to the passed contact are skipped. For every other match, both
                // sides get the duplicate-number error.
                if (it != contact) {
                    it.errors[ContactField.PHONE_NUMBER] = ContactError.DuplicatePhoneNumber
                    contact.errors[ContactField.PHONE_NUMBER] = ContactError.DuplicatePhoneNumber
                    Timber.d("Added error to contact $it")
                    Timber.d("Added error to contact $contact")
                }
            }
        }

        contactsValidated.value = isContactsValid.get()

    }

    /**
     * Checks only the per-field rules, not duplicates, and an empty or unloaded list counts as
     * valid. The && short-circuits, so once one contact fails, later contacts are not validated
     * and keep their old errors.
     */
    fun validateContacts() {
        val isContactsValid = AtomicBoolean(true)
        val list = contacts.value ?: mutableListOf()

        list.forEachIndexed { _, contact ->
            isContactsValid.set(isContactsValid.get() && validateContact(contact))
        }

        contactsValidated.value = isContactsValid.get()
    }

    /**
     * Clears and refills contact.errors as a side effect. Pins are checked only under professional
     * monitoring or a mobile plan that is not family.
     */
    fun validateContact(contact: Contact): Boolean {
        val isMobile = SubscriptionRepository.isMobile() && !SubscriptionRepository.isFamily()

        contact.errors.clear()

        var pinErrors = false
        if (SubscriptionRepository.isProfmonMonitoring || isMobile) {
            // pinWrongLength is true when the pin has exactly PIN_LENGTH characters. A blank pin
            // or one of another length gets EmptyField, and an invalidPins match overwrites that
            // with InvalidField. For example, "12" gives EmptyField, "1111" gives InvalidField,
            // and "2580" gives no pin error.
            val pinBlank = contact.pin.isNullOrBlank()
            val pinInvalid =
                !contact.pin.isNullOrBlank() && (invalidPins.contains(contact.pin))
            val pinWrongLength =
                !contact.pin.isNullOrBlank() && contact.pin?.length == PIN_LENGTH

            if (pinBlank || !pinWrongLength) {
                contact.errors[ContactField.PIN] = ContactError.EmptyField(ContactField.PIN)
            }
            if (pinInvalid) {
                contact.errors[ContactField.PIN] = ContactError.InvalidField(ContactField.PIN)
            }
            pinErrors = pinInvalid || pinBlank || !pinWrongLength
        }
        val nameBlank = contact.name.isNullOrBlank()
        val phoneNumberBlank = contact.phoneNumber.isNullOrBlank()
        val countryCodeBlank = contact.countryCode.isNullOrBlank()

        if (nameBlank) {
            contact.errors[ContactField.NAME] = ContactError.EmptyField(ContactField.NAME)
        }
        if (phoneNumberBlank) {
            contact.errors[ContactField.PHONE_NUMBER] =
                ContactError.EmptyField(ContactField.PHONE_NUMBER)
        }
        if (countryCodeBlank) {
            contact.errors[ContactField.COUNTRY_CODE] =
                ContactError.EmptyField(ContactField.COUNTRY_CODE)
        }
        // The result is valid only when name, phone number and country code are all filled and,
        // where checked, the pin has no error.
        val invalid = nameBlank || phoneNumberBlank || countryCodeBlank || pinErrors
        return !invalid
    }

    /**
     * Builds a plain-text send intent whose message embeds the contact's pin through the string
     * resource. The caller starts it.
     */
    fun shareContact(contact: Contact): Intent {
        val sendIntent = Intent(Intent.ACTION_SEND)
        val message =
            NorraZoApplication.context.getString(
                R.string.alarm_share_contact_message,
                contact.pin,
            )
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, message)
        return sendIntent
    }

    fun debugSkipVerifyPhoneNumber() {
    }

    fun getShowContactListLiveData(): LiveData<Pair<Contact, Int>?> = showContactList.value
    fun showNoContactsWarning(): LiveData<Boolean> = showNoContactsWarning.value
    fun getContactListLiveData(): LiveData<List<Pair<String, String>>> = contactList.value

    /**
     * The request is sent at once. UserProfileCallback receives onComplete and this view model.
     */
    fun getUserProfile(
        onComplete: () -> Unit = {},
    ) {
        getUserRetrofitService()
            .getUserProfile()
            .enqueue(UserProfileCallback(onComplete, this))
    }

    fun getEntryInstructions(): LiveData<String?> {
        return entryInstructions
    }

    fun setEntryInstructions(instruction: String?) {
        entryInstructions.value = instruction
    }

    fun getPetsInformation(): LiveData<String?> {
        return petsInformation
    }

    fun setPetsInformation(petsInformation: String?) {
        this.petsInformation.value = petsInformation
    }

    fun getHealthInformation(): LiveData<String?> {
        return healthInformation
    }

    fun setHealthInformation(healthInformation: String?) {
        this.healthInformation.value = healthInformation
    }

    fun getOtherInstructions(): LiveData<String?> {
        return otherInstructions
    }

    fun setOtherInstructions(otherInstructions: String?) {
        this.otherInstructions.value = otherInstructions
    }

    fun getSelectedBillingCycle(): LiveData<BillingCycle?> {
        return selectedBillingCycle
    }

    fun setSelectedBillingCycle(value: BillingCycle?) {
        selectedBillingCycle.value = value
    }

    /**
     * address1 is the selected suggestion's full text, and the type is always Primary.
     */
    private fun createAddressFromComponents(): CloudAddress {
        val address =
            CloudAddress(
                address1 = selectedAddress.value?.value,
                type = "Primary",
            )
        // The component type decides which address field is filled, with postal_code taking its
        // own name. A component that matches no earlier branch sets postalCode from
        // selectedPostCode only while no postcode has been set yet.
        selectedAddressComponents.value?.asList()?.forEach {
            when {
                it.types.contains("locality") -> address.address2 = it.name
                it.types.contains("administrative_area_level_2") -> address.city = it.name
                it.types.contains("administrative_area_level_1") -> address.state = it.shortName
                it.types.contains("country") -> address.country = it.shortName
                it.types.contains("postal_code") -> address.postalCode = it.name
                // For example, a component with none of the listed types that comes before the
                // postal_code component sets postalCode from selectedPostCode. The later
                // postal_code component then overwrites it with the Places value.
                address.postalCode == null ->
                    address.postalCode =
                        selectedPostCode.value
            }
        }
        return address
    }

    /**
     * Each number is built from its country code and number, parsed, and sent with spaces and
     * dashes removed. A contact without a pin is sent with 1234. When contacts is null, the
     * request carries a null list.
     */
    fun updateContacts(
        onDone: () -> Unit = {},
        onError: () -> Unit = {},
    ) {
        val parsedContacts =
            contacts.value?.map {
                val parsedNumber = Utils.getParsedPhoneNumber(Utils.getFullMobileNumber(it.countryCode, it.phoneNumber))?.replace(" ", "")?.replace("-", "")
                CloudContact(
                    name = it.name,
                    phone = parsedNumber,
                    pin = it.pin ?: "1234",
                )
            }
        val request = ContactsRequestBody(parsedContacts)
        getUserRetrofitService().setContacts(request).enqueue(UpdateContactsCallback(onError, onDone))
    }

    /**
     * The first call creates the client.
     */
    fun getBillingClient(): BillingClient {
        return billingClient.value
    }

    fun endBillingClientConnection() {
        getBillingClient().endConnection()
    }

    /**
     * Only purchases in PURCHASED state go to the backend, sent with the app's package name and
     * the first product id. Any other state reports code -1 and nothing is sent.
     */
    private fun handlePurchase(purchase: Purchase) {
        Timber.i("SubLogs: Checking purchase time.. ${purchase.purchaseTime}")
        Timber.i("SubLogs: Checking purchase state... ${purchase.purchaseState}")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val key = NorraZoApplication.context.packageName.toString()
            val request = CreateSubscriptionRequestBody(
                packageName = key,
                productId = purchase.products.get(0),
                purchaseTime = purchase.purchaseTime,
                purchaseToken = purchase.purchaseToken,
                deviceId = null,
            )

            Timber.i("SubLogs: Request Body $request")
            createSubscription(request)
        } else {
            purchaseOnError?.invoke(
                "Purchase State is not purchased ${purchase.purchaseState}",
                -1,
            )
        }
    }

    /**
     * Transport failures are retried two seconds later on the main looper while count is below 3,
     * so up to four attempts are made. count 0, 1 and 2 retry, and count 3 reports error 3. A
     * non-success HTTP status is not retried and reports code 2.
     */
    private fun createSubscription(
        request: CreateSubscriptionRequestBody,
        count: Int = 0,
    ) {
        getSubscriptionsRetrofitService().createSubscription(
            request,
        ).enqueue(
            object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>,
                ) {
                    // The repository flags are set before purchaseOnCompleted runs, so the
                    // completion handler already sees the new subscription state. Analytics,
                    // cleared preferences, promotion expiry and a forced refresh of the active
                    // subscription follow.
                    if (response.isSuccessful) {
                        Timber.i("SubLogs: Subscription created successfully... $subscriptionType")
                        SubscriptionRepository.isProfmonMonitoring = true
                        if (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO) {
                            SubscriptionRepository.isProfmonVideoMonitoring = true
                        }
                        purchaseOnCompleted?.invoke()
                        AnalyticsRepository.onSubscriptionSucceeded()
                        SharedPreferenceUtils.clearSubscriptionsSharedPreference()
                        SubscriptionRepository.setFreeTrialPromotionExpired()
                        SubscriptionRepository.fetchCurrentActiveSubscription(true)
                    } else {
                        purchaseOnError?.invoke(
                            "Subscription create failed... ${response.code()} ${response.errorBody()?.string()} ${response.body()}",
                            2,
                        )
                    }
                }

                override fun onFailure(
                    call: Call<CloudGeneralResponse>,
                    t: Throwable,
                ) {
                    Timber.e(t)
                    if (count < 3) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            createSubscription(request, count + 1)
                        }, 2000)
                    } else {
                        purchaseOnError?.invoke(
                            "Subscription create failed 3 times... $t",
                            3,
                        )
                    }
                }
            },
        )
    }

    /**
     * Sends only the address built from the selected components and its country code.
     */
    fun saveAddress(
        onDone: () -> Unit,
        onError: (message: String) -> Unit,
    ) {
        val updateAddress = createAddressFromComponents()
        val request =
            UserUpdateRequest(
                listOf(updateAddress),
                country = updateAddress.country,
            )

        getUserRetrofitService().putUpdateUserProfile(request).enqueue(
            SaveAddressCallback(
                onError,
                onDone,
            ),
        )
    }

    /**
     * Sends the four notes as they stand. Null fields are passed as null.
     */
    fun saveExtras(
        onDone: () -> Unit,
        onError: (message: String) -> Unit,
    ) {
        val request =
            UserUpdateRequest(
                additionalPropertyDetails =
                    AdditionalPropertyDetails(
                        pets = petsInformation.value,
                        other = otherInstructions.value,
                        health = healthInformation.value,
                        entry = entryInstructions.value,
                    ),
            )
        getUserRetrofitService().putUpdateUserProfile(request).enqueue(
            SaveExtrasCallback(
                onError,
                onDone,
            ),
        )
    }

    /**
     * Makes two independent requests: the delay config, sent only when a delay is known, and the
     * profile update. onDone and onError follow the profile request alone, and the config result
     * goes to its own callback.
     */
    fun savePersonalInformation(
        onDone: () -> Unit,
        onError: (message: String) -> Unit,
    ) {
        exitEntryDelay.value?.let { delay ->
            val request =
                mapOf(
                    Pair("DelaySecs", delay),
                )
            getAlarmRetrofitService()
                .setConfig(
                    request,
                ).enqueue(
                    SavePersonalInformationConfigCallback(
                        request,
                    ),
                )
        }
        // A masked pin (containing '*') is not sent
        val pinValue = if (pin.value?.contains("*") == true) null else pin.value
        val request =
            UserUpdateRequest(
                alarmCode = pinValue,
                firstName = firstName.value,
                lastName = lastName.value,
            )
        getUserRetrofitService().putUpdateUserProfile(request).enqueue(
            SavePersonalInformationCallback(
                onError,
                onDone,
            ),
        )
    }

    /**
     * Same delay config as savePersonalInformation, then one profile update that combines the
     * address, pin, names and notes. onSuccess and onError follow that profile request only.
     */
    fun saveAll(
        onSuccess: () -> Unit,
        onError: (error: String, code: Int) -> Unit,
    ) {
        exitEntryDelay.value?.let { delay ->
            val request =
                mapOf(
                    Pair("DelaySecs", delay),
                )
            getAlarmRetrofitService()
                .setConfig(
                    request,
                ).enqueue(
                    SaveAllConfigCallback(
                        request,
                    ),
                )
        }
        val updateAddress = createAddressFromComponents()
        // A masked pin (containing '*') is not sent
        val pinValue = if (pin.value?.contains("*") == true) null else pin.value
        val request =
            UserUpdateRequest(
                addresses = listOf(updateAddress),
                alarmCode = pinValue,
                country = updateAddress.country,
                firstName = firstName.value,
                lastName = lastName.value,
                additionalPropertyDetails =
                    AdditionalPropertyDetails(
                        pets = petsInformation.value,
                        other = otherInstructions.value,
                        health = healthInformation.value,
                        entry = entryInstructions.value,
                    ),
            )
        getUserRetrofitService().putUpdateUserProfile(request).enqueue(
            SaveAllCallback(
                onError,
                onSuccess,
            ),
        )
    }

    fun setOnPurchaseStart(callback: () -> Unit) {
        purchaseOnStart = callback
    }

    fun setOnPurchaseCompleted(callback: () -> Unit) {
        purchaseOnCompleted = callback
    }

    fun setOnPurchaseError(callback: (message: String, code: Int) -> Unit) {
        purchaseOnError = callback
    }

    /**
     * The completed and error handlers are replaced before the start handler runs. Cached
     * products, even an empty list, launch the flow directly, where an empty list reports error 4.
     * Otherwise a new query runs first.
     */
    fun beginPurchase(
        activity: Activity,
        onCompleted: () -> Unit,
        onError: (error: String, code: Int) -> Unit,
    ) {
        purchaseOnCompleted = onCompleted
        purchaseOnError = onError
        purchaseOnStart?.invoke()
        if (skuDetails.value != null) {
            launchBillingFlow(activity)
        } else {
            querySkuDetails {
                launchBillingFlow(activity)
            }
        }
    }

    /**
     * Each call starts a new connection attempt on the shared client. Only an OK setup queries the
     * four professional monitoring products. Any other setup result calls neither onConnected nor
     * an error handler.
     */
    private fun querySkuDetails(onConnected: (() -> Unit)? = null) {
        val connectionListener =
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder().setProductList(
                                listOf(
                                    SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY),
                                    SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL),
                                    SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY),
                                    SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL),
                                ).map {
                                    QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(it)
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build()
                                },
                            ).build()

                        // skuDetails is set through a post to the main looper, while onConnected
                        // is called directly inside this callback.
                        billingClient.value.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsResult ->
                            Timber.i("SubLogs SKUDetails $productDetailsResult")
                            Handler(Looper.getMainLooper()).post {
                                skuDetails.value = productDetailsResult
                            }
                            onConnected?.invoke()
                        }
                    }
                }

                // Reports code 1 through the error handler when one is set.
                override fun onBillingServiceDisconnected() {
                    purchaseOnError?.invoke("Billing Service Disconnected", 1)
                }
            }
        getBillingClient().startConnection(connectionListener)
    }

    /**
     * Maps the type and billing cycle to a plan, then to its store key. For example,
     * PROFESSIONAL_MONITORING_VIDEO with ANNUAL gives the key for
     * PROFESSIONAL_MONITORING_VIDEO_ANNUAL. Any other type or a null cycle passes null to
     * getSubscriptionKey.
     */
    fun getSkuId(selectedBillingCycle: BillingCycle? = getSelectedBillingCycle().value): String? {
        return when (subscriptionType) {
            SubscriptionType.PROFESSIONAL_MONITORING ->
                when (selectedBillingCycle) {
                    BillingCycle.MONTHLY -> SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY
                    BillingCycle.ANNUAL -> SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL
                    else -> null
                }

            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                when (selectedBillingCycle) {
                    BillingCycle.MONTHLY -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY
                    BillingCycle.ANNUAL -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL
                    else -> null
                }

            else -> null
        }.let {
            SubscriptionUtils.getSubscriptionKey(it)
        }
    }

    /**
     * Checks run in order: products loaded (error 4), requested product present (5), offer
     * parameters available (7). A new subscription gets a plain flow. An existing one needs a key
     * (6), which is passed as the old purchase token and replaced with time proration. The launch
     * code is only logged, and the outcome arrives through purchasesUpdatedListener.
     */
    private fun launchBillingFlow(activity: Activity) {
        val sku = getSkuId()
        if (skuDetails.value.isNullOrEmpty()) {
            purchaseOnError?.invoke("Sku Details empty", 4)
            return
        }
        val skuDetail =
            skuDetails.value
                ?.find { skuDetails ->
                    skuDetails.productId == sku
                }
        if (skuDetail == null) {
            purchaseOnError?.invoke("Sku Details cannot find requested SKU", 5)
            return
        }

        val productDetailsParams = skuDetail.toSubscriptionProductDetailsParams()
        if (productDetailsParams == null) {
            purchaseOnError?.invoke("Subscription Offer Token missing", 7)
            return
        }
        val billingParams =
            if (currentSubscription == null) {
                BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(
                        listOf(productDetailsParams),
                    ).build()
            } else {
                if (currentSubscription?.key == null) {
                    purchaseOnError?.invoke("Subscription Key missing", 6)
                    return
                } else {
                    BillingFlowParams
                        .newBuilder()
                        .setSubscriptionUpdateParams(
                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                .setOldPurchaseToken(currentSubscription!!.key!!)
                                .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                                .build(),
                        )
                        .setProductDetailsParamsList(
                            listOf(productDetailsParams),
                        ).build()
                }
            }

        val responseCode = getBillingClient().launchBillingFlow(activity, billingParams).responseCode
        Timber.i("SubLogs: Response Code $responseCode")
    }

    /**
     * Created on first use. initialize and refreshModeSettings fill it, and the update methods
     * replace its list.
     */
    private val nightModeSettings = lazy {
        MutableLiveData<List<ProfmonDeviceSettings>>()
    }

    private val awayModeSettings = lazy {
        MutableLiveData<List<ProfmonDeviceSettings>>()
    }

    private fun getNightModeSettings() = nightModeSettings.value
    private fun getAwayModeSettings() = awayModeSettings.value

    fun getNightModeSettingsLiveData(): LiveData<List<ProfmonDeviceSettings>> =
        getNightModeSettings()

    fun setNightModeSettings(value: List<ProfmonDeviceSettings>) {
        getNightModeSettings().value = value
    }

    /**
     * Only the arguments that are not null override deviceModeSetup's values; see
     * generateNewModeSettings.
     */
    fun updateNightModeSettings(
        deviceModeSetup: ProfmonDeviceSettings,
        selectedStepData: StepData? = null,
        videoVerify: Boolean? = null,
        alarmMonitor: Boolean? = null,
    ) {
        getNightModeSettings().value = generateNewModeSettings(
            getNightModeSettings().value,
            deviceModeSetup,
            selectedStepData,
            videoVerify,
            alarmMonitor,
        )
    }

    fun getAwayModeSettingsLiveData(): LiveData<List<ProfmonDeviceSettings>> =
        awayModeSettings.value

    fun setAwayModeSettings(value: List<ProfmonDeviceSettings>) {
        getAwayModeSettings().value = value
    }

    fun updateAwayModeSettings(
        deviceModeSetup: ProfmonDeviceSettings,
        selectedStepData: StepData? = null,
        videoVerify: Boolean? = null,
        alarmMonitor: Boolean? = null,
    ) {
        getAwayModeSettings().value = generateNewModeSettings(
            getAwayModeSettings().value,
            deviceModeSetup,
            selectedStepData,
            videoVerify,
            alarmMonitor,
        )
    }

    /**
     * Replaces each row with the same deviceId by a copy of deviceModeSetup, with the non-null
     * overrides applied and the stored row's parentId kept. For example, a step value of 8 with
     * the other arguments null gives sensitivity 8, with alarm and video taken from
     * deviceModeSetup. A null list stays null.
     */
    private fun generateNewModeSettings(
        modeSettings: List<ProfmonDeviceSettings>?,
        deviceModeSetup: ProfmonDeviceSettings,
        selectedStepData: StepData? = null,
        videoVerify: Boolean? = null,
        alarmMonitor: Boolean? = null,
    ) = modeSettings?.map { mode ->
        if (mode.deviceId == deviceModeSetup.deviceId) {
            deviceModeSetup.copy(
                motionSensitivity = selectedStepData?.value ?: deviceModeSetup.motionSensitivity,
                videoVerify = videoVerify ?: deviceModeSetup.videoVerify,
                alarmMonitor = alarmMonitor ?: deviceModeSetup.alarmMonitor,
                parentId = mode.parentId,
            )
        } else {
            mode
        }
    }

    /**
     * Collects the requests for every Night and Away row. With none it completes immediately with
     * true. Otherwise zip subscribes to all of them and completes once each has emitted. The first
     * error ends the zip and goes to onError on the main thread.
     */
    fun updateModeSettings(onError: (Throwable) -> Unit, onCompleted: (Boolean) -> Unit) {
        val observableList: MutableList<Observable<CloudGeneralResponse>> = mutableListOf()

        getNightModeSettings().value?.map { item ->
            observableList.addAll(
                createModeSettingsRequest(item, "Night"),
            )
        }

        getAwayModeSettings().value?.map { item ->
            observableList.addAll(
                createModeSettingsRequest(item, "Away"),
            )
        }

        if (observableList.isEmpty()) {
            onCompleted.invoke(true)
            return
        }

        disposable =
            Observable
                .zip(observableList) { responseArray ->
                    responseArray
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { _ ->
                        onCompleted.invoke(true)
                    },
                    { throwable ->
                        Timber.e(throwable, "Error in Zip")
                        onError.invoke(throwable)
                    },
                )
    }

    /**
     * Holds the latest updateModeSettings subscription. It is internal so that code elsewhere in
     * the module can dispose it.
     */
    internal var disposable: Disposable? = null

    /**
     * Looks up the parent device when parentId is set, otherwise the device itself, and visits its
     * mode devices. With a parent, only the mode device whose id matches the row is used. The
     * platform and motion-device objects from MainRepository's device data are changed in place
     * before they are sent, so those cached objects hold the new values even if a request fails.
     */
    private fun createModeSettingsRequest(
        deviceSettings: ProfmonDeviceSettings,
        mode: String,
    ): List<Observable<CloudGeneralResponse>> {
        val list = mutableListOf<Observable<CloudGeneralResponse>>()
        MainRepository.getDevice(deviceSettings.parentId ?: deviceSettings.deviceId)
            ?.modeDevices?.forEach { device ->
                if (deviceSettings.parentId != null && device.id != deviceSettings.deviceId) {
                    return@forEach
                }
                val modeSetup: Mode? = when (mode) {
                    "Night" -> device.night
                    "Away" -> device.away
                    else -> null
                }

                val platform: ModesPlatform?
                val fdPlatform: ModesPlatform?
                val settingsType: String
                val fdSettingsType: String?

                when (deviceSettings.deviceType) {
                    30 -> {
                        platform = modeSetup?.motion?.platform
                        fdPlatform = null
                        settingsType = "motion"
                        fdSettingsType = null
                    }

                    20 -> {
                        platform = modeSetup?.contactOpened?.platform
                        fdPlatform = null
                        settingsType = "contactOpened"
                        fdSettingsType = null
                    }

                    40 -> {
                        platform = modeSetup?.leakDetected?.platform
                        fdPlatform = null
                        settingsType = "leakDetected"
                        fdSettingsType = null
                    }

                    50 -> {
                        platform = modeSetup?.vibrationDetected?.platform
                        fdPlatform = null
                        settingsType = "vibrationDetected"
                        fdSettingsType = null
                    }

                    101, 111 -> {
                        platform = modeSetup?.person?.platform
                        fdPlatform = modeSetup?.fd?.platform
                        settingsType = "person"
                        fdSettingsType = "FD"
                    }

                    else -> {
                        platform = modeSetup?.person?.platform
                        fdPlatform = null
                        settingsType = "person"
                        fdSettingsType = null
                    }
                }

                val motionDevice = modeSetup?.motion?.device

                // A null setting leaves the stored flag unchanged.
                deviceSettings.alarmMonitor?.let {
                    platform?.alarmMonitoring = it
                    fdPlatform?.alarmMonitoring = it
                }
                // Video flags are only written on a video subscription, so on other plans the
                // platform's existing video values are sent unchanged.
                if (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO) {
                    deviceSettings.videoVerify?.let {
                        platform?.videoMonitoring = it
                        fdPlatform?.videoMonitoring = it
                    }
                }
                deviceSettings.motionSensitivity?.let {
                    motionDevice?.sensitivity = it
                }

                // Every row sends a motion request carrying the motion device and the chosen
                // platform, then a second request under settingsType carrying the platform alone.
                // For a type 30 device, both requests go to the motion path.
                val motionObservable =
                    getRxDeviceRetrofitService()
                        .configDeviceMode(
                            ModesDetection(
                                device = motionDevice,
                                platform = platform,
                            ),
                            deviceSettings.deviceId,
                            mode,
                            "motion",
                        ).subscribeOn(Schedulers.newThread())
                list.add(motionObservable)
                val settingsObservable =
                    getRxDeviceRetrofitService()
                        .configDeviceMode(
                            ModesGeneralPlatform(
                                platform = platform,
                            ),
                            deviceSettings.deviceId,
                            mode,
                            settingsType,
                        ).subscribeOn(Schedulers.newThread())
                list.add(settingsObservable)
                // The FD request is sent only for types 101 and 111, and only when the mode has an
                // fd platform.
                if (fdSettingsType != null && fdPlatform != null) {
                    val fdObservable =
                        getRxDeviceRetrofitService()
                            .configDeviceMode(
                                ModesDetection(
                                    device = motionDevice,
                                    platform = fdPlatform,
                                ),
                                deviceSettings.deviceId,
                                mode,
                                fdSettingsType,
                            ).subscribeOn(Schedulers.newThread())
                    list.add(fdObservable)
                }
            }
        return list
    }

    /**
     * Store key of the monthly plan for the current type, or the result of getSubscriptionKey for
     * neither plan type when the type is neither professional variant.
     */
    fun getSubscriptionKeyMonthly(): String? {
        return when (subscriptionType) {
            SubscriptionType.PROFESSIONAL_MONITORING ->
                SubscriptionUtils.getSubscriptionKey(
                    SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY,
                )

            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                SubscriptionUtils.getSubscriptionKey(
                    SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY,
                )

            else -> null
        }
    }

    /**
     * Annual counterpart of getSubscriptionKeyMonthly, with the same handling of other types.
     */
    fun getSubscriptionKeyAnnual(): String? {
        return when (subscriptionType) {
            SubscriptionType.PROFESSIONAL_MONITORING ->
                SubscriptionUtils.getSubscriptionKey(
                    SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL,
                )

            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                SubscriptionUtils.getSubscriptionKey(
                    SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL,
                )

            else -> null
        }
    }

    /**
     * Created on first use. The flag is only set from outside through setPurchasingInProgress.
     */
    private val isPurchasingInProgress = lazy { MutableLiveData(false) }
    fun isPurchasingInProgressLiveData(): LiveData<Boolean> = isPurchasingInProgress.value
    fun setPurchasingInProgress(value: Boolean) {
        isPurchasingInProgress.value.value = value
    }

    /**
     * One session token for the life of the view model, created on the first search.
     */
    private val autoCompleteSessionToken: AutocompleteSessionToken by lazy {
        AutocompleteSessionToken.newInstance()
    }

    /**
     * Starts at PERSONAL_DETAILS. setMobilePage uses postValue, so it can be called from any
     * thread, and the new page reaches observers later on the main thread.
     */
    private val mobilePage = lazy {
        MutableLiveData<MobilePage?>(MobilePage.PERSONAL_DETAILS)
    }
    private fun getMobilePage() = mobilePage.value
    fun getMobilePageLiveData(): LiveData<MobilePage?> = getMobilePage()
    fun setMobilePage(page: MobilePage) {
        getMobilePage().postValue(page)
    }
    /**
     * A one-way flag: once set, nothing in this class resets it.
     */
    private var hasCheckedCurrentLocation: Boolean = false

    fun hasCheckedCurrentLocation(): Boolean {
        return hasCheckedCurrentLocation
    }

    fun setHasCheckedCurrentLocation() {
        hasCheckedCurrentLocation = true
    }
}
