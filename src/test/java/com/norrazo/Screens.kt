/*
 * Screens is a JUnit rule that opens activities through Robolectric controllers, records them and
 * tears them down in reverse order. Before each test it starts Firebase and resets the startup
 * state; after each test it clears the account, the device details and CloudServer's request log.
 * The functions after it find Compose semantics nodes in views and windows, lay them out on demand
 * because no frames are drawn, and tap them. signedInAccount and refuseLocation prepare the
 * account and the permission answer the screens meet.
 */
package com.norrazo

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.R
import com.norrazo.repositories.StartupRepository
import com.norrazo.repositories.StartupState
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The screens a test opens, each as the program opens it; all are destroyed after the test, the last opened first. */
class Screens : ExternalResource() {
    /**
     * In opening order; after() walks it backwards.
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Opens the screen [intent] names; a main screen once it stands on its start tab (see waitForStartTab). */
    fun <T : Activity> open(intent: Intent): T {
        // Loads the class the intent names; the cast is unchecked, so a T that does not match
        // fails where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        // Recorded before any wait, so a screen that never settles is still destroyed after the
        // test.
        opened += controller
        // Only a MainActivity is held until its start tab shows.
        return controller.get().also { if (it is MainActivity) it.waitForStartTab() }
    }

    /** The main screen, with the intent StartupActivity's goToMainActivity builds. */
    fun main(): MainActivity = open(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java))

    /** The screen [from] opened next, for a result or not. */
    fun <T : Activity> openedBy(from: Activity): T {
        var intent: Intent? = null
        waitFor("a screen opened by ${from.javaClass.simpleName}") {
            // nextStartedActivity removes the intent it returns from the shadow's queue, so each
            // call sees a later start.
            intent = shadowOf(from).nextStartedActivity
            intent != null
        }
        // Opens the same intent in a new controller.
        return open(intent!!)
    }

    /**
     * Firebase starts from its provider, as the app's manifest declares it (library manifests are not merged); the start's
     * state is a new process's, so a launcher start opens sign-in or the main screen once, not again for an earlier start.
     */
    override fun before() {
        // Runs the provider under its manifest authority, which starts Firebase before any screen
        // needs it.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        // The startup state lives in a process-wide object, so it is reset to what a new process
        // holds.
        StartupRepository.updateStartupState(StartupState.UNINITIALIZED)
        pass(0)
    }

    /** The screens close, then the account, its devices and the cloud stand-in's request log are forgotten for later tests. */
    override fun after() {
        // Newest first, each through pause, stop and destroy.
        opened.reversed().forEach { it.pause().stop().destroy() }
        opened.clear()
        // Device details and the account are process-wide, so they are cleared for the next test.
        MainRepository.setDeviceDetails(null)
        SharedPreferenceUtils.clearAccount()
        // takeRequest returns null once the log is empty; the loop drops every earlier request.
        while (CloudServer.takeRequest() != null) Unit
    }
}

/** The Compose roots under [view]. */
fun composeRoots(view: View): List<RootForTest> =
    (if (view is RootForTest) listOf(view) else emptyList()) +
        (if (view is ViewGroup) (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) } else emptyList())

/** Measures and lays out the Compose content under [root] now, with the views it hosts; Robolectric draws no frames that would. */
fun layOut(root: View) = composeRoots(root).forEach { it.measureAndLayoutForTest() }

/**
 * Waits until the main screen stands on the tab it starts on for the account's device list (live with devices, devices
 * without). Until the cloud's list comes, the tabs start on what the repository last held (none in a new process, no
 * devices after an earlier test); when the list tells otherwise, they are built again on the other start and a tab
 * tapped meanwhile is dropped.
 */
internal fun MainActivity.waitForStartTab() {
    // A function, so each check uses the current paired state.
    fun start() = getString(if (MainRepository.userHaveDevicesPaired().value == true) R.string.title_menu_live else R.string.title_menu_devices)
    waitFor("the main screen's start tab") {
        // Laid out on every check, since Robolectric draws no frames that would update the nodes.
        layOut(window.decorView)
        // Both must hold: the cloud's device details have arrived and a selected node carries the
        // start tab's text; a tab selected before the list arrived does not count.
        MainRepository.deviceDetails.value != null && composeNodes(window.decorView).any { node ->
            node.config.getOrNull(SemanticsProperties.Selected) == true && node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == start() } == true
        }
    }
}

/** Opens the drawer from the top bar's menu button (its first button without a label) and taps [item]. */
fun MainActivity.openFromDrawer(item: String) {
    val root = window.decorView
    // Clickable nodes with no text; the one nearest the top, then the left, is taken as the menu
    // button.
    fun menu() = composeNodes(root).filter {
        it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null
    }.minWithOrNull(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))
    waitFor("the top bar's menu button") { menu() != null }
    // Invokes the node's click action directly.
    menu()!!.config[SemanticsActions.OnClick].action!!.invoke()
    // The drawer item is then found and tapped by its text.
    click(root, item)
}

/** The root views of every window shown now, oldest first: the screens, their dialogs and popups (a drop-down menu is a window of its own). */
fun windows(): List<View> {
    // The hidden WindowManagerGlobal singleton, reached by reflection, holds the root view of
    // every added window.
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    // mViews lists roots in the order windows were added; toList copies it, so later window
    // changes do not alter the result.
    @Suppress("UNCHECKED_CAST")
    return (global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>).toList()
}

/** Taps [text] in the newest window that shows it, as a popup's item is tapped. */
fun tapInAnyWindow(text: String) {
    // The newest window holding a clickable node with that text, so a popup above a screen is
    // chosen over the screen.
    fun root() = windows().lastOrNull { root ->
        composeNodes(root).any { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true && SemanticsActions.OnClick in it.config }
    }
    // Waits until some window shows it, then looks again for the tap.
    waitFor(text) { root() != null }
    click(root()!!, text)
}

/** A new account in the cloud stand-in, signed in as a sign-in leaves it (its token stored), with no earlier account's data. */
fun signedInAccount(email: String, password: String): CloudState.Account {
    // Cleared first, so no earlier token or account data remains.
    SharedPreferenceUtils.clearAccount()
    // Starts CloudServer and points the cloud mode at its address, so the app's requests go there.
    SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
    // The first of the issued pair is stored as the access token, as a sign-in would.
    return CloudServer.seedAccount(email, password).also { SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(it).first) }
}

/** The user refuses the location permission that [screen] asks for (only the fine location is asked). */
fun refuseLocation(screen: Activity) {
    // The screen asks on its own; this waits until the request is recorded.
    waitFor("the location permission request") { shadowOf(screen).lastRequestedPermission != null }
    val ask = shadowOf(screen).lastRequestedPermission
    // Exactly one permission must be asked for, the fine location.
    assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), ask.requestedPermissions.toList())
    // One result, denied, matching the single permission asserted above.
    screen.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
}

/** The Compose nodes of the page that a pager shows (the fragment it resumes), not those of the pages beside it. */
fun FragmentActivity.pageNodes() = supportFragmentManager.fragments.filter { it.isResumed }.flatMap { composeNodes(it.requireView()) }
