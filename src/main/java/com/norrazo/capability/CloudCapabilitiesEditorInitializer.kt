/*
 * Each call returns a fresh editor on CapabilityRepository.cloudCapabilitiesSharedPreferences; its
 * edits persist only once committed or applied.
 */
package com.norrazo.capability

import android.content.SharedPreferences

internal object CloudCapabilitiesEditorInitializer : () -> SharedPreferences.Editor {
    override fun invoke() =
        CapabilityRepository.cloudCapabilitiesSharedPreferences.edit()
}
