/*
 * Shows the subscription confirmation screen, with the device section on or off depending on
 * whether the launching intent carries a device. Both extras are read lazily. With no device, the
 * device title, change link and container are hidden. Otherwise they are shown and filled with the
 * device's image and name.
 */
package com.norrazo.ui.main.subscriptions

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.norrazo.R
import com.norrazo.databinding.ActivitySubscriptionConfirmationBinding
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.ToolbarUtils
import timber.log.Timber

class SubscriptionConfirmationActivity : AppCompatActivity() {
    private val binding: ActivitySubscriptionConfirmationBinding by lazy {
        ActivitySubscriptionConfirmationBinding.inflate(layoutInflater)
    }

    /**
     * Callers must store the device under this activity's simple class name. A missing or
     * non-Device extra leaves this null, and the device section stays hidden.
     */
    private val selectedDevice: Device? by lazy {
        intent.extras?.get(javaClass.simpleName) as? Device
    }

    private val paymentType: BillingCycle by lazy {
        // This cast is unchecked, so the intent must carry a BillingCycle under PAYMENT_TYPE or
        // the first read throws. The log line in onCreate is that first read.
        intent.extras?.get(PAYMENT_TYPE) as BillingCycle
    }

    companion object {
        const val PAYMENT_TYPE = "payment_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        Timber.i("testing $selectedDevice $paymentType")
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.subscription_title)

        if (selectedDevice == null) {
            setupCompleteUI()
        } else {
            setupExtraUI()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow behaves like back, and the call then still falls through to super.
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupExtraUI() {
        with(binding) {
            subscriptionConfirmationSelectedDeviceTitle.visibility = View.VISIBLE
            subscriptionConfirmationSelectedDeviceChange.visibility = View.VISIBLE
            subscriptionConfirmationSelectedDeviceContainer.visibility = View.VISIBLE
            subscriptionConfirmationSelectedDeviceImage.setImageResource(
                    DeviceTypes.getPhoto(selectedDevice?.type, selectedDevice?.model))
            subscriptionConfirmationSelectedDeviceName.text = selectedDevice?.name
        }
    }

    private fun setupCompleteUI() {
        with(binding) {
            subscriptionConfirmationSelectedDeviceTitle.visibility = View.GONE
            subscriptionConfirmationSelectedDeviceChange.visibility = View.GONE
            subscriptionConfirmationSelectedDeviceContainer.visibility = View.GONE
        }
    }
}
