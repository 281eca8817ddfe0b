/*
 * Shows pan-tilt presets as a list of rows, where the last row, when present, is a "mark" entry
 * rather than a preset. setList and setSelected replace the data or the highlighted index and then
 * rebind every row. onBindViewHolder sends each position either to PresetHolder.onBind for a
 * preset or to onBindEdit for the mark slot. Clicks go to the shared RecyclerViewListener, which
 * gets the preset and its position for a preset row and nulls for the mark slot.
 */
package com.norrazo.ui.main.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.preset.Preset

class PanTiltPresetAdapter(val listener: RecyclerViewListener) :
    RecyclerView.Adapter<PanTiltPresetAdapter.PresetHolder>() {

    private var presetList: MutableList<Preset> = mutableListOf()
    /**
     * A value of -1 matches no row, so nothing is highlighted until setSelected is called.
     */
    private var selectedItem: Int = -1

    fun setList(presets: MutableList<Preset>?) {
        // The adapter keeps the caller's list itself, not a copy, and a null input becomes a new
        // empty list.
        this.presetList = presets ?: mutableListOf()
        notifyDataSetChanged()
    }

    fun setSelected(index: Int) {
        this.selectedItem = index
        // Every row is rebound so that the old highlight is cleared as well as the new one set.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetHolder =
        PresetHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_holder_pantilt_widget_presets,
                parent,
                false
            ), listener
        )

    // Presets plus one trailing "mark" slot, capped at six items
    override fun getItemCount(): Int = if (presetList.isNotEmpty()) {

        // With five presets the count is 6 and position 5 is the mark slot; with seven presets the
        // count stays 6, positions 0 to 5 are all presets, and no mark slot is bound.
        if (presetList.size >= 5) {
            6
        } else {
            presetList.size + 1
        }
    } else {
        1
    }

    override fun onBindViewHolder(holder: PresetHolder, position: Int) {
        when {
            presetList.isEmpty() && position == 0 -> holder.onBindEdit()
            // The mark slot sits just past the last preset, so it only appears while fewer than
            // six presets exist.
            position == presetList.size -> holder.onBindEdit()
            else -> {
                holder.onBind(presetList[position], selectedItem)
            }
        }
    }

    class PresetHolder(val view: View, val listener: RecyclerViewListener) :
        RecyclerView.ViewHolder(view) {

        private val container =
            view.findViewById<LinearLayout>(R.id.preset_item_container)
        private val name = view.findViewById<TextView>(R.id.preset_item_name)
        private val icon = view.findViewById<TextView>(R.id.preset_item_icon)

        fun onBind(presetData: Preset, focusedItem: Int = -1) {
            container.setOnClickListener {
                val animation = AlphaAnimation(0.3f, 1.0f)
                animation.duration = 150
                container.startAnimation(animation)
                listener.onRecyclerViewItemClickListener(presetData, layoutPosition)
            }

            icon.setBackgroundResource(R.drawable.ic_flag2)
            name.text = presetData.name
            // The stored selection is compared with this row's adapter position, so a preset is
            // highlighted only when setSelected received its index.
            val tint =
                if (focusedItem == adapterPosition) R.color.common_button_end_color else R.color.white
            name.setTextColor(
                ContextCompat.getColorStateList(
                    view.context,
                    tint
                )
            )
            icon.backgroundTintList =
                ContextCompat.getColorStateList(view.context, tint)
        }

        fun onBindEdit() {
            container.setOnClickListener {
                val animation = AlphaAnimation(0.3f, 1.0f)
                animation.duration = 150
                container.startAnimation(animation)
                listener.onRecyclerViewItemClickListener(null)
            }

            icon.setBackgroundResource(R.drawable.ic_location)
            icon.backgroundTintList = ContextCompat.getColorStateList(
                view.context,
                R.color.common_button_end_color
            )
            name.text = view.context.getString(R.string.mark)
            container.setOnClickListener {
                listener.onRecyclerViewItemClickListener(null, null, null)
            }
        }
    }
}
