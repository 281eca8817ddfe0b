/*
 * Lays out the read-more screen as a horizontal pager above a bottom column that holds an
 * indicator and the pager buttons. The pager, the indicator and the buttons all receive the same
 * PagerState, so they read and change the same current page.
 */
package com.norrazo.ui.main.modes.help

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun ModesReadMoreContent(
    pages: Array<ModesReadMorePage>,
    state: PagerState,
    activity: ModesReadMoreActivity,
) {
    val mModifier = Modifier.fillMaxSize()
    ConstraintLayout(modifier = mModifier) {
        // The two references let the pager and the bottom column be constrained against each
        // other.
        val (content0, indicatorRef) = createRefs()
        HorizontalPager(
            count = pages.size,
            state = state,
            modifier = Modifier.constrainAs(content0) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // The pager's bottom is tied to the column's top, and fillToConstraints sizes it
                // to the space left between the parent top and the column.
                bottom.linkTo(indicatorRef.top)
                height = Dimension.fillToConstraints
                width = Dimension.fillToConstraints
            }.padding(12.dp)
        ) {
            // The pager passes the page index as it, and content receives that index together with
            // the shared state.
            content(
                index = it,
                state = state
            )
        }
        Column(modifier = Modifier.constrainAs(indicatorRef) {
            top.linkTo(content0.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }) {
            // pages.size - 1 is the same value as pages.lastIndex given to PagerButtons, so both
            // receive the same last index; with an empty array both get -1.
            indicator(
                lastIndex = pages.size - 1,
                state = state,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp)
            )
            PagerButtons(
                index = state.currentPage,
                lastIndex = pages.lastIndex,
                context = activity,
                state = state,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp)
                    .padding(horizontal = 12.dp)
            )
        }
    }
}
