package com.norrazo.utilities

import android.content.Context
import android.content.SharedPreferences
import com.norrazo.NorraZoApplication

/** Lazy delegate instantiation for the [SharedPreferences] file called "analytics". */
internal object AnalyticsSharedPreferenceProvider :
    () -> SharedPreferences by {
        /**
         * Opened on first call using the application context, so it works before any activity
         * exists.
         */
        NorraZoApplication.context.getSharedPreferences(
            "analytics",
            Context.MODE_PRIVATE
        )
    }
