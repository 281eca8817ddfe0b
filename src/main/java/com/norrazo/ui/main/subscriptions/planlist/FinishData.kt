/*
 * Bundles a result code with an optional target activity class, delay, request code and extras;
 * only the result is required.
 */
package com.norrazo.ui.main.subscriptions.planlist

import android.app.Activity

data class FinishData(
        val result: Int,
        val targetActivityClass: Class<out Activity>? = null,
        val delay: Long = 0,
        val requestCode: Int? = null,
        val extras: Map<String, Any?> = emptyMap(),
)
