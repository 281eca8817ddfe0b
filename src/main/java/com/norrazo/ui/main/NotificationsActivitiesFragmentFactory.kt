/*
 * Function object that builds a new NotificationsActivitiesFragment each time it is invoked,
 * taking no arguments.
 */
package com.norrazo.ui.main

import com.norrazo.ui.main.notifications.NotificationsActivitiesFragment

object NotificationsActivitiesFragmentFactory : () -> NotificationsActivitiesFragment {
    override fun invoke() = NotificationsActivitiesFragment()
}
