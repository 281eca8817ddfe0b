// Stand-in for the Baidu push SDK's background service (not served): a service that does nothing.
package com.baidu.android.pushservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class PushService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
