package com.norrazo.notifications

/**
 * Used for listening to received notifications.
 */
interface NotificationListener {
    /**
     * This function is called whenever a notification is received.
     * @param data The notification that has been received.
     */
    fun onReceivedNotification(data: NotificationData?)
}
