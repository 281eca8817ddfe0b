/*
 * Runs the demo voice call through the view model against a local VoiceServer. TestSettingsStore
 * returns fixed settings plus that server's URL, and WsTransportTest reuses it. The test
 * initialises the library with those settings, gets the view model from BaseComponent's factory,
 * and presses the doorbell. It then waits for the connection and for the handshake the server
 * records, feeds audio bytes, waits for their transcript line and hangs up. Teardown deinitialises
 * the library before stopping the server, so the next initialize starts afresh.
 */
package com.norrazo.swannshield.lib.ui.viewmodel

import android.Manifest
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.test.core.app.ApplicationProvider
import com.norrazo.stubs.shieldvoice.VoiceServer
import com.norrazo.swannshield.lib.app.TrySwannShieldInitializer
import com.norrazo.swannshield.lib.app.di.BaseComponent
import com.norrazo.swannshield.lib.data.model.Resident
import com.norrazo.swannshield.lib.data.store.ReadOnlySettingsStore
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.AppSettings
import com.norrazo.swannshield.lib.ui.Device
import com.norrazo.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Settings as the host app hands them in, pointed at the voice stand-in. */
class TestSettingsStore(private val url: String) : ReadOnlySettingsStore() {
    override fun getDemeanour() = "polite"
    override fun getAddress() = "1 Main St"
    override fun getResidents() = listOf(Resident("Ann", "Lee"))
    override fun getDialect() = "Axon"
    override fun getLanguageCode() = "en-AU"
    override fun getDeliveryInstructions() = "Leave at the door"
    /**
     * A MutableLiveData created with a value already holds AppSettings.STELLA before anything
     * observes it.
     */
    override fun getSelectedDevice(): LiveData<Device?> = MutableLiveData(AppSettings.STELLA)
    override fun residentsValid() = true
    override fun getServerUrl() = url
}

@RunWith(RobolectricTestRunner::class)
class TrySwannShieldViewModelTest {
    private val voice = VoiceServer()
    private val application = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        voice.start()
        // Every media source reports a 100 ms duration and no preparation delay, so sounds the
        // call plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The call records from the microphone, which needs RECORD_AUDIO.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() {
        TrySwannShieldInitializer.deinit()
        voice.stop()
    }

    /** The demo call: the doorbell rings, the call connects with the user's settings, audio is echoed into the transcript, hang up ends it. */
    @Test
    fun demoCallConnectsTalksAndHangsUp() {
        TrySwannShieldInitializer.initialize(application, TestSettingsStore(voice.url), false)
        val component = BaseComponent.getInstance()
        val model = component.mainViewModelFactory().create(TrySwannShieldViewModel::class.java)
        // The observer keeps the transcript LiveData active so its value is updated while the test
        // polls it.
        val transcript = model.transcript().apply { observeForever { } }
        model.setup()

        model.onAction(TrySwannShieldViewModel.Action.PressDoorbell)
        // Checked at once: pressing the doorbell sets CONNECTING before the socket has opened.
        assertEquals(TransportStatus.CONNECTING, model.connectionState().value)
        waitFor("the call to connect") { model.connectionState().value == TransportStatus.CONNECTED }
        waitFor("the handshake") { voice.acceptedUserData.isNotEmpty() }
        // single() requires the server to have received exactly one handshake; its fields come
        // from TestSettingsStore.
        val sent = voice.acceptedUserData.single()
        assertEquals("Ann", sent.getAsJsonArray("Residents")[0].asJsonObject.get("FirstName").asString)
        assertEquals("en-AU", sent.get("Locale").asString)

        // The server answers audio with a transcript line giving its size, so 320 bytes must show
        // as "320 bytes of audio".
        model.onBytesReceived(ByteArray(320))
        // The microphone's own frames are echoed into the transcript too.
        waitFor("the echoed audio's transcript") { transcript.value?.any { it.message == "320 bytes of audio" } == true }

        model.onAction(TrySwannShieldViewModel.Action.HangUp)
        // Checked without waiting: hanging up sets DISCONNECTED before the call returns.
        assertEquals(TransportStatus.DISCONNECTED, model.connectionState().value)
        model.onCleared()
    }
}
