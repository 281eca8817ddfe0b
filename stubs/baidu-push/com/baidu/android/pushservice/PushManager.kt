// Stand-in for the Baidu push SDK's PushManager (com.baidu.android.pushservice, not served): there is no
// Baidu push service to bind to here, so starting or resuming work binds nothing and no onBind arrives.
package com.baidu.android.pushservice

import android.content.Context

object PushManager {
    @JvmStatic
    fun startWork(context: Context, loginType: Int, apiKey: String?) {}

    @JvmStatic
    fun resumeWork(context: Context) {}
}
