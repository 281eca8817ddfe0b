/*
 * Supplies, on each call, the app-private preferences file named "capabilities", opened through
 * the application context held by NorraZoApplication.
 */
package com.norrazo.capability

import android.content.Context
import android.content.SharedPreferences

import com.norrazo.NorraZoApplication

internal object CapabilitiesSharedPreferencesInitializer : () -> SharedPreferences {
    override fun invoke() = NorraZoApplication.context
        .getSharedPreferences("capabilities", Context.MODE_PRIVATE)
}
