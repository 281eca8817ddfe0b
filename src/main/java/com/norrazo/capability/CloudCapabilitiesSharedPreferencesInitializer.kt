/*
 * Opens the app-private preferences file "cloud_capabilities" through the NorraZoApplication
 * context; Android caches and returns one instance per name.
 */
package com.norrazo.capability

import android.content.Context
import android.content.SharedPreferences

import com.norrazo.NorraZoApplication

internal object CloudCapabilitiesSharedPreferencesInitializer : () -> SharedPreferences {
    override fun invoke() = NorraZoApplication.context
        .getSharedPreferences("cloud_capabilities", Context.MODE_PRIVATE)
}
