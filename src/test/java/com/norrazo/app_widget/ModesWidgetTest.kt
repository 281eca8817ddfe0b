/*
 * Tests the home-screen modes widget under Robolectric. Each test signs a fresh account in against
 * the local cloud server, adds widgets through the AppWidgetManager shadow and sends the widget's
 * own switch or refresh pending intents. Results are read three ways: the mode stored on the cloud
 * account, ModesRepository's active mode, and the drawable each mode button's background ImageView
 * was created from. The widget starts from an empty layout and gets its buttons on its first
 * refresh, so tests wait for a button view before acting.
 */
package com.norrazo.app_widget

import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID
import com.norrazo.waitFor

/** The home-screen modes widget, declared in the manifest, driven by the intents its buttons carry. */
@RunWith(AndroidJUnit4::class)
class ModesWidgetTest {
    private val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
    /**
     * The shadow creates widgets from a provider and layout, and returns the views the provider
     * last set for a widget id.
     */
    private val widgets = shadowOf(AppWidgetManager.getInstance(context))
    private lateinit var account: CloudState.Account

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // A random address gives every test an account of its own.
        account = CloudServer.seedAccount("widget-${UUID.randomUUID()}@example.com", "secret1!")
        // Only the access token, the first of the pair, is stored, and with it the app counts as
        // signed in to that account.
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // The repository and the stored preference both start at Home, so every test begins from
        // the same mode.
        ModesRepository.setActiveMode(Mode.HOME)
        SharedPreferenceUtils.setActiveMode("Home")
    }

    @Test
    fun tappingNightSwitchesTheAccountAndTheWidget() {
        val id = widgets.createWidget(ModesWidget::class.java, R.layout.widget_modes_empty)
        // The widget's first refresh (the account's mode, read when it was added) lands before the tap.
        waitFor("the widget's first refresh") { widgets.getViewFor(id).findViewById<View?>(R.id.widget_home_background) != null }
        // Sent as the widget's Night button would send it. The test first waits for the cloud to
        // record the mode, then idles so the widget redraws.
        createModesSwitchPendingIntent(context, "Night").send()
        waitFor("the cloud's mode") { account.mode == "Night" }
        idle()
        assertEquals(Mode.NIGHT, ModesRepository.activeMode.value)
        val view = widgets.getViewFor(id)
        // Night shows its active drawable, and Home falls back to the shared inactive one.
        assertEquals(R.drawable.modes_night_background_active, background(view, R.id.widget_night_background))
        assertEquals(R.drawable.modes_background_inactive, background(view, R.id.widget_home_background))
    }

    @Test
    fun aSecondWidgetGetsTheModeButtons() {
        val first = widgets.createWidget(ModesWidget::class.java, R.layout.widget_modes_empty)
        waitFor("the first widget's refresh") { widgets.getViewFor(first).findViewById<View?>(R.id.widget_home_background) != null }
        idle()
        val second = widgets.createWidget(ModesWidget::class.java, R.layout.widget_modes_empty)
        // The second widget must get the full button layout, with Home active, without any new
        // mode switch.
        idle()
        assertEquals(R.drawable.modes_home_background_active, background(widgets.getViewFor(second), R.id.widget_home_background))
    }

    @Test
    fun refreshShowsTheModeSetElsewhere() {
        val id = widgets.createWidget(ModesWidget::class.java, R.layout.widget_modes_empty)
        // The mode is changed directly on the cloud account, as if it had been set elsewhere. The
        // refresh intent makes the app read it, and the pending value counts as Away.
        account.mode = "AwayPending"
        createModesRefreshPendingIntent(context).send()
        waitFor("the refreshed mode") { ModesRepository.activeMode.value == Mode.AWAY }
        assertEquals(R.drawable.modes_away_background_active, background(widgets.getViewFor(id), R.id.widget_away_background))
    }

    @Test
    fun aRefusedSwitchPutsThePreviousModeBack() {
        val id = widgets.createWidget(ModesWidget::class.java, R.layout.widget_modes_empty)
        // With a token the cloud does not accept, the switch is refused. The app must then show
        // the failure toast and return the repository, the widget and the cloud account to Home.
        SharedPreferenceUtils.setAccessToken("not-a-token")
        ShadowToast.reset()
        createModesSwitchPendingIntent(context, "Away").send()
        waitFor("the refusal") { ShadowToast.getLatestToast() != null }
        idle()
        assertEquals(context.getString(R.string.change_mode_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(Mode.HOME, ModesRepository.activeMode.value)
        assertEquals(R.drawable.modes_home_background_active, background(widgets.getViewFor(id), R.id.widget_home_background))
        assertEquals("Home", account.mode)
    }

    @Test
    fun signedOutTheWidgetOffersSignIn() {
        // With no access token stored, the widget shows its sign-in text and no mode buttons, even
        // after a switch intent.
        SharedPreferenceUtils.clearAccessToken()
        val id = widgets.createWidget(ModesWidget::class.java, R.layout.widget_modes_empty)
        createModesSwitchPendingIntent(context, "Night").send()
        idle()
        val view = widgets.getViewFor(id)
        assertNotNull(view.findViewById<View>(R.id.widget_sign_in_text))
        assertEquals(null, view.findViewById<View?>(R.id.widget_night_button))
    }

    /**
     * Reads the resource id the ImageView's drawable was loaded from, which tells the active
     * drawable from the inactive one.
     */
    private fun background(view: View, id: Int) =
        shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * Advances 500 ms of looper clock in 50 ms steps, with short real sleeps so background threads
     * can post their results.
     */
    private fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }

}
