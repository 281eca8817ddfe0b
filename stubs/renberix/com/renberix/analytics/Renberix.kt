// Stand-in for the Renberix analytics SDK (com.renberix.analytics, not served): keeps the key,
// profile and push token in memory and sends nothing.
package com.renberix.analytics

import android.content.Context
import android.content.Intent
import com.renberix.analytics.model.Profile

object Renberix {
    const val PUSH_EXTRA = "com.renberix.push"

    var apiKey: String? = null
        private set
    var profile: Profile? = null
        private set
    var pushToken: String? = null
        private set

    fun initialize(apiKey: String, context: Context) {
        this.apiKey = apiKey
    }

    fun setProfile(profile: Profile) {
        this.profile = profile
    }

    fun setPushToken(token: String) {
        pushToken = token
    }

    fun isRenberixNotificationIntent(intent: Intent?): Boolean = intent?.hasExtra(PUSH_EXTRA) == true

    fun handlePush(intent: Intent?) {
        intent?.removeExtra(PUSH_EXTRA)
    }
}
