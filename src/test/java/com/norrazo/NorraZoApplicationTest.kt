/*
 * One Robolectric test that starts the application from the manifest and checks what its onCreate
 * leaves: the global context, the cloud mode, process-wide receivers, the notification channel,
 * and a TUTK tunnel agent that gives no session.
 */
package com.norrazo

import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.tutk.TUTKRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.tutk.IOTC.P2PTunnelAPIs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalStdlibApi::class)
@RunWith(AndroidJUnit4::class)
class NorraZoApplicationTest {

    @Test
    fun theManifestsApplicationStartsAndTheTunnelStaysBehindTheRefusedLicence() {
        // Robolectric creates the application the manifest names, and runs its onCreate.
        val app = ApplicationProvider.getApplicationContext<Context>()
        // The cast below depends on this.
        assertTrue(app is NorraZoApplication)
        // The companion's context is the application object itself.
        assertSame(app, NorraZoApplication.context)
        // A release build always points at the production cloud.
        assertEquals("prod", SharedPreferenceUtils.getCloudMode())
        // The Bluetooth and location receivers listen for the whole process.
        val actions = shadowOf(app as NorraZoApplication).registeredReceivers.flatMap { it.intentFilter.actionsIterator()?.asSequence()?.toList().orEmpty() }
        // Collects the actions of every receiver the application registered; a filter without an
        // actions iterator adds none.
        assertTrue(actions.contains(BluetoothAdapter.ACTION_STATE_CHANGED))
        assertTrue(actions.contains(LocationManager.PROVIDERS_CHANGED_ACTION))
        // getNotificationChannel returns null when no channel with that id was created.
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("ble_notifications"))

        // The start handed the app's licence key to TUTK; the SDK refuses it, so the tunnel agent
        // initialised with it hands out no session.
        TUTKRepository.initialize()
        // The expected value is the SDK's not-initialised error code, not a session index.
        assertEquals(P2PTunnelAPIs.TUNNEL_ER_NOT_INITIALIZED, TUTKRepository.tutkAPIs.P2PTunnelAgent_GetFreeSession())
    }
}
