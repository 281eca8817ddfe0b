/*
 * Each call returns a fresh editor on CapabilityRepository.channelCapabilitiesSharedPreferences;
 * its edits persist only once committed or applied.
 */
package com.norrazo.capability

import android.content.SharedPreferences

internal object ChannelCapabilitiesEditorInitializer : () -> SharedPreferences.Editor {
    override fun invoke() =
        CapabilityRepository.channelCapabilitiesSharedPreferences.edit()
}
