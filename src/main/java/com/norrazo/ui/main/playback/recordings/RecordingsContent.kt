package com.norrazo.ui.main.playback.recordings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.norrazo.R
import com.norrazo.ui.compose.composable.AppBar

/** The recordings screen: its bar, one tab per label and a pager whose pages host the fragments. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun RecordingsContent(pagerState: PagerState, tabIndex: MutableState<Int>, activity: RecordingsActivity, labelIds: List<Int>) {
    LaunchedEffect(Unit) { TabIndexSync(activity, pagerState, tabIndex).start() }
    LaunchedEffect(tabIndex.value) { TabScroller(pagerState, tabIndex).scroll() }
    Column(Modifier.fillMaxSize()) {
        val actions = AppBarActions(activity)
        AppBar(stringResource(R.string.recordings), actions = { with(actions) { Content() } }, onBack = FinishAction(activity))
        TabRow(selectedTabIndex = tabIndex.value) {
            labelIds.forEachIndexed { index, labelId ->
                Tab(selected = tabIndex.value == index, onClick = TabSelectAction(index, tabIndex), text = { Text(stringResource(labelId)) })
            }
        }
        // Page 0 lists the playback downloads, page 1 the live recordings.
        HorizontalPager(count = labelIds.size, state = pagerState, modifier = Modifier.weight(1f)) { page ->
            AndroidView(factory = { activity.createFragmentContainerView(page, it, page == 0) }, modifier = Modifier.fillMaxSize())
        }
    }
}
