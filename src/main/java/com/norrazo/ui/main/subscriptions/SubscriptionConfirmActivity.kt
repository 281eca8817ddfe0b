/*
 * Lets the user confirm a subscription of a given type (EXTRA or COMPLETE): pick a device when the
 * type needs one, pick a monthly or annual billing cycle, then either move an existing
 * subscription to another device through the backend or buy or replace the plan through Google
 * Play Billing. onCreate reads the intent extras and wires the buttons, and setUI redraws the
 * whole screen from selectedDevice, selectedBillingCycle and currentSubscription. Billing runs in
 * a chain: startConnection, then querySkuDetails, then setPrices and, for a purchase,
 * startBillingFlow. Play reports the result to purchasesUpdatedListener, which calls
 * handlePurchase, then createSubscription, then setPurchaseSuccessfulUI. skuDetailsResult must be
 * filled by a finished query before startBillingFlow can find a product.
 */
package com.norrazo.ui.main.subscriptions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.ProductDetailsResult as QueryProductDetailsResult
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.databinding.ActivitySubscriptionSelectDeviceBinding
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.getSubscriptionsRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.CreateSubscriptionRequestBody
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.ui.BaseAppCompatActivity
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.main.AnalyticsRepository
import com.norrazo.ui.main.enableOneTimePendingPurchases
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.querySubscriptionProductDetails
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptionPricingPhase
import com.norrazo.ui.main.toSubscriptionProductDetailsParams
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionPlans
import com.norrazo.utilities.SubscriptionStatus
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.HorizontalDeviceListAdapter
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
 * Acts as the RecyclerViewListener for the eligible-device list, so tapping a row in that list
 * calls onRecyclerViewItemClickListener.
 */
class SubscriptionConfirmActivity : BaseAppCompatActivity(), RecyclerViewListener {

    /**
     * Inflated on first access, which is setContentView in onCreate, so every later view access
     * uses this same binding.
     */
    private val binding by lazy { ActivitySubscriptionSelectDeviceBinding.inflate(layoutInflater) }
    /**
     * Installed on the coroutines this class launches with it, so an uncaught throwable in them is
     * only logged and does not reach the default crash handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.e("Sublogs: Crash $throwable")
    }
    /**
     * Defaults to false when the extra is absent. It is read only in setPrices, where true swaps
     * the plan titles for the free-trial text.
     */
    private val userHadSubscriptions by lazy { intent.getBooleanExtra("extra_had_subscriptions", false) }
    /**
     * Null means no cycle is chosen yet. setUI then shows both plan cards and hides the confirm
     * button. The change link and onCreate's deep-link branch are the other places that reset or
     * preset it.
     */
    private var selectedBillingCycle: BillingCycle? = null
    /**
     * For EXTRA, null makes setUI show the eligible-device list instead of the selected-device
     * card. startBillingFlow and the device-update call read its deviceId.
     */
    private var selectedDevice: Device? = null
    /**
     * Set to false only by setLoadingUI, so back presses are swallowed while a request is in
     * flight. setUI and setPurchaseSuccessfulUI turn it back on.
     */
    private var isBackPressedEnabled = true
    /**
     * Stays null until a querySkuDetails run finishes. Each run overwrites it. While it is null or
     * empty, setPrices leaves the layout text alone and startBillingFlow shows an error.
     */
    private var skuDetailsResult: QueryProductDetailsResult? = null
    /**
     * Null skips every benefits and notes text update in setUI.
     */
    private var benefits:SubscriptionBenefitResponseBody? = null

    /**
     * Created lazily because the billing client takes it when that client is first built.
     */
    private val purchasesUpdatedListener by lazy {
        // A purchase list is handled only when the code is OK and the list is non-null.
        // Cancellation and every other code are just logged and leave the screen as it is.
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                Timber.i("SubLogs: Purchases OK and not null")
                Timber.i("SubLogs: Purchases = $purchases")
                for (purchase in purchases) {
                    // Each purchase gets its own GlobalScope coroutine, so it runs on
                    // Dispatchers.Default. handlePurchase receives that coroutine's scope so it
                    // can hop to Main for UI work.
                    GlobalScope.launch(exceptionHandler) {
                        handlePurchase(purchase, this)
                    }
                }
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                Timber.i("SubLogs: User cancelled")
            } else {
                // Logs the raw response code next to a reference list. No error is shown to the
                // user.
                Timber.i("SubLogs: Purchases error ${billingResult.responseCode}\nSERVICE_TIMEOUT = -3;\nFEATURE_NOT_SUPPORTED = -2;\nSERVICE_DISCONNECTED = -1;\nOK = 0;\nUSER_CANCELED = 1;\nSERVICE_UNAVAILABLE = 2;\nBILLING_UNAVAILABLE = 3;\nITEM_UNAVAILABLE = 4;\nDEVELOPER_ERROR = 5;\nERROR = 6;\nITEM_ALREADY_OWNED = 7;\nITEM_NOT_OWNED = 8;")
            }
        }
    }

    /**
     * Built on first use, which is the startConnection call at the end of onCreate, and closed in
     * onDestroy.
     */
    private val billingClient by lazy {
        BillingClient.newBuilder(this)
        .setListener(purchasesUpdatedListener)
        .enableOneTimePendingPurchases()
        .build()
    }

    /**
     * The extra must be present. A missing value makes the cast fail with an exception on first
     * access, which happens in onCreate.
     */
    private val subscriptionType: SubscriptionType by lazy { intent.extras?.get("extra_subscription_type") as SubscriptionType }
    /**
     * Only a subscription whose store is "android" counts as current. Any other store gives null,
     * so the confirm button treats the choice as a new purchase and setUI disables no plan button.
     */
    private val currentSubscription: Subscription? by lazy {
        // Read from the same extra as the deep-link branch in onCreate, but here the result is
        // filtered by store.
        val sub = intent.getParcelableExtra<Subscription>("extra_current_subscription")
        if (sub?.store == "android") sub else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()

        // For one specific deep-link topic the billing cycle is preselected, so the first setUI
        // opens on the confirmation step instead of the plan cards.
        val fromDeepLink = intent.getStringExtra("extra_deep_link_topic")
        if (fromDeepLink == "zuora") {
            // Unlike the currentSubscription property, this local reads the raw extra without the
            // store filter. Its product maps to a plan and then to a cycle.
            val currentSubscription = intent.getParcelableExtra<Subscription>("extra_current_subscription")
            val currentSubscriptionPlan = SubscriptionUtils.getSubscriptionPlan(currentSubscription?.product)
            selectedBillingCycle = SubscriptionUtils.getBillingCycle(currentSubscriptionPlan)
        }

        benefits = intent.getParcelableExtra("extra_subscription_benefits")
        // The title string follows the subscription type: EXTRA gets its own title, and every
        // other type gets the complete title.
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, if (subscriptionType == SubscriptionType.EXTRA)
            R.string.subscription_extra else R.string.subscription_complete)
        // May pass null, which blanks the device name and leaves EXTRA on the device-picking
        // screen.
        setDevice(intent.getParcelableExtra("extra_selected_device"))

        // Clearing the device sends EXTRA back to the device list on the next render.
        binding.subscriptionSelectDeviceSelectedChange.setOnClickListener {
            selectedDevice = null
            setUI()
        }

        // Clearing the cycle brings back both plan cards and hides confirm.
        binding.subscriptionConfirmationPaymentTypeChange.setOnClickListener {
            selectedBillingCycle = null
            setUI()
        }

        // Picking a plan re-renders and then runs the confirm listener at once through
        // performClick, so this one tap starts the purchase or update logic.
        binding.subscriptionPaymentPlanMonthlyButton.setOnClickListener {
            selectedBillingCycle = BillingCycle.MONTHLY
            setUI()
            binding.subscriptionSelectDeviceConfirm.performClick()
        }

        // Same as the monthly button, with the annual cycle.
        binding.subscriptionPaymentPlanAnnualButton.setOnClickListener {
            selectedBillingCycle = BillingCycle.ANNUAL
            setUI()
            binding.subscriptionSelectDeviceConfirm.performClick()
        }

        // Picks one of four paths. With no current Android subscription, a billing flow for a new
        // purchase starts. A different type starts a billing flow that replaces the current one.
        // The same type with a different cycle, or a non-active status, also starts a billing
        // flow. The same type, same cycle and active status either updates the device on the
        // backend or changes nothing.
        binding.subscriptionSelectDeviceConfirm.setOnClickListener {
            // Copied into a local so the smart cast to non-null holds across the checks below.
            val currentSubscription = currentSubscription
            if (currentSubscription == null) {
                Timber.i("SubLogs: No subscription plans, create new one")
                // true makes the billing callback chain continue into startBillingFlow after the
                // prices load.
                startConnection(true)
            } else if (SubscriptionUtils.getSubscriptionType(currentSubscription.product) == subscriptionType) {
                // Status is compared without regard to case. A non-active subscription on the same
                // plan goes to the billing flow.
                if (selectedBillingCycle == SubscriptionUtils.getBillingCycle(currentSubscription.product) &&
                    currentSubscription.status?.equals(SubscriptionStatus.ACTIVE.value, true) == true) {

                    // It means same type and same plan and they changed the device only
                    if (selectedDevice?.deviceId != currentSubscription.deviceId &&
                        subscriptionType != SubscriptionType.COMPLETE) {
                        Timber.i("SubLogs: Same subscription type and same billing cycle so update device only")
                        setLoadingUI()
                        // For COMPLETE the device check above is always false, so COMPLETE never
                        // reaches this call and ends in the no-change branch. This call sends only
                        // the new device id for the existing subscription id.
                        getSubscriptionsRetrofitService().setSubscribingDevice(
                            currentSubscription.id, mapOf(Pair("DeviceId", selectedDevice?.deviceId)))
                            .enqueue(object : Callback<CloudGeneralResponse> {
                                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                                    // On success the screen shows the updated message and closes
                                    // itself after five seconds. On failure the form comes back
                                    // with a toast and the activity stays open.
                                    if (response.isSuccessful) {
                                        Timber.i("SubLogs: Successful device change")
                                        setPurchaseSuccessfulUI(false)
                                    } else {
                                        Timber.e("SubLogs: unsuccessful device change ${response.body()}")
                                        setUI()
                                        showError(true, finishActivity = false)
                                    }
                                }

                                // Network-level failures are handled like an unsuccessful
                                // response. No retry happens, unlike createSubscription.
                                override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                                    Timber.e("SubLogs: unsuccessful device change $t")
                                    setUI()
                                    showError(true, finishActivity = false)
                                }
                            })
                    } else {
                        Timber.i("SubLogs: Do nothing, there's no difference between current subscription and the newly selected subscription")
                        // No request is sent. The screen still shows the updated message, returns
                        // RESULT_OK and closes after five seconds.
                        setPurchaseSuccessfulUI(false)
                    }

                } else {
                    Timber.i("SubLogs: Same subscription type but different billing cycle, change plan to a new plan and update device")
                    // Each confirm opens a fresh billing connection and re-queries the products
                    // before the flow starts.
                    startConnection(true)
                }
            } else {
                Timber.i("SubLogs: Different subscription type so update plan and set device if required")
                startConnection(true)
            }
        }

        // Toggles benefits and notes together. Each setUI call hides both again, so any re-render
        // collapses an expanded section.
        binding.subscriptionSelectDeviceSelectedLearnMore.setOnClickListener {
            TransitionManager.beginDelayedTransition(binding.subscriptionSelectDeviceContainer)
            if (binding.subscriptionSelectDeviceSelectedBenefits.visibility == View.VISIBLE) {
                binding.subscriptionSelectDeviceSelectedBenefits.visibility = View.GONE
                binding.subscriptionSelectDeviceSelectedNotes.visibility = View.GONE
            } else {
                binding.subscriptionSelectDeviceSelectedBenefits.visibility = View.VISIBLE
                binding.subscriptionSelectDeviceSelectedNotes.visibility = View.VISIBLE
            }
        }

        // Delegates to the other learn-more link so both share one toggle.
        binding.subscriptionSelectDeviceCompleteLearnMore.setOnClickListener {
            binding.subscriptionSelectDeviceSelectedLearnMore.performClick()
        }

        // A one-time snapshot of MainRepository.deviceList, filtered to eligible types. Unlike the
        // horizontal list below, it does not follow later changes to the device list.
        binding.subscriptionSelectDeviceRecyclerView.adapter =
            SubscriptionWithoutAdapter(MainRepository.deviceList.filter { SubscriptionUtils.isEligibleForExtraSecurityPlan(it.type) }, this, benefits)
        binding.subscriptionSelectDeviceRecyclerView.layoutManager = LinearLayoutManager(this)

        // A new adapter is built on every emission. BLE devices are left out of the COMPLETE
        // device strip.
        MainRepository.deviceListLiveData.observe(this, {
            binding.subscriptionSelectDeviceCompleteRecyclerView.adapter =
                HorizontalDeviceListAdapter(it.filter { !DeviceTypes.isBLE(it.type) }, subscriptionType, false)
        })
        binding.subscriptionSelectDeviceCompleteRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // The first render must come before startConnection so the form is visible while the
        // prices load.
        setUI()
        // Without the purchase flag this only loads the prices into the plan cards.
        startConnection()
    }

    override fun onDestroy() {
        // Closes the connection opened by startConnection. It comes before super so the client is
        // released while the activity still exists.
        billingClient.endConnection()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result for this request code clears the device and redraws, which for EXTRA shows
        // the device list again.
        if (requestCode == PAYMENT_PLAN_CHANGE_DEVICE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            selectedDevice = null
            setUI()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routing the toolbar home button through onBackPressed makes it obey the loading lock
        // too.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // While isBackPressedEnabled is false the press is dropped, so the user cannot leave
        // during a backend call.
        if (isBackPressedEnabled) super.onBackPressed()
    }

    /**
     * Only device is used, and it must be a Device.
     */
    override fun onRecyclerViewItemClickListener(device: Any?, listName: Any?, data3: Any?) {
        // setDevice updates the selected-device card, and setUI then switches EXTRA from the list
        // to that card.
        setDevice(device as Device)
        setUI()
    }

    /**
     * Rebuilds all visibility, text and constraints from the current state, so it can be called
     * again after any state change. It runs in a fixed order: shared resets, then one of three
     * layouts (EXTRA without a device, EXTRA with a device, or any other type), then the
     * billing-cycle section, then the current-plan lock.
     */
    private fun setUI() {
        isBackPressedEnabled = true

        // The 200 ms transition animates every visibility change made in this pass.
        TransitionManager.beginDelayedTransition(binding.subscriptionSelectDeviceContainer, AutoTransition().apply { duration = 200 })
        binding.subscriptionSelectDeviceScrollView.visibility = View.VISIBLE
        binding.subscriptionSelectDeviceConfirm.visibility = View.VISIBLE
        binding.subscriptionSelectDeviceProgress.visibility = View.GONE
        binding.subscriptionSelectDeviceProgressText.visibility = View.GONE
        binding.subscriptionSelectDevicePurchaseIcon.visibility = View.GONE
        // Benefits and notes start collapsed on every render. The learn-more links expand them.
        binding.subscriptionSelectDeviceSelectedBenefits.visibility = View.GONE
        binding.subscriptionSelectDeviceSelectedNotes.visibility = View.GONE
        // Only EXTRA can end up here. COMPLETE always takes the else branch, even with no device
        // selected.
        if (selectedDevice == null && subscriptionType == SubscriptionType.EXTRA) {
            binding.subscriptionSelectDeviceNotes.visibility = View.VISIBLE
            // show suitable devices based on capabilities, common capabilities
            // show supported devices
            benefits?.let {
                // Only the notes half is used here, and the device type passed is null.
                binding.subscriptionSelectDeviceNotes.text = SubscriptionUtils.getBenefitsAndNotes(selectedDevice?.type, it).second
            }

            binding.subscriptionSelectDeviceSelectedTitle.setText(R.string.subscription_select_device)
            binding.subscriptionSelectDeviceSelectedChange.visibility = View.GONE
            binding.subscriptionSelectDeviceSelectedContainer.visibility = View.GONE
            binding.subscriptionSelectDeviceCompleteRecyclerView.visibility = View.GONE
            binding.subscriptionSelectDeviceRecyclerView.visibility = View.VISIBLE
            binding.subscriptionSelectDeviceCompleteLearnMore.visibility = View.GONE
            // Hides the confirm button that was shown above, so the purchase cannot start until a
            // device is picked.
            binding.subscriptionSelectDeviceConfirm.visibility = View.GONE
            binding.subscriptionPaymentPlanTitle.visibility = View.GONE
            binding.subscriptionPaymentPlanMonthlyContainer.visibility = View.GONE
            binding.subscriptionPaymentPlanAnnualContainer.visibility = View.GONE
            binding.subscriptionConfirmationPaymentTypeContainer.visibility = View.GONE
            binding.subscriptionConfirmationPaymentTypeChange.visibility = View.GONE
        } else {
            if (subscriptionType == SubscriptionType.EXTRA) {
                binding.subscriptionSelectDeviceSelectedTitle.setText(R.string.subscription_selected_device)
                binding.subscriptionSelectDeviceNotes.visibility = View.GONE
                binding.subscriptionSelectDeviceCompleteRecyclerView.visibility = View.GONE
                binding.subscriptionSelectDeviceSelectedChange.visibility = View.VISIBLE
                binding.subscriptionSelectDeviceSelectedContainer.visibility = View.VISIBLE
                binding.subscriptionSelectDeviceRecyclerView.visibility = View.GONE
                binding.subscriptionSelectDeviceCompleteLearnMore.visibility = View.GONE
                benefits?.let {
                    val benefitsNotes = SubscriptionUtils.getBenefitsAndNotes(selectedDevice?.type, it)
                    binding.subscriptionSelectDeviceSelectedBenefits.text = benefitsNotes.first
                    binding.subscriptionSelectDeviceSelectedNotes.text = benefitsNotes.second
                }

                // The constraints are cloned from the live layout and reapplied, so each change
                // remains after later renders. Here the payment-plan title is anchored below the
                // selected-device notes.
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.subscriptionSelectDeviceParent)
                constraintSet.connect(
                    R.id.subscription_payment_plan_title, ConstraintSet.TOP, R.id.subscription_select_device_selected_notes,
                    ConstraintSet.BOTTOM

                )
                constraintSet.applyTo(binding.subscriptionSelectDeviceParent)
            } else {
                binding.subscriptionSelectDeviceSelectedTitle.setText(R.string.subscription_included_devices)
                binding.subscriptionSelectDeviceNotes.visibility = View.GONE
                binding.subscriptionSelectDeviceCompleteRecyclerView.visibility = View.VISIBLE
                binding.subscriptionSelectDeviceSelectedChange.visibility = View.GONE
                binding.subscriptionSelectDeviceSelectedContainer.visibility = View.GONE
                binding.subscriptionSelectDeviceRecyclerView.visibility = View.GONE
                binding.subscriptionSelectDeviceCompleteLearnMore.visibility = View.VISIBLE

                benefits?.let {
                    // This overload takes only the benefits, with no device type, so the text
                    // describes the whole plan.
                    val benefitsNotes = SubscriptionUtils.getBenefitsAndNotes(it)
                    binding.subscriptionSelectDeviceSelectedBenefits.text = benefitsNotes.first
                    binding.subscriptionSelectDeviceSelectedNotes.text = benefitsNotes.second
                }

                // Places the benefits directly below the horizontal device strip with no margin,
                // and the payment-plan title below the notes with a medium margin.
                val constraintSet = ConstraintSet()
                constraintSet.clone(binding.subscriptionSelectDeviceParent)
                constraintSet.connect(
                    R.id.subscription_select_device_selected_benefits,
                    ConstraintSet.TOP,
                    R.id.subscription_select_device_complete_recycler_view,
                    ConstraintSet.BOTTOM,
                    0
                )

                constraintSet.connect(
                    R.id.subscription_payment_plan_title,
                    ConstraintSet.TOP,
                    R.id.subscription_select_device_selected_notes,
                    ConstraintSet.BOTTOM,
                    resources.getDimensionPixelSize(R.dimen.margin_medium)
                )
                constraintSet.applyTo(binding.subscriptionSelectDeviceParent)

            }
            binding.subscriptionPaymentPlanTitle.visibility = View.VISIBLE
            // Without a cycle both plan cards show and confirm is hidden. Choosing a card sets the
            // cycle and continues.
            if (selectedBillingCycle == null) {
                binding.subscriptionPaymentPlanMonthlyContainer.visibility = View.VISIBLE
                binding.subscriptionPaymentPlanAnnualContainer.visibility = View.VISIBLE
                binding.subscriptionConfirmationPaymentTypeContainer.visibility = View.GONE
                binding.subscriptionConfirmationPaymentTypeChange.visibility = View.GONE
                binding.subscriptionSelectDeviceConfirm.visibility = View.GONE
            } else {
                if (selectedBillingCycle == BillingCycle.MONTHLY) {
                    binding.subscriptionConfirmationPaymentTypeName.setText(R.string.subscription_monthly)
                    binding.subscriptionConfirmationPaymentTypeDetails.setText(R.string.subscription_recurring_monthly)
                    // Takes the price from the plan card text that setPrices wrote. For example,
                    // "4.99 / month" splits at "/" to "4.99 " and trims to "4.99". Before the
                    // prices load, the card's layout text is used, and this field is refreshed
                    // only on the next setUI call.
                    binding.subscriptionConfirmationPaymentTypePrice.text = binding.subscriptionPaymentPlanMonthlyPrice.text.toString().split("/").first().trim()
                } else {
                    binding.subscriptionConfirmationPaymentTypeName.setText(R.string.subscription_annually)
                    binding.subscriptionConfirmationPaymentTypeDetails.setText(R.string.subscription_recurring_annually)
                    binding.subscriptionConfirmationPaymentTypePrice.text = binding.subscriptionPaymentPlanAnnualPrice.text.toString().split("/").first().trim()
                }
                binding.subscriptionPaymentPlanMonthlyContainer.visibility = View.GONE
                binding.subscriptionPaymentPlanAnnualContainer.visibility = View.GONE
                binding.subscriptionConfirmationPaymentTypeContainer.visibility = View.VISIBLE
                binding.subscriptionConfirmationPaymentTypeChange.visibility = View.VISIBLE
                binding.subscriptionSelectDeviceConfirm.visibility = View.VISIBLE
            }
        }

        // User has an existing subscription
        if (currentSubscription != null) {
            binding.subscriptionSelectDeviceSelectedChange.visibility = View.GONE
            // Only when the shown type matches the current plan's type. Otherwise both buttons
            // keep their earlier state.
            if (subscriptionType == SubscriptionUtils.getSubscriptionType(currentSubscription?.product)) {
                // For example, a current monthly plan disables and grays the monthly button and
                // enables the annual one in dark blue. A cycle that is neither monthly nor annual
                // changes nothing.
                if (SubscriptionUtils.getBillingCycle(currentSubscription?.product) == BillingCycle.MONTHLY) {
                    binding.subscriptionPaymentPlanMonthlyButton.isEnabled = false
                    binding.subscriptionPaymentPlanMonthlyButton.backgroundTintList = ContextCompat.getColorStateList(this, R.color.edit_gray)
                    binding.subscriptionPaymentPlanAnnualPriceFullPrice.backgroundTintList = ContextCompat.getColorStateList(this, R.color.edit_gray)
                    binding.subscriptionPaymentPlanMonthlyPrice.backgroundTintList = ContextCompat.getColorStateList(this, R.color.edit_gray)
                    binding.subscriptionPaymentPlanMonthlyTitle.backgroundTintList = ContextCompat.getColorStateList(this, R.color.edit_gray)
                    binding.subscriptionPaymentPlanMonthlyButton.setText(R.string.common_selected)

                    binding.subscriptionPaymentPlanAnnualButton.isEnabled = true
                    binding.subscriptionPaymentPlanAnnualButton.backgroundTintList = ContextCompat.getColorStateList(this, R.color.dark_blue)
                    binding.subscriptionPaymentPlanAnnualPriceFullPrice.backgroundTintList = ContextCompat.getColorStateList(this, R.color.dark_blue)
                    binding.subscriptionPaymentPlanAnnualPrice.backgroundTintList = ContextCompat.getColorStateList(this, R.color.dark_blue)
                    binding.subscriptionPaymentPlanAnnualTitle.backgroundTintList = ContextCompat.getColorStateList(this, R.color.dark_blue)
                    binding.subscriptionPaymentPlanAnnualButton.setText(R.string.select)
                } else if (SubscriptionUtils.getBillingCycle(currentSubscription?.product) == BillingCycle.ANNUAL) {
                    binding.subscriptionPaymentPlanMonthlyButton.isEnabled = true
                    binding.subscriptionPaymentPlanMonthlyButton.backgroundTintList = ContextCompat.getColorStateList(this, R.color.main_blue)
                    binding.subscriptionPaymentPlanAnnualPriceFullPrice.backgroundTintList = ContextCompat.getColorStateList(this, R.color.main_blue)
                    binding.subscriptionPaymentPlanMonthlyPrice.backgroundTintList = ContextCompat.getColorStateList(this, R.color.main_blue)
                    binding.subscriptionPaymentPlanMonthlyTitle.backgroundTintList = ContextCompat.getColorStateList(this, R.color.main_blue)
                    binding.subscriptionPaymentPlanMonthlyButton.setText(R.string.select)

                    binding.subscriptionPaymentPlanAnnualButton.isEnabled = false
                    binding.subscriptionPaymentPlanAnnualButton.backgroundTintList = ContextCompat.getColorStateList(this, R.color.edit_gray)
                    binding.subscriptionPaymentPlanAnnualPriceFullPrice.backgroundTintList = ContextCompat.getColorStateList(this, R.color.edit_gray)
                    binding.subscriptionPaymentPlanAnnualPrice.backgroundTintList = ContextCompat.getColorStateList(this, R.color.edit_gray)
                    binding.subscriptionPaymentPlanAnnualTitle.backgroundTintList = ContextCompat.getColorStateList(this, R.color.edit_gray)
                    binding.subscriptionPaymentPlanAnnualButton.setText(R.string.common_selected)
                }
            }
        }
    }

    /**
     * Called before backend work. It locks back navigation and swaps the form for the progress
     * spinner and "completing" text.
     */
    private fun setLoadingUI() {
        isBackPressedEnabled = false
        TransitionManager.beginDelayedTransition(binding.subscriptionSelectDeviceContainer)
        binding.subscriptionSelectDeviceScrollView.visibility = View.GONE
        binding.subscriptionSelectDeviceConfirm.visibility = View.GONE
        binding.subscriptionSelectDeviceProgress.visibility = View.VISIBLE
        binding.subscriptionSelectDeviceProgressText.visibility = View.VISIBLE
        binding.subscriptionSelectDevicePurchaseIcon.visibility = View.GONE
        binding.subscriptionSelectDeviceProgressText.setText(R.string.subscriptions_purchase_completing)
    }

    /**
     * Reached from the Retrofit callbacks both after a new purchase and after a device-only
     * change. isPurchase only picks the completed or updated message.
     */
    fun setPurchaseSuccessfulUI(isPurchase: Boolean) {
        Timber.i("SubLogs: Subscription created successfully 2...")
        // The TimerTask runs on the Timer's own thread, so finish is posted back to the UI thread.
        // The activity closes 5000 ms after this call.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { finish() }
            }
        }, 5000)
        TransitionManager.beginDelayedTransition(binding.subscriptionSelectDeviceContainer)
        binding.subscriptionSelectDeviceScrollView.visibility = View.GONE
        binding.subscriptionSelectDeviceConfirm.visibility = View.GONE
        // INVISIBLE rather than GONE, so the spinner still takes up its space and the icon and
        // text do not jump.
        binding.subscriptionSelectDeviceProgress.visibility = View.INVISIBLE
        binding.subscriptionSelectDeviceProgressText.visibility = View.VISIBLE
        binding.subscriptionSelectDevicePurchaseIcon.visibility = View.VISIBLE
        if (isPurchase) binding.subscriptionSelectDeviceProgressText.setText(R.string.subscriptions_purchase_complete)
        else binding.subscriptionSelectDeviceProgressText.setText(R.string.subscriptions_purchase_updated)
        isBackPressedEnabled = true

        // Both success paths report RESULT_OK to the caller before the delayed finish.
        setResult(Activity.RESULT_OK)
        Timber.i("SubLogs: Subscription created successfully 3...")

    }

    /**
     * Stores the device and fills the selected-device card. A null device passes null type and
     * model to getPhoto and clears the name.
     */
    private fun setDevice(selectedDevice: Device?) {
        this.selectedDevice = selectedDevice
        binding.subscriptionSelectDeviceSelectedImage.setImageResource(DeviceTypes.getPhoto(selectedDevice?.type, selectedDevice?.model))
        binding.subscriptionSelectDeviceSelectedName.text = selectedDevice?.name
    }

    /**
     * Every call opens a connection on the same client. Only an OK setup result moves on. Other
     * results and disconnects are ignored, so the prices keep their layout text and a pending
     * purchase never starts.
     */
    private fun startConnection(isPurchase: Boolean = false) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> {
                        // Runs in GlobalScope, off the main thread. querySkuDetails receives this
                        // coroutine's scope and starts its work as a child of it.
                        GlobalScope.launch { querySkuDetails(this, isPurchase) }
                    }
                    else -> {
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
            }
        })
    }

    /**
     * Always asks for all four products, both types in both cycles, so a single result serves
     * setPrices and startBillingFlow whatever the type. It returns right after launching the
     * query.
     */
    suspend fun querySkuDetails(scope: CoroutineScope, isPurchase: Boolean = false) {
        val skuList = mutableListOf<String>()
        skuList.add(SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.EXTRA_MONTHLY))
        skuList.add(SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.EXTRA_ANNUAL))
        skuList.add(SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.COMPLETE_MONTHLY))
        skuList.add(SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.COMPLETE_ANNUAL))

        scope.launch(exceptionHandler) {
            // Suspends until Play answers. The result replaces any earlier one, even if a new
            // query returns less.
            skuDetailsResult = billingClient.querySubscriptionProductDetails(skuList)

            // setPrices writes to views, so it is posted to the UI thread. startBillingFlow then
            // continues on this background coroutine without waiting for it.
            runOnUiThread { setPrices() }

            if (isPurchase) startBillingFlow()
        }
    }

    private suspend fun startBillingFlow() {
        // For EXTRA, the chosen device id is saved before the billing flow opens, so it is stored
        // even if the purchase is cancelled or fails.
        if (subscriptionType == SubscriptionType.EXTRA && selectedDevice?.deviceId != null) {
            SharedPreferenceUtils.setSubscriptionExtraDeviceId(selectedDevice?.deviceId!!)
        }
        // Maps type and cycle to a plan. For example, COMPLETE with ANNUAL gives COMPLETE_ANNUAL.
        // A missing cycle or another type passes null to getSubscriptionKey, and if no product id
        // matches the result, an error toast follows.
        val sku = SubscriptionUtils.getSubscriptionKey(
            when (subscriptionType) {
                SubscriptionType.EXTRA -> {
                    when (selectedBillingCycle) {
                        BillingCycle.MONTHLY -> SubscriptionPlans.EXTRA_MONTHLY
                        BillingCycle.ANNUAL -> SubscriptionPlans.EXTRA_ANNUAL
                        else -> null
                    }
                }
                SubscriptionType.COMPLETE -> {
                    when (selectedBillingCycle) {
                        BillingCycle.MONTHLY -> SubscriptionPlans.COMPLETE_MONTHLY
                        BillingCycle.ANNUAL -> SubscriptionPlans.COMPLETE_ANNUAL
                        else -> null
                    }
                }
                else -> null
            }
        )

        // A null or empty product list means the query gave nothing usable, so only a toast is
        // shown and no flow starts.
        if (skuDetailsResult?.productDetailsList?.isNotEmpty() == true) {
            val skuDetails =
                skuDetailsResult?.productDetailsList?.firstOrNull() { it.productId == sku }
            if (skuDetails == null) {
                showError()
                return
            }

            // A null result from toSubscriptionProductDetailsParams stops the flow with an error
            // toast.
            val productDetailsParam =
                skuDetails.toSubscriptionProductDetailsParams()
            if (productDetailsParam == null) {
                showError()
                return
            }

            // With no current Android subscription this is a plain new purchase. Otherwise the
            // flow replaces the old purchase, identified by its token, and the new plan starts at
            // once with the remaining time prorated.
            val billingFlowParams = if (currentSubscription == null) {
                BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(productDetailsParam)).build()
            } else {
                // The subscription's key is used as the Play purchase token. Without it a
                // replacement cannot be built, so the flow stops with a toast.
                val oldPurchaseToken = currentSubscription?.key
                if (oldPurchaseToken == null) {
                    showError()
                    return
                }
                BillingFlowParams.newBuilder()
                    .setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken!!)
                            .setSubscriptionReplacementMode(
                                BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION
                            )
                            .build()
                    )
                    .setProductDetailsParamsList(listOf(productDetailsParam)).build()
            }

            // Started from a background coroutine using this activity. Only the immediate response
            // code is logged. The purchase outcome arrives later through purchasesUpdatedListener.
            val billingResult = billingClient.launchBillingFlow(
                this,
                billingFlowParams
            )
            Timber.i("SubLogs: Response Code ${billingResult.responseCode}")
        } else {
            showError()
        }
    }

    /**
     * Runs on a Default-dispatcher coroutine. Only a PURCHASED state is sent to the backend. Any
     * other state, such as pending, shows a toast and finishes the activity with RESULT_OK.
     */
    private suspend fun handlePurchase(purchase: Purchase, scope: CoroutineScope) {
        Timber.i("SubLogs: Checking purchase time.. ${purchase.purchaseTime}")
        Timber.i("SubLogs: Checking purchase state... ${purchase.purchaseState}")
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // The loading UI is posted to Main and not awaited, so the request below may start
            // before the screen changes.
            scope.launch(Dispatchers.Main) { setLoadingUI() }

            // Only the first product of the purchase is sent. The device id is null when no device
            // is selected.
            val requestBody = CreateSubscriptionRequestBody(
                packageName, // androidPackage
                purchase.products[0], // sku
                purchase.purchaseTime, // timestamp
                purchase.purchaseToken, // purchaseToken
                selectedDevice?.deviceId // deviceId
            )

            Timber.i("SubLogs: Request Body $requestBody")

            createSubscription(requestBody)
        } else {
            showError(finishActivity = true)
        }
    }

    /**
     * A network failure is retried after 2000 ms with retryCount plus one. For example, failures
     * at counts 0, 1 and 2 schedule retries, and a failure at count 3 shows the error, which makes
     * four attempts at most. An unsuccessful HTTP response shows the error at once with no retry.
     */
    private fun createSubscription(request: CreateSubscriptionRequestBody, retryCount : Int = 0) {
        getSubscriptionsRetrofitService().createSubscription(request)
            .enqueue(object : Callback<CloudGeneralResponse> {
                override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                    // On success, setPurchaseSuccessfulUI starts the delayed close, then the local
                    // subscription state is reset and the current subscription is fetched again.
                    if (response.isSuccessful) {
                        Timber.i("SubLogs: Subscription created successfully...")
                        SubscriptionRepository.setProfmonMonitoring(false)
                        setPurchaseSuccessfulUI(true)
                        AnalyticsRepository.onSubscriptionSucceeded()
                        SharedPreferenceUtils.clearSubscriptionsSharedPreference()
                        SubscriptionRepository.setFreeTrialPromotionExpired()
                        SubscriptionRepository.fetchCurrentActiveSubscription(true)

                    } else {
                        // Reading the error body consumes it, so it can be read only once for this
                        // response.
                        Timber.e("SubLogs: Subscription create failed... ${response.code()} ${response.errorBody()?.string()} ${response.body()}")
                        showError()
                    }
                }
                override fun onFailure(call: Call<CloudGeneralResponse>, throwable: Throwable) {
                    Timber.e(throwable)
                    // Retry up to three times, two seconds apart
                    if(retryCount< 3){
                        // A Handler built with no looper binds to the current thread's looper.
                        // Retrofit delivers Android callbacks on the main thread, so the retry is
                        // posted there.
                        val handler = Handler()
                        handler.postDelayed({
                            createSubscription(request,retryCount+1)
                        },2000)
                    }else{
                        showError()
                    }
                }
            })
    }

    /**
     * Wraps its work in runOnUiThread because it is also called from background coroutines. By
     * default it only shows the toast. With finishActivity it also returns RESULT_OK and closes.
     */
    fun showError(showToast: Boolean = true, finishActivity: Boolean = false) {
        runOnUiThread {
            if (showToast) Toast.makeText(this, R.string.subscriptions_purchase_failed, Toast.LENGTH_LONG).show()
            if (finishActivity) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Fills both plan cards for the current type from the last query. A missing product or price
     * leaves that card's layout text unchanged.
     */
    private fun setPrices() {
        val skuDetails = skuDetailsResult?.productDetailsList?.firstOrNull {
            when (subscriptionType) {
                SubscriptionType.EXTRA -> it.productId == SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.EXTRA_MONTHLY)
                SubscriptionType.COMPLETE -> it.productId == SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.COMPLETE_MONTHLY)
                else -> false
            }
        }
        Timber.i("SubLogs: Monthly SKU $skuDetails")
        skuDetails?.subscriptionPricingPhase()?.formattedPrice?.let {
            // Writes "price / period". setUI later splits this text at "/" to show the price alone
            // on the confirmation row.
            binding.subscriptionPaymentPlanMonthlyPrice.text = "$it / ${getString(R.string.subscription_period_month)}"
            if (userHadSubscriptions) {
                // When userHadSubscriptions is true and a free-trial length exists for the type,
                // the plan title is replaced by the free-trial text with the day count as an Int.
                CapabilityRepository.getFreeTrialDays(subscriptionType)?.let {
                    binding.subscriptionPaymentPlanMonthlyTitle.text = getString(R.string.subscriptions_try_for_free, it.toInt())
                }
            }
        }

        // Same lookup for the annual product of the current type.
        val yearlySkuDetails = skuDetailsResult?.productDetailsList?.firstOrNull {
            when (subscriptionType) {
                SubscriptionType.EXTRA -> it.productId == SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.EXTRA_ANNUAL)
                SubscriptionType.COMPLETE -> it.productId == SubscriptionUtils.getSubscriptionKey(SubscriptionPlans.COMPLETE_ANNUAL)
                else -> false
            }
        }
        Timber.i("SubLogs: Annual SKU $yearlySkuDetails")
        yearlySkuDetails?.subscriptionPricingPhase()?.formattedPrice?.let {
            // Same format as the monthly card, with the year period label.
            binding.subscriptionPaymentPlanAnnualPrice.text = "$it / ${getString(R.string.subscription_period_year)}"
            if (userHadSubscriptions) {
                CapabilityRepository.getFreeTrialDays(subscriptionType)?.let {
                    binding.subscriptionPaymentPlanAnnualTitle.text = getString(R.string.subscriptions_try_for_free, it.toInt())
                }
            }
        }
    }

    companion object {
        /**
         * The request code that onActivityResult checks before clearing the selected device.
         */
        private const val PAYMENT_PLAN_CHANGE_DEVICE_REQUEST_CODE = 1
    }
}
