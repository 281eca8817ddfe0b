/*
 * Supplies two pages from fragment instances that are created once with the adapter and reused:
 * modes at position 0 and schedules at any other position. Titles follow the same position rule,
 * and only the current page is resumed.
 */
package com.norrazo.ui.main.modes

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.norrazo.R

class ModesSchedulesPagerAdapter(
    fragmentManager: FragmentManager,
    val context: Context
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{
    private val modesFragment = ModesFragment()
    private val schedulesFragment = SchedulesFragment()

    override fun getItem(pos: Int): Fragment
    {
        return if(pos == 0)
            modesFragment
        else
            schedulesFragment
    }

    override fun getPageTitle(pos: Int): CharSequence
    {
        return context.getString(if(pos == 0) R.string.title_menu_modes else R.string.title_menu_schedules)
    }

    override fun getCount() = 2

    fun hideEditModes() { }
}
