/*
 * Base for settings stores that a host app supplies: it reports itself read-only and builds the
 * locale from the language code.
 */
package com.norrazo.swannshield.lib.data.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.Locale

/**
 * Settings handed in by the host app: they are shown and sent, never changed by the library.
 */
abstract class ReadOnlySettingsStore : SettingsStore {
    override fun isReadOnly() = true

    /**
     * A new LiveData is built on each call from the language code at that moment and is never
     * updated afterwards.
     */
    override fun observeLocale(): LiveData<Locale> = MutableLiveData(Locale.forLanguageTag(getLanguageCode()))
}
