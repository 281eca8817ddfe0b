package com.norrazo.ui

import android.content.Intent
import android.os.Looper
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.R
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The debug settings: the cloud the app talks to. */
@RunWith(AndroidJUnit4::class)
class DebugActivityTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Test
    fun choosingACloudStoresItsMode() {
        SharedPreferenceUtils.setCloudMode("dev")
        val debug = Robolectric.buildActivity(DebugActivity::class.java, Intent(context, DebugActivity::class.java)).setup().get()
        assertFalse(debug.isFinishing)
        val spinner = debug.findViewById<Spinner>(R.id.debug_spinner)
        // The stored mode is the one shown.
        assertEquals(0, spinner.selectedItemPosition)
        spinner.setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("prod_staging", SharedPreferenceUtils.getCloudMode())
        spinner.setSelection(3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("prod", SharedPreferenceUtils.getCloudMode())
    }
}
