/*
 * Helpers for driving the app under Robolectric through its Compose semantics. waitFor and pass
 * advance the paused main looper, and composeNodes gathers semantics nodes from every Compose root
 * in a view tree. click, type, texts and scrollIntoView find nodes there by text and invoke their
 * semantics actions. Every lookup re-reads the tree, since nodes change between frames.
 */
package com.norrazo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Moves the main looper's clock on by [ms], running what falls due (Compose frames too). */
fun pass(ms: Long = 400) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper in 50 ms clock steps until [condition] holds; fails after [seconds] of clock time. */
fun waitFor(what: String, seconds: Int = 10, condition: () -> Boolean) {
    // The default of 10 seconds gives 200 steps of 50 ms. The condition is checked after each
    // step, so a condition that already holds still costs one step.
    repeat(seconds * 20) {
        pass(50)
        if (condition()) return
        // The real sleep gives other threads time to post work to the looper between clock steps.
        Thread.sleep(25)
    }
    throw AssertionError("timed out waiting for $what")
}

/** The Compose semantics nodes in the windows under [root], merged as a user sees them unless [merged] is false. */
fun composeNodes(root: View, merged: Boolean = true): List<SemanticsNode> =
    (if (root is RootForTest) root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = merged) else emptyList()) +
        (if (root is ViewGroup) (0 until root.childCount).flatMap { composeNodes(root.getChildAt(it), merged) } else emptyList())

/** Every text Compose shows under [view], node by node. */
fun composeTexts(view: View): List<String> = composeNodes(view, merged = false).flatMap { node ->
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
}

/** Taps the first enabled Compose node under [root] that shows [text] and takes clicks, waiting for it if it isn't shown yet. */
fun click(root: View, text: String) {
    // Searches the merged tree, where a button's label text sits on the node that carries OnClick.
    fun node() = composeNodes(root).firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true &&
            node.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in node.config
    }
    // Waits up to 10 s of looper clock, but only when the node is absent. The node is then looked
    // up once more, because a node taken from an older tree may be stale.
    if (node() == null) waitFor(text) { node() != null }
    node()!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/** Types [value] into the Compose field under [root] labelled [label], as the keyboard does. */
fun type(root: View, label: String, value: String) {
    // Matches the node whose merged Text holds the label and which accepts SetText. This works
    // only when the label is merged into the field's node.
    fun field() = composeNodes(root).firstOrNull { node ->
        node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true && SemanticsActions.SetText in node.config
    }
    // Unlike click, this always waits, taking at least one 50 ms step even when the field is
    // already there.
    waitFor(label) { field() != null }
    field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
}

/** Each text the activity's Compose content shows, with the click action of its node (null when it takes none). */
fun Activity.texts(): List<Pair<String, (() -> Boolean)?>> = composeNodes(window.decorView).flatMap { node ->
    node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text to node.config.getOrNull(SemanticsActions.OnClick)?.action }
}

/** Scrolls the nearest scrolling parent of a hidden [node] under [root], as a finger's swipe does, until the node's centre is in its middle. */
fun scrollIntoView(root: View, node: SemanticsNode) {
    // A node scrolled out of its parent's viewport has empty bounds in the root. A node with any
    // visible area is left as it is.
    if (!node.boundsInRoot.isEmpty) return
    var parent = node.parent
    // Climbs to the nearest ancestor offering ScrollBy. If there is none, the node cannot be
    // scrolled and the function returns.
    while (parent != null && SemanticsActions.ScrollBy !in parent.config) parent = parent.parent
    parent ?: return
    // The vertical scroll offset is read fresh on each call. The wait below counts the scroll as
    // done once the offset has moved from start and stays the same across a 100 ms step.
    val offset = { parent.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.value?.invoke() }
    val start = offset()
    // The scroll distance is the node's centre minus the parent's centre. For example, a node at y
    // 1500 with height 100, in a parent centred at 400, scrolls by 1550 − 400 = 1150.
    parent.config[SemanticsActions.ScrollBy].action!!.invoke(0f, node.positionInRoot.y + node.size.height / 2f - parent.boundsInRoot.center.y)
    // The scroll glides over frames; a tap while it runs only stops it.
    waitFor("the scroll to end") { val before = offset(); pass(100); layOut(root); before != start && before == offset() }
}
