/*
 * Lists the user's active subscriptions and the devices still without one, and sends the user on
 * to plan list, confirm or edit screens. onCreate either opens the plan list at once or connects
 * the billing client. On a successful connection, purchases are queried on a background coroutine,
 * then getBenefits and fetchSubscriptions run on the UI thread. fetchSubscriptions compares the
 * account's subscriptions with the store purchases to set accountMismatch, refills the two lists
 * shared with the adapters, and may forward to another screen. Child results reset
 * hasFetchedSubscriptions, and each later onResume repeats getBenefits so the lists refresh.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.norrazo.R
import com.norrazo.databinding.ActivitySubscriptionManagementBinding
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.network.models.subscriptions.SubscriptionsResponseBody
import com.norrazo.network.subscriptionsRetrofitService
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.enableOneTimePendingPurchases
import com.norrazo.ui.main.querySubscriptionPurchases
import com.norrazo.ui.main.subscriptions.planlist.SubscriptionPlanListActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonContactsContainerActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionStatus
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

/**
 * Implements RecyclerViewListener so both adapters report row taps to
 * onRecyclerViewItemClickListener, which tells the two lists apart by listName.
 */
class SubscriptionManagementActivity : AppCompatActivity(), RecyclerViewListener {

    private val binding by lazy {
        ActivitySubscriptionManagementBinding.inflate(layoutInflater)
    }

    /**
     * Backing list for currentSubscriptionAdapter, which holds this same instance.
     * fetchSubscriptions therefore mutates it in place and calls notifyDataSetChanged instead of
     * replacing it.
     */
    private val currentSubscriptions = mutableListOf<Subscription>()
    /**
     * Devices eligible for the extra plan that have no subscription of their own, shared with
     * withoutSubscriptionsAdapter in the same way.
     */
    private val withoutSubscriptionDevices = mutableListOf<Device>()

    /**
     * Any data URI on the launching intent counts as a deep link, whether or not it carries topic
     * or plan.
     */
    private val launchedByDeepLink by lazy {
        intent.data != null
    }
    /**
     * Forwarded only by onCreate's two direct plan list launches.
     */
    private val deepLinkTopic by lazy {
        intent.data?.getQueryParameter("topic")
    }
    /**
     * A value other than null or "plus" makes fetchSubscriptions forward to the plan list once the
     * subscriptions have loaded.
     */
    private val deepLinkPlan by lazy {
        intent.data?.getQueryParameter("plan")
    }

    private val currentSubscriptionAdapter: SubscriptionCurrentAdapter by lazy {
        SubscriptionCurrentAdapter(currentSubscriptions, this@SubscriptionManagementActivity)
    }

    private val withoutSubscriptionsAdapter: SubscriptionWithoutAdapter by lazy {
        SubscriptionWithoutAdapter(withoutSubscriptionDevices, this@SubscriptionManagementActivity, null)
    }

    /**
     * Store purchases from the last billing query. It stays empty when onCreate goes straight to
     * the plan list and billing is never connected, so later refreshes compare against zero
     * purchases.
     */
    private var purchases = emptyList<Purchase>()
    private var benefits: SubscriptionBenefitResponseBody? = null
    private var subscriptionsResponseBody: SubscriptionsResponseBody? = null
    /**
     * Set when billing setup fails; onPause then closes the screen.
     */
    private var billingClientFailed = false
    /**
     * Skips the first onResume, since onCreate has already started loading or left for the plan
     * list.
     */
    private var isFirstTime = true
    /**
     * Set by back navigation so that a subscriptions response arriving afterwards does not open
     * the plan list.
     */
    private var onBackPressed = false
    /**
     * Taken from extra_upgrade and consumed once by fetchSubscriptions, which then simulates a tap
     * on the upgrade button.
     */
    private var upgradePlan = false
    /**
     * Becomes true after the first successful subscriptions response, so later responses never
     * show the mismatch alert on their own.
     */
    private var hasShownAccountMismatchAlert = false
    private var isFromPairingBLE: Boolean = false
    /**
     * Starts from the repository's stored answer and is recomputed from each subscriptions
     * response. It is passed to child screens as extra_had_subscriptions.
     */
    private var userHadSubscriptions = SubscriptionRepository.userHadSubscription()
    private var userWentToDeepLink = false

    /**
     * Built on first use in startConnection; resolving purchasesUpdatedListener here creates the
     * listener at the same moment.
     */
    private val billingClient: BillingClient by lazy {
        BillingClient
            .newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enableOneTimePendingPurchases()
            .build()
    }

    /**
     * Only logs the response code of purchase updates sent to this client; the message lists the
     * code meanings to help read the log.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener by lazy {
        PurchasesUpdatedListener { billingResult, purchases ->
            Timber.i("SubLogs: Purchases error ${billingResult.responseCode}\nSERVICE_TIMEOUT = -3;\nFEATURE_NOT_SUPPORTED = -2;\nSERVICE_DISCONNECTED = -1;\nOK = 0;\nUSER_CANCELED = 1;\nSERVICE_UNAVAILABLE = 2;\nBILLING_UNAVAILABLE = 3;\nITEM_UNAVAILABLE = 4;\nDEVELOPER_ERROR = 5;\nERROR = 6;\nITEM_ALREADY_OWNED = 7;\nITEM_NOT_OWNED = 8;")
        }
    }

    companion object {
        /**
         * Plan list launches use 1, and edit or upgrade launches use 2. Both refresh on RESULT_OK,
         * but only 1 closes this screen on RESULT_CANCELED.
         */
        const val SUBSCRIPTION_PLAN_REQUEST_CODE = 1
        const val SUBSCRIPTION_UPGRADE_REQUEST_CODE = 2
    }

    private val exceptionHandler = CoroutineExceptionHandler { context: CoroutineContext, ex: kotlin.Throwable ->
        Timber.e("Sublogs: Crash $ex")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.root.applySystemBarPadding()

        // On a deep link, unless MainRepository reports that the main screen has stopped, device
        // details and the active subscription are loaded here before any list is built.
        if (launchedByDeepLink && !MainRepository.hasStoppedMainActivity()) {
            MainRepository.forceLoadDeviceDetailsFromDisk(false)
            MainRepository.initialize(this)
            SubscriptionRepository.fetchCurrentActiveSubscription()
        }

        isFromPairingBLE = intent.getBooleanExtra(
            "extra_from_pairing_ble", false)

        ToolbarUtils.setOffsetChangeListener(binding.subscriptionManagementAppBar, binding.subscriptionManagementToolbarContainer)

        upgradePlan = intent.getBooleanExtra("extra_upgrade", false)

        // The loading view stays up until fetchSubscriptions gets a response or a plan list screen
        // covers this one.
        binding.subscriptionManagementLoadingContainer.visibility = View.VISIBLE
        binding.subscriptionManagementScrollView.visibility = View.GONE

        binding.subscriptionManagementToolbarBack.setOnClickListener {
            onBackPressed()
        }

        binding.subscriptionManagementCurrentSubscriptionsRecyclerView.adapter = currentSubscriptionAdapter
        binding.subscriptionManagementCurrentSubscriptionsRecyclerView.layoutManager = LinearLayoutManager(this)

        binding.subscriptionManagementWithoutSubscriptionsRecyclerView.adapter = withoutSubscriptionsAdapter
        binding.subscriptionManagementWithoutSubscriptionsRecyclerView.layoutManager = LinearLayoutManager(this)

        binding.subscriptionManagementUpgradeButton.setOnClickListener {
            // With a mismatched store account the upgrade flow is blocked, and the alert is shown
            // again instead.
            if(accountMismatch) {
                SubscriptionUtils.showAccountMismatchAlert(this)
                return@setOnClickListener
            }
            // Only a COMPLETE plan with professional monitoring available upgrades to
            // PROFESSIONAL_MONITORING through the plan list. Every other case, including no
            // current plan, goes to the confirm screen for COMPLETE. Example: a current PLUS plan
            // gives COMPLETE and SubscriptionConfirmActivity.
            val subscriptionType = getCurrentSubscriptionType()?.takeIf {
                it == SubscriptionType.COMPLETE && SubscriptionUtils.isProfmonAvailable()
            }?.let {
                SubscriptionType.PROFESSIONAL_MONITORING
            } ?: SubscriptionType.COMPLETE

            val intent = Intent(this,
                if (subscriptionType == SubscriptionType.COMPLETE) SubscriptionConfirmActivity::class.java else SubscriptionPlanListActivity::class.java).apply {
                putExtra("extra_subscription_benefits", benefits)
                putExtra("extra_subscription_type", subscriptionType)
                putExtra("extra_from_pairing", intent.getBooleanExtra(
                    "extra_from_pairing", false))
                putExtra("extra_current_subscription", getCurrentSubscription())
                putExtra("extra_had_subscriptions", userHadSubscriptions)
                putExtra("extra_from_deep_link", launchedByDeepLink)
            }
            // Launched with code 2, so cancelling that screen leaves this one open.
            startActivityForResult(intent, SUBSCRIPTION_UPGRADE_REQUEST_CODE)
        }

        // Shortcut path: a cached type of "NONE" with a known, empty purchase list skips billing
        // and loading and opens the plan list. A null purchase list does not count as empty and
        // falls through to the next check.
        val purchaseList = SubscriptionRepository.getPurchases()
        Timber.d("Purchases is $purchaseList")
        if (SharedPreferenceUtils.subscriptionType == "NONE" &&
            purchaseList != null &&
            purchaseList.isEmpty()
        ) {
            val intent = Intent(this, SubscriptionPlanListActivity::class.java).apply {
                putExtra("extra_subscription_benefits", benefits)
                putExtra("extra_from_pairing", intent.getBooleanExtra("extra_from_pairing", false)).also {
                    Timber.d("We're about to launch the subscription list screen from pairing? $it")
                }
                putExtra("extra_from_pairing_ble", isFromPairingBLE)
                putExtra("extra_had_subscriptions", userHadSubscriptions)
                putExtra("extra_from_deep_link", launchedByDeepLink)
                putExtra("extra_deep_link_plan", deepLinkPlan)
                putExtra("extra_deep_link_topic", deepLinkTopic)

            }
            startActivityForResult(intent, SUBSCRIPTION_PLAN_REQUEST_CODE)
            // Cleared after handing the BLE pairing flag to the plan list. Neither
            // checkIsFromPairingBLEWhenClosing nor the BLE branch of fetchSubscriptions then
            // repeats the pairing step.
            isFromPairingBLE = false
        } else if (SubscriptionRepository.isUserOnFreeTrialPromotion()) {
            val intent = Intent(this, SubscriptionPlanListActivity::class.java).apply {
                putExtra("extra_subscription_benefits", benefits)
                putExtra("extra_from_pairing", intent.getBooleanExtra(
                    "extra_from_pairing", false))
                putExtra("extra_had_subscriptions", userHadSubscriptions)
                putExtra("extra_from_deep_link", launchedByDeepLink)
                putExtra("extra_deep_link_plan", deepLinkPlan)
                putExtra("extra_deep_link_topic", deepLinkTopic)
            }
            startActivityForResult(intent, SUBSCRIPTION_PLAN_REQUEST_CODE)
        } else {
            // Normal path, in this order: billing connection, purchase query, benefits, then
            // subscriptions.
            startConnection()
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back from any other screen reloads benefits (if missing) and subscriptions.
        // hasFetchedSubscriptions decides whether the loading view is shown meanwhile.
        if (!isFirstTime) {
            getBenefits()
        } else {
            isFirstTime = false
        }
    }

    override fun onPause() {
        super.onPause()
        // After a billing setup failure, the screen finishes as soon as it is paused, first
        // continuing the BLE pairing flow when it applies.
        if(billingClientFailed) {
            checkIsFromPairingBLEWhenClosing()
            finish()
        }
    }

    override fun onBackPressed() {
        // Set before super, so fetchSubscriptions sees it even if its response arrives while the
        // activity is finishing.
        onBackPressed = true
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling a plan list opened with code 1 closes this screen too. Cancelling an edit or
        // upgrade screen leaves it open.
        if(requestCode == SUBSCRIPTION_PLAN_REQUEST_CODE && resultCode == RESULT_CANCELED) {
            finish()
        } else if ((requestCode == SUBSCRIPTION_UPGRADE_REQUEST_CODE || requestCode == SUBSCRIPTION_PLAN_REQUEST_CODE) && resultCode == RESULT_OK) {
            // Clearing the flag makes the next fetch, run from onResume, show the loading view
            // again. RESULT_OK is passed on to whoever started this screen.
            hasFetchedSubscriptions = false
            binding.subscriptionManagementScrollView.fullScroll(View.FOCUS_UP)
            setResult(RESULT_OK)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button goes through onBackPressed so the onBackPressed flag is set for it too.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRecyclerViewItemClickListener(
        listItem: Any?,
        listName: Any?,
        viewId: Any?,
    ) {
        // Rows of the current list carry a Subscription. Any other listName is treated as a device
        // row and cast to Device, which throws if the item is not one.
        if (listName == "current_subscriptions") {
            val subscription = listItem as Subscription
            val subscriptionType = SubscriptionUtils.getSubscriptionType(subscription.product)
            Intent(this, SubscriptionEditActivity::class.java).apply {
                putExtra("extra_current_subscription", subscription)
                putExtra("extra_subscription_benefits", benefits)
                // An extra plan belongs to one device, so that Device is looked up by deviceId and
                // sent along; the lookup can return null.
                if (subscriptionType == SubscriptionType.EXTRA) {
                    val device = MainRepository.getDevice(subscription.deviceId)
                    putExtra("extra_selected_device", device)
                }
                putExtra("extra_account_mismatch", accountMismatch)
            }.also {
                startActivityForResult(it, SUBSCRIPTION_UPGRADE_REQUEST_CODE)
            }
        } else {
            // Device rows open the edit screen in without-subscription mode, with the first
            // current subscription as context.
            listItem as Device
            val intent = Intent(this, SubscriptionEditActivity::class.java).apply {
                putExtra("extra_subscription_benefits", benefits)
                putExtra("extra_selected_device", listItem)
                putExtra("extra_current_subscription", getCurrentSubscription())
                putExtra("extra_without_subscription", true)
                putExtra("extra_account_mismatch", accountMismatch)
            }
            startActivityForResult(intent, SUBSCRIPTION_UPGRADE_REQUEST_CODE)
        }
    }

    /**
     * Benefits are fetched once per activity and then reused. Both paths continue into
     * fetchSubscriptions, which touches views and so is called on the UI thread.
     */
    private fun getBenefits() {
        if (benefits != null) {
            fetchSubscriptions()
        } else {
            subscriptionsRetrofitService.getBenefits(Utils.getAcceptLanguageHeader()).enqueue(object :
                Callback<SubscriptionBenefitResponseBody> {
                override fun onResponse(
                    call: Call<SubscriptionBenefitResponseBody>,
                    response: Response<SubscriptionBenefitResponseBody>,
                ) {
                    // A non-successful HTTP response also arrives here with a null body. That
                    // leaves benefits null, so the next call fetches them again.
                    benefits = response.body()
                    fetchSubscriptions()
                }

                // Only transport failures land here; the user sees a network error and the screen
                // closes.
                override fun onFailure(call: Call<SubscriptionBenefitResponseBody>, t: Throwable) {
                    Toast.makeText(
                        this@SubscriptionManagementActivity,
                        R.string.network_error,
                        Toast.LENGTH_LONG
                    ).show()
                    checkIsFromPairingBLEWhenClosing()
                    finish()
                }
            })
        }
    }

    private fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Purchases are queried only when setup reports OK; every other code ends in the
                // blocking dialog below.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    startQueryPurchases()
                } else {
                    billingClientFailed = true
                    // The dialog is posted to the UI thread because building views requires it.
                    runOnUiThread {
                        // The dialog is not cancelable, so OK is the only way out, and it closes
                        // the screen after any BLE pairing hand-off.
                        AlertDialog
                            .Builder(
                                this@SubscriptionManagementActivity,
                                R.style.AlertDialogTheme
                            )
                            .setTitle(R.string.subscription_billing_unavailable_title)
                            .setMessage(R.string.subscription_billing_unavailable_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_ok) { _, _ ->
                                checkIsFromPairingBLEWhenClosing()
                                finish()
                            }
                            .show()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {

            }
        })
    }

    private fun startQueryPurchases() {
        // The query runs in GlobalScope, not tied to this activity's lifecycle, and any exception
        // is only logged.
        GlobalScope.launch(CoroutineExceptionHandler { ctx, ex ->
            Timber.e("SubLogs: Error $ex")
        }) {
            startQueryPurchases(this)
        }
    }

    private suspend fun startQueryPurchases(coroutineScope: CoroutineScope) {
        Timber.i("SubLogs: Querying for purchases...")
        // Suspends until the store returns the subscription purchases, then switches to the UI
        // thread to continue with benefits.
        purchases = billingClient.querySubscriptionPurchases()
        runOnUiThread {
            getBenefits()
        }
    }

    /**
     * False means the next fetch shows the loading view; every fetch sets it to true at its start.
     */
    private var hasFetchedSubscriptions = false

    /**
     * True when the account's subscriptions and this device's store purchases point to different
     * store accounts. It blocks upgrades, is passed to edit screens, and stops the no-plan and BLE
     * plan list launches.
     */
    private var accountMismatch = false
    /**
     * Each call rebuilds both shared lists from one server response, in this order: filter,
     * mismatch check, device list, current list, sort, then navigation and display.
     */
    private fun fetchSubscriptions() {
        if (!hasFetchedSubscriptions) {
            TransitionManager.beginDelayedTransition(binding.subscriptionManagementContainer)
            binding.subscriptionManagementLoadingContainer.visibility = View.VISIBLE
            binding.subscriptionManagementScrollView.visibility = View.GONE
        }
        hasFetchedSubscriptions = true
        subscriptionsRetrofitService.getSubscriptions().enqueue(object : Callback<SubscriptionsResponseBody> {
            override fun onResponse(
                call: Call<SubscriptionsResponseBody>,
                response: Response<SubscriptionsResponseBody>,
            ) {
                // A null body gives null subscriptions, which leaves both lists empty and counts
                // as zero subscriptions below.
                val subscriptions = response.body()?.subscriptions
                currentSubscriptions.clear()
                withoutSubscriptionDevices.clear()
                // This filtered list is used only for counting. CANCELLED entries are dropped,
                // CANCELLING ones are kept only while their expiry is still active, and all other
                // statuses are kept. Example: ACTIVE, CANCELLED and an expired CANCELLING give
                // size 1.
                val filteredSubscriptions = subscriptions?.filter {
                    when (it.status) {
                        SubscriptionStatus.CANCELLED.value -> {
                            false
                        }

                        SubscriptionStatus.CANCELLING.value -> {
                            SubscriptionUtils.isActive(it.expiryTimestamp)
                        }

                        else -> {
                            true
                        }
                    }
                }
                val filteredSubscriptionsSize = filteredSubscriptions?.size ?: 0
                val purchasesSize = purchases.count()
                Timber.i("SubLogs: Account Filtered Subscriptions $filteredSubscriptions")
                Timber.i("SubLogs: Account Purchases $purchases")
                Timber.i("SubLogs: Account subscriptionSize $filteredSubscriptionsSize purchaseSize $purchasesSize")
                // True if either the account or the store shows any plan.
                userHadSubscriptions =
                    filteredSubscriptionsSize > 0 || purchasesSize > 0
                // Compare the account's subscriptions with the store purchases to detect a different store account
                if (filteredSubscriptionsSize == 0 && purchasesSize == 0) {
                    Timber.i("SubLogs: Account No subscription and no purchase active detected accountMismatch: false")
                    accountMismatch = false
                } else if (filteredSubscriptionsSize >= 1 && purchasesSize >= 1) {
                    for (purchase in purchases) {
                        val checkPurchase = subscriptions?.firstOrNull {
                            purchase.purchaseToken == it.key
                        }
                        if (checkPurchase == null) {
                            Timber.i("SubLogs: Account No matching subscription with purchase detected accountMismatch: true")
                            accountMismatch = true
                            if (!hasShownAccountMismatchAlert) {
                                SubscriptionUtils.showAccountMismatchAlert(this@SubscriptionManagementActivity)
                            }
                        } else {
                            Timber.i("SubLogs: Account Matching subscription with purchase detected accountMismatch: false")
                            accountMismatch = false
                        }
                    }
                } else if (filteredSubscriptionsSize >= 1 && purchasesSize == 0) {
                    // Collects entries that need no purchase on this device: active android-store
                    // entries, plus zuora or promo entries whatever their expiry.
                    val isAnyActiveAndroid = filteredSubscriptions?.filter {
                        (SubscriptionUtils.isActive(it.expiryTimestamp) && it.store == "android")
                                || it.store == "zuora"
                                || it.store == "promo"
                    }

                    val isAnyActiveIos = filteredSubscriptions?.filter {
                        SubscriptionUtils.isActive(it.expiryTimestamp) && it.store == "ios"
                    }

                    // A mismatch is flagged when none of those exist or when any active ios entry
                    // exists. Example: one active android entry gives false; adding an active ios
                    // entry gives true.
                    if (isAnyActiveAndroid.isNullOrEmpty() || !isAnyActiveIos.isNullOrEmpty()) {
                        Timber.i("SubLogs: Account Active Android Subscription empty Purchases empty accountMismatch: true")
                        accountMismatch = true
                        if (!hasShownAccountMismatchAlert) {
                            SubscriptionUtils.showAccountMismatchAlert(this@SubscriptionManagementActivity)
                        }
                    } else {
                        Timber.i("SubLogs: Account has active subscriptions no purchases, possible chance of different Google account but no purchaseToken to compare with accountMismatch: false $isAnyActiveAndroid")
                        accountMismatch = false
                    }
                } else {
                    // Remaining case: purchases exist but no filtered subscription does.
                    Timber.i("SubLogs: Account Subscription size $filteredSubscriptionsSize Purchase size $purchases difference detected accountMismatch: true")
                    accountMismatch = true
                    if (!hasShownAccountMismatchAlert) {
                        // Counts unfiltered entries that are not CANCELLED; whether that count is
                        // zero becomes the alert's second argument.
                        val isAnyOtherSubscriptionToCheck =
                            subscriptions?.filter { it.status != SubscriptionStatus.CANCELLED.value }?.size
                                ?: 0
                        SubscriptionUtils.showAccountMismatchAlert(
                            this@SubscriptionManagementActivity,
                            isAnyOtherSubscriptionToCheck == 0
                        )
                    }
                }
                // The without-subscription list starts as every eligible device and is narrowed
                // below as plans are found.
                val sensorList =
                    MainRepository.getDeviceList().filter { device ->
                        SubscriptionUtils.isEligibleForExtraSecurityPlan(device.type)
                    }
                for (sensor in sensorList) {
                    withoutSubscriptionDevices.add(sensor)
                }
                // Uses the unfiltered list: an entry is listed when its status is not UNKNOWN
                // (case-insensitive) and it is either unexpired or marked ACTIVE. Each branch sets
                // the upgrade views, so the last listed entry decides what that section shows.
                // Clearing branches also empty the device list, whatever earlier EXTRA entries
                // left in it.
                subscriptions?.forEach {
                    if (!it.status.equals(SubscriptionStatus.UNKNOWN.value, true) && (SubscriptionUtils.isActive(
                            it.expiryTimestamp
                        ) || it.status.equals(SubscriptionStatus.ACTIVE.value, true))
                    ) {
                        when (SubscriptionUtils.getSubscriptionType(it.product)) {
                            SubscriptionType.PLUS -> {
                                currentSubscriptions.add(it)
                                withoutSubscriptionDevices.clear()
                                binding.subscriptionManagementUpgradeTitle.visibility = View.VISIBLE
                                binding.subscriptionManagementUpgradeContainer.visibility = View.VISIBLE
                                binding.subscriptionManagementWithoutSubscriptionsTitle.visibility =
                                    View.GONE
                            }

                            SubscriptionType.MOBILE -> {
                                currentSubscriptions.add(it)
                                withoutSubscriptionDevices.clear()
                                binding.subscriptionManagementUpgradeTitle.visibility = View.GONE
                                binding.subscriptionManagementUpgradeContainer.visibility = View.GONE
                                binding.subscriptionManagementWithoutSubscriptionsTitle.visibility =
                                    View.GONE
                            }
                            SubscriptionType.MOBILE_FAMILY -> {
                                currentSubscriptions.add(it)
                                withoutSubscriptionDevices.clear()
                                binding.subscriptionManagementUpgradeTitle.visibility = View.GONE
                                binding.subscriptionManagementUpgradeContainer.visibility = View.GONE
                                binding.subscriptionManagementWithoutSubscriptionsTitle.visibility =
                                    View.GONE
                            }

                            // The entry's device leaves the without list, and the subscription is
                            // listed only if MainRepository still knows that device. The without
                            // title is hidden when userHasSingleDeviceForExtra returns true.
                            SubscriptionType.EXTRA -> {
                                val device = MainRepository.getDevice(it.deviceId)
                                if (device != null) {
                                    withoutSubscriptionDevices.remove(device)
                                    currentSubscriptions.add(it)
                                }

                                binding.subscriptionManagementUpgradeTitle.visibility = View.VISIBLE
                                binding.subscriptionManagementUpgradeContainer.visibility = View.VISIBLE
                                binding.subscriptionManagementWithoutSubscriptionsTitle.visibility =
                                    if (SubscriptionUtils.userHasSingleDeviceForExtra()) View.GONE else View.VISIBLE
                            }

                            // The without title ends up hidden either way. With professional
                            // monitoring available, the upgrade section is retitled for it,
                            // matching the upgrade button's choice.
                            SubscriptionType.COMPLETE -> {
                                withoutSubscriptionDevices.clear()
                                currentSubscriptions.add(it)
                                if (SubscriptionUtils.isProfmonAvailable()) {
                                    binding.subscriptionManagementUpgradeTitle.setText(R.string.subscription_upgrade_plan_profmon_title)
                                    binding.subscriptionManagementUpgradeMessage.setText(R.string.subscription_upgrade_plan_profmon_description)
                                    binding.subscriptionManagementUpgradeTitle.visibility = View.VISIBLE
                                    binding.subscriptionManagementUpgradeContainer.visibility = View.VISIBLE
                                } else {
                                    binding.subscriptionManagementUpgradeTitle.visibility = View.GONE
                                    binding.subscriptionManagementUpgradeContainer.visibility = View.GONE
                                    binding.subscriptionManagementWithoutSubscriptionsTitle.visibility =
                                        View.GONE
                                }
                                binding.subscriptionManagementWithoutSubscriptionsTitle.visibility =
                                    View.GONE
                            }

                            // Both professional monitoring tiers hide the upgrade section and the
                            // without title.
                            SubscriptionType.PROFESSIONAL_MONITORING,
                            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                                withoutSubscriptionDevices.clear()
                                currentSubscriptions.add(it)
                                binding.subscriptionManagementUpgradeTitle.visibility = View.GONE
                                binding.subscriptionManagementUpgradeContainer.visibility = View.GONE
                                binding.subscriptionManagementWithoutSubscriptionsTitle.visibility =
                                    View.GONE
                            }

                            else -> {

                            }
                        }
                    }
                }
                // Sorted ascending by last change and then reversed, so the newest entry comes
                // first and getCurrentSubscription returns it. Example: timestamps 100, 300, 200
                // become 300, 200, 100.
                if(currentSubscriptions.size > 1) {
                    currentSubscriptions.sortBy {
                        it.lastModifiedTimestamp
                    }
                }
                currentSubscriptions.reverse()
                // Promo entries are only listed when they are the sole subscription
                if (currentSubscriptions.size > 1) {
                    // Example: a promo entry and a COMPLETE entry leave only COMPLETE, while a
                    // lone promo entry stays.
                    currentSubscriptions.removeIf { it.store == "promo" }
                }
                // At most one branch runs, in priority order: no plan, a deep-link plan other than
                // plus, an upgrade request, then BLE pairing. The first and last are skipped on a
                // mismatch. Each launch needs the screen to be at least STARTED, so a response
                // arriving in the background only updates the lists.
                if (currentSubscriptions.isEmpty() && !onBackPressed && !accountMismatch) {
                    val intent = Intent(this@SubscriptionManagementActivity, SubscriptionPlanListActivity::class.java).apply {
                        putExtra("extra_subscription_benefits", benefits)
                        putExtra("extra_from_pairing", intent.getBooleanExtra(
                            "extra_from_pairing", false))
                        putExtra("extra_had_subscriptions", userHadSubscriptions)
                        putExtra("extra_from_deep_link", launchedByDeepLink)
                        putExtra("extra_deep_link_plan", deepLinkPlan)
                    }
                    if (this@SubscriptionManagementActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        startActivityForResult(
                            intent,
                            SUBSCRIPTION_PLAN_REQUEST_CODE
                        )
                    }
                } else if (deepLinkPlan != null && deepLinkPlan != "plus") {
                    val intent = Intent(this@SubscriptionManagementActivity, SubscriptionPlanListActivity::class.java).apply {
                        putExtra("extra_subscription_benefits", benefits)
                        putExtra(
                            "extra_current_subscription",
                            getCurrentSubscription()
                        )
                        putExtra("extra_had_subscriptions", userHadSubscriptions)
                        putExtra("extra_from_deep_link", launchedByDeepLink)
                        putExtra("extra_deep_link_plan", deepLinkPlan)
                    }
                    if (this@SubscriptionManagementActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        startActivityForResult(
                            intent,
                            SUBSCRIPTION_PLAN_REQUEST_CODE
                        )
                    }
                } else if (upgradePlan) {
                    // Cleared first so the refresh after the upgrade result does not click again.
                    // performClick reuses the button's mismatch check and type choice.
                    upgradePlan = false
                    binding.subscriptionManagementUpgradeButton.performClick()
                } else if (isFromPairingBLE && !accountMismatch) {
                    val intent = Intent(this@SubscriptionManagementActivity, SubscriptionPlanListActivity::class.java).apply {
                        putExtra("extra_subscription_benefits", benefits)
                        putExtra("extra_current_subscription", getCurrentSubscription())
                        putExtra("extra_had_subscriptions", userHadSubscriptions)
                        putExtra("extra_from_pairing_ble", true)
                    }
                    if (this@SubscriptionManagementActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        startActivityForResult(intent, SUBSCRIPTION_PLAN_REQUEST_CODE)
                    }
                }

                // The lists are shown after any launch, so they are already filled when a child
                // screen returns.
                TransitionManager.beginDelayedTransition(
                    binding.subscriptionManagementContainer
                )
                currentSubscriptionAdapter.notifyDataSetChanged()
                withoutSubscriptionsAdapter.notifyDataSetChanged()
                binding.subscriptionManagementLoadingContainer.visibility = View.GONE
                binding.subscriptionManagementScrollView.visibility = View.VISIBLE
                // From here on, mismatch alerts appear only when the upgrade button is pressed.
                hasShownAccountMismatchAlert = true
            }

            // On failure the lists keep whatever they held before, and the content is simply
            // revealed.
            override fun onFailure(call: Call<SubscriptionsResponseBody>, t: Throwable) {
                TransitionManager.beginDelayedTransition(
                    binding.subscriptionManagementContainer
                )
                binding.subscriptionManagementLoadingContainer.visibility = View.GONE
                binding.subscriptionManagementScrollView.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Both overloads log a new Throwable so the log records the call stack of every launch before
     * delegating to super.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        Timber.d(Throwable(), "Launching activity...")
        super.startActivityForResult(intent, requestCode)

    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        Timber.d(Throwable(), "Launching activity...")
        super.startActivityForResult(intent, requestCode, options)

    }

    /**
     * Returns the first entry whose type is one of the listed plan types, or null if there is
     * none. After fetchSubscriptions sorts the list, that is the most recently changed plan.
     */
    private fun getCurrentSubscription(): Subscription? {
        for(subscription in currentSubscriptions) {
            when (SubscriptionUtils.getSubscriptionType(subscription.product)) {
                SubscriptionType.PLUS, SubscriptionType.MOBILE, SubscriptionType.MOBILE_FAMILY, SubscriptionType.EXTRA, SubscriptionType.COMPLETE, SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                    return subscription
                }
                else -> {}
            }
        }
        return null
    }

    /**
     * Null when there is no current subscription; the upgrade button relies on that to fall back
     * to COMPLETE.
     */
    private fun getCurrentSubscriptionType(): SubscriptionType? {
        return getCurrentSubscription()?.let {
           SubscriptionUtils.getSubscriptionType(it)
        }
    }

    /**
     * When this screen closes during a BLE pairing flow, the flow continues on the professional
     * monitoring contacts screen. It does nothing otherwise, and it never finishes this screen
     * itself.
     */
    private fun checkIsFromPairingBLEWhenClosing() {
        if (isFromPairingBLE) {
            val intent =
                Intent(
                    this,
                    SubscriptionsProfmonContactsContainerActivity::class.java
                ).apply {
                    putExtra("extra_from_pairing_ble", true)
                }
            startActivity(intent)
        }
    }
}
