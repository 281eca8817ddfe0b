/*
 * Shows one subscription's details and lets the user change, upgrade, transfer or cancel it.
 * onCreate reads the subscription, device, benefits and flags from intent extras and decides
 * accountMismatch. It then builds the screen through setUI and wires the buttons. For the known
 * subscription types, setUI calls startConnection, which connects the billing client, queries
 * product details and purchases on a background coroutine, and writes the price line on the main
 * thread. Upgrade and change open other screens for a result, and an OK result there finishes this
 * screen with OK as well. Transfer and cancel call the subscriptions service behind the loading
 * state from showLoading, and they rebuild the screen with setUI on failure.
 */
package com.norrazo.ui.main.subscriptions

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.norrazo.R
import com.norrazo.databinding.ActivitySubscriptionEditBinding
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.network.subscriptionsRetrofitService
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.main.enableOneTimePendingPurchases
import com.norrazo.ui.main.querySubscriptionProductDetails
import com.norrazo.ui.main.querySubscriptionPurchases
import com.norrazo.ui.main.subscriptionPricingPhase
import com.norrazo.ui.main.subscriptions.planlist.SubscriptionPlanListActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionStatus
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.ToolbarUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

class SubscriptionEditActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later view
     * access goes through this same instance.
     */
    private val binding by lazy { ActivitySubscriptionEditBinding.inflate(layoutInflater) }
    /**
     * Built on first use, either in startConnection or in onDestroy. The listener it receives only
     * logs purchase updates, so nothing on this screen reacts to them.
     */
    private val billingClient: BillingClient by lazy {
        BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enableOneTimePendingPurchases()
                .build()
    }

    /**
     * Null when the extra is absent. It supplies the icon and name in several setUI branches and
     * the DeviceId sent by transferDevice.
     */
    private val device: Device? by lazy {
        intent.getParcelableExtra<Device?>("extra_selected_device")
    }

    /**
     * Null when the extra is absent; every use goes through safe calls, so a missing subscription
     * turns its store, status, product and timestamps into nulls throughout.
     */
    val subscription: Subscription? by lazy {
        intent.getParcelableExtra<Subscription?>("extra_current_subscription")
    }

    /**
     * When true, setUI hides every plan detail and action and skips the type dispatch, so the
     * billing connection is never started.
     */
    private val isWithoutSubscriptionDevice: Boolean by lazy {
        intent.getBooleanExtra("extra_without_subscription", false)
    }

    /**
     * Cleared while a cancel request runs so the back button cannot leave the screen. It is
     * restored on failure, and on success it stays false until the delayed finish.
     */
    private var isBackPressedEnabled = true

    /**
     * When true, the upgrade, change, dialog-upgrade and cancel actions show the mismatch alert
     * instead of proceeding; the transfer action does not check it.
     */
    private var accountMismatch = false
    /**
     * Forwarded unchanged to every screen this one opens; it stays null when the extra is missing.
     */
    private var benefits: SubscriptionBenefitResponseBody? = null

    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        Timber.e("Sublogs: Crash $exception")
    }

    /**
     * The factory object is itself the initializer function, so the listener is created once, when
     * billingClient is first built.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener by lazy(PurchasesUpdatedListenerFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.root.applySystemBarPadding()

        // The extra only sets the starting value. The store check below can turn it on, but it
        // never turns it off.
        accountMismatch = intent.getBooleanExtra("extra_account_mismatch", false)

        // Any store other than the three listed forces a mismatch. Example: store "promo" keeps
        // the extra's value, while a null subscription makes store null, which matches none of
        // them, so accountMismatch becomes true.
        if (!(subscription?.store == "android" || subscription?.store == "promo" || subscription?.store == "zuora")) {
            accountMismatch = true
        }

        benefits = intent.getParcelableExtra<SubscriptionBenefitResponseBody>("extra_subscription_benefits")

        ToolbarUtils.setOffsetChangeListener(binding.subscriptionEditAppBar, binding.subscriptionEditToolbarContainer)

        // Fills the views from subscription and the flags, and for recognised types starts the
        // billing connection.
        setUI()

        binding.subscriptionEditToolbarBack.setOnClickListener {
            onBackPressed()
        }

        // A PLUS plan goes to the plan list to choose its upgrade. Every other type, including an
        // unrecognised one, goes to the confirm screen preset to COMPLETE.
        binding.subscriptionEditUpgradeButton.setOnClickListener {

            if (accountMismatch) {
                SubscriptionUtils.showAccountMismatchAlert(this)
            } else {
                if (SubscriptionUtils.getSubscriptionType(subscription?.product) == SubscriptionType.PLUS) {
                    val intent = Intent(this@SubscriptionEditActivity, SubscriptionPlanListActivity::class.java)
                    intent.putExtra("extra_subscription_benefits", benefits)
                    intent.putExtra("extra_current_subscription", subscription)
                    startActivityForResult(intent, SUBSCRIPTION_UPGRADE_REQUEST_CODE)
                } else {
                    val intent = Intent(this@SubscriptionEditActivity, SubscriptionConfirmActivity::class.java)
                    intent.putExtra("extra_subscription_benefits", benefits)
                    intent.putExtra("extra_subscription_type", SubscriptionType.COMPLETE)
                    intent.putExtra("extra_current_subscription", subscription)
                    startActivityForResult(intent, SUBSCRIPTION_UPGRADE_REQUEST_CODE)
                }
            }
        }

        // Unlike the upgrade path, this also forwards the selected device so the plan list knows
        // which device the plan covers.
        binding.subscriptionEditChange.setOnClickListener {
            if (accountMismatch) {
                SubscriptionUtils.showAccountMismatchAlert(this)
            } else {
                val intent = Intent(this@SubscriptionEditActivity, SubscriptionPlanListActivity::class.java)
                intent.putExtra("extra_subscription_benefits", benefits)
                intent.putExtra("extra_selected_device", device)
                intent.putExtra("extra_current_subscription", subscription)
                startActivityForResult(intent, SUBSCRIPTION_UPGRADE_REQUEST_CODE)
            }
        }

        // The positive button transfers at once. The neutral button repeats the non-PLUS upgrade
        // path to COMPLETE. The negative button just dismisses the dialog.
        binding.subscriptionEditTransfer.setOnClickListener {

            val alert = AlertDialog.Builder(this, R.style.AlertDialogTheme)
            alert.setTitle(R.string.subscription_transfer_title)
            alert.setMessage(R.string.subscription_transfer_message)

            alert.setPositiveButton(R.string.common_transfer) { dialog: DialogInterface, _: Int ->
                transferDevice()
            }

            alert.setNeutralButton(R.string.common_upgrade) { dialog: DialogInterface, _: Int ->
                if (accountMismatch) {
                    SubscriptionUtils.showAccountMismatchAlert(this)
                } else {
                    val intent = Intent(this@SubscriptionEditActivity, SubscriptionConfirmActivity::class.java)
                    intent.putExtra("extra_subscription_benefits", benefits)
                    intent.putExtra("extra_subscription_type", SubscriptionType.COMPLETE)
                    intent.putExtra("extra_current_subscription", subscription)
                    startActivityForResult(intent, SUBSCRIPTION_UPGRADE_REQUEST_CODE)
                }
            }

            alert.setNegativeButton(R.string.bt_cancel, null)
            alert.show()
        }

        binding.subscriptionEditCancel.setOnClickListener {

            // Cancelling here is allowed only for store "android" with no mismatch; every other
            // store gets the mismatch alert.
            if (accountMismatch || subscription?.store != "android") {
                SubscriptionUtils.showAccountMismatchAlert(this)
            } else {

                val alert = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                alert.setTitle(R.string.subscription_cancel_title)
                alert.setMessage(R.string.subscription_cancel_message)

                // The confirming "yes" is placed on the negative button and "skip" on the positive
                // one, so the negative button is the one that starts cancelPlan.
                alert.setNegativeButton(R.string.common_yes) { dialog: DialogInterface, _: Int ->
                    cancelPlan()
                }

                // Skip closes the screen without setting a result, so the calling screen sees a
                // cancelled result.
                alert.setPositiveButton(R.string.common_skip) { dialog: DialogInterface, _: Int ->
                    finish()
                }

                alert.show()
            }
        }

        // Runs after setUI and only here in onCreate, so its choice wins over any cancel
        // visibility setUI set. The comparison ignores case, and a null status counts as not
        // active. When inactive, the button is hidden and the preference decides whether the
        // explanatory text shows. When active, the preference picks either the button or the text.
        if (!subscription?.status.equals(SubscriptionStatus.ACTIVE.value, ignoreCase = true)) {
            binding.subscriptionEditCancel.visibility = View.GONE

            if (SharedPreferenceUtils.isCancelSubscriptionHidden()) {
                binding.subscriptionEditCancelText.visibility = View.VISIBLE
            } else {
                binding.subscriptionEditCancelText.visibility = View.GONE
            }
        } else {
            if (SharedPreferenceUtils.isCancelSubscriptionHidden()) {
                binding.subscriptionEditCancel.visibility = View.GONE
                binding.subscriptionEditCancelText.visibility = View.VISIBLE
            } else {
                binding.subscriptionEditCancel.visibility = View.VISIBLE
                binding.subscriptionEditCancelText.visibility = View.GONE
            }
        }
    }

    /**
     * While a cancel request runs the press is swallowed; the toolbar back button and the home
     * menu item both route through here.
     */
    override fun onBackPressed() {
        if (isBackPressedEnabled) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Ends the billing connection before the activity is torn down; this also builds the
        // client if startConnection never ran.
        billingClient.endConnection()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Home is handled by onBackPressed, but the call still returns super's result rather
            // than true.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three screens launched here share this request code. Only an OK result is passed on
        // and closes this screen; any other result leaves the user here.
        if (requestCode == SUBSCRIPTION_UPGRADE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * If the client is already connected the query runs at once. Otherwise it runs only after
     * setup reports OK; other setup results and disconnects are dropped, so the price line keeps
     * its layout values.
     */
    private fun startConnection() {
        if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTED) {
            // The billing client is ready. You can query purchases here.
            startQueryPurchases()
        } else {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        startQueryPurchases()
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Unit
                }
            })
        }
    }

    /**
     * Launched in GlobalScope, so the query is not cancelled with the activity. The local handler
     * logs any exception thrown inside the coroutine instead of letting it propagate.
     */
    private fun startQueryPurchases() {

        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            Timber.e("SubLogs: Error $exception")
        }

        GlobalScope.launch (exceptionHandler) {
            startQueryPurchases(this)
        }
    }

    /**
     * Takes the launching scope so the view update can be started as a child on the main thread
     * once both queries return. Product details are requested only when the subscription has a
     * product, and purchases are always requested.
     */
    private suspend fun startQueryPurchases(scope: CoroutineScope) {
        Timber.i("SubLogs: Querying for purchases...")
        val skuDetailsResult = subscription?.product?.let {
            billingClient.querySubscriptionProductDetails(
                listOf(it)
            )
        }
        val purchases = billingClient.querySubscriptionPurchases()

        Timber.i("SubLogs: SKU queried... $skuDetailsResult")

        scope.launch(Dispatchers.Main) {

            // Uses the first returned product only; skuDetailsResult is null when there was no
            // product to query.
            val pricePhase = skuDetailsResult?.productDetailsList?.firstOrNull()?.subscriptionPricingPhase()

            // The price line is built only for Play store subscriptions; every other case hides
            // the type rows below.
            if (pricePhase != null && subscription?.store == "android") {

                val builder: StringBuilder = StringBuilder()
                builder.append("${pricePhase.formattedPrice} ")

                // billingPeriod follows the ISO 8601 duration form. "P1M" maps to the month string
                // and "P1Y" to the year string, while anything else, such as "P6M", is shown with
                // the leading P removed as "6M".
                val period = when {
                    pricePhase.billingPeriod.contains("1M") -> {
                        getString(R.string.subscription_period_month)
                    }
                    pricePhase.billingPeriod.contains("1Y") -> {
                        getString(R.string.subscription_period_year)
                    }
                    else -> pricePhase.billingPeriod.removePrefix("P")
                }

                // Example: a formatted price "$4.99" with period "P1M" gives "$4.99 / <month
                // string> ", and the start and renewal lines are appended after it.
                builder.append("/ $period ")

                // Matched by comparing the purchase token with the subscription key; the match is
                // only logged and does not affect the text.
                val purchase = purchases.firstOrNull { it.purchaseToken == subscription?.key }

                Timber.i("SubLogs: Purchase original JSON ${purchase?.originalJson}")


                val startTimestamp = subscription?.startTimestamp

                if (startTimestamp != null) {
                    // In SimpleDateFormat a year pattern of any length other than two prints the
                    // full year, so "yyy" is not truncated; month names follow the device locale.
                    val df = SimpleDateFormat("dd MMM yyy", Locale.getDefault())
                    builder.append("\n")
                    builder.append(getString(R.string.subscription_started_on, df.format(startTimestamp)))
                }

                if (subscription?.expiryTimestamp != null) {
                    builder.append("\n")
                    builder.append(SubscriptionUtils.getRenewingStatusString(subscription?.status, subscription?.expiryTimestamp))
                }

                // Replaces the description text only when a price phase exists; otherwise the rows
                // are hidden in the else branch.
                binding.subscriptionEditTypeDescription.text = builder.toString()

            } else {

                binding.subscriptionEditType.visibility = View.GONE
                binding.subscriptionEditTypeDescription.visibility = View.GONE
                binding.subscriptionEditTypeDivider.visibility = View.GONE
            }
        }
    }

    /**
     * Called from onCreate and again after a failed transfer or cancel, so it is responsible for
     * clearing the progress views that showLoading turned on. The delayed transition animates
     * every visibility change made in this call.
     */
    private fun setUI() {

        TransitionManager.beginDelayedTransition(binding.subscriptionEditContainer)

        // Reuses the status label string but strips its colon for this row.
        binding.subscriptionEditStatusName.text = getString(R.string.subscription_status).replace(":", "")
        // Shows the raw status value, falling back to the inactive string when there is no status.
        binding.subscriptionEditStatus.text = subscription?.status ?: getString(R.string.subscription_inactive)
        binding.subscriptionEditPaymentMethodDescription.text = SubscriptionUtils.getStoreName(subscription?.store)

        // This colour choice uses an exact, case-sensitive match, unlike the case-insensitive
        // active check in onCreate.
        if (subscription?.status == SubscriptionStatus.ACTIVE.value) {
            binding.subscriptionEditStatus.backgroundTintList = ContextCompat.getColorStateList(this, R.color.main_blue)
        } else {
            binding.subscriptionEditStatus.backgroundTintList = ContextCompat.getColorStateList(this, R.color.red_bg)
        }

        // Shows only the device's icon and name and hides every plan row and action, including
        // transfer.
        if (isWithoutSubscriptionDevice) {
            binding.subscriptionEditDeviceIcon.setImageResource(DeviceTypes.getPhoto(device?.type, device?.model))
            binding.subscriptionEditDeviceName.text = device?.name
            binding.subscriptionEditStatus.visibility = View.INVISIBLE
            binding.subscriptionEditStatusContainer.visibility = View.GONE
            // Type stuff
            binding.subscriptionEditType.visibility = View.GONE
            binding.subscriptionEditStatusDivider.visibility = View.GONE
            binding.subscriptionEditTypeDescription.visibility = View.GONE
            binding.subscriptionEditTypeDivider.visibility = View.GONE
            binding.subscriptionEditPaymentMethod.visibility = View.GONE
            binding.subscriptionEditPaymentMethodDescription.visibility = View.GONE
            binding.subscriptionEditChange.visibility = View.GONE
            binding.subscriptionEditCancel.visibility = View.GONE
            binding.subscriptionEditRestart.visibility = View.GONE
            binding.subscriptionEditTransfer.visibility = View.GONE
        } else {
            // Every branch except null and else sets an icon and name and starts the billing
            // query. Only PLUS and EXTRA show the upgrade section. The else branch leaves the
            // layout values untouched and queries nothing.
            when (SubscriptionUtils.getSubscriptionType(subscription?.product)) {

                SubscriptionType.PLUS -> {
                    binding.subscriptionEditDeviceIcon.setImageResource(R.drawable.ic_secure_plus_plans_small)
                    binding.subscriptionEditDeviceName.setText(R.string.subscription_plus)
                    binding.subscriptionEditStatusContainer.visibility = View.VISIBLE

                    binding.subscriptionEditUpgradeTitle.visibility = View.VISIBLE
                    binding.subscriptionEditUpgradeContainer.visibility = View.VISIBLE

                    binding.subscriptionEditTransfer.visibility = View.GONE
                    binding.subscriptionEditRestart.visibility = View.GONE

                    startConnection()
                }

                SubscriptionType.MOBILE -> {
                    binding.subscriptionEditDeviceIcon.setImageResource(R.drawable.ic_secure_plus_plans_small)
                    binding.subscriptionEditDeviceName.setText(R.string.subscription_mobile)
                    binding.subscriptionEditStatusContainer.visibility = View.VISIBLE
                    binding.subscriptionEditUpgradeTitle.visibility = View.GONE
                    binding.subscriptionEditUpgradeContainer.visibility = View.GONE

                    binding.subscriptionEditTransfer.visibility = View.GONE
                    binding.subscriptionEditRestart.visibility = View.GONE

                    startConnection()
                }

                SubscriptionType.MOBILE_FAMILY -> {
                    binding.subscriptionEditDeviceIcon.setImageResource(R.drawable.ic_secure_plus_plans_small)
                    binding.subscriptionEditDeviceName.setText(R.string.subscription_mobile_family)
                    binding.subscriptionEditStatusContainer.visibility = View.VISIBLE
                    binding.subscriptionEditUpgradeTitle.visibility = View.GONE
                    binding.subscriptionEditUpgradeContainer.visibility = View.GONE

                    binding.subscriptionEditTransfer.visibility = View.GONE
                    binding.subscriptionEditRestart.visibility = View.GONE

                    startConnection()
                }

                // Shows the selected device's icon and name, not a plan icon, because this plan
                // type is tied to a device.
                SubscriptionType.EXTRA -> {
                    binding.subscriptionEditDeviceIcon.setImageResource(DeviceTypes.getPhoto(device?.type, device?.model))
                    binding.subscriptionEditDeviceName.text = device?.name
                    binding.subscriptionEditStatusContainer.visibility = View.VISIBLE

                    binding.subscriptionEditUpgradeTitle.visibility = View.VISIBLE
                    binding.subscriptionEditUpgradeContainer.visibility = View.VISIBLE

                    binding.subscriptionEditTransfer.visibility = View.GONE
                    binding.subscriptionEditRestart.visibility = View.GONE

                    startConnection()
                }

                SubscriptionType.COMPLETE -> {
                    binding.subscriptionEditDeviceIcon.setImageResource(R.drawable.ic_secure_plus_plans_small)
                    binding.subscriptionEditDeviceName.setText(R.string.subscription_complete)
                    binding.subscriptionEditStatusContainer.visibility = View.VISIBLE
                    binding.subscriptionEditUpgradeTitle.visibility = View.GONE
                    binding.subscriptionEditUpgradeContainer.visibility = View.GONE

                    binding.subscriptionEditTransfer.visibility = View.GONE
                    binding.subscriptionEditRestart.visibility = View.GONE

                    startConnection()
                }

                SubscriptionType.PROFESSIONAL_MONITORING -> {
                    binding.subscriptionEditDeviceIcon.setImageResource(R.drawable.ic_profmon)
                    binding.subscriptionEditDeviceName.setText(R.string.subscription_profmon_title)
                    binding.subscriptionEditStatusContainer.visibility = View.VISIBLE
                    binding.subscriptionEditUpgradeTitle.visibility = View.GONE
                    binding.subscriptionEditUpgradeContainer.visibility = View.GONE

                    binding.subscriptionEditTransfer.visibility = View.GONE
                    binding.subscriptionEditRestart.visibility = View.GONE

                    startConnection()
                }

                SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                    binding.subscriptionEditDeviceIcon.setImageResource(R.drawable.ic_profmon_video)
                    binding.subscriptionEditDeviceName.setText(R.string.subscription_profmon_video_title)
                    binding.subscriptionEditStatusContainer.visibility = View.VISIBLE
                    binding.subscriptionEditUpgradeTitle.visibility = View.GONE
                    binding.subscriptionEditUpgradeContainer.visibility = View.GONE

                    binding.subscriptionEditTransfer.visibility = View.GONE
                    binding.subscriptionEditRestart.visibility = View.GONE

                    startConnection()
                }

                // An unrecognised product gets the same hiding as the no-subscription case, except
                // that transfer visibility is left as it was.
                null -> {
                    binding.subscriptionEditDeviceIcon.setImageResource(DeviceTypes.getPhoto(device?.type, device?.model))
                    binding.subscriptionEditDeviceName.text = device?.name
                    binding.subscriptionEditStatusContainer.visibility = View.GONE
                    binding.subscriptionEditStatus.visibility = View.INVISIBLE
                    // Type stuff
                    binding.subscriptionEditType.visibility = View.GONE
                    binding.subscriptionEditStatusDivider.visibility = View.GONE
                    binding.subscriptionEditTypeDescription.visibility = View.GONE
                    binding.subscriptionEditTypeDivider.visibility = View.GONE
                    binding.subscriptionEditPaymentMethod.visibility = View.GONE
                    binding.subscriptionEditPaymentMethodDescription.visibility = View.GONE
                    binding.subscriptionEditChange.visibility = View.GONE
                    binding.subscriptionEditCancel.visibility = View.GONE
                    binding.subscriptionEditRestart.visibility = View.GONE
                }

                else -> {}
            }
        }

        // Done last on every path so that re-running setUI after a failed request always removes
        // the progress indicator.
        binding.subscriptionEditChangeProgress.visibility = View.GONE
        binding.subscriptionEditChangeProgressText.visibility = View.GONE
    }

    /**
     * Hides the action rows and shows the progress indicator. It is undone only by setUI, which
     * hides the progress views again.
     */
    private fun showLoading() {

        TransitionManager.beginDelayedTransition(binding.subscriptionEditContainer)

        binding.subscriptionEditUpgradeTitle.visibility = View.GONE
        binding.subscriptionEditUpgradeContainer.visibility = View.GONE
        binding.subscriptionEditTransfer.visibility = View.GONE
        binding.subscriptionEditCancel.visibility = View.GONE
        binding.subscriptionEditChange.visibility = View.GONE

        binding.subscriptionEditChangeProgress.visibility = View.VISIBLE
        binding.subscriptionEditChangeProgressText.visibility = View.VISIBLE
    }

    /**
     * Assigns the subscription to the selected device's id. Retrofit on Android delivers these
     * callbacks on the main thread, which lets them touch views. Success returns OK so the caller
     * can refresh, while an error response or a network failure shows a toast and rebuilds the
     * screen.
     */
    private fun transferDevice() {

        showLoading()
        // Send transfer request

        subscriptionsRetrofitService.setSubscribingDevice(subscription?.id, mapOf("DeviceId" to device?.deviceId))
                .enqueue(object : Callback<CloudGeneralResponse> {

                    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                        if (response.isSuccessful) {
                            Timber.i("SubLogs: Successful device change")
                            setResult(Activity.RESULT_OK)
                            this@SubscriptionEditActivity.finish()
                        } else {
                            Timber.e("SubLogs: unsuccessful device change ${response.body()}")
                            Toast.makeText(this@SubscriptionEditActivity, R.string.subscriptions_purchase_failed, Toast.LENGTH_LONG).show()
                            setUI()
                        }
                    }

                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                        Timber.e("SubLogs: unsuccessful device change $t")
                        Toast.makeText(this@SubscriptionEditActivity, R.string.subscriptions_purchase_failed, Toast.LENGTH_LONG).show()
                        setUI()
                    }
                })
    }

    /**
     * Blocks back navigation for the duration of the request. On success the screen closes after a
     * 10000 ms (10 second) delay without setting a result, and back stays blocked until then. Any
     * failure re-enables back, shows a toast and rebuilds the screen.
     */
    private fun cancelPlan() {
        showLoading()
        isBackPressedEnabled = false

        subscriptionsRetrofitService.cancelSubscription(subscription?.id)
                .enqueue(object : Callback<CloudGeneralResponse> {

                    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                        if (response.isSuccessful) {
                            Timber.i("SubLogs: Successful cancel")
                            Handler(Looper.getMainLooper()).postDelayed({
                                this@SubscriptionEditActivity.finish()
                            }, 10000)

                        } else {
                            isBackPressedEnabled = true
                            Timber.e("SubLogs: unsuccessful cancel ${response.body()}")
                            Toast.makeText(this@SubscriptionEditActivity, R.string.subscriptions_purchase_failed, Toast.LENGTH_LONG).show()
                            setUI()
                        }
                    }

                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                        isBackPressedEnabled = true
                        Timber.e("SubLogs: unsuccessful cancel $t")
                        Toast.makeText(this@SubscriptionEditActivity, R.string.subscriptions_purchase_failed, Toast.LENGTH_LONG).show()
                        setUI()
                    }
                })
    }

    private companion object {
        /**
         * Shared by the plan list and confirm screens; onActivityResult uses it to recognise their
         * results.
         */
        private const val SUBSCRIPTION_UPGRADE_REQUEST_CODE = 2
    }
}
