/*
 * Shows the introduction screen for a professional monitoring subscription. It splits the user's
 * devices into supported and unsupported ones for the requested subscription type, and shows
 * monthly and annual price cards built from the view model's product details. Pressing Continue,
 * or coming back from the learn-more screen with a monitoring type, calls beginPurchase. That sets
 * the view model's purchasing flag, which swaps the content for a spinner. A successful purchase
 * loads the user profile and then opens the setup pager, and a successful setup finishes this
 * activity with RESULT_OK. The view model must be initialized in onCreate before the content reads
 * its state, and its billing connection is ended in onDestroy.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.ui.compose.*
import com.norrazo.ui.compose.composable.*
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.subscriptionPricingPhase
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionType
import timber.log.Timber

class SubscriptionsProfmonIntroductionActivity : AppCompatActivity() {

    /**
     * This extra is required. The cast is unchecked, so the first access fails when the extra is
     * missing or has another type, and that first access happens in onCreate.
     */
    private val subscriptionType by lazy { intent.extras?.get("extra_subscription_type") as SubscriptionType }
    /**
     * This may be null. It is handed to the view model and passed on unchanged to the setup
     * screen.
     */
    private val currentSubscription: Subscription? by lazy { intent.getParcelableExtra("extra_current_subscription") }
    /**
     * Created lazily, so the provider is only asked once the activity is attached. It returns the
     * same instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(SubscriptionsViewModel::class.java) }

    /**
     * Only RESULT_OK is handled. If setup is cancelled, the user stays on this screen and can try
     * again.
     */
    private val setupActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            Timber.i("SubLogs: Confirm Activity Result OK.")
            // Passes the setup success back to whoever started this activity.
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * The learn-more screen can send back a subscription type. A purchase starts only for the two
     * monitoring types, and a cancel or any other type does nothing.
     */
    private val learnMoreActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        when (result.resultCode) {
            RESULT_OK -> {
                // The safe cast turns missing or mistyped data into null, which falls through to
                // the else branch.
                when (result.data?.getSerializableExtra("extra_subscription_type") as? SubscriptionType) {
                    SubscriptionType.PROFESSIONAL_MONITORING,
                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> beginPurchase()
                    else -> Unit
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so the view model knows the type and current subscription before
        // the first composition observes it.
        viewModel.initialize(subscriptionType, currentSubscription)
        supportActionBar?.hide()

        setContent {
            NorraZoSurface {
                Introduction()
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored while a purchase runs. A null flag counts as not purchasing, so back
        // works before the value is first set.
        if (viewModel.isPurchasingInProgress.value != true) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Release the billing client connection
        viewModel.endBillingClientConnection()
        super.onDestroy()
    }

    @Composable
    private fun Introduction() {
        // This stays null until the product details load, which keeps both prices blank and the
        // Continue button disabled.
        val skuDetailsList by viewModel.skuDetails.observeAsState()
        val billingCycle by viewModel.selectedBillingCycle.observeAsState()
        val devices by MainRepository.deviceListLiveData.observeAsState(listOf())
        val isPurchasing by viewModel.isPurchasingInProgress.observeAsState(false)

        // Video monitoring accepts devices with either the video or the professional monitoring
        // capability, or any BLE type. Plain monitoring drops the video check. Any other
        // subscription type supports nothing, so every device lands in the unsupported list.
        fun isSupported(device: Device): Boolean {
            return when (subscriptionType) {
                SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> CapabilityRepository.hasVideoMon(device) || CapabilityRepository.hasProMon(device) || DeviceTypes.isBLE(device.type)
                SubscriptionType.PROFESSIONAL_MONITORING -> CapabilityRepository.hasProMon(device) || DeviceTypes.isBLE(device.type)
                else -> false
            }
        }

        // The filter and filterNot use the same predicate, so each device appears in exactly one
        // of the two lists.
        val supportedDevices = devices.filter { device -> isSupported(device) }
        val unsupportedDevices = devices.filterNot { device -> isSupported(device) }

        // The two visibility conditions are opposites, so exactly one of spinner and content is
        // shown at a time.
        FadeAnimatedVisibility(isVisible = isPurchasing) { ProcessingPurchase() }
        FadeAnimatedVisibility(isVisible = !isPurchasing) {  // Don't show both spinner and content

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = paddingLarge)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                ColumnSpacerMedium()

                Text(
                    text = stringResource(
                        if (subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO) R.string.subscription_profmon_video_introduction_description
                        else R.string.subscription_profmon_introduction_description
                    ),
                )

                // The result comes back through learnMoreActivityLauncher, which may start the
                // purchase directly.
                Text(
                    text = stringResource(R.string.common_learn_more),
                    modifier = Modifier.clickable(onClick = {
                        learnMoreActivityLauncher.launch(
                            Intent(this@SubscriptionsProfmonIntroductionActivity, SubscriptionLearnMoreActivity::class.java)
                                .putExtra("extra_subscription_type", subscriptionType)
                        )
                    }),
                    color = MaterialTheme.colors.primary,
                    fontSize = textMedium,
                    style = TextStyle(textDecoration = TextDecoration.Underline),
                )

                ColumnSpacerMedium()

                DeviceList(devices = supportedDevices, isSupported = true)

                ColumnSpacerMedium()

                DeviceList(devices = unsupportedDevices, isSupported = false)

                ColumnSpacerLarge()

                // The price comes from the product whose id matches the monthly key. It is null
                // until the details load or when nothing matches, and it then shows as an empty
                // string.
                BillingPeriod(
                    isSelected = billingCycle == BillingCycle.MONTHLY,
                    title = stringResource(R.string.subscription_monthly_membership),
                    price = skuDetailsList
                        ?.find { skuDetails -> skuDetails.productId == viewModel.subscriptionKeyMonthly }
                        ?.subscriptionPricingPhase()?.formattedPrice,
                    onClick = { viewModel.selectBillingCycle(BillingCycle.MONTHLY) },
                )
                ColumnSpacerMedium()

                BillingPeriod(
                    isSelected = billingCycle == BillingCycle.ANNUAL,
                    title = stringResource(R.string.subscription_annually_membership),
                    price = skuDetailsList
                        ?.find { skuDetails -> skuDetails.productId == viewModel.subscriptionKeyAnnual }
                        ?.subscriptionPricingPhase()?.formattedPrice,
                    onClick = { viewModel.selectBillingCycle(BillingCycle.ANNUAL) },
                )

                Spacer(modifier = Modifier.weight(1f))
                ColumnSpacerMedium()

                // Continue and the learn-more result both go through the same beginPurchase path.
                Button(
                    onClick = { beginPurchase() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(iconLarge)
                        .padding(horizontal = paddingMedium),
                    enabled = skuDetailsList != null,
                    shape = RoundedCornerShape(roundedCornerSize),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.primary,
                        contentColor = Color.White
                    ),
                ) {
                    Text(text = stringResource(R.string.common_continue))
                }
                ColumnSpacerExtraLarge()
            }
        }
    }

    /**
     * The user profile is fetched first, and the setup pager opens only from its success callback.
     * No failure callback is passed here, so a failed fetch leaves the user on this screen.
     */
    private fun goToSubscriptionsProfmonSetup() {

        viewModel.getUserProfile(
            success = {
                val intent = Intent(this, SubscriptionsProfmonPagerActivity::class.java).also {
                    it.putExtra("extra_subscription_type", subscriptionType)
                    it.putExtra("extra_current_subscription", currentSubscription)
                }
                setupActivityLauncher.launch(intent)
            }
        )
    }

    @Composable
    private fun BillingPeriod(
        isSelected: Boolean,
        title: String,
        price: String?,
        onClick: () -> Unit
    ) {
        // The whole card takes the click. A selected card gets the primary background and white
        // text, and an unselected one uses the background and onSurface colours.
        Card(
            modifier = Modifier.clickable { onClick() },
            backgroundColor = if (isSelected) MaterialTheme.colors.primary else MaterialTheme.colors.background,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(iconLarge),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The whole card handles the click
                RadioButton(
                    selected = isSelected,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color.White,
                        unselectedColor = Color.Black,
                        disabledColor = MaterialTheme.colors.background
                    )
                )

                Text(
                    text = title,
                    color = if (isSelected) Color.White else MaterialTheme.colors.onSurface
                )

                // Takes up the spare width so the price sits at the right end of the row.
                Spacer(modifier = Modifier.weight(1f))

                Text(
                    text = price ?: "",
                    color = if (isSelected) Color.White else MaterialTheme.colors.onSurface
                )
            }
        }
    }


    @Composable
    private fun ColumnScope.DeviceList(
        devices: List<Device>,
        isSupported: Boolean
    ) {
        // An empty list draws nothing, not even its title.
        if (devices.isEmpty()) return

        Title(
            text = stringResource(
                if (isSupported) R.string.subscriptions_profmon_supported_devices
                else R.string.subscriptions_profmon_unsupported_devices
            ),
            color = if (isSupported) MaterialTheme.colors.secondaryVariant else MaterialTheme.colors.error
        )

        ColumnSpacerMedium()

        BoxWithConstraints {
            val itemModifier = Modifier.padding(paddingTiny)
            // The column count is how many whole column widths fit, with a minimum of one. For
            // example, a width of 3.5 column widths gives 3 columns.
            val columns = maxOf((maxWidth / deviceListColumnWidth).toInt(), 1)
            // The row count is the ceiling of devices divided by columns. For example, 7 devices
            // in 3 columns gives (7 + 2) / 3 = 3 rows, which is 9 cells.
            val rows = maxOf((devices.size + columns - 1) / columns, 1)

            Table(
                cells = TableCells.Fixed(columns),
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Every cell of the fixed grid gets a padded box. getOrNull leaves the cells past
                // the last device empty, such as the final 2 of 9 in the example above.
                repeat(rows * columns) { index ->
                    Box(modifier = itemModifier) {
                        devices.getOrNull(index)?.let { device ->
                            DeviceNetworkImage(device = device)
                        }
                    }
                }
            }
        }

        // The footnote appears only under the unsupported list. It uses the singular string for
        // one device and the plural string otherwise.
        if (!isSupported) {
            ColumnSpacerSmall()
            Body2(
                text = stringResource(
                    if (devices.size == 1) R.string.subscription_profmon_introduction_included_devices_footnote_1
                    else R.string.subscription_profmon_introduction_included_devices_footnote_2
                )
            )
        }
    }

    private fun beginPurchase() {
        // The flag is set before billing starts, so the spinner shows and back is blocked at once.
        // Both callbacks clear it again.
        viewModel.setPurchasingInProgress(true)

        viewModel.beginPurchase(this, {
            viewModel.setPurchasingInProgress(false)
            goToSubscriptionsProfmonSetup()
        }, { message, code ->
            viewModel.setPurchasingInProgress(false)
            Timber.e("SubLogs: Profmon purchase failed code: $code message: $message")
            // Negative codes are only logged. A toast with the code is shown only for zero or
            // positive codes.
            if (code >= 0) {
                Toast.makeText(this, getString(R.string.subscriptions_profmon_purchase_error, code), Toast.LENGTH_LONG).show()
            }
        })
    }
}
