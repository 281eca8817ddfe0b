/*
 * Each call returns a fresh editor on CapabilityRepository.capabilitiesSharedPreferences,
 * persisted only when committed or applied.
 */
package com.norrazo.capability

import android.content.SharedPreferences

internal object EditorInitializer : () -> SharedPreferences.Editor {
    override fun invoke() =
        CapabilityRepository.capabilitiesSharedPreferences.edit()
}
