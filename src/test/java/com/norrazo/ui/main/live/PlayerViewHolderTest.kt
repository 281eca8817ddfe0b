/*
 * Checks that one player view handed to two PlayerViewHolder instances ends up only in the holder
 * updated last, and that update(null) leaves that holder's child in place.
 */
package com.norrazo.ui.main.live

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerViewHolderTest {

    /** The grid tile and the full-screen view share one player: the holder that updates last shows it. */
    @Test
    fun updateMovesTheSharedPlayerBetweenHolders() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val player = View(context)
        val grid = PlayerViewHolder(context)
        val fullScreen = PlayerViewHolder(context)
        grid.update(player)
        fullScreen.update(player)
        // A view has only one parent, so the second update moved the player out of the grid
        // holder.
        assertSame(fullScreen, player.parent)
        assertEquals(0, grid.childCount)
        fullScreen.update(null)
        // Passing null does not remove the player the holder already shows.
        assertEquals(1, fullScreen.childCount)
    }
}
