/*
 * Shows a long toast using the application context; call it on the main thread.
 */
package com.norrazo.tutk

import android.widget.Toast
import androidx.annotation.StringRes
import com.norrazo.NorraZoApplication

object ToastManager {
    fun makeToast(@StringRes messageId: Int) {
        Toast.makeText(NorraZoApplication.application, messageId, Toast.LENGTH_LONG).show()
    }
}
