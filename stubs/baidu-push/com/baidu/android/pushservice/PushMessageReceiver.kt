// Stand-in for the Baidu push SDK's message receiver (not served): the callbacks the app's receiver
// overrides; with no Baidu push service here, no broadcast brings them results.
package com.baidu.android.pushservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class PushMessageReceiver : BroadcastReceiver() {
    /**
     * Any broadcast is dropped here, so none of the callbacks below is ever called; Baidu's
     * receiver turns its broadcasts into these calls.
     */
    override fun onReceive(context: Context, intent: Intent) {}

    abstract fun onBind(context: Context, errorCode: Int, appid: String?, userId: String?, channelId: String?, requestId: String?)
    abstract fun onUnbind(context: Context, errorCode: Int, requestId: String?)
    abstract fun onSetTags(context: Context, errorCode: Int, sucessTags: List<String>?, failTags: List<String>?, requestId: String?)
    abstract fun onDelTags(context: Context, errorCode: Int, sucessTags: List<String>?, failTags: List<String>?, requestId: String?)
    abstract fun onListTags(context: Context, errorCode: Int, tags: List<String>?, requestId: String?)
    abstract fun onMessage(context: Context, message: String?, customContentString: String?)
    abstract fun onNotificationClicked(context: Context, title: String?, description: String?, customContentString: String?)
    abstract fun onNotificationArrived(context: Context, title: String?, description: String?, customContentString: String?)
}
