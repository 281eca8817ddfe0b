/*
 * Sends broadcasts straight to AddWidgetReceiver and checks that only its ADD_ACTION updates
 * ModesRepository's widget-added timestamp. Any other action must leave the timestamp as it was.
 * The receiver runs only when the main looper is idled, so every send is followed by idle() before
 * the LiveData is read.
 */
package com.norrazo.receivers

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.repositories.ModesRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The launcher's answer to "add the modes widget" reaches AddWidgetReceiver, which records when the widget was added. */
@RunWith(AndroidJUnit4::class)
class AddWidgetReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun onlyTheAddedWidgetsAnswerRecordsItsTime() {
        val before = ModesRepository.widgetAddedTimeStamp().value
        app.sendBroadcast(Intent(app, AddWidgetReceiver::class.java).setAction("other"))
        shadowOf(Looper.getMainLooper()).idle()
        // before may be null if no widget was ever added; the equality check still holds in that
        // case.
        assertEquals(before, ModesRepository.widgetAddedTimeStamp().value)

        // The success callback the modes screen hands the launcher when it asks to pin the widget.
        val start = System.currentTimeMillis()
        app.sendBroadcast(Intent(app, AddWidgetReceiver::class.java).setAction(AddWidgetReceiver.ADD_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        // start is taken before the send, so any time the receiver records is at least start; a
        // null value falls back to 0 and fails.
        assertTrue((ModesRepository.widgetAddedTimeStamp().value ?: 0) >= start)
    }
}
