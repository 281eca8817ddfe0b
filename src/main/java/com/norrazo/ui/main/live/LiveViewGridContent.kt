/*
 * Fills a lazy grid with one LivePlayer item per live view, each showing that device's connection
 * state and opening its view full screen when tapped. The list is read from a State, and the items
 * are built when the grid scope is invoked.
 */
package com.norrazo.ui.main.live

import android.content.Context
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.norrazo.ui.compose.paddingExtraSmall
import com.norrazo.ui.main.MainActivity

class LiveViewGridContent(
    private val liveViews: State<List<LiveRepository.LiveView>?>,
    private val liveViewModel: LiveViewModel,
    private val context: Context
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // A null list adds no items; otherwise every live view becomes exactly one grid item, in
        // list order.
        liveViews.value?.forEach { liveView ->
            lazyVerticalGrid.item {
                // Null when no connection-state LiveData exists for the device, so the player then
                // receives a null state.
                val connectionState =
                    liveViewModel.getDeviceConnectionState(liveView.deviceId)
                        ?.observeAsState()
                LivePlayer(
                    modifier = Modifier
                        .aspectRatio(16.0f / 12.0f)
                        .padding(paddingExtraSmall),
                    viewModel = liveViewModel,
                    liveView = liveView,
                    connectionState = connectionState?.value,
                    onClick = {
                        val mainActivity = context as? MainActivity
                        mainActivity?.setFullScreenView(liveView.id)
                    }
                )
            }
        }
    }
}

/** The landscape grid's items: one per live view, as LiveViewGridContent builds them. */
fun LazyGridScope.liveViewGridItems(liveViews: List<LiveRepository.LiveView>?, liveViewModel: LiveViewModel, context: Context) =
    LiveViewGridContent(mutableStateOf(liveViews), liveViewModel, context).invoke(this)
