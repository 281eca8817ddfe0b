/*
 * Hosts the playback fragment in a Compose FragmentContainer sized by orientation: it fills the
 * screen in landscape and is a fixed-height strip from a dimension resource otherwise.
 * PlayerFragmentContainerFactory creates the fragment and gets the shared fragment state and the
 * activity.
 */
package com.norrazo.ui.main.devices.storage

import android.content.res.Configuration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.FragmentContainer

internal class PlayerFragmentContent(
    private val currentOrientation: Int,
    private val activity: LocalClipsActivity,
    private val fragmentState: MutableState<PlaybackPlayerFragment?>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The orientation is a constructor value, so a rotation changes the size only when a new
        // instance is built with the new value.
        val contentModifier = if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
            Modifier
                .fillMaxSize()
        else
            Modifier
                .height(dimensionResource(R.dimen.storage_video_height))
                .fillMaxWidth()
        // The trailing fillMaxSize cannot undo the fixed portrait height, because Compose applies
        // size modifiers in order.
        FragmentContainer(
            modifier = contentModifier
                .fillMaxSize(),
            fragmentManager = activity.supportFragmentManager,
            fragmentFactory = PlayerFragmentContainerFactory(fragmentState, activity)
        )
    }
}
