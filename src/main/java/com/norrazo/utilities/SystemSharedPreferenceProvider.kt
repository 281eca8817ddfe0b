package com.norrazo.utilities

import android.content.Context
import android.content.SharedPreferences
import com.norrazo.NorraZoApplication

/** Lazy delegate instantiation for the [SharedPreferences] file called "system". */
internal object SystemSharedPreferenceProvider :
    () -> SharedPreferences by {
        /**
         * Opened on first call using the application context, so it works before any activity
         * exists.
         */
        NorraZoApplication.context.getSharedPreferences(
            "system",
            Context.MODE_PRIVATE
        )
    }
