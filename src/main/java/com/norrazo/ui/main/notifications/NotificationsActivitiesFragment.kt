/*
 * Shows a one-page ViewPager of notifications inside the main screen and passes new-notification
 * events on to that page. The pager adapter is built in onAttach, so it already exists when
 * onViewCreated gives it to the pager and when onNotificationsReceived forwards to it.
 */
package com.norrazo.ui.main.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.norrazo.R
import com.norrazo.ui.main.OldMainActivity

class NotificationsActivitiesFragment : Fragment() {

    private var adapter: NotificationsModePagerAdapter? = null
    private var notificationBadge: FrameLayout? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host is OldMainActivity, and
        // childFragmentManager keeps the page fragments under this fragment's lifecycle.
        adapter = NotificationsModePagerAdapter(childFragmentManager, context as OldMainActivity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notifications_activities, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ViewPager>(R.id.notifications_activities_view_pager).adapter = adapter
        if (context != null) {
            notificationBadge?.findViewById<TextView>(R.id.notification_num)?.text = "2"
        }
    }

    /**
     * Before onAttach the adapter is null, so this call does nothing.
     */
    fun onNotificationsReceived() {
        adapter?.onNotificationsReceived()
    }

}
