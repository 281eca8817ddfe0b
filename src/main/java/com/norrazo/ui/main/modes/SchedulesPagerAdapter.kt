/*
 * Supplies the two pages of the schedules pager: position 0 is the graph and every other position
 * is the list. Each fragment is built on first request and then reused. Page titles are string
 * resources read through the application context.
 */
package com.norrazo.ui.main.modes

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norrazo.R
import com.norrazo.NorraZoApplication

class SchedulesPagerAdapter (fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Lazy creation means getItem returns the same instance on every call for this adapter.
     */
    private val graphFragment by lazy { SchedulesGraphFragment() }
    private val listFragment by lazy { SchedulesListFragment() }

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
       // With a count of 2, only positions 0 and 1 are requested.
       return when (position) {
            0 -> graphFragment
            else -> listFragment
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> NorraZoApplication.context.getString(R.string.schedules_graph_view)
            else -> NorraZoApplication.context.getString(R.string.schedules_list_view)
        }
    }
}
