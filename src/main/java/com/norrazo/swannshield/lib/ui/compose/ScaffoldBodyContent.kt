/*
 * Lays out the scaffold body as a horizontal pager stacked above a row of page indicator dots.
 * Both read the same `PagerState`, so swiping the pager moves the highlighted dot. Each page is
 * drawn by a `PagerContent` built from this class's own constructor values, which are passed
 * straight through unchanged.
 */
package com.norrazo.swannshield.lib.ui.compose

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norrazo.swannshield.lib.data.transport.TransportStatus
import com.norrazo.swannshield.lib.ui.Device
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModel
import com.norrazo.swannshield.lib.ui.viewmodel.SwannShieldTranscript
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

/**
 * Scaffold body section for the try Swann Shield screen.
 */
@OptIn(ExperimentalFoundationApi::class)
class ScaffoldBodyContent(
    private val pagerState: PagerState,
    private val trySwannShieldViewModel: TrySwannShieldViewModel,
    private val permissionLauncher: ActivityResultLauncher<String>,
    private val transcriptViewModel: ShieldTranscriptViewModel,
    private val micPermissionGranted: State<Boolean>,
    private val deviceState: State<Device?>,
    private val transcriptState: State<SwannShieldTranscript?>,
    private val transportStatusState: State<TransportStatus?>
) {
    /**
     * Composable content for the body of the Scaffold.
     *
     * @param innerPadding Padding values provided by the Scaffold.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The column takes the full size less the scaffold's inner padding, so the pager and dots
        // never sit under the top bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // `weight(1f)` gives the pager whatever height is left after the dot row, which only
            // wraps its own content.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
            ) { page ->
                with(
                    PagerContent(
                        trySwannShieldViewModel = trySwannShieldViewModel,
                        permissionLauncher = permissionLauncher,
                        transcriptViewModel = transcriptViewModel,
                        micPermissionGranted = micPermissionGranted,
                        deviceState = deviceState,
                        transcriptState = transcriptState,
                        transportStatusState = transportStatusState
                    )
                ) {
                    // `PagerContent.invoke` is an extension on `PagerScope`. The page lambda
                    // already supplies the `PagerScope` receiver, and `with` supplies the
                    // `PagerContent` instance. That instance is rebuilt each time the lambda runs.
                    invoke(page)
                }
            }
            // The 16 dp bottom padding keeps the dots off the bottom edge of the screen.
            Row(
                Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {

                // The colours swap with the theme. In dark theme the current dot is light gray and
                // the others dark gray; in light theme it is the reverse.
                val darkTheme = isSystemInDarkTheme()
                val activeColor = if (darkTheme) Color.LightGray else Color.DarkGray
                val inactiveColor = if (darkTheme) Color.DarkGray else Color.LightGray

                // One dot is drawn per page. For example, with `pageCount` 2 and `currentPage` 1,
                // the first dot uses `inactiveColor` and the second uses `activeColor`.
                repeat(pagerState.pageCount) { iteration ->
                    val color = if (pagerState.currentPage == iteration) activeColor else inactiveColor
                    // Padding comes before clip and background, so the 4 dp gap stays uncoloured.
                    // Each dot is an 8 dp circle inside a 16 dp slot.
                    Box(
                        modifier = Modifier
                            .padding(4.dp)
                            .clip(CircleShape)
                            .background(color)
                            .size(8.dp)
                    )
                }
            }}

    }
}
