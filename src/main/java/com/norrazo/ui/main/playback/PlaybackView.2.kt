package com.norrazo.ui.main.playback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.SwipeRefreshBox
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes

@Composable
fun EmptyList(viewModel: PlaybackViewModel, playbackViewOption: PlaybackViewOption) {
    // Kept as State rather than delegated, so SubscribeCard receives a nullable day count until
    // the repository emits.
    val maxCVRDays = PlaybackRepository.maxCVRDays.observeAsState()
    // A null prompt state counts as not showing it, so the empty-list message is the default until
    // the value arrives.
    val showSubPrompt by viewModel.showSubscriptionPrompt.observeAsState()
    // Defaults to false so the indicator stays hidden before the first refresh state is emitted.
    val refreshing by  viewModel.isRefreshing.observeAsState(false)
    val deviceList = MainRepository.deviceListLiveData.observeAsState()
    // true only when the device list is known and every device in it is an Evo device
    val all = deviceList.value?.all { DeviceTypes.isEvo(it.type) } ?: false

    // Left empty, so the subscription option's dismiss callback has no effect.
    fun dismiss(){
    }
    //adding swipe refresh box
    SwipeRefreshBox<Any>(modifier = Modifier.fillMaxSize(),
        refreshing = refreshing,
        onRefresh = {
            refreshClips(viewModel)
        },
        content = {
            if (showSubPrompt != true) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.Center)
                        .padding(horizontal = paddingSmall),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        painterResource(R.drawable.ic_error),
                        null,
                        modifier = Modifier.size(iconLarge),
                        tint = MaterialTheme.colors.error
                    )

                    // Evo-only accounts get the Evo empty view; mixed, non-Evo or unknown lists
                    // get the generic error text.
                    when {
                        // An empty list would satisfy the all-Evo check, so emptiness is tested
                        // explicitly to keep it on the generic message.
                        deviceList.value?.isNotEmpty() == true && all -> {
                            ColumnSpacerLarge()
                            EvoEmpty()
                        }
                        else -> {
                            ColumnSpacerLarge()
                            Text(
                                text = stringResource(R.string.playback_empty),
                                textAlign = TextAlign.Center,
                                color = MaterialTheme.colors.error
                            )
                        }
                    }
                }
            } else Box(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center),
                contentAlignment = Alignment.Center,
            ) {
                // The dismiss action passed to SubsOption does nothing, and the option is only
                // offered when every device is Evo; otherwise null is passed.
                SubscribeCard(
                    maxCVRDays.value,
                    all,
                    if (all)
                        { { SubsOption { dismiss() } }
                        } else null
                )
            }
        },
        showRefreshIndicator = playbackViewOption != PlaybackViewOption.SCRUB_VIEW
    )
}
