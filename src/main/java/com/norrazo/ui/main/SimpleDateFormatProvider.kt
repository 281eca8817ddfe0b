/*
 * Creates a new year-month-day_hour-minute-second formatter in the default locale on every
 * invocation.
 */
package com.norrazo.ui.main

import java.text.SimpleDateFormat
import java.util.Locale

internal object SimpleDateFormatProvider : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
    }

}
