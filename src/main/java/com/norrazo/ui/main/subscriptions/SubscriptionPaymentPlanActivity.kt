/*
 * Shows price options for either the complete subscription or an extra subscription for one
 * device, chosen by the intent extra stored under this class's simple name. The extra plan shows
 * the device card and its own prices, while the complete plan hides the device section. Either
 * billing button opens the confirmation screen with payment_type set and, for the extra plan, the
 * device attached.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.ToolbarUtils

class SubscriptionPaymentPlanActivity : AppCompatActivity() {
    /**
     * Stays null for the complete plan and is passed on to confirmation only when set.
     */
    private var selectedDevice: Device? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_payment_plan)

        findViewById<RecyclerView>(R.id.subscription_payment_plan_recycler_view).layoutManager = LinearLayoutManager(this)

        // With no extras the comparison fails, so the extra plan is shown with no device.
        if (intent.extras?.get(javaClass.simpleName) == SubscriptionType.COMPLETE) {
            setCompletePlanUI()
        } else {
            selectedDevice = intent.extras?.getParcelable(javaClass.simpleName)
            setExtraPlanUI()
        }

        // Tapping the benefits title acts the same as tapping the expand arrow.
        findViewById<TextView>(R.id.subscription_payment_plan_benefits_title).setOnClickListener {
            findViewById<ImageView>(R.id.subscription_payment_plan_benefits_expand).performClick()
        }

        findViewById<ImageView>(R.id.subscription_payment_plan_benefits_expand).setOnClickListener {
            // Scrolls the container over one second until the plan list's top edge reaches the top
            // of the view.
            findViewById<NestedScrollView>(R.id.subscription_payment_plan_scroll_container).smoothScrollTo(
                0,
                findViewById<RecyclerView>(R.id.subscription_payment_plan_recycler_view).y.toInt(),
                1000
            )
        }

        findViewById<Button>(R.id.subscription_payment_plan_monthly_button).setOnClickListener {
            val intent = Intent(this, SubscriptionConfirmationActivity::class.java)
            // Only the extra plan has a device, so for the complete plan the confirmation intent
            // carries just payment_type.
            selectedDevice?.let { device -> intent.putExtra(
                SubscriptionConfirmationActivity::class.java.simpleName, device) }
            intent.putExtra("payment_type", BillingCycle.MONTHLY)
            startActivity(intent)
        }

        findViewById<Button>(R.id.subscription_payment_plan_annual_button).setOnClickListener {
            val intent = Intent(this, SubscriptionConfirmationActivity::class.java)
            selectedDevice?.let { device -> intent.putExtra(
                SubscriptionConfirmationActivity::class.java.simpleName, device) }
            intent.putExtra("payment_type", BillingCycle.ANNUAL)
            startActivity(intent)
        }
    }

    /**
     * The toolbar's back arrow acts as the back button, and the result still comes from the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setExtraPlanUI() {
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.subscription_extra)
        findViewById<TextView>(R.id.subscription_payment_plan_selected_device_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.subscription_payment_plan_selected_device_change).visibility = View.VISIBLE
        findViewById<CardView>(R.id.subscription_payment_plan_selected_device_container).visibility = View.VISIBLE
        // The photo is chosen by device type and model; both are null if no device was passed.
        findViewById<ImageView>(R.id.subscription_payment_plan_selected_device_image)
            .setImageResource(DeviceTypes.getPhoto(selectedDevice?.type, selectedDevice?.model))
        findViewById<TextView>(R.id.subscription_payment_plan_selected_device_name).text = selectedDevice?.name
        // The change link finishes with RESULT_OK, returning to the screen that launched this one.
        findViewById<TextView>(R.id.subscription_payment_plan_selected_device_change).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }

        // A $ followed by a digit is not a Kotlin string template, so these prices show literally.
        findViewById<TextView>(R.id.subscription_payment_plan_monthly_price).text = "$6.99/month"
        findViewById<TextView>(R.id.subscription_payment_plan_annual_price).text = "$69.89/year"
        findViewById<TextView>(R.id.subscription_payment_plan_annual_description).text = "Save $13.98 annually"
    }

    /**
     * Hides the device title, change link and card, leaving only the complete plan's prices.
     */
    private fun setCompletePlanUI() {
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.subscription_complete)
        findViewById<TextView>(R.id.subscription_payment_plan_selected_device_title).visibility = View.GONE
        findViewById<TextView>(R.id.subscription_payment_plan_selected_device_change).visibility = View.GONE
        findViewById<CardView>(R.id.subscription_payment_plan_selected_device_container).visibility = View.GONE

        findViewById<TextView>(R.id.subscription_payment_plan_monthly_price).text = "$19.99/month"
        findViewById<TextView>(R.id.subscription_payment_plan_annual_price).text = "$199.89/year"
        findViewById<TextView>(R.id.subscription_payment_plan_annual_description).text = "Save $39.98 annually"
    }
}
