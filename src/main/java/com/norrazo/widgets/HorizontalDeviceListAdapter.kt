/*
 * Binds a fixed list of devices to rows that show a photo, a name and an optional error badge. For
 * each row, the adapter works out two things from the subscription type, its two flags and the
 * device's capabilities: whether the badge shows, and whether it is a warning. The holder only
 * renders those two booleans.
 */
package com.norrazo.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SubscriptionType

class HorizontalDeviceListAdapter (
    private val devices: List<Device>,
    val subscriptionType: SubscriptionType,
    private val showError: Boolean = false,
    private val isWarning: Boolean = false
): RecyclerView.Adapter<HorizontalDeviceListAdapter.HorizontalDeviceListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalDeviceListViewHolder = HorizontalDeviceListViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_horizontal_device_list, parent, false)
    )

    override fun onBindViewHolder(holder: HorizontalDeviceListViewHolder, position: Int) {
        val device = devices[position]

        // Only the two professional monitoring types can show a badge. Under the video type, a row
        // also shows one when CapabilityRepository reports hasProMon but not hasVideoMon for the
        // device, even if showError is false.
        val showError = when (subscriptionType){
            SubscriptionType.PROFESSIONAL_MONITORING -> this.showError
            SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> this.showError || (!CapabilityRepository.hasVideoMon(devices[position]) && CapabilityRepository.hasProMon(devices[position]))
            else -> false
        }

        // The warning style applies only under PROFESSIONAL_MONITORING_VIDEO. With any other type,
        // isWarning is ignored and a visible badge uses the cross.
        val isWarning = this.subscriptionType == SubscriptionType.PROFESSIONAL_MONITORING_VIDEO && this.isWarning

        holder.onBind(device, showError, isWarning)
    }

    override fun getItemCount(): Int = devices.size

    class HorizontalDeviceListViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once per holder, on first bind, and reused whenever the holder is
         * recycled.
         */
        private val image: ImageView by lazy { view.findViewById(R.id.horizontal_device_list_image) }
        private val name: TextView by lazy { view.findViewById(R.id.horizontal_device_list_name) }
        private val error: ImageView by lazy { view.findViewById(R.id.horizontal_device_list_error) }

        fun onBind(device: Device, showError: Boolean = false, isWarning: Boolean = false) {
            this.image.setImageResource(DeviceTypes.getPhoto(device.type, device.model))
            this.name.text = device.name
            this.error.visibility = if (showError) View.VISIBLE else View.GONE
            // The icon and tint are set even while the badge is hidden. A warning gets ic_error
            // tinted orange_bg; otherwise the badge gets ic_cross tinted red_bg.
            this.error.setImageResource(if (isWarning) R.drawable.ic_error else R.drawable.ic_cross)
            this.error.imageTintList = ContextCompat.getColorStateList(view.context, if (isWarning) R.color.orange_bg else R.color.red_bg)
        }

    }
}
