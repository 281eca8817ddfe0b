package com.norrazo.ui.main.playback

import com.norrazo.windows
import android.content.Intent
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.norrazo.R
import com.norrazo.pass
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.stubs.cloud.CloudState
import com.norrazo.ui.main.MainActivity
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.waitFor
import com.norrazo.waitForStartTab
import org.robolectric.Robolectric
import java.io.Closeable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A signed-in account with the camera "Porch" ([camera]); [clip] gives it a recording [daysAgo] at [time] (HHmmss). */
class PlaybackAccount {
    val camera = "pb${System.nanoTime()}"
    val account: CloudState.Account

    init {
        // Robolectric.setupContentProvider creates the provider and attaches it under the given
        // authority, much as the system does at app start.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.norrazo.firebaseinitprovider")
        SharedPreferenceUtils.clearAccount()
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        account = CloudServer.seedAccount("$camera@example.com", "Secret123!")
        CloudServer.seedDevice(account.email, camera, 310, "Porch")
        // Only the first token of the issued pair is stored, as the access token.
        SharedPreferenceUtils.setAccessToken(CloudServer.state.issueTokens(account).first)
        // The settings and repositories keep an earlier account's devices, its days and the day it showed (a position among
        // the days its devices keep).
        PlaybackRepository.clear()
        MainRepository.setDeviceDetails(null)
        PlaybackRepository.setSelectedDate(PlaybackUtils.getTodaysPosition())
    }

    /**
     * Worked example: clip(2, "101500") formats the date two days back as yyyyMMdd and returns
     * "<camera>-<that date>_101500", which is also the clip's key in the account's clips.
     */
    fun clip(daysAgo: Int, time: String, device: String = camera): String {
        // The Int daysAgo is multiplied by a Long literal, so the product is computed as a Long
        // and cannot overflow Int for large day counts.
        val date = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(Date(System.currentTimeMillis() - daysAgo * 86_400_000L))
        SharedPreferenceUtils.addIncompletePlaybackDate(date)
        val id = "$device-${date}_$time"
        account.clips[id] = mapOf("id" to id, "date" to date, "url" to CloudServer.url + "files/$id", "data" to byteArrayOf(1, 2, 3))
        return id
    }
}

/** MainActivity as StartupActivity opens it for a signed-in account, on its playback tab; a user's taps on it and its windows. */
class PlaybackTab : Closeable {
    /**
     * Windows that already exist before the activity is built are remembered here so that views()
     * can leave them out.
     */
    private val earlier = windows()
    /**
     * setup() takes the controller through create, start and resume, and makes the activity
     * visible, before main.get() returns it.
     */
    private val main = Robolectric.buildActivity(
        MainActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
    ).setup()
    val activity: MainActivity = main.get()

    init {
        // The playback entry is tapped only after the start tab has shown, since the click waits
        // for a label that comes from the same screen.
        activity.waitForStartTab()
        click(activity.getString(R.string.title_menu_playback))
    }

    /** Closes the screen and forgets the account, its devices and the main screen's requests, which later tests would meet. */
    override fun close() {
        // The lifecycle is taken down in order: pause, stop, then destroy.
        main.pause().stop().destroy()
        MainRepository.setDeviceDetails(null)
        SharedPreferenceUtils.clearAccount()
        // The loop takes recorded requests until takeRequest returns null, so the next test sees
        // none left over from this screen.
        while (CloudServer.takeRequest() != null) Unit
    }

    /** The views of this screen's windows: itself, then its dialogs and menus. */
    fun views(): List<View> {
        // under walks depth-first with each parent before its children: a FrameLayout holding a
        // ComposeView gives [frame, compose, ...the compose view's children].
        fun under(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.children?.flatMap(::under)?.toList() ?: emptyList())
        return windows().filter { it !in earlier }.flatMap(::under)
    }

    /** The nodes of this screen's windows, laid out as they are now, each with its Compose view. */
    private fun nodes(merged: Boolean = true): List<Pair<View, SemanticsNode>> = views().filterIsInstance<RootForTest>().flatMap { root ->
        root.measureAndLayoutForTest()
        // measureAndLayoutForTest runs first so that bounds and nodes reflect pending changes.
        // Pairing each node with its root as a View lets touch send events to the window that owns
        // the node.
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged).map { root as View to it }
    }

    /** What a node shows or is named by: its texts, content descriptions and test tag. */
    fun SemanticsNode.labels() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.TestTag))

    /** Waits for [condition], failing with what the screen shows. */
    fun await(what: String, condition: () -> Boolean) =
        try { waitFor(what, condition = condition) } catch (e: AssertionError) { throw AssertionError("${e.message}; the screen shows ${texts()}") }

    /** Every text that the screen and its windows show. */
    fun texts(): List<String> = nodes(merged = false).flatMap { it.second.labels() }

    /**
     * A node counts as clickable only when it carries an OnClick action; a node that reacts only
     * to raw gestures is not matched.
     */
    private fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null

    /** Taps the control showing [label] (its text, description or tag), once it shows. */
    fun click(label: String) {
        // The merged tree folds a child's text into its clickable parent, so a label can match the
        // control itself. node() is queried again after the wait because every call rebuilds the
        // node list.
        fun node() = nodes().firstOrNull { label in it.second.labels() && it.second.clickable() }?.second
        await(label) { node() != null }
        node()!!.config[SemanticsActions.OnClick].action!!.invoke()
        pass()
    }

    /** The controls in the row of the one showing [label], left to right. */
    fun row(label: String): List<SemanticsNode> {
        fun anchor() = nodes().firstOrNull { label in it.second.labels() }?.second
        await(label) { anchor() != null }
        // A control belongs to the row when the anchor's centre line passes strictly between its
        // top and bottom: with the centre at y 200, a control spanning 180–220 is kept and one
        // spanning 200–240 is not.
        val top = anchor()!!.boundsInRoot.center.y
        return nodes().map { it.second }.filter { it.clickable() && it.boundsInRoot.top < top && it.boundsInRoot.bottom > top }
            .sortedBy { it.boundsInRoot.left }
    }

    /** Taps [node], a control found with [row]. */
    fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        pass()
    }

    /** A finger on the text [label], lifted after [holdMs] (a long press when that is long enough). */
    fun touch(label: String, holdMs: Long = 50) {
        // The unmerged tree is used so that a text inside a larger clickable parent is found at
        // its own bounds, not its parent's centre.
        fun node() = nodes(merged = false).firstOrNull { label in it.second.labels() }
        await(label) { node() != null }
        val (root, node) = node()!!
        val at = node.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        // The down event's time is kept and reused as the downTime of the up event, so Compose
        // measures the hold from this moment.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        // Compose times a long press in real time, and the screen's clock moves with it.
        repeat((holdMs / 50).toInt()) { pass(50); Thread.sleep(50) }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        pass()
    }

    /** The back key, pressed on the newest window (a dialog when one is open). */
    fun back() {
        // Key down and then key up are sent to the newest window, since a back press is handled as
        // that pair.
        val window = windows().last()
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        pass()
    }
}
