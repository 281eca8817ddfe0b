/*
 * Shows five alert types as checkable rows and keeps the shared PlaybackFilter's
 * selectedRaySharpAlertTypes map in step with them. The adapter picks each row's key by position.
 * The view holder takes the icon and label for that key from RaySharpClipTypes and writes checkbox
 * changes straight into the filter's map, so the filter changes as soon as the user toggles a row.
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
import com.norrazo.raysharp.RaySharpClipTypes

class PlaybackFilterAlertAdapter(
    val filter: PlaybackFilter
) : RecyclerView.Adapter<PlaybackFilterAlertAdapter.PlaybackFilterAlertViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaybackFilterAlertViewHolder {
        return PlaybackFilterAlertViewHolder(
            filter,
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.view_holder_playback_filter,
                    parent,
                    false
                )
        )
    }

    // Each row maps to a RaySharp alert type flag
    override fun onBindViewHolder(holder: PlaybackFilterAlertViewHolder, position: Int) {
        // Positions outside 0 to 4 bind nothing. The item count below keeps positions inside that
        // range.
        when (position) {
            0 -> holder.onBind(1)
            1 -> holder.onBind(2)
            2 -> holder.onBind(4)
            3 -> holder.onBind(65536)
            4 -> holder.onBind(128)
        }
    }

    /**
     * Must equal the number of branches in onBindViewHolder, or extra rows keep stale content.
     */
    override fun getItemCount() = 5

    class PlaybackFilterAlertViewHolder(
        val filter: PlaybackFilter,
        val view: View
    ) : RecyclerView.ViewHolder(view) {

        /**
         * These ids come from the shared filter row layout that onCreateViewHolder inflates.
         */
        private val alertContainer = view.findViewById<LinearLayout>(R.id.playback_filter_view_holder_device_container)
        private val alertIcon = view.findViewById<ImageView>(R.id.playback_filter_view_holder_device_icon)
        private val alertName = view.findViewById<TextView>(R.id.playback_filter_view_holder_device_name)
        private val alertCheckbox = view.findViewById<CheckBox>(R.id.playback_filter_view_holder_device_checkbox)

        fun onBind(alertType: Int) {
            this.alertIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    view.context,
                    RaySharpClipTypes.getDrawableId(alertType)
                )
            )

            this.alertName.text = view.context.getString(RaySharpClipTypes.getStringId(alertType))
            // The listener is cleared first because this holder may be recycled. Otherwise its old
            // listener would write this row's restored state into the previous alertType's map
            // entry.
            this.alertCheckbox.setOnCheckedChangeListener(null)
            // A missing key counts as selected, so an empty map shows every type checked. Entries
            // are only written when a row is toggled.
            this.alertCheckbox.isChecked = filter.selectedRaySharpAlertTypes[alertType] ?: true

            this.alertContainer.setOnClickListener {
                // Flipping the checkbox fires the listener set below, so row taps and checkbox
                // taps update the map the same way.
                this.alertCheckbox.isChecked = this.alertCheckbox.isChecked.not()
            }

            this.alertCheckbox.setOnCheckedChangeListener { _, isChecked ->
                filter.selectedRaySharpAlertTypes[alertType] = isChecked
            }
        }

    }

}
