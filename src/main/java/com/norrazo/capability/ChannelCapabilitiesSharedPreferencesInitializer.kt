/*
 * Opens the app-private preferences file "channel_capabilities" through the NorraZoApplication
 * context; Android hands back the same cached instance for a given name on every call.
 */
package com.norrazo.capability

import android.content.Context
import android.content.SharedPreferences

import com.norrazo.NorraZoApplication

internal object ChannelCapabilitiesSharedPreferencesInitializer : () -> SharedPreferences {
    override fun invoke() = NorraZoApplication.context
        .getSharedPreferences("channel_capabilities", Context.MODE_PRIVATE)
}
