/*
 * Shows a list of strings as tappable rows, each with the string as its title and an icon chosen
 * by exact text match. Picasso loads the icon and shows a gray placeholder until it is ready. The
 * adapter holds one list, which setSettingsList replaces before all rows are redrawn. Each row's
 * holder binds from that shared list by position. A tap sends the row's string to the listener
 * given to the constructor.
 */
package com.norrazo.widgets.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import timber.log.Timber

class PushSettingsPopupAdapter(val onRecyclerViewOnClickListener: RecyclerViewListener) :
    RecyclerView.Adapter<PushSettingsPopupAdapter.PushSettingsViewHolder>() {
    private var settingsList: List<String> = ArrayList()

    class PushSettingsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        // The non-null assertions make the holder throw on creation if the inflated layout lacks
        // any of these ids.
        val container: ConstraintLayout = view.findViewById(R.id.push_settings_container)!!
        val title: TextView = view.findViewById(R.id.push_settings_title)!!
        val icon: ImageView = view.findViewById(R.id.push_settings_icon)!!

        fun onBind(
            position: Int,
            settingsList: List<String>,
            listener: RecyclerViewListener
        ) {
            title.text = settingsList[position]
            // The drawable resource id from getImageIdByType goes straight into Picasso, so each
            // row gets a local icon rather than a downloaded one.
            Picasso.get().load(getImageIdByType(settingsList[position])).placeholder(R.drawable.gray_background)
                .into(icon)
            // The listener gets the row's string as its first argument and null for the other two.
            container.setOnClickListener { listener.onRecyclerViewItemClickListener(settingsList[position], null, null) }
        }

        private fun getImageIdByType(info: String?): Int {
            // A null entry gets the same icon as an unknown one.
            if (info == null) return R.drawable.ic_alarm_info;
            // The match is exact and case-sensitive, so "Settings1" gets the normal-record icon
            // and "Settings3" falls through to the alarm-info icon.
            return when(info) {
                "Settings1" -> R.drawable.ic_normal_record
                "Settings2" -> R.drawable.ic_motion_record
                else -> R.drawable.ic_alarm_info
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PushSettingsViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_push_settings_pop, parent, false)
        return PushSettingsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return settingsList.size
    }

    override fun onBindViewHolder(
        holder: PushSettingsViewHolder,
        position: Int
    ) {
        holder.onBind(
            position,
            settingsList,
            onRecyclerViewOnClickListener
        )
    }

    fun setSettingsList(
        settingsList: List<String>?
    ) {
        // A null list becomes an empty one, so getItemCount then returns 0 instead of failing.
        this.settingsList = settingsList ?: ArrayList()
        Timber.d("setSettingsList: ${this.settingsList.size}")
        // Each visible row is bound again against the new list.
        notifyDataSetChanged()
    }
}
