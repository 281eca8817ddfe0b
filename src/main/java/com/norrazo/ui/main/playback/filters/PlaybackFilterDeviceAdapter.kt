/*
 * Shows a playback filter's devices as a checkable list in which every checkbox change is written
 * straight into the shared PlaybackFilter object. setDevices flattens the filter into rows: cloud
 * devices, then each DVR followed by its channels while that DVR is selected, with a select-all
 * row placed first when there are more than two rows. The view type of each row chooses both the
 * layout and the bind method of the nested holder. Holders report to the adapter, which applies
 * select-all and deselect-all to the filter before passing every event on to the outer listener.
 * The row list is a snapshot and changes only when setDevices runs again.
 */
package com.norrazo.ui.main.playback.filters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.norrazo.R
import com.norrazo.interfaces.PlaybackFilterDeviceCallback
import com.norrazo.utilities.DeviceTypes

class PlaybackFilterDeviceAdapter(
    val filter: PlaybackFilter,
    private val listener: PlaybackFilterDeviceCallback): RecyclerView.Adapter<PlaybackFilterDeviceAdapter.PlaybackFilterDeviceViewHolder>(), PlaybackFilterDeviceCallback {

    companion object {
        /**
         * Marker entry placed in the row list; getItemViewType matches it by equality to give view
         * type 4.
         */
        private const val SELECT_ALL: String = "select_all"
        private const val UNPAIRED: String = "unpaired"
    }

    /**
     * Holds device objects and marker strings together; list order is row order.
     */
    private val devices: MutableList<Any> = mutableListOf()

    init { setDevices() }

    fun setDevices() {
        devices.clear()
        // cloudDevices is a map, so these rows follow the map's iteration order.
        devices.addAll(filter.cloudDevices.map { it.value })
        filter.dvrDevices.forEach {
            devices.add(it)
            if (it.isSelected) {
                // Channel rows come right after their own DVR, and only while that DVR is
                // selected.
                devices.addAll(it.channels)
            }
        }

        // Example: one cloud device plus one selected DVR with one channel makes 3 rows, so
        // select-all is added at position 0 for 4 rows; with 2 rows it is left out.
        if (devices.size > 2) {
            devices.add(0, SELECT_ALL)
        }
        // Rows can shift anywhere, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (devices[position]) {
            is PlaybackFilterCloudDevice -> 0
            is PlaybackFilterRaySharpDevice -> 1
            is PlaybackFilterRaySharpDeviceChannel -> 2
            UNPAIRED -> 3
            SELECT_ALL -> 4
            else -> 0
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PlaybackFilterDeviceViewHolder {
        // Only channel rows use the channel layout; every other type shares the device layout.
        val layout: Int = when (viewType) {
            2 -> R.layout.view_holder_playback_filter_channel
            else -> R.layout.view_holder_playback_filter
        }
        // The adapter passes itself as listener, so holder events reach the filter-wide handlers
        // below before the outer listener hears them.
        return PlaybackFilterDeviceViewHolder(
            view = LayoutInflater.from(parent.context).inflate(layout, parent, false),
            filter = filter,
            listener = this
        )
    }

    override fun onBindViewHolder(holder: PlaybackFilterDeviceViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> holder.onBindCloudDevice(devices[position] as PlaybackFilterCloudDevice)
            1 -> holder.onBindRaySharpDevice(devices[position] as PlaybackFilterRaySharpDevice)
            2 -> holder.onBindRaySharpChannel(devices[position] as PlaybackFilterRaySharpDeviceChannel)
            3 -> holder.onBindUnpairedDevice()
            // The select-all state is worked out from all rows on each bind: it stays true only if
            // every cloud device and DVR row is selected, and channel rows are not checked.
            // Example: two selected cloud devices and one unselected DVR give false.
            4 -> {
                var isSelectAll = true
                devices.forEach {
                    when (it) {
                        is PlaybackFilterCloudDevice -> if (isSelectAll && !it.isSelected) isSelectAll = false
                        is PlaybackFilterRaySharpDevice -> if (isSelectAll && !it.isSelected) isSelectAll = false
                        UNPAIRED -> if (isSelectAll && !filter.showUnpairedDevices) isSelectAll = false
                    }
                }
                holder.onBindSelectAll(isSelectAll)
            }
        }
    }

    class PlaybackFilterDeviceViewHolder(
        val filter: PlaybackFilter,
        val view: View,
        val listener: PlaybackFilterDeviceCallback): RecyclerView.ViewHolder(view) {

        private val deviceContainer: LinearLayout = view.findViewById(R.id.playback_filter_view_holder_device_container)
        private val deviceIcon: ImageView = view.findViewById(R.id.playback_filter_view_holder_device_icon)
        private val deviceName: TextView = view.findViewById(R.id.playback_filter_view_holder_device_name)
        private val deviceCheckbox: CheckBox = view.findViewById(R.id.playback_filter_view_holder_device_checkbox)
        private val channelContainer: LinearLayout = view.findViewById(R.id.playback_filter_view_holder_channel_container)
        private val channelName: TextView = view.findViewById(R.id.playback_filter_view_holder_channel_name)
        private val channelCheckbox: CheckBox = view.findViewById(R.id.playback_filter_view_holder_channel_checkbox)

        fun onBindCloudDevice(cloudDevice: PlaybackFilterCloudDevice) {
            deviceIcon.visibility = View.VISIBLE
            deviceIcon.setImageDrawable(ContextCompat.getDrawable(view.context, DeviceTypes.getPhoto(cloudDevice.type)))
            deviceName.text = cloudDevice.name
            // The old listener is cleared first so that setting isChecked on a recycled holder
            // does not write into the item it showed before.
            deviceCheckbox.setOnCheckedChangeListener(null)
            deviceCheckbox.isChecked = cloudDevice.isSelected
            // A tap on the row toggles the checkbox, which fires the checked-change listener that
            // updates the filter; a tap on the checkbox toggles it natively.
            deviceContainer.setOnClickListener {
                deviceCheckbox.isChecked = !deviceCheckbox.isChecked
                listener.onItemSelected()
            }
            deviceCheckbox.setOnClickListener {
                listener.onItemSelected()
            }
            // The device is looked up by id in the map, so an id that is no longer there changes
            // nothing.
            deviceCheckbox.setOnCheckedChangeListener { _, isChecked ->
                filter.cloudDevices[cloudDevice.id]?.isSelected = isChecked
            }
        }

        fun onBindRaySharpDevice(raySharpDevice: PlaybackFilterRaySharpDevice) {
            deviceIcon.visibility = View.VISIBLE
            deviceIcon.setImageDrawable(ContextCompat.getDrawable(view.context, DeviceTypes.getPhoto(100)))
            deviceName.text = raySharpDevice.name
            deviceCheckbox.setOnCheckedChangeListener(null)
            deviceCheckbox.isChecked = raySharpDevice.isSelected
            deviceContainer.setOnClickListener {
                deviceCheckbox.isChecked = !deviceCheckbox.isChecked
                listener.onItemSelected()
            }
            deviceCheckbox.setOnClickListener {
                listener.onItemSelected()
            }
            // first throws NoSuchElementException if no DVR in the filter has this id.
            deviceCheckbox.setOnCheckedChangeListener { _, isChecked ->
                filter.dvrDevices.first { it.id == raySharpDevice.id }.isSelected = isChecked
                    listener.onRaySharpDeviceSelected()
                    listener.onItemSelected()

            }
        }

        fun onBindRaySharpChannel(channel: PlaybackFilterRaySharpDeviceChannel) {
            channelName.text = channel.name
            channelCheckbox.setOnCheckedChangeListener(null)
            channelCheckbox.isChecked = channel.isSelected
            // Channel changes update the filter only and send nothing to the listener.
            channelContainer.setOnClickListener {
                channelCheckbox.isChecked = !channelCheckbox.isChecked
            }
            channelCheckbox.setOnCheckedChangeListener { _, isChecked ->
                // Only the device holding this very channel is updated; channel ids repeat across
                // DVRs
                for (device in filter.dvrDevices) {
                    val selectedChannel = device.channels.firstOrNull { ch -> ch === channel } ?: continue
                    selectedChannel.isSelected = isChecked
                    break
                }
            }
        }

        fun onBindUnpairedDevice() {
            deviceIcon.visibility = View.VISIBLE
            deviceIcon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_error))
            deviceName.text = view.context.getString(R.string.unpaired_device)
            deviceCheckbox.setOnCheckedChangeListener(null)
            deviceCheckbox.isChecked = filter.showUnpairedDevices
            deviceContainer.setOnClickListener {
                deviceCheckbox.isChecked = !deviceCheckbox.isChecked
            }
            deviceCheckbox.setOnCheckedChangeListener { _, isChecked ->
                filter.showUnpairedDevices = isChecked
            }
        }

        fun onBindSelectAll(isSelectAll: Boolean) {
            deviceIcon.visibility = View.GONE
            // Shows the label for the action a click will take, chosen from the bound state.
            deviceName.text = view.context.getString(when (isSelectAll) { true -> R.string.deselect_all false -> R.string.select_all })
            deviceCheckbox.setOnCheckedChangeListener(null)
            deviceCheckbox.isChecked = isSelectAll
            deviceContainer.setOnClickListener {
                // A tap on the row runs the same path as a tap on the checkbox.
                deviceCheckbox.performClick()
            }
            deviceCheckbox.setOnClickListener {
                deviceName.text = view.context.getString(when (isSelectAll) { true -> R.string.deselect_all false -> R.string.select_all })
                // This undoes the native toggle, so the box keeps its bound state. Example: bound
                // true, a click toggles it to false, this line sets it back to true, and
                // deselect-all fires.
                deviceCheckbox.isChecked = !deviceCheckbox.isChecked
                when (deviceCheckbox.isChecked) { true -> listener.onDeselectAllClicked() false -> listener.onSelectAllClicked() }
            }
        }

    }


    /**
     * Forwards to the outer listener unchanged.
     */
    override fun onRaySharpDeviceSelected() {
        listener.onRaySharpDeviceSelected()
    }

    override fun onItemSelected() {
        listener.onItemSelected()
    }
    /**
     * Selects every cloud device, every DVR and unpaired devices, but leaves channels as they are;
     * the rows are not rebuilt here.
     */
    override fun onSelectAllClicked() {
        filter.cloudDevices.forEach {
            filter.cloudDevices[it.key]?.isSelected = true
        }
        filter.dvrDevices.forEach {
            it.isSelected = true
        }
        filter.showUnpairedDevices = true
        listener.onSelectAllClicked()
    }
    /**
     * Mirrors select-all: it clears every cloud device, every DVR and the unpaired flag, then
     * forwards.
     */
    override fun onDeselectAllClicked() {
        filter.cloudDevices.forEach {
            filter.cloudDevices[it.key]?.isSelected = false
        }
        filter.dvrDevices.forEach {
            it.isSelected = false
        }
        filter.showUnpairedDevices = false
        listener.onDeselectAllClicked()
    }
}
