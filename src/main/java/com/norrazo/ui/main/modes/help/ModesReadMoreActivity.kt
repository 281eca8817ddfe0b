/*
 * Runs the modes read-more walkthrough. The activity holds one PagerState and observes two events
 * from ModesReadMoreViewModel: one advances the pager by a page and the other closes the screen.
 * Each page composable looks up the same activity-scoped view model to read its page data and
 * report its button's action. The Back and Next buttons move the shared PagerState directly
 * instead of going through the view model.
 */
package com.norrazo.ui.main.modes.help

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.PagerState
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.RowSpacerFill
import kotlinx.coroutines.launch

/** "How modes work": the read-more pages, opened from the main screen's modes tab. */
@OptIn(ExperimentalPagerApi::class)
class ModesReadMoreActivity : ComponentActivity() {
    private val viewModel: ModesReadMoreViewModel by viewModels()
    /**
     * Created with the activity instance, so a recreated activity starts again at the first page.
     */
    private val state = PagerState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null from getData() does nothing. Otherwise the pager animates one page forward from
        // currentPage, launched in lifecycleScope because the scroll is a suspend call.
        viewModel.next().observe(this) { event ->
            event.getData()?.let { lifecycleScope.launch { state.animateScrollToPage(state.currentPage + 1) } }
        }
        viewModel.dismiss().observe(this) { event -> event.getData()?.let { finish() } }
        setContent { NorraZoTheme { ModesReadMoreContent(viewModel.pages, state, this) } }
    }
}

/** One page: its slide, whose button sends the page's action to the view model. */
@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun content(index: Int, state: PagerState) {
    val viewModel: ModesReadMoreViewModel = viewModel()
    // index must be a valid position in pages, or the lookup throws.
    val page = viewModel.pages[index]
    val onClick = { viewModel.onAction(page.buttonAction) }
    // A page with a body string resource uses it. Otherwise bodyFunction draws the body, and a
    // page with neither draws nothing for the body.
    if (page.bodyRes != null) ModesReadMoreSlide(page.drawableRes, page.titleRes, page.bodyRes, page.buttonRes, onClick)
    else ModesReadMoreSlide(page.drawableRes, page.titleRes, page.bodyFunction ?: {}, page.buttonRes, onClick)
}

/**
 * pageCount is lastIndex + 1 because lastIndex is the zero-based last page; for example, 4 pages
 * give lastIndex 3.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun indicator(lastIndex: Int, state: PagerState, modifier: Modifier) =
    HorizontalPagerIndicator(pagerState = state, pageCount = lastIndex + 1, modifier = modifier)

/** Skip closes the pages; Back and Next move one page (neither past the ends). */
@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun PagerButtons(index: Int, lastIndex: Int, context: Context, state: PagerState, modifier: Modifier) {
    // Remembered so that clicks can launch the suspend scroll calls in a scope tied to this
    // composition.
    val scope = rememberCoroutineScope()
    Row(modifier = modifier) {
        // The as? cast makes Skip do nothing when context is not an Activity.
        TextButton(onClick = { (context as? Activity)?.finish() }) { Text(stringResource(R.string.common_skip)) }
        RowSpacerFill()
        // Targets are computed from index, the page this row was composed for, not from
        // currentPage. With lastIndex 3, page 0 shows only Next and page 3 shows only Back.
        if (index > 0) TextButton(onClick = { scope.launch { state.animateScrollToPage(index - 1) } }) { Text(stringResource(R.string.common_back)) }
        if (index < lastIndex) TextButton(onClick = { scope.launch { state.animateScrollToPage(index + 1) } }) { Text(stringResource(R.string.common_next)) }
    }
}
