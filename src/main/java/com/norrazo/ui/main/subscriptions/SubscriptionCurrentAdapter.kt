/*
 * Shows one card per current subscription, filling it with the product name, status, renewal text
 * and a type-specific title and icon. Each holder looks up its views once and rebinds them on
 * every onBind. A tap on the card or its edit button reports the subscription to the listener with
 * the tag "current_subscriptions". For extra-device subscriptions, the title and image come from
 * the device that MainRepository returns for the subscription's deviceId.
 */
package com.norrazo.ui.main.subscriptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionStatus
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils

class SubscriptionCurrentAdapter(private val currentSubscriptions: List<Subscription>,
                                 private val listener: RecyclerViewListener) : RecyclerView.Adapter<SubscriptionCurrentAdapter.SubscriptionCurrentViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubscriptionCurrentViewHolder {
        return SubscriptionCurrentViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_subscription_management_current_subscriptions, parent, false), listener)
    }

    override fun onBindViewHolder(holder: SubscriptionCurrentViewHolder, position: Int) {
        // position indexes the list directly, so the list must not change without the adapter
        // being notified.
        holder.onBind(currentSubscriptions[position])
    }

    override fun getItemCount(): Int {
        return currentSubscriptions.count()
    }

    /**
     * Views are resolved once here, so onBind only assigns values.
     */
    class SubscriptionCurrentViewHolder(val view: View, val listener: RecyclerViewListener) : RecyclerView.ViewHolder(view) {
        private val container: CardView =
                view.findViewById(R.id.subscription_management_current_subscriptions_container)
        private val deviceName: TextView =
                view.findViewById(R.id.subscription_management_current_subscriptions_device_name)
        private val subscriptionType: TextView =
                view.findViewById(R.id.subscription_management_current_subscriptions_device_subscription)
        private val status: TextView =
                view.findViewById(R.id.subscription_management_current_subscriptions_status)
        private val billingTitle: TextView =
                view.findViewById(R.id.subscription_management_current_subscriptions_device_billing_title)
        private val billing: TextView =
                view.findViewById(R.id.subscription_management_current_subscriptions_device_billing)
        private val deviceIcon: ImageView =
                view.findViewById(R.id.subscription_management_current_subscriptions_device_icon)
        private val editButton: Button =
                view.findViewById(R.id.subscription_management_current_subscriptions_device_edit)

        /**
         * Listeners are set again on every bind because holders are recycled. Otherwise a click
         * would report a subscription this holder showed earlier.
         */
        fun onBind(subscription: Subscription) {
            container.setOnClickListener {
                listener.onRecyclerViewItemClickListener(subscription, "current_subscriptions")
            }
            // The edit button forwards to the card's click, so both paths share one handler and
            // one tag.
            editButton.setOnClickListener {
                container.performClick()
            }

            subscriptionType.text = SubscriptionUtils.getSubscriptionName(subscription.product)
            status.text = subscription.status
            // Both branches set visibility, because a recycled holder may still carry the previous
            // row's hidden or shown state. Renewal text is built only when an expiry timestamp
            // exists.
            if (subscription.expiryTimestamp == null) {
                billingTitle.visibility = View.GONE
                billing.visibility = View.GONE
            } else {
                billingTitle.visibility = View.VISIBLE
                billing.visibility = View.VISIBLE
                billing.text = SubscriptionUtils.getRenewingStatusString(
                        subscription.status, subscription.expiryTimestamp)
            }

            // The type comes from the product. Most types use a fixed string and a shared icon,
            // while the professional monitoring types use their own icons.
            when (SubscriptionUtils.getSubscriptionType(subscription.product)) {
                SubscriptionType.PLUS -> {
                    deviceName.setText(R.string.subscription_plus)
                    deviceIcon.setImageResource(R.drawable.ic_secure_plus_plans_small)
                }
                SubscriptionType.MOBILE -> {
                    deviceName.setText(R.string.subscription_mobile)
                    deviceIcon.setImageResource(R.drawable.ic_secure_plus_plans_small)
                }
                SubscriptionType.MOBILE_FAMILY -> {
                    deviceName.setText(R.string.subscription_mobile_family)
                    deviceIcon.setImageResource(R.drawable.ic_secure_plus_plans_small)
                }
                SubscriptionType.EXTRA -> {
                    // If no device matches, the name is null and the photo is looked up with null
                    // type and model.
                    val device = MainRepository.getDevice(subscription.deviceId)
                    deviceName.text = device?.name
                    deviceIcon.setImageResource(DeviceTypes.getPhoto(device?.type, device?.model))
                }
                SubscriptionType.COMPLETE -> {
                    deviceName.setText(R.string.subscription_complete)
                    deviceIcon.setImageResource(R.drawable.ic_secure_plus_plans_small)
                }
                SubscriptionType.PROFESSIONAL_MONITORING -> {
                    deviceName.setText(R.string.subscription_profmon_title)
                    deviceIcon.setImageResource(R.drawable.ic_profmon)
                }
                SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> {
                    deviceName.setText(R.string.subscription_profmon_video_title)
                    deviceIcon.setImageResource(R.drawable.ic_profmon_video)
                }
                else -> {}
            }

            // The status text is compared as a string with the ACTIVE value. Anything else,
            // including a null status, is shown in red.
            if (subscription.status == SubscriptionStatus.ACTIVE.value) {
                status.setTextColor(ContextCompat.getColor(view.context, R.color.main_blue))
            } else {
                status.setTextColor(ContextCompat.getColor(view.context, R.color.red_bg))
            }
        }
    }

}
