/*
 * Shows a device's channels as a numbered list and opens the channel name editor when a row is
 * tapped. The device arrives as an intent extra and is handed to a RecyclerView adapter. The
 * adapter then follows the repository's device details, taking the entry with the same deviceId.
 * Row taps go from the view holder through the adapter's listener, which is this activity, to the
 * click handler that launches the editor.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.ToolbarUtils

class DeviceSettingsChannelOldActivity :
    AppCompatActivity(),
    RecyclerViewListener {

    /**
     * Set once in onCreate from the intent, and later sent to the name editor; the repository
     * observer updates only the adapter's copy, not this field.
     */
    private lateinit var device: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_channel)

        // The extra key is this class's simple name, so callers must put the device under that
        // key; a missing extra throws here through the non-null assertion.
        device = intent.getParcelableExtra(this.javaClass.simpleName)!!

        ToolbarUtils.setHeader(
            device.type,
            this,
            findViewById<ImageView>(R.id.device_settings_channel_header_image),
            findViewById<TextView>(R.id.device_settings_channel_header_title),
            device.name
        )

        ToolbarUtils.setOffsetChangeListener(
            findViewById<AppBarLayout>(R.id.device_settings_channel_app_bar),
            findViewById<ConstraintLayout>(R.id.device_settings_channel_toolbar_container)
        )

        findViewById<ImageView>(R.id.device_settings_channel_toolbar_back).setOnClickListener { onBackPressed() }

        // The device is set before the adapter is attached because getItemCount reads the
        // adapter's lateinit device, which throws if the RecyclerView queries it first.
        val adapter = DeviceSettingsChannelAdapter(this)
        adapter.setDevice(device)
        findViewById<RecyclerView>(R.id.device_settings_channel_recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.device_settings_channel_recycler_view).layoutManager =
            LinearLayoutManager(this)

        OldMainRepository.deviceDetails.observe(this, fun(details: DeviceDetails?) {
            // If the refreshed list no longer holds this deviceId, the update is skipped; a null
            // list or null details is skipped too.
            details?.deviceList?.firstOrNull { it.deviceId == device.deviceId }?.let { adapter.setDevice(it) }
        })
    }

    /**
     * Holds a single device and turns its channel list into rows; the listener is passed on to
     * every view holder.
     */
    class DeviceSettingsChannelAdapter(val listener: RecyclerViewListener) :
        RecyclerView.Adapter<DeviceSettingsChannelAdapter.DeviceSettingsChannelViewHolder>() {

        private lateinit var device: Device

        fun setDevice(device: Device) {
            this.device = device
            // The whole device is replaced, so every row is rebound rather than only the changed
            // items.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DeviceSettingsChannelViewHolder {
            return DeviceSettingsChannelViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_device_settings_channel, parent, false),
                listener
            )
        }

        /**
         * A device whose channels list is null shows no rows.
         */
        override fun getItemCount() = device.channels?.size ?: 0

        override fun onBindViewHolder(holder: DeviceSettingsChannelViewHolder, position: Int) {
            // getOrNull gives null for a position outside the list, so the row still binds,
            // showing its number with no name.
            holder.onBind(position, device.channels?.getOrNull(position))
        }

        class DeviceSettingsChannelViewHolder(
            val view: View,
            val listener: RecyclerViewListener
        ) : RecyclerView.ViewHolder(view) {
            private val container = view.findViewById<CardView>(R.id.device_settings_channel_edit_container)
            private val title = view.findViewById<TextView>(R.id.device_settings_channel_edit_title)
            private val name = view.findViewById<TextView>(R.id.device_settings_channel_edit_name)

            fun onBind(position: Int, channel: Channel?) {
                // The channel, or null, is passed to the activity as the click's item.
                container.setOnClickListener { listener.onRecyclerViewItemClickListener(channel) }
                // Row numbers are 1-based: position 0 is formatted into the channel_number string
                // as 1.
                title.text = view.context.getString(R.string.channel_number, position + 1)
                name.text = channel?.name
            }
        }
    }

    override fun onRecyclerViewItemClickListener(item: Any?, data2: Any?, data3: Any?) {
        // The editor reads the device and channel under the keys "Device" and "Channel"; an item
        // that is not a Channel is sent as null.
        Intent(this, DeviceSettingsChannelNameActivity::class.java).apply {
            putExtra("Device", device)
            putExtra("Channel", item as? Channel)
        }.let { startActivityForResult(it, CHANGE_NAME_REQUEST_CODE) }
        // Called right after the launch so the new screen slides in from the right while this one
        // slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    companion object {
        /**
         * Marks results that come back from the channel name editor.
         */
        private const val CHANGE_NAME_REQUEST_CODE = 1
    }
}
