/*
 * Lists the user's devices beneath a single subscription header card in a RecyclerView. The
 * adapter keeps its own copy of the list given to setDevices and maps positions so that position 0
 * is the header and every later position is a device shifted by one. Both row kinds share one view
 * holder class, whose lazily found views match only the layout it was inflated with. Header
 * buttons open subscription or pairing screens only while the alarm view model reports the alarm
 * as not active, and device rows report clicks to the supplied listener.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.subscriptions.SubscriptionManagementActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel
import com.norrazo.utilities.DeviceTypes

class DevicesAdapter(
    val listener: RecyclerViewListener,
    val alarmViewModel: AlarmViewModel
) :
    RecyclerView.Adapter<DevicesAdapter.DevicesViewHolder>() {

    private val devices: MutableList<Device> = mutableListOf()

    private companion object {
        const val SUBSCRIPTION_VIEW = 0
        const val DEVICE_VIEW = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevicesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == SUBSCRIPTION_VIEW) R.layout.view_holder_device_subscription_header
            else R.layout.view_holder_devices, parent, false
        )
        return DevicesViewHolder(view, listener, alarmViewModel)
    }

    /**
     * An empty list shows nothing, not even the header. Otherwise the header adds one, so 3
     * devices give 4 items.
     */
    override fun getItemCount(): Int {
        if (devices.size == 0) return 0
        return devices.size + 1
    }

    override fun onBindViewHolder(holder: DevicesViewHolder, position: Int) {
        // Subtracting one undoes the header offset, so position 2 binds devices[1].
        if (getItemViewType(position) == SUBSCRIPTION_VIEW) holder.onBindHeader()
        else holder.onBind(devices[position - 1])
    }


    /**
     * A null list is ignored and the current rows stay. Otherwise the contents are copied in, so
     * later changes to the caller's list do not reach the adapter until it is passed again.
     */
    fun setDevices(devices: List<Device>?) {
        if (devices == null) return
        this.devices.clear()
        this.devices.addAll(devices)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = if (position == 0) SUBSCRIPTION_VIEW else DEVICE_VIEW

    class DevicesViewHolder(
        val view: View,
        val listener: RecyclerViewListener,
        val alarmViewModel: AlarmViewModel
    ) :
        RecyclerView.ViewHolder(view) {

        /**
         * Looked up on first access only, which keeps a device-row holder from searching for
         * header views it does not contain.
         */
        private val subscriptionContainer by lazy { view.findViewById<CardView>(R.id.devices_subscription_container) }
        private val subscriptionAdd by lazy { view.findViewById<Button>(R.id.devices_subscription_add) }
        private val container by lazy { view.findViewById<LinearLayout>(R.id.devices_list_container) }
        private val title by lazy { view.findViewById<TextView>(R.id.devices_list_title) }
        private val image by lazy { view.findViewById<ImageView>(R.id.devices_list_image) }

        /**
         * Listeners are set on every bind because holders are reused. While the alarm is active,
         * both buttons show the view model's message in a toast instead of navigating.
         */
        fun onBindHeader() {
            subscriptionContainer.setOnClickListener {
                if (alarmViewModel.isAlarmNotActive)
                    it.context.startActivity(Intent(it.context, SubscriptionManagementActivity::class.java))
                else
                    Toast.makeText(it.context, alarmViewModel.getAlarmDisabledMessage(), Toast.LENGTH_LONG).show()
            }

            subscriptionAdd.setOnClickListener {
                // Casting the context to OldMainActivity requires this header to be shown inside
                // that activity.
                if (alarmViewModel.isAlarmNotActive)
                    (it.context as OldMainActivity).startActivity(Intent(it.context, PairActivity::class.java))
                else
                    Toast.makeText(it.context, alarmViewModel.getAlarmDisabledMessage(), Toast.LENGTH_LONG).show()
            }
        }

        /**
         * The click captures this bind's device, so a recycled holder reports the device it
         * currently shows.
         */
        fun onBind(device: Device) {
            container.setOnClickListener {
                listener.onRecyclerViewItemClickListener(device)
            }

            title.text = device.name
            image.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    DeviceTypes.getPhoto(device.type)
                )
            )
        }
    }
}
