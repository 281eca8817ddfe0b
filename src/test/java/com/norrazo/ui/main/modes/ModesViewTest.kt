package com.norrazo.ui.main.modes

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.R
import com.norrazo.repositories.ModesRepository
import com.norrazo.PausedComposeFrames
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import java.util.UUID
import kotlin.math.abs
import com.norrazo.waitFor

/** The modes tab of the main screen, for a signed-in account with a device in the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class ModesViewTest {
    @get:Rule
    val frames = PausedComposeFrames()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var account: CloudState.Account
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun signIn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SubscriptionRepository.setProfmonMonitoring(false)
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("modes-tab-${UUID.randomUUID()}@example.com", "secret1!").apply { mode = "Away" }
        CloudServer.seedDevice(account.email, "cam-${UUID.randomUUID()}", 1, "Front door")
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // No mode known before the main screen reads the account's.
        ModesRepository.setActiveMode(null)
    }

    @After
    fun tearDown() {
        main.pause().stop().destroy()
        ModesRepository.refreshHandler.removeCallbacksAndMessages(null)
        MainRepository.setDeviceDetails(null)
        SharedPreferenceUtils.clearAccount()
        // The main screen's many requests stay in the stand-in's log, which later tests read.
        while (CloudServer.takeRequest() != null) Unit
    }

    @Test
    fun theTabShowsTheAccountsModeAndATapSwitchesIt() {
        // The intent StartupActivity's goToMainActivity builds.
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java)).setup()
        val screen = main.get()
        screen.click(context.getString(R.string.title_menu_modes))
        waitFor("the account's mode") { screen.shows(context.getString(R.string.modes_exposition_away)) }

        screen.tapModeButton(context.getString(R.string.modes_night))
        waitFor("the cloud's mode") { account.mode == "Night" }
        waitFor("the new mode") { screen.shows(context.getString(R.string.modes_exposition_night)) }
        assertEquals(false, screen.shows(context.getString(R.string.modes_exposition_away)))
    }

    private fun roots(view: View): List<RootForTest> =
        (if (view is RootForTest) listOf(view) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())

    private fun Activity.nodes(): List<SemanticsNode> =
        roots(window.decorView).flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun Activity.shows(text: String) = nodes().any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    private fun SemanticsNode.onClick() = config.getOrNull(SemanticsActions.OnClick)?.action

    /** Taps the element showing [text], once the screen shows it. */
    private fun Activity.click(text: String) {
        fun node() = nodes().firstOrNull { n -> n.onClick() != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        waitFor(text) { node() != null }
        node()!!.onClick()!!.invoke()
    }

    /** Taps the round button above the mode's name [label]. */
    private fun Activity.tapModeButton(label: String) {
        roots(window.decorView).forEach { it.measureAndLayoutForTest() }
        val name = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }.boundsInRoot
        val button = nodes().first { n ->
            n.onClick() != null && abs(n.boundsInRoot.center.x - name.center.x) < 1f && n.boundsInRoot.bottom <= name.top
        }
        button.onClick()!!.invoke()
    }
}
