/*
 * Lists devices as clickable cards, each labelled with the device name or, when that is null, its
 * model. onBindViewHolder routes each device by type to one of two holder bind methods, and both
 * set the label and then attach the same click handler to the card and the label.
 */
package com.norrazo.ui.main.singlepages

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.utilities.DeviceTypes

class DropBoxRecyclerAdapter(
    private val devices: List<Device>, private val onRecyclerViewOnClickListener: RecyclerViewListener
) :
    RecyclerView.Adapter<DropBoxRecyclerAdapter.DropBoxSettingsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DropBoxSettingsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_dropbox_settings, parent, false)
        return DropBoxSettingsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    /**
     * Bounds-checked lookup: with three devices, position 2 gives the third and position 3 gives
     * null rather than throwing.
     */
    fun getDevice(position: Int): Device? {
        return if (position < devices.size) devices[position] else null
    }

    /**
     * Null types and types outside the five checked below get no bind call, so the holder keeps
     * the label and handlers from what it last showed.
     */
    override fun onBindViewHolder(holder: DropBoxSettingsViewHolder, position: Int) {
        // Indexes the list directly, unlike getDevice.
        val device: Device = devices[position]
        val type = device.type
        // RS_DVR is bound through the RaySharp path; XM, LS, Longse and Fourtify DVRs use the XM path.
        if (type != null && type == DeviceTypes.RS_DVR) {
            holder.onBindRaySharpDvr(device, onRecyclerViewOnClickListener)
        } else if ((type != null && type == DeviceTypes.XM_DVR)
            || (type != null && type == DeviceTypes.LS_DVR)
            || (type != null && type == DeviceTypes.LONGSE_DVR)
            || (type != null && type == DeviceTypes.FOURTIFY)
        ) {
            holder.onBindXMDvr(device, onRecyclerViewOnClickListener)
        }
    }

    class DropBoxSettingsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        private val container: CardView = view.findViewById(R.id.dropbox_settings_container)
        private val name: TextView = view.findViewById(R.id.dropbox_settings_name)

        fun onBindRaySharpDvr(device: Device, listener: RecyclerViewListener) {
            // An empty but non-null name is shown as is; only null falls back to model.
            name.setText(
                if (device.name != null) device.name else device.model
            )
            setSubscriptionCheckBoxListener(device, listener)
        }

        /**
         * Same steps as onBindRaySharpDvr.
         */
        fun onBindXMDvr(device: Device, listener: RecyclerViewListener) {
            name.setText(
                if (device.name != null) device.name else device.model
            )
            setSubscriptionCheckBoxListener(device, listener)
        }

        private fun setSubscriptionCheckBoxListener(device: Device, listener: RecyclerViewListener) {
            container.setOnClickListener {
                // position is read when the tap happens, not at bind time, and the third argument
                // is null in both handlers.
                listener.onRecyclerViewItemClickListener(device, position, null)
            }
            name.setOnClickListener {
                listener.onRecyclerViewItemClickListener(device, position, null)
            }
        }
    }
}
