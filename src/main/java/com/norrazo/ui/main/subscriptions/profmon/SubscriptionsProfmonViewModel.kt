/*
 * Holds the state and server calls for a multi-tab professional-monitoring sign-up flow: personal
 * details with a PIN and phone OTP check, alarm address lookup through the Places SDK, emergency
 * contacts, extra property notes, a Play Billing subscription purchase, and per-device Night and
 * Away mode settings. Each tab writes private MutableLiveData fields that are exposed as LiveData,
 * and the personal-detail and contact setters recompute validation flags that the UI observes.
 * initialize sets subscriptionType, which later picks the SKU, gates the video-monitoring fields
 * and marks the purchase as video. A purchase goes from beginPurchase through the billing listener
 * to handlePurchase and createSubscription, profile saves go out as Retrofit callbacks, and mode
 * changes are sent as zipped RxJava requests.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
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
import com.norrazo.network.models.devices.ModesDeviceSensitivity
import com.norrazo.network.models.devices.ModesGeneralPlatform
import com.norrazo.network.models.devices.ModesPlatform
import com.norrazo.network.models.subscriptions.CloudContact
import com.norrazo.network.models.subscriptions.ConfigResponseBody
import com.norrazo.network.models.subscriptions.ContactsRequestBody
import com.norrazo.network.models.subscriptions.ContactsResponseBody
import com.norrazo.network.models.subscriptions.CreateSubscriptionRequestBody
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.users.AdditionalPropertyDetails
import com.norrazo.network.models.users.CloudAddress
import com.norrazo.network.models.users.Contact
import com.norrazo.network.models.users.UserProfile
import com.norrazo.network.models.users.UserUpdateRequest
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.composable.StepData
import com.norrazo.ui.main.ApptentiveRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionPlans
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.Utils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class SubscriptionsProfmonViewModel : ViewModel() {
    /**
     * These vals are computed once, when the companion object is first loaded, from shared
     * preferences and the telephony service, so later preference changes are not seen for the rest
     * of the process.
     */
    companion object {
        const val PIN_LENGTH = 4
        val proMonEnabled = SharedPreferenceUtils.isProMonEnabled()
        val videoMonEnabled = SharedPreferenceUtils.isVideoMonEnabled()
        /**
         * A plain "US"-only list applies unless the cloud mode is "qa" or the user is
         * promo-whitelisted, in which case four codes are allowed. The same list filters the phone
         * country code setter, restricts Places autocomplete, and checks the country of a fetched
         * place.
         */
        val supportedCountryCodes =
            if (SharedPreferenceUtils.getCloudMode() != "qa" && !SharedPreferenceUtils.isUserPromoWhitelisted()) listOf(
                "US"
            )
            else listOf("US", "AU", "UK", "NZ")
        /**
         * Compares the mobile network's country, not the SIM or locale, against the supported
         * list, and falls back to the default locale's country only when the telephony manager or
         * its ISO value is missing.
         */
        val isPhoneCountryCodeSupported = run {
            val telephonyManager =
                NorraZoApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // networkCountryIso comes back in lower case, so it is upper-cased with Locale.ROOT to
            // match entries such as "US"; for example "au" becomes "AU", which only matches when
            // the four-code list is active.
            val networkCountryCode = telephonyManager?.networkCountryIso?.uppercase(Locale.ROOT)
                ?: Locale.getDefault().country

            supportedCountryCodes.contains(networkCountryCode)
        }
        /**
         * Only validatePersonalDetails rejects these repeated-digit and straight-run PINs;
         * validateContact checks only the length of a contact's PIN.
         */
        val invalidPins =
            listOf("0000", "1111", "2222", "3333", "4444", "5555", "6666", "7777", "8888", "9999", "1234", "4321")
    }

    //region Variables
    private var disposable: Disposable? = null

    /**
     * Set only through initialize. When it is non-null, launchBillingFlow builds a replacement
     * purchase that uses its key as the old purchase token instead of a fresh subscription.
     */
    var currentSubscription: Subscription? = null
        private set
    /**
     * Set only through initialize. It selects the SKU in getSkuId and the monthly and annual key
     * getters, and only PROFESSIONAL_MONITORING_VIDEO enables video fields in mode settings and
     * the video flag after purchase.
     */
    var subscriptionType: SubscriptionType? = null
        private set
    /**
     * Null until the first querySkuDetails result is posted; beginPurchase treats null as "not
     * loaded" and queries again, but an empty list counts as loaded.
     */
    private val mutableSkuDetails = MutableLiveData<List<SkuDetails>>()
    val skuDetails: LiveData<List<SkuDetails>>
        get() = mutableSkuDetails

    var isLoading = MutableLiveData(false)

    // Tab 1: Personal Information
    private val mutableFirstName = MutableLiveData("")
    private val mutableLastName = MutableLiveData("")
    private val mutableMobileNumberCountryCode = MutableLiveData("")
    private val mutableMobileNumber = MutableLiveData("")
    private val mutablePin = MutableLiveData("")
    /**
     * Starts with no value. getExitEntryDelay fetches it only while it is null, and both save
     * paths send DelaySecs only when it has a value.
     */
    private val mutableExitEntryDelay = MutableLiveData<Int>()
    private val mutablePersonalDetailsValidated = MutableLiveData(false)

    // Tab 1: Verified Mobile
    private val mutableVerifiedMobileNumber = MutableLiveData<String?>(null)
    private val mutableTimeToGenerateOTP = MutableLiveData<Int>()
    /**
     * Built lazily on the first restartGenerateOTPTimer call. Each tick turns the remaining
     * milliseconds into whole seconds, for example 299400 becomes 299. The callbacks write
     * LiveData.value, so the timer has to be created and run on the main thread.
     */
    private val timeToGenerateOTPTimer by lazy {
        // 5 min in milliseconds, ticking every second
        object : CountDownTimer(300000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                setTimeToGenerateOtp((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                setTimeToGenerateOtp(0)
            }
        }
    }
    /**
     * Replaced with a new source on every getPlacesSuggestions call, so cancelAutoComplete can
     * only cancel the most recent autocomplete request.
     */
    private var cancellationTokenSource: CancellationTokenSource? = null

    // Tab 3: Alarm Address
    private val mutableSearchQuery = MutableLiveData("")
    private val mutableIsSearchingAddress = MutableLiveData(false)
    private val mutableSuggestedAddresses = MutableLiveData<List<SuggestedAddress>>(emptyList())
    private val mutableSelectedAddress = MutableLiveData<SuggestedAddress?>(null)
    /**
     * LatLng and components are cleared when a place fetch starts and are filled again only when
     * the place's country is supported; createAddressFromComponents reads the components and the
     * post code.
     */
    private val mutableSelectedAddressLatLng = MutableLiveData<LatLng?>(null)
    private val mutableSelectedAddressComponents = MutableLiveData<AddressComponents?>(null)
    private val mutableSelectedPostCode = MutableLiveData<String?>(null)

    // Tab 4: Contacts
    private val mutableContacts = MutableLiveData<List<Contact>>()
    private val mutableContactsValidated = MutableLiveData(false)

    // Tab 5: Extras
    private val mutableEntryInstructions = MutableLiveData(SharedPreferenceUtils.getEntryDetails())
    private val mutablePetsInformation = MutableLiveData(SharedPreferenceUtils.getPetsDetails())
    private val mutableHealthInformation = MutableLiveData(SharedPreferenceUtils.getHealthDetails())
    private val mutableOtherInstructions = MutableLiveData(SharedPreferenceUtils.getOtherDetails())

    /**
     * Monthly by default; getSkuId reads it as its default argument when no cycle is passed.
     */
    private val mutableSelectedBillingCycle = MutableLiveData(BillingCycle.MONTHLY)

    // BillingClient for Google IAP stuff
    private val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(NorraZoApplication.context).setListener(purchasesUpdatedListener)
            .enablePendingPurchases().build()
    }
    private val purchasesUpdatedListener by lazy {
        // Purchase results from any launchBillingFlow call arrive here. Successful purchases are
        // passed to handlePurchase, and completion is then signalled from createSubscription
        // rather than here.
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Timber.i("SubLogs: Purchases OK and not null")
                Timber.i("SubLogs: Purchases = $purchases")
                for (purchase in purchases) {
                    handlePurchase(purchase)
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                // A user cancellation is reported with code -1, the same code handlePurchase uses
                // for a purchase that is not in the purchased state.
                purchaseOnError?.invoke("User cancelled", -1)
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Timber.i("SubLogs: Item already owned handle purchases if any, purchases: $purchases")
                for (purchase in purchases ?: emptyList()) {
                    handlePurchase(purchase)
                }
                // For an already-owned item, completion is called here right after handlePurchase
                // starts any createSubscription calls, so purchaseOnCompleted can run again when
                // such a call succeeds.
                purchaseOnCompleted?.invoke()
            } else {
                // Any other billing response is reported with 100 added to its code, so
                // SERVICE_UNAVAILABLE (2) arrives as 102 and ERROR (6) as 106, which keeps these
                // codes apart from the small codes used elsewhere.
                purchaseOnError?.invoke(
                    "SubLogs: Purchases error " + billingResult.responseCode + "\n" +
                            "SERVICE_TIMEOUT = -3;\nFEATURE_NOT_SUPPORTED = -2;\nSERVICE_DISCONNECTED = -1;\n" +
                            "OK = 0;\nUSER_CANCELED = 1;\nSERVICE_UNAVAILABLE = 2;\nBILLING_UNAVAILABLE = 3;\n" +
                            "ITEM_UNAVAILABLE = 4;\nDEVELOPER_ERROR = 5;\nERROR = 6;\nITEM_ALREADY_OWNED = 7;\nITEM_NOT_OWNED = 8;", billingResult.responseCode + 100
                )
            }
        }
    }

    /**
     * Both callbacks are set only by beginPurchase, so billing events before it, such as a
     * disconnect during initialize's SKU query, reach no one. The error codes are -1 for cancelled
     * or not purchased, 1 for a disconnect, 2 for a failed create response, 3 for exhausted
     * retries, 4 for no SKU details, 5 for a missing SKU, 6 for a missing subscription key, and
     * 100 plus the response code for other billing codes.
     */
    private var purchaseOnCompleted: (() -> Unit)? = null
    private var purchaseOnError: ((String, Int) -> Unit)? = null

    // Tab 6: Mode settings
    private val mutableNightModeSettings: MutableLiveData<List<ProfmonDeviceSettings>> by lazy { MutableLiveData(null) }
    private val mutableAwayModeSettings: MutableLiveData<List<ProfmonDeviceSettings>> by lazy { MutableLiveData(null) }

    //endregion

    //region Methods
    fun initialize(subscriptionType: SubscriptionType?, currentSubscription: Subscription?) {
        querySkuDetails()
        getUserProfile()

        // subscriptionType must be assigned before initializeModeSettings runs, because each
        // device's hasVideoMonitoring check reads it.
        this.subscriptionType = subscriptionType
        this.currentSubscription = currentSubscription

        setNightModeSettings(initializeModeSettings("Night"))
        setAwayModeSettings(initializeModeSettings("Away"))
    }

    /**
     * Rebuilds both lists only after ModesRepository.getModes calls back, which replaces any edits
     * made through the update methods that were not yet sent.
     */
    fun refreshModeSettings() {
        ModesRepository.getModes {
            setNightModeSettings(initializeModeSettings("Night"))
            setAwayModeSettings(initializeModeSettings("Away"))
        }
    }

    /**
     * Walks every mode device of every repository device and reads its night or away Mode. Any
     * other mode string leaves deviceMode null, so no device qualifies and the result is empty.
     */
    private fun initializeModeSettings(mode: String): List<ProfmonDeviceSettings> {
        val deviceModeSetupList = arrayListOf<ProfmonDeviceSettings>()
        MainRepository.deviceList.forEach { device ->
            device.modeDevices?.forEach { modeDevice ->
                var deviceMode: Mode? = null
                when (mode) {
                    "Night" -> {
                        deviceMode = modeDevice.night
                    }

                    "Away" -> {
                        deviceMode = modeDevice.away
                    }
                }
                val motionDetection = deviceMode?.motion?.platform

                val personDetection = deviceMode?.person?.platform
                val leakDetection = deviceMode?.leakDetected?.platform
                val contactDetection = deviceMode?.contactOpened?.platform
                val vibrationDetection = deviceMode?.vibrationDetected?.platform
                val fdDetection = deviceMode?.fd?.platform

                val motionSensitivity = deviceMode?.motion?.device?.sensitivity

                // Folds six platforms into one tri-state value. It is null when none reports
                // alarmMonitoring, true when any reports true, and false otherwise; for example
                // [null, false, null, null, null, null] gives false and [null, true, false, null,
                // null, null] gives true.
                val alarmMonitoringEnabled = listOf(
                    motionDetection,
                    personDetection,
                    contactDetection,
                    leakDetection,
                    vibrationDetection,
                    fdDetection
                ).map { platform -> platform?.alarmMonitoring }.let { monitoringStates ->
                    when {
                        monitoringStates.all { enabled -> enabled == null } -> null
                        else -> monitoringStates.any { enabled -> enabled == true }
                    }
                }
                // Only a video subscription counts video fields, and only the motion, person and
                // fd platforms are checked for one.
                val hasVideoMonitoring = subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO &&
                        (motionDetection?.videoMonitoring != null || personDetection?.videoMonitoring != null ||
                                fdDetection?.videoMonitoring != null)
                // The person value wins over fd, and motion's value is never used here. A device
                // whose only video field is on motion is therefore listed with videoVerify null.
                val videoMonitoringEnabled = personDetection?.videoMonitoring ?: fdDetection?.videoMonitoring

                // A device with neither an alarm-monitoring field nor qualifying video is left out
                // of the list, so it can never be sent by updateModeSettings.
                if (alarmMonitoringEnabled != null || hasVideoMonitoring) {
                    deviceModeSetupList.add(
                        ProfmonDeviceSettings(
                            modeDevice.id,
                            modeDevice.deviceType,
                            modeDevice.name,
                            alarmMonitoringEnabled,
                            videoMonitoringEnabled,
                            motionSensitivity,
                            modeDevice.parentId
                        )
                    )
                }
            }
        }
        return deviceModeSetupList
    }

    // Tab 1: Personal Information = PIN
    fun setFirstName(firstName: String) {
        // Every personal-detail setter revalidates right after writing, so the validated flag
        // always reflects the latest field values.
        mutableFirstName.value = firstName
        validatePersonalDetails()
    }

    fun getFirstName(): LiveData<String> = mutableFirstName

    fun setLastName(lastName: String) {
        mutableLastName.value = lastName
        validatePersonalDetails()
    }

    fun getLastName(): LiveData<String> = mutableLastName

    fun getMobileNumber(): LiveData<String> = mutableMobileNumber

    /**
     * Builds "+", the dialing code for the selected country, and the number as typed. The "US"
     * fallback applies only when the value is null, not when it is blank.
     */
    fun getFullMobileNumber(): String =
        "+" + (Utils.getCountryPhoneCode(mutableMobileNumberCountryCode.value ?: "US")) + mutableMobileNumber.value

    /**
     * Returns null when Utils cannot parse the number, and generateOTP treats that null as an
     * invalid number without calling the server.
     */
    fun getParsedPhoneNumber() = Utils.getParsedPhoneNumber(getFullMobileNumber())?.replace(" ", "")

    fun getTimeToGenerateOTP(): LiveData<Int> = mutableTimeToGenerateOTP

    fun setTimeToGenerateOtp(time: Int) {
        // Uses LiveData.value, so it has to be called on the main thread, as the timer callbacks
        // are.
        mutableTimeToGenerateOTP.value = time
    }

    fun setMobileNumber(mobileNumber: String) {
        mutableMobileNumber.value = mobileNumber
        validatePersonalDetails()
    }

    fun getMobileNumberCountryCode(): LiveData<String> = mutableMobileNumberCountryCode

    fun setMobileNumberCountryCode(mobileNumberCountryCode: String) {
        // An unsupported code is ignored and the previous code is kept, but validation still
        // reruns; this also applies to a country taken from the profile phone in getUserProfile.
        if (supportedCountryCodes.contains(mobileNumberCountryCode)) {
            mutableMobileNumberCountryCode.value = mobileNumberCountryCode
        }
        validatePersonalDetails()
    }

    fun getPin(): LiveData<String> = mutablePin

    fun setPin(pin: String) {
        mutablePin.value = pin
        validatePersonalDetails()
    }

    /**
     * Fetches the server config only while the value is still null. A failed fetch leaves it null,
     * so the next call tries again, and several calls before a response each send a request.
     */
    fun getExitEntryDelay(): LiveData<Int> {
        if (mutableExitEntryDelay.value == null) {
            getAlarmRetrofitService().getConfig().enqueue(object : Callback<ConfigResponseBody> {
                override fun onResponse(
                    call: Call<ConfigResponseBody>,
                    response: Response<ConfigResponseBody>
                ) {
                    // A response with no body or no delaySecs falls back to 60 seconds.
                    mutableExitEntryDelay.value = response.body()?.delaySecs ?: 60
                }

                override fun onFailure(call: Call<ConfigResponseBody>, t: Throwable) {}
            })
        }
        return mutableExitEntryDelay
    }

    fun setExitEntryDelay(exitEntryDelay: Int) {
        mutableExitEntryDelay.value = exitEntryDelay
        validatePersonalDetails()
    }

    fun getVerifiedMobileNumber(): LiveData<String?> = mutableVerifiedMobileNumber

    fun setVerifiedMobileNumber(verifiedMobileNumber: String?) {
        mutableVerifiedMobileNumber.value = verifiedMobileNumber
    }

    fun restartGenerateOTPTimer() {
        // Sets 300 so observers see the full five minutes at once, then cancels before starting so
        // a running countdown restarts instead of running alongside a new one.
        setTimeToGenerateOtp(300)
        timeToGenerateOTPTimer.cancel()
        timeToGenerateOTPTimer.start()
    }

    /**
     * Strips dashes from the parsed number before sending it as PhoneNumber. A null parse clears
     * the verified number and reports an error without any request.
     */
    fun generateOTP(onError: () -> Unit) {
        val phoneNumber = getParsedPhoneNumber()
        if (phoneNumber == null) {
            mutableVerifiedMobileNumber.value = null
            onError()
        } else {
            getUserRetrofitService().generatePhoneOTP(
                mapOf("PhoneNumber" to phoneNumber.replace("-", ""))
            ).enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(
                    call: Call<CloudGeneralResponse>,
                    response: Response<CloudGeneralResponse>
                ) {
                    // Only a body error code of 2024 is reported through onError here; any other
                    // response, successful or not, leaves the verified number untouched.
                    val isError = response.body()?.error?.code == 2024
                    if (isError) {
                        mutableVerifiedMobileNumber.value = null
                        onError()
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    mutableVerifiedMobileNumber.value = null
                    onError()
                }
            })
        }
    }

    fun verifyPhoneNumber(otp: String, onError: () -> Unit) {
        // The empty string marks a verification in flight, which keeps it apart from null (failed
        // or not verified) and from a real number (verified).
        mutableVerifiedMobileNumber.value = ""

        getUserRetrofitService().verifyPhoneOTP(
            mapOf("OTP" to otp)
        ).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(
                call: Call<CloudGeneralResponse>,
                response: Response<CloudGeneralResponse>
            ) {
                // A non-success status or error code 2023 is a failed verification; anything else
                // is taken as a successful one.
                val isError = !response.isSuccessful || response.body()?.error?.code == 2023
                if (isError) {
                    mutableVerifiedMobileNumber.value = null
                    onError()
                } else {
                    // The number is read again when the response arrives, so an edit made while
                    // the request was in flight is what gets stored in LiveData and in
                    // preferences.
                    mutableVerifiedMobileNumber.value = getFullMobileNumber()
                    SharedPreferenceUtils.setPhone(getFullMobileNumber())
                }
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                mutableVerifiedMobileNumber.value = null
                onError()
            }
        })
    }

    fun personalDetailsValidated(): LiveData<Boolean> = mutablePersonalDetailsValidated

    /**
     * Requires non-blank first and last name, number and country code, and a PIN of exactly four
     * characters that is not in invalidPins; "1234" fails and "1357" passes. The exit/entry delay
     * is not part of this check.
     */
    private fun validatePersonalDetails() {
        mutablePersonalDetailsValidated.value =
            !mutableFirstName.value.isNullOrBlank() && !mutableLastName.value.isNullOrBlank() &&
                    !mutableMobileNumber.value.isNullOrBlank() && !mutableMobileNumberCountryCode.value.isNullOrBlank() &&
                    !mutablePin.value.isNullOrBlank() && mutablePin.value?.length == PIN_LENGTH && mutablePin.value !in invalidPins
    }

    fun getExitEntryDelaySteps() = listOf(
        StepData(1, "0s"),
        StepData(30, "30s"),
        StepData(60, "60s"),
        StepData(90, "90s"),
        StepData(120, "120s")
    )

    // Tab 2: Verify Mobile - no local variables needed

    // Tab 3: Alarm Address
    fun getSearchQuery(): LiveData<String> = mutableSearchQuery

    fun setSearchQuery(searchQuery: String) {
        mutableSearchQuery.value = searchQuery
    }

    fun isSearchingAddress(): LiveData<Boolean> = mutableIsSearchingAddress

    fun setIsSearchingAddress(isSearchingAddress: Boolean) {
        mutableIsSearchingAddress.value = isSearchingAddress
    }

    fun getSuggestedPlaces(): LiveData<List<SuggestedAddress>> = mutableSuggestedAddresses

    fun setSuggestedAddresses(suggestedPlaces: List<SuggestedAddress>) {
        mutableSuggestedAddresses.value = suggestedPlaces
    }

    fun getSelectedAddress(): LiveData<SuggestedAddress?> = mutableSelectedAddress

    fun setSelectedAddress(selectedAddress: SuggestedAddress?) {
        mutableSelectedAddress.value = selectedAddress
    }

    fun getSelectedAddressComponents(): LiveData<AddressComponents?> = mutableSelectedAddressComponents

    fun setSelectedAddressComponents(selectedAddressComponents: AddressComponents?) {
        mutableSelectedAddressComponents.value = selectedAddressComponents
    }

    fun getSelectedAddressLatLng(): LiveData<LatLng?> = mutableSelectedAddressLatLng

    fun setSelectedAddressLatLng(selectedAddressLatLng: LatLng?) {
        mutableSelectedAddressLatLng.value = selectedAddressLatLng
    }

    fun getSelectedPostCode(): LiveData<String?> = mutableSelectedPostCode

    fun setSelectedPostCode(selectedPostCode: String?) {
        mutableSelectedPostCode.value = selectedPostCode
    }

    /**
     * Does nothing when the query LiveData is null, and clears suggestions and the searching flag
     * when the query is blank. Results are limited to addresses in the supported countries. The
     * searching flag is cleared on both success and failure.
     */
    fun getPlacesSuggestions(autoCompleteSessionToken: AutocompleteSessionToken, placesClient: PlacesClient) {
        val query = mutableSearchQuery.value ?: return
        if (query.isBlank()) {
            setSuggestedAddresses(emptyList())
            setIsSearchingAddress(false)
            return
        }
        // Each call gets its own token source. The previous request is not cancelled here; only
        // cancelAutoComplete cancels, and only the latest source.
        cancellationTokenSource = CancellationTokenSource()
        val request =
            FindAutocompletePredictionsRequest.builder().setSessionToken(autoCompleteSessionToken).setQuery(query)
                .setCountries(supportedCountryCodes).setTypeFilter(TypeFilter.ADDRESS)
                .setCancellationToken(cancellationTokenSource?.token).build()

        placesClient.findAutocompletePredictions(request).addOnSuccessListener { response ->
            if (response.autocompletePredictions.size == 1) {
                val firstPrediction = response.autocompletePredictions.first()
                val autoSuggestedAddress = SuggestedAddress(
                    value = firstPrediction.getFullText(null).toString(), placeId = firstPrediction.placeId
                )
                setSuggestedAddresses(listOf(autoSuggestedAddress))
                setSelectedAddress(autoSuggestedAddress)
                // Errors from this automatic fetch go to onPlacesSuggestionsError rather than to a
                // caller-supplied handler.
                fetchSelectedAddressLatLng(placesClient, autoSuggestedAddress.placeId, ::onPlacesSuggestionsError)
            } else {
                setSuggestedAddresses(response.autocompletePredictions.map { SuggestedAddress(
                    value = it.getFullText(null).toString(), placeId = it.placeId
                ) })
            }
            setIsSearchingAddress(false)
        }.addOnFailureListener { exception: Exception? ->
            setSuggestedAddresses(emptyList())
            setIsSearchingAddress(false)
            if (exception is ApiException) {
                Timber.e("Place not found: %s", exception.statusCode)
            }
        }
    }

    fun cancelAutoComplete() {
        cancellationTokenSource?.cancel()
        cancellationTokenSource = null
    }

    /**
     * A null placeId returns before anything is cleared, so the previous components and LatLng
     * stay in place.
     */
    fun fetchSelectedAddressLatLng(placesClient: PlacesClient, placeId: String?, onError: () -> Unit) {
        placeId ?: return

        val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS_COMPONENTS)

        val request = FetchPlaceRequest.newInstance(placeId, placeFields)

        // Clearing both values before the request means that, until a supported place succeeds,
        // the address counts as unresolved to anything observing them.
        mutableSelectedAddressComponents.value = null
        mutableSelectedAddressLatLng.value = null
        placesClient.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
            val countryName = response.place.addressComponents?.asList()?.firstOrNull { addressComponent ->
                addressComponent.types.contains("country")
            }?.name
            // The country component's long name is matched against each ISO country's display name
            // in the device's default locale. For example, "United States" matches "US" only when
            // that locale renders the name the same way; no match, or an unsupported code, calls
            // onError.
            val countryCode = Locale.getISOCountries().find { countryCode ->
                val locale = Locale("", countryCode)
                countryName == locale.displayCountry
            }
            if (countryCode != null && supportedCountryCodes.contains(countryCode)) {
                setSelectedAddressComponents(response.place.addressComponents)
                setSelectedAddressLatLng(response.place.latLng)
            } else {
                onError()
            }
        }.addOnFailureListener { exception: Exception ->
            Timber.e(exception)
            onError()
        }
    }

    // Tab 4: Contacts
    fun fetchContacts(): LiveData<List<Contact>> = mutableContacts.also {
        if (mutableContacts.value == null) {
            getUserRetrofitService().getContacts().enqueue(object : Callback<ContactsResponseBody> {
                override fun onResponse(
                    call: Call<ContactsResponseBody>,
                    response: Response<ContactsResponseBody>
                ) {
                    if (response.body()?.error == null) {
                        mutableContacts.value = response.body()?.contacts?.map { cloudContact ->
                            Contact(
                                name = cloudContact.name,
                                countryCode = Utils.getCountryCodeFromPhoneNumber(cloudContact.phone),
                                phoneNumber = Utils.getNationalSignificantNumber(cloudContact.phone),
                                pin = cloudContact.pin
                            )
                        }

                        // The comparison with false covers both an empty list and a null one,
                        // since null?.isEmpty() is null; either case gets one blank contact so
                        // there is a row to edit.
                        if (mutableContacts.value?.isEmpty() != false) {
                            mutableContacts.value = listOf(Contact())
                        }

                        validateContacts()
                    } else {
                        // On an error body or a failure a blank row is shown, but validateContacts
                        // is not called, so the validated flag keeps its earlier value (false at
                        // first).
                        mutableContacts.value = listOf(Contact())
                    }
                }

                override fun onFailure(call: Call<ContactsResponseBody>, t: Throwable) {
                    Timber.e(t)
                    mutableContacts.value = listOf(Contact())
                }
            })
        }
    }

    fun getContacts(): LiveData<List<Contact>> = mutableContacts

    fun setContacts(contacts: List<Contact>) {
        mutableContacts.value = contacts
    }

    fun getContactsValidated(): LiveData<Boolean> = mutableContactsValidated

    /**
     * Appends a blank contact and runs updateContact on it. The blank entry fails validateContact,
     * so the flag turns false until it is filled in.
     */
    fun addContact() {
        val newContacts = arrayListOf<Contact>()
        mutableContacts.value?.let { newContacts.addAll(it) }
        newContacts.add(Contact())
        mutableContacts.value = newContacts
        updateContact(mutableContacts.value!!.last(), mutableContacts.value!!.lastIndex)
    }

    /**
     * An index outside the list removes nothing, but the list is still reassigned. Revalidation
     * runs through the new last contact; if the list becomes empty, updateContact is not called
     * and the flag keeps its earlier value.
     */
    fun removeContact(index: Int) {
        val newContacts = arrayListOf<Contact>()
        mutableContacts.value?.forEachIndexed { i, contact ->
            if (i != index) {
                newContacts.add(contact)
            }
        }
        mutableContacts.value = newContacts
        newContacts.lastOrNull()?.let { updateContact(it, newContacts.lastIndex) }
    }

    /**
     * Replaces the contact at index and requires every contact in the result to pass
     * validateContact. An index outside the list leaves the list as it was.
     */
    fun updateContact(contact: Contact, index: Int) {
        var allValid = true
        val newContacts = mutableContacts.value?.mapIndexed { i, c ->
            if (i == index) {
                contact
            } else {
                c
            }
        }?.also {
            allValid = it.all { c ->
                validateContact(c)
            }
        }

        // The edited contact must also differ from the user's verified number, and its number must
        // appear exactly once. The count runs over mutableContacts.value as it was before this
        // update, and a null list gives a null count, which fails.
        val otpValid = allValid &&
                Utils.getFullMobileNumber(contact.countryCode, contact.phoneNumber) != mutableVerifiedMobileNumber.value &&
                mutableContacts.value?.count { c -> c.countryCode == contact.countryCode && c.phoneNumber == contact.phoneNumber } == 1

        mutableContactsValidated.value = otpValid
        // Observers get null before the new list, so they have to handle null, and a fetchContacts
        // call in that moment would see the list as not loaded.
        mutableContacts.value = null
        mutableContacts.value = newContacts
    }

    private fun validateContacts() {
        // A null list counts as valid here. Only the per-contact fields are checked, not the
        // duplicate or verified-number rules that updateContact adds.
        val contactsValidated = mutableContacts.value?.all { validateContact(it) } ?: true
        mutableContactsValidated.value = contactsValidated
    }

    /**
     * Requires non-blank name, phone and country code and a PIN of exactly four characters; the
     * invalidPins list is not applied to contacts.
     */
    private fun validateContact(contact: Contact): Boolean =
        !contact.name.isNullOrBlank() && !contact.phoneNumber.isNullOrBlank() && !contact.countryCode.isNullOrBlank() && !contact.pin.isNullOrBlank() && contact.pin?.length == PIN_LENGTH

    /**
     * Returns a plain-text send intent whose text is the string resource filled with the contact's
     * PIN; starting the intent is left to the caller.
     */
    fun shareContact(contact: Contact): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        val shareBody =
            NorraZoApplication.context.getString(R.string.alarm_share_contact_message, contact.pin)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareBody)

        return intent
    }

    // Tab 5: Extras
    fun getUserProfile() {
        getUserRetrofitService().getUserProfile().enqueue(object : Callback<UserProfile> {
            override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                Timber.e(t, "getUserProfile Error")
            }

            override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
                SharedPreferenceUtils.setUserProfile(response.body())
                response.body()?.firstName?.let { firstName -> setFirstName(firstName) }
                response.body()?.lastName?.let { lastName -> setLastName(lastName) }
                response.body()?.phone?.let { phone ->
                    Utils.getNationalSignificantNumber(phone)?.let { setMobileNumber(it) }
                    Utils.getCountryCodeFromPhoneNumber(phone)?.let { setMobileNumberCountryCode(it) }
                }
                response.body()?.additionalPropertyDetails?.entry?.let { entry ->
                    mutableEntryInstructions.value = entry
                }
                response.body()?.additionalPropertyDetails?.pets?.let { pets ->
                    mutablePetsInformation.value = pets
                }
                response.body()?.additionalPropertyDetails?.health?.let { health ->
                    mutableHealthInformation.value = health
                }
                response.body()?.additionalPropertyDetails?.other?.let { other ->
                    mutableOtherInstructions.value = other
                }
            }
        })
    }

    fun getEntryInstructions(): LiveData<String> = mutableEntryInstructions

    fun setEntryInstructions(entryInstructions: String?) {
        mutableEntryInstructions.value = entryInstructions
    }

    fun getPetsInformation(): LiveData<String> = mutablePetsInformation

    fun setPetsInformation(petsInformation: String?) {
        mutablePetsInformation.value = petsInformation
    }

    fun getHealthInformation(): LiveData<String> = mutableHealthInformation

    fun setHealthInformation(healthInformation: String?) {
        mutableHealthInformation.value = healthInformation
    }

    fun getOtherInstructions(): LiveData<String> = mutableOtherInstructions

    fun setOtherInstructions(otherInstructions: String?) {
        mutableOtherInstructions.value = otherInstructions
    }

    // Tab 6: Subscription
    fun getSelectedBillingCycle(): LiveData<BillingCycle> = mutableSelectedBillingCycle

    /**
     * Changing the cycle changes the SKU that getSkuId returns by default, and so the product
     * launchBillingFlow buys.
     */
    fun setSelectedBillingCycle(selectedBillingCycle: BillingCycle) {
        mutableSelectedBillingCycle.value = selectedBillingCycle
    }

    /**
     * Starts with the selected suggestion's text as the name and "Primary" as postalCode, then
     * maps each component by its first matching type. Components are applied in list order, so a
     * later component can overwrite postalCode set by an earlier one.
     */
    private fun createAddressFromComponents(): CloudAddress {
        val address = CloudAddress(
            name = mutableSelectedAddress.value?.value,
            postalCode = "Primary"
        )

        mutableSelectedAddressComponents.value?.asList()?.forEach { component ->
            if (component.types.contains("locality")) {
                address.address2 = component.name
            } else if (component.types.contains("administrative_area_level_2")) {
                address.city = component.name
            } else if (component.types.contains("administrative_area_level_1")) {
                address.state = component.shortName
            } else if (component.types.contains("country")) {
                address.country = component.shortName
            } else if (component.types.contains("postal_code")) {
                address.postalCode = component.name
            } else {
                // A component that matches none of the listed types writes the selected post code,
                // which may be null, into postalCode.
                address.postalCode = mutableSelectedPostCode.value
            }
        }

        return address
    }

    /**
     * Each phone is rebuilt from its country code and number, parsed, and stripped of spaces and
     * dashes; an unparseable number is sent as null. Only the HTTP status decides between onDone
     * and onError.
     */
    fun updateContacts(
        onDone: () -> Unit = {},
        onError: () -> Unit = {}
    ) {
        val contactRequestBody = ContactsRequestBody(
            contacts = mutableContacts.value?.map { contact ->
                CloudContact(
                    name = contact.name,
                    phone = Utils.getParsedPhoneNumber(Utils.getFullMobileNumber(contact.countryCode, contact.phoneNumber))
                        ?.replace(" ", "")?.replace("-", ""),
                    pin = contact.pin
                )
            })
        getUserRetrofitService().setContacts(contactRequestBody)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    if (response.isSuccessful) {
                        onDone()
                    } else {
                        onError()
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Timber.e(t)
                    onError()
                }
            })
    }

    /**
     * billingClient is lazy, so calling this before any SKU query first builds the client and then
     * ends its connection.
     */
    fun endBillingClientConnection() {
        billingClient.endConnection()
    }

    /**
     * Only a PURCHASED purchase is registered with the server, using the package name, its first
     * SKU, purchase time and token. Any other state, pending included, is reported with code -1.
     */
    private fun handlePurchase(purchase: Purchase) {
        Timber.i("SubLogs: Checking purchase time.. ${purchase.purchaseTime}")
        Timber.i("SubLogs: Checking purchase state... ${purchase.purchaseState}")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val body = CreateSubscriptionRequestBody(
                NorraZoApplication.context.packageName.toString(), purchase.skus[0],
                purchase.purchaseTime, purchase.purchaseToken, null
            )
            Timber.i("SubLogs: Request Body $body")
            createSubscription(body)
        } else {
            purchaseOnError?.invoke("Purchase State is not purchased ${purchase.purchaseState}", -1)
        }
    }

    /**
     * counter counts retries after transport failures only. An error HTTP status is reported with
     * code 2 and is not retried.
     */
    private fun createSubscription(request: CreateSubscriptionRequestBody, counter: Int = 0) {
        getSubscriptionsRetrofitService().createSubscription(request)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    // On success the monitoring flags are set first, the video flag only for a
                    // video subscription, and purchaseOnCompleted is called before preferences are
                    // cleared and the active subscription is fetched again.
                    if (response.isSuccessful) {
                        Timber.i("SubLogs: Subscription created successfully... ${subscriptionType}")
                        SubscriptionRepository.setProfmonMonitoring(true)
                        if (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO) {
                            SubscriptionRepository.setProfmonVideoMonitoring(true)
                        }
                        purchaseOnCompleted?.invoke()
                        ApptentiveRepository.onSubscriptionSucceeded()
                        SharedPreferenceUtils.clearSubscriptionsSharedPreference()
                        SubscriptionRepository.setFreeTrialPromotionExpired()
                        SubscriptionRepository.fetchCurrentActiveSubscription()
                    } else {
                        purchaseOnError?.invoke(
                            "Subscription create failed... ${response.code()} ${response.errorBody()?.string()} ${response.body()}",
                            2
                        )
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Timber.e(t)
                    // Retries on the main looper after 2000 ms while counter is below 3. Counter
                    // values 0, 1, 2 and 3 give four attempts in all before error code 3 is
                    // reported.
                    if (counter < 3) {
                        // Wait for some time and retry
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ createSubscription(request, counter + 1) }, 2000)
                    } else {
                        purchaseOnError?.invoke("Subscription create failed 3 times... $t", 3)
                    }
                }
            })
    }

    /**
     * Sends only the address and its country. onError gets the HTTP status message, or the
     * throwable's message, or an empty string when that message is null.
     */
    fun saveAddress(onDone: () -> Unit, onError: (String) -> Unit) {
        val address = createAddressFromComponents()

        val requestBody = UserUpdateRequest(
            addresses = listOf(address), country = address.country
        )
        getUserRetrofitService().putUpdateUserProfile(requestBody)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    if (response.isSuccessful) {
                        onDone()
                    } else {
                        onError(response.message())
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    onError(t.message ?: "")
                }
            })
    }

    /**
     * Sends only the four extras fields, and null fields are passed through as null.
     */
    fun saveExtras(onDone: () -> Unit, onError: (String) -> Unit) {
        val additionalPropertyDetails = AdditionalPropertyDetails(
            entry = mutableEntryInstructions.value,
            pets = mutablePetsInformation.value,
            health = mutableHealthInformation.value,
            other = mutableOtherInstructions.value
        )
        val requestBody = UserUpdateRequest(
            additionalPropertyDetails = additionalPropertyDetails
        )
        getUserRetrofitService().putUpdateUserProfile(requestBody)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    if (response.isSuccessful) {
                        onDone()
                    } else {
                        onError(response.message())
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    onError(t.message ?: "")
                }
            })
    }

    fun savePersonalInformation(onDone: () -> Unit, onError: (String) -> Unit) {
        // The delay config is sent on its own and its result is only logged; onDone and onError
        // follow only the profile update below.
        mutableExitEntryDelay.value?.let { delay ->
            val params = mapOf("DelaySecs" to delay)
            getAlarmRetrofitService().setConfig(params)
                .enqueue(object : Callback<CloudGeneralResponse> {
                    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                        Timber.i("Config updated: $params")
                    }

                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                        Timber.e(t)
                    }
                })
        }
        val firstName = mutableFirstName.value
        val lastName = mutableLastName.value
        // A PIN containing "*" is sent as null. The phone number is not part of this request.
        val pin = mutablePin.value?.takeIf { !it.contains("*") }

        val requestBody = UserUpdateRequest(
            pin = pin, firstName = firstName, lastName = lastName
        )
        getUserRetrofitService().putUpdateUserProfile(requestBody)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    if (response.isSuccessful) {
                        onDone()
                    } else {
                        onError(response.message())
                    }
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    onError(t.message ?: "")
                }
            })
    }

    /**
     * Sends the address, names, PIN and extras in one profile update, and the delay config on its
     * own as in savePersonalInformation. onError gets the HTTP message and status code, or the
     * throwable message and -1.
     */
    fun saveAll(onSuccess: () -> Unit, onError: (String, Int) -> Unit) {
        mutableExitEntryDelay.value?.let { delay ->
            val params = mapOf("DelaySecs" to delay)
            getAlarmRetrofitService().setConfig(params).enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    Timber.i("Config updated: $params")
                }

                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                    Timber.e(t)
                }
            })
        }

        val address = createAddressFromComponents()
        val firstName = mutableFirstName.value
        val lastName = mutableLastName.value
        // As in savePersonalInformation, a PIN containing "*" is sent as null.
        val pin = mutablePin.value?.takeIf { !it.contains("*") }
        val additionalPropertyDetails = AdditionalPropertyDetails(
            entry = mutableEntryInstructions.value,
            pets = mutablePetsInformation.value,
            health = mutableHealthInformation.value,
            other = mutableOtherInstructions.value
        )

        val requestBody = UserUpdateRequest(
            addresses = listOf(address),
            country = address.country,
            pin = pin,
            firstName = firstName,
            lastName = lastName,
            additionalPropertyDetails = additionalPropertyDetails
        )
        getUserRetrofitService().putUpdateUserProfile(requestBody).enqueue(object : Callback<CloudGeneralResponse> {
            override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                if (response.isSuccessful) {
                    onSuccess()
                } else {
                    onError(response.message(), response.code())
                }
            }

            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                onError(t.message ?: "", -1)
            }
        })
    }

    /**
     * Stores the callbacks, replacing any from an earlier call, so results of the billing listener
     * and createSubscription go to the latest caller. A loaded SKU list launches at once;
     * otherwise the client connects and queries first.
     */
    fun beginPurchase(activity: Activity, onCompleted: () -> Unit, onError: (String, Int) -> Unit) {
        purchaseOnCompleted = onCompleted
        purchaseOnError = onError

        if (mutableSkuDetails.value != null) {
            launchBillingFlow(activity)
        } else {
            querySkuDetails {
                launchBillingFlow(activity)
            }
        }
    }

    /**
     * Starts a client connection on every call and, once setup returns OK, asks for the four
     * professional-monitoring keys as subscription SKUs. A setup result other than OK neither
     * stores details nor calls onConnected.
     */
    private fun querySkuDetails(onConnected: (() -> Unit)? = null) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val skuList: ArrayList<String> = arrayListOf(
                        SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY),
                        SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL),
                        SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY),
                        SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL)
                    )
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                    billingClient.querySkuDetailsAsync(params.build()) { _, list ->
                        Timber.i("SubLogs SKUDetails $list")
                        // The list is posted to the main looper because LiveData.value must be set
                        // there, while onConnected is invoked directly after posting.
                        Handler(Looper.getMainLooper()).post {
                            mutableSkuDetails.value = list
                        }
                        onConnected?.invoke()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Reported with code 1, but only when beginPurchase has already set the error
                // callback.
                purchaseOnError?.invoke("Billing Service Disconnected", 1)
            }
        })
    }

    /**
     * Maps subscriptionType and cycle to a plan key. Any other type, or a null cycle, passes null
     * to getSubscriptionKey. The default cycle is read when the call is made, not when the object
     * is created.
     */
    fun getSkuId(billingCycle: BillingCycle? = mutableSelectedBillingCycle.value): String? = SubscriptionUtils.getSubscriptionKey(
        when (subscriptionType) {
            SubscriptionType.PROFESSIONAL_MONITORING -> when (billingCycle) {
                BillingCycle.MONTHLY -> SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY
                BillingCycle.ANNUAL -> SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL
                else -> null
            }
            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> when (billingCycle) {
                BillingCycle.MONTHLY -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY
                BillingCycle.ANNUAL -> SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL
                else -> null

            }
            else -> null
        }
    )

    private fun launchBillingFlow(activity: Activity) {
        val subscriptionKey = getSkuId()
        val skuDetails = mutableSkuDetails.value
        // Codes 4, 5 and 6 come from here: no SKU details, no detail whose sku equals getSkuId,
        // and an existing subscription without a key.
        if (skuDetails.isNullOrEmpty()) {
            purchaseOnError?.invoke("Sku Details empty", 4)
            return
        }
        val desiredSkuDetail = skuDetails.firstOrNull { it.sku == subscriptionKey } ?: run {
            purchaseOnError?.invoke("Sku Details cannot find requested SKU", 5)
            return
        }

        // With no current subscription a plain purchase is launched. Otherwise the old purchase
        // token is replaced with time proration, so the user moves to the chosen plan instead of
        // holding two.
        val billingFlowParams = if (currentSubscription == null) {
            BillingFlowParams.newBuilder().setSkuDetails(desiredSkuDetail).build()
        } else {
            if (currentSubscription?.key == null) {
                purchaseOnError?.invoke("Subscription Key missing", 6)
                return
            }
            BillingFlowParams.newBuilder().setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(currentSubscription!!.key!!)
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION).build()
            ).setSkuDetails(desiredSkuDetail).build()
        }
        // The response code is only logged; the outcome of the flow arrives through
        // purchasesUpdatedListener.
        val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode
        Timber.i("SubLogs: Response Code $responseCode")
    }

    // Tab 7: Modes
    fun getNightModeSettings(): LiveData<List<ProfmonDeviceSettings>> = mutableNightModeSettings

    fun setNightModeSettings(nightModeSettings: List<ProfmonDeviceSettings>) {
        mutableNightModeSettings.value = nightModeSettings
    }

    /**
     * Any argument left null keeps the value already in deviceModeSetup, so a caller can change
     * one setting at a time.
     */
    fun updateNightModeSettings(
        deviceModeSetup: ProfmonDeviceSettings,
        selectedStepData: StepData? = null,
        videoVerify: Boolean? = null,
        alarmMonitor: Boolean? = null,
    ) {
        mutableNightModeSettings.value = generateNewModeSettings(
            mutableNightModeSettings.value,
            deviceModeSetup,
            selectedStepData,
            videoVerify,
            alarmMonitor
        )
    }

    fun getAwayModeSettings(): LiveData<List<ProfmonDeviceSettings>> = mutableAwayModeSettings

    fun setAwayModeSettings(awayModeSettings: List<ProfmonDeviceSettings>) {
        mutableAwayModeSettings.value = awayModeSettings
    }

    fun updateAwayModeSettings(
        deviceModeSetup: ProfmonDeviceSettings,
        selectedStepData: StepData? = null,
        videoVerify: Boolean? = null,
        alarmMonitor: Boolean? = null,
    ) {
        mutableAwayModeSettings.value =
            generateNewModeSettings(mutableAwayModeSettings.value, deviceModeSetup, selectedStepData, videoVerify, alarmMonitor)
    }

    /**
     * Every entry whose deviceId matches is rebuilt from the passed deviceModeSetup, not from the
     * stored entry, and only the stored parentId is kept. For example, a setup with sensitivity 3
     * and a step value of 5 gives sensitivity 5 with alarm and video unchanged. A null list stays
     * null.
     */
    private fun generateNewModeSettings(
        modeSettings: List<ProfmonDeviceSettings>?,
        deviceModeSetup: ProfmonDeviceSettings,
        selectedStepData: StepData?,
        videoVerify: Boolean?,
        alarmMonitor: Boolean?,
    ) = modeSettings?.map { dr ->
        if (dr.deviceId == deviceModeSetup.deviceId) {
            deviceModeSetup.copy(
                alarmMonitor = alarmMonitor ?: deviceModeSetup.alarmMonitor,
                videoVerify = videoVerify ?: deviceModeSetup.videoVerify,
                motionSensitivity = selectedStepData?.value ?: deviceModeSetup.motionSensitivity,
                parentId = dr.parentId
            )
        } else {
            dr
        }
    }

    /**
     * Builds requests for every Night and Away entry. With none to send it reports success at
     * once, because zip over an empty list would never emit.
     */
    fun updateModeSettings(onError: (Throwable) -> Unit, onCompleted: (Boolean) -> Unit) {
        val observableRequests = arrayListOf<Observable<CloudGeneralResponse>>()
        mutableNightModeSettings.value?.forEach { drm ->
            observableRequests.addAll(createModeSettingsRequest(drm, "Night"))
        }
        mutableAwayModeSettings.value?.forEach { drm ->
            observableRequests.addAll(createModeSettingsRequest(drm, "Away"))
        }

        if (observableRequests.isEmpty()) {
            onCompleted(true)
            return
        }

        // zip waits for one response from every request and emits them together as an array, which
        // the identity combiner passes through. The first error from any request goes to onError
        // instead.
        disposable = Observable.zip(observableRequests) { t -> t }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val success = response.all { r -> (r as CloudGeneralResponse).status == true }
                onCompleted(success)
                disposable?.dispose()
            }, { throwable ->
                onError(throwable)
                disposable?.dispose()
            })
    }

    /**
     * Turns one settings entry into device-mode requests after writing its values into the mode
     * objects reached from the repository device. Settings fields that are null leave those
     * objects as they were.
     */
    private fun createModeSettingsRequest(
        deviceSettings: ProfmonDeviceSettings, mode: String
    ): List<Observable<CloudGeneralResponse>> {
        val observableRequests = arrayListOf<Observable<CloudGeneralResponse>>()
        // Child entries are looked up through their parentId and others through their own id; an
        // unknown device yields no requests.
        val device = MainRepository.getDevice(deviceSettings.parentId ?: deviceSettings.deviceId)
        device?.modeDevices?.forEach { modesDevice ->
            if (deviceSettings.parentId == null || modesDevice.id == deviceSettings.deviceId) {
                var deviceMode: Mode? = null
                when (mode) {
                    "Night" -> {
                        deviceMode = modesDevice.night
                    }

                    "Away" -> {
                        deviceMode = modesDevice.away
                    }
                }

                val personPlatform: ModesPlatform?
                val secondaryPlatform: ModesPlatform?
                val supportedDetectionTypes: String
                val secondarySupportedDetectionType: String?
                val motionDevice: ModesDeviceSensitivity?

                when (deviceSettings.deviceType) {
                    // The device type picks which detection platform carries the settings: 30 uses
                    // motion, 20 contactOpened, 40 leakDetected, 50 vibrationDetected, 101 and 111
                    // person plus FD, and any other type person. Every branch takes the
                    // sensitivity target from the motion device.
                    30 -> {
                        personPlatform = deviceMode?.motion?.platform
                        secondaryPlatform = null
                        supportedDetectionTypes = "motion"
                        secondarySupportedDetectionType = null
                        motionDevice = deviceMode?.motion?.device
                    }

                    20 -> {
                        personPlatform = deviceMode?.contactOpened?.platform
                        secondaryPlatform = null
                        supportedDetectionTypes = "contactOpened"
                        secondarySupportedDetectionType = null
                        motionDevice = deviceMode?.motion?.device
                    }

                    40 -> {
                        personPlatform = deviceMode?.leakDetected?.platform
                        secondaryPlatform = null
                        supportedDetectionTypes = "leakDetected"
                        secondarySupportedDetectionType = null
                        motionDevice = deviceMode?.motion?.device
                    }

                    50 -> {
                        personPlatform = deviceMode?.vibrationDetected?.platform
                        secondaryPlatform = null
                        supportedDetectionTypes = "vibrationDetected"
                        secondarySupportedDetectionType = null
                        motionDevice = deviceMode?.motion?.device
                    }

                    101, 111 -> {
                        personPlatform = deviceMode?.person?.platform
                        secondaryPlatform = deviceMode?.fd?.platform
                        supportedDetectionTypes = "person"
                        secondarySupportedDetectionType = "FD"
                        motionDevice = deviceMode?.motion?.device
                    }

                    else -> {
                        personPlatform = deviceMode?.person?.platform
                        secondaryPlatform = null
                        supportedDetectionTypes = "person"
                        secondarySupportedDetectionType = null
                        motionDevice = deviceMode?.motion?.device
                    }
                }
                // A non-null alarm value is written to both the primary and the secondary
                // platform, so FD follows person for types 101 and 111.
                deviceSettings.alarmMonitor?.run {
                    personPlatform?.alarmMonitoring = this
                    secondaryPlatform?.alarmMonitoring = this
                }
                // Video values are written only under a video subscription, matching the gate in
                // initializeModeSettings.
                if (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO) {
                    deviceSettings.videoVerify?.run {
                        personPlatform?.videoMonitoring = this
                        secondaryPlatform?.videoMonitoring = this
                    }
                }
                deviceSettings.motionSensitivity?.run {
                    motionDevice?.sensitivity = this
                }
                // Motion detection separate from others
                val motionObservable =
                    getRxDeviceRetrofitService().configDeviceMode(
                        ModesDetection(motionDevice, personPlatform),
                        deviceSettings.deviceId,
                        mode,
                        "motion"
                    )
                        .subscribeOn(Schedulers.newThread())
                // Each selected mode device gives a "motion" request carrying the sensitivity
                // device and the chosen platform, then a request for the chosen detection type. A
                // type 101 device that has an fd platform in Night therefore gives three requests:
                // motion, person and FD.
                observableRequests.add(motionObservable)
                val generalObservable =
                    getRxDeviceRetrofitService().configDeviceMode(
                        ModesGeneralPlatform(personPlatform), deviceSettings.deviceId, mode, supportedDetectionTypes
                    )
                        .subscribeOn(Schedulers.newThread())
                observableRequests.add(generalObservable)
                // The FD request is added only when the type defines a secondary detection and the
                // mode actually has an fd platform.
                if (secondarySupportedDetectionType != null && secondaryPlatform != null) {
                    // Secondary FD detection can be nullable
                    val secondaryObservable =
                        getRxDeviceRetrofitService().configDeviceMode(
                            ModesDetection(motionDevice, secondaryPlatform),
                            deviceSettings.deviceId,
                            mode,
                            secondarySupportedDetectionType
                        )
                            .subscribeOn(Schedulers.newThread())
                    observableRequests.add(secondaryObservable)
                }
            }
        }
        return observableRequests
    }

    // OnResponse Methods
    private fun onPlacesSuggestionsError() {
    }

    // Subscription flow
    fun getSubscriptionKeyMonthly() = when (subscriptionType) {
        // Like getSkuId with a fixed cycle, except that another subscription type returns null
        // directly instead of passing null to getSubscriptionKey.
        SubscriptionType.PROFESSIONAL_MONITORING -> SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_MONTHLY)
        SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_MONTHLY)
        else -> null
    }

    /**
     * The annual counterpart of getSubscriptionKeyMonthly, with the same null result for any other
     * subscription type.
     */
    fun getSubscriptionKeyAnnual() = when (subscriptionType) {
        SubscriptionType.PROFESSIONAL_MONITORING -> SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_ANNUAL)
        SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.PROFESSIONAL_MONITORING_VIDEO_ANNUAL)
        else -> null
    }

    //endregion

    data class SuggestedAddress(
        val value: String?,
        val placeId: String?
    )

    /**
     * alarmMonitor and videoVerify are null when the device had no such field; a null value is
     * also skipped when the entry is sent. parentId links a child mode device to the repository
     * device it is looked up through.
     */
    data class ProfmonDeviceSettings(
        val deviceId: String?,
        val deviceType: Int?,
        val deviceName: String?,
        val alarmMonitor: Boolean?,
        val videoVerify: Boolean?,
        var motionSensitivity: Int?,
        val parentId: String? = null
    )

    //region Not in Compose usage of LiveData
    private val mutableIsPurchasingInProgress: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    /**
     * A flag set only from outside; none of the purchase methods shown here change it.
     */
    fun isPurchasingInProgress(): LiveData<Boolean> = mutableIsPurchasingInProgress
    fun setPurchasingInProgress(value: Boolean) {
        mutableIsPurchasingInProgress.value = value
    }

    // Intentionally does nothing
    fun debugSkipVerifyPhoneNumber() {
    }
    //endregion
}
