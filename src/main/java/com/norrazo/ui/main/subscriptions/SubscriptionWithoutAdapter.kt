/*
 * Lists devices without a subscription as clickable cards. Each card shows the device name and an
 * icon chosen by type and model, and taps go to the shared listener tagged
 * "without_subscriptions". The optional benefits body is given to every holder when it is created.
 * It picks the benefit text for each card by device type, or hides the whole benefit area when it
 * is absent.
 */
package com.norrazo.ui.main.subscriptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.utilities.DeviceTypes

import timber.log.Timber

class SubscriptionWithoutAdapter(
    private val withoutSubscriptionDevices: List<Device>,
    private val listener: RecyclerViewListener,
    private var benefits: SubscriptionBenefitResponseBody?
) : RecyclerView.Adapter<SubscriptionWithoutAdapter.SubscriptionWithoutViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionWithoutViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_subscription_management_without_subscription, parent, false)
        return SubscriptionWithoutViewHolder(view, listener, benefits)
    }

    override fun onBindViewHolder(holder: SubscriptionWithoutViewHolder, position: Int) {
        holder.onBind(withoutSubscriptionDevices[position])
    }

    override fun getItemCount(): Int = withoutSubscriptionDevices.size

    /**
     * benefits is fixed per holder and applies to every device this holder later binds.
     */
    class SubscriptionWithoutViewHolder(val view: View, val listener: RecyclerViewListener, val benefits: SubscriptionBenefitResponseBody?) : RecyclerView.ViewHolder(view) {
        private val container: CardView = view.findViewById(R.id.subscription_management_without_subscriptions_container)
        private val deviceName: TextView = view.findViewById(R.id.subscription_management_without_subscriptions_device_name)
        private val deviceIcon: ImageView = view.findViewById(R.id.subscription_management_without_subscriptions_device_icon)
        private val divider: View = view.findViewById(R.id.subscription_management_without_subscriptions_device_divider)
        private val benefitsTextView: TextView = view.findViewById(R.id.subscription_management_without_subscriptions_device_benefits)
        private val notesTextView: TextView = view.findViewById(R.id.subscription_management_without_subscriptions_device_notes)

        fun onBind(device: Device) {
            deviceName.setText(device.name)

            deviceIcon.setImageResource(DeviceTypes.getPhoto(device.type, device.model))

            // Each bind replaces the previous click listener, so a recycled card reports the
            // device bound to it now, not an earlier one.
            container.setOnClickListener {
                listener.onRecyclerViewItemClickListener(device, "without_subscriptions")
            }

            // With no benefits the divider, benefit text and notes are all hidden, and the let
            // block below does not run.
            if(benefits == null) {
                divider.isVisible = false
                benefitsTextView.isVisible = false
                notesTextView.isVisible = false
            }

            benefits?.let {
                divider.isVisible = true
                benefitsTextView.isVisible = true
                // The notes view stays hidden in this branch too, so notes never show for any
                // device.
                notesTextView.isVisible = false

                // The text set depends on the numeric device type. 800 uses descriptions_Tracker,
                // and any of 100, 90, 82 or 84 uses descriptions_DVR. Any other type falls back to
                // descriptions; for example, type 90 takes descriptions_DVR and type 5 takes
                // descriptions.
                val benefits = when (device.type) {
                    800 -> {
                        Timber.i("SubLogs: User only has tracker cam")
                        it.descriptions_Tracker
                    }
                    100, 90, 82, 84 -> {
                        Timber.i("SubLogs: User only has RS and XM DVR")
                        it.descriptions_DVR
                    }
                    else -> {
                        Timber.i("SubLogs: User has IP cameras")

                        it.descriptions
                    }
                }

                // The separator plus the leading "+ " below put each benefit on its own line;
                // ["A", "B"] becomes "+ A\n+ B".
                val benefitList = benefits?.benefits?.joinToString(separator = "\n+ ")

                benefitsTextView.text = "+ $benefitList"
            }
        }
    }
}
