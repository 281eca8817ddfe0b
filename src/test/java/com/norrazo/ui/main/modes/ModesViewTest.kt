/*
 * Runs the main screen's modes tab against CloudServer for an account that holds Away. signIn
 * clears stored account data before pointing at the server, seeds an account with one device,
 * issues its token and forgets any known mode. The test taps the tab, waits for Away's text, taps
 * Night's round button and waits for both the server and the screen to show Night. The helpers
 * read Compose semantics nodes straight from the decor view. Only tapModeButton lays the view out
 * first, because it is the only helper that compares bounds.
 */
package com.norrazo.ui.main.modes

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.R
import com.norrazo.repositories.ModesRepository
import com.norrazo.PausedComposeFrames
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.UUID
import kotlin.math.abs
import com.norrazo.Screens
import com.norrazo.composeNodes
import com.norrazo.layOut
import com.norrazo.waitFor

/** The modes tab of the main screen, for a signed-in account with a device in the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class ModesViewTest {
    @get:Rule
    val frames = PausedComposeFrames()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var account: CloudState.Account

    @get:Rule
    val screens = Screens()

    @Before
    fun signIn() {
        SubscriptionRepository.setProfmonMonitoring(false)
        // Account data is cleared before the cloud address and token are set, so nothing from an
        // earlier test mixes with this account.
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // The account starts in Away, so the tab's first text shows that the mode was read from
        // the server.
        account = CloudServer.seedAccount("modes-tab-${UUID.randomUUID()}@example.com", "secret1!").apply { mode = "Away" }
        CloudServer.seedDevice(account.email, "cam-${UUID.randomUUID()}", 1, "Front door")
        // The first element of issueTokens' pair is the access token.
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // No mode known before the main screen reads the account's.
        ModesRepository.setActiveMode(null)
    }

    @After
    fun tearDown() {
        // Removing all pending refresh callbacks keeps scheduled refreshes from running after the
        // test.
        ModesRepository.refreshHandler.removeCallbacksAndMessages(null)
    }

    @Test
    fun theTabShowsTheAccountsModeAndATapSwitchesIt() {
        val screen = screens.main()
        screen.click(context.getString(R.string.title_menu_modes))
        waitFor("the account's mode") { screen.shows(context.getString(R.string.modes_exposition_away)) }

        screen.tapModeButton(context.getString(R.string.modes_night))
        // The server's record has to change before the screen is checked.
        waitFor("the cloud's mode") { account.mode == "Night" }
        waitFor("the new mode") { screen.shows(context.getString(R.string.modes_exposition_night)) }
        // shows returns a Boolean, so false proves Away's text is gone now that Night's is shown.
        assertEquals(false, screen.shows(context.getString(R.string.modes_exposition_away)))
    }

    private fun Activity.nodes(): List<SemanticsNode> = composeNodes(window.decorView)

    /**
     * Text must match exactly; content descriptions are not considered here.
     */
    private fun Activity.shows(text: String) = nodes().any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    /**
     * Returns null for a node without a click action, which both click and tapModeButton use as
     * their filter.
     */
    private fun SemanticsNode.onClick() = config.getOrNull(SemanticsActions.OnClick)?.action

    /** Taps the element showing [text], once the screen shows it. */
    private fun Activity.click(text: String) {
        // Only clickable nodes whose text matches exactly are eligible.
        fun node() = nodes().firstOrNull { n -> n.onClick() != null && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        waitFor(text) { node() != null }
        // node runs again after the wait, because the wait's predicate does not keep the node.
        node()!!.onClick()!!.invoke()
    }

    /** Taps the round button above the mode's name [label]. */
    private fun Activity.tapModeButton(label: String) {
        layOut(window.decorView)
        // first throws if no node shows the label, since there is no wait here; it is only called
        // once the tab's text is on screen.
        val name = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == label } }.boundsInRoot
        // The button is the first clickable whose centre lies within one pixel of the name's
        // centre horizontally and that ends at or above the name's top: under a name centred at
        // x=540 with top 800, a button centred at 540.4 with bottom 780 matches, while one centred
        // at 300 does not.
        val button = nodes().first { n ->
            n.onClick() != null && abs(n.boundsInRoot.center.x - name.center.x) < 1f && n.boundsInRoot.bottom <= name.top
        }
        button.onClick()!!.invoke()
    }
}
