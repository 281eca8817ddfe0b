/*
 * Gives the concierge settings that the voice transport packs into its handshake, plus LiveData
 * for the chosen device and the locale. Only getServerUrl has a default, so every store must
 * supply the rest.
 */
package com.norrazo.swannshield.lib.data.store

import androidx.lifecycle.LiveData
import com.norrazo.swannshield.lib.data.model.Resident
import com.norrazo.swannshield.lib.ui.Device
import java.util.Locale

/**
 * The user's concierge settings that the voice service is told of when a call starts.
 */
interface SettingsStore {
    fun getDemeanour(): String
    fun getAddress(): String
    fun getResidents(): List<Resident>
    fun getDialect(): String
    fun getLanguageCode(): String
    fun getDeliveryInstructions(): String
    fun getSelectedDevice(): LiveData<Device?>
    fun observeLocale(): LiveData<Locale>
    fun residentsValid(): Boolean
    fun isReadOnly(): Boolean

    /** Where the voice service listens; a host app's store may point it elsewhere. */
    fun getServerUrl(): String = DEFAULT_SERVER_URL

    companion object {
        /**
         * Used by every store that does not override getServerUrl.
         */
        const val DEFAULT_SERVER_URL = "wss://concierge.vendor.example/voice"
    }
}
