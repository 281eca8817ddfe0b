/*
 * Supplies a one-page pager that holds a NotificationsFragment. It keeps a reference to whichever
 * instance the FragmentManager actually attaches, so refresh calls reach the page on screen, and
 * only the current page is resumed.
 */
package com.norrazo.ui.main.notifications

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.norrazo.R

class NotificationsModePagerAdapter(fragmentManager: FragmentManager, val context: Context) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var notificationsFragment: NotificationsFragment = NotificationsFragment()
    override fun getItem(position: Int): Fragment {
        return notificationsFragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // After recreation, super can return a fragment restored by the FragmentManager without
        // calling getItem. Storing it here keeps onNotificationsReceived pointed at that attached
        // instance.
        val fragment = super.instantiateItem(container, position)
        if (fragment is NotificationsFragment) notificationsFragment = fragment
        return fragment
    }

    override fun getCount(): Int {
        return 1
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Since getCount is 1, only position 0 occurs, so the title is the activities string.
        return if (position == 0) context.getString(R.string.title_menu_activities) else context.getString(R.string.title_menu_notifications)
    }

    fun onNotificationsReceived() {
        notificationsFragment.refreshAdapter()
    }
}
