/*
 * reviveComposeFrames reaches AndroidUiDispatcher's private fields by reflection and re-posts its
 * frame callback when the dispatcher still counts one as scheduled. PausedComposeFrames is a JUnit
 * rule that pauses Robolectric's choreographer before doing that and lifts the pause after the
 * test.
 */
package com.norrazo

import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowChoreographer

/**
 * Compose's main dispatcher lives for the whole run. A test that ended with a frame pending (Robolectric drops it
 * with the old choreographer's queue) leaves the dispatcher waiting for that frame, so no state change recomposes:
 * post it again. Call it with the choreographer paused, so an endless animation can't loop.
 */
fun reviveComposeFrames() {
    // The main dispatcher's context holds the dispatcher itself under the ContinuationInterceptor
    // key.
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    // Private fields, so reflection with access enabled; a renamed field throws
    // NoSuchFieldException here.
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
    // Nothing is posted when the dispatcher waits for no frame.
    if (field("scheduledFrameDispatch").getBoolean(dispatcher)) {
        // Posts the dispatcher's own callback on its own choreographer, so the callback runs on
        // the next frame.
        dispatcher.choreographer.postFrameCallback(field("dispatchCallback").get(dispatcher) as Choreographer.FrameCallback)
    }
}

/** Frames run only as the clock moves on, so an endless animation left by an earlier test can't loop; unpaused after. */
class PausedComposeFrames : ExternalResource() {
    override fun before() {
        // Paused first, so the revived frame runs only when the clock advances.
        ShadowChoreographer.setPaused(true)
        reviveComposeFrames()
    }

    override fun after() = ShadowChoreographer.setPaused(false)
}
