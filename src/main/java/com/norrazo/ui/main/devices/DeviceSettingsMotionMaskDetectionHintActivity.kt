/*
 * Shows a swipeable series of hint pages, each with a title, centred body text and an optional
 * image, plus a page indicator and a done button laid out after the pager in the same parent. The
 * activity reads the page array from its view model's LiveData and hands it to HintPager with a
 * callback that finishes the activity. One remembered pager state is shared by the pager, the
 * indicator and the done-button check, so all three follow the current swipe position.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Scale

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.norrazo.ui.BaseComponentActivity
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.Body
import com.norrazo.ui.compose.composable.DoneButton
import com.norrazo.ui.compose.composable.tag

@OptIn(ExperimentalPagerApi::class)
@Composable
fun HintPager(pages: Array<HintPage>?, onDonePressed: () -> Unit) {
    // A null array fails fast here; the view model's LiveData is created with a value, and
    // observeAsState starts from that value.
    if (pages == null) {
        throw NullPointerException("The array of pages for the pager is null!")
    }

    // Remembered across recompositions; the indicator and the last-page check below read this same
    // state.
    val pagerState = rememberPagerState()

    HorizontalPager(
        count = pages.size,
        modifier = Modifier.fillMaxSize(),
        state = pagerState
    ) { index ->
        val hintPage = pages[index]

        Column (
            modifier = Modifier.padding(horizontal = 16.dp),
        ) {
            // The weights split the page height into 15% top space, 60% content and 25% bottom
            // space.
            Spacer(modifier = Modifier.weight(0.15f, true))

            Column (
                modifier = Modifier.weight(0.6f, true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ColumnSpacerExtraLarge()

                Title(
                    text = stringResource(id = hintPage.headerResource)
                )

                ColumnSpacerExtraLarge()

                Body(
                    text = stringResource(id = hintPage.bodyResource),
                    textAlign = TextAlign.Center
                )

                ColumnSpacerLarge()

                // imageResourceOrThrows is only read when hasImageResource is true.
                if (hintPage.hasImageResource) {
                    val context = LocalContext.current
                    // Coil's ImageDecoder-based decoder can also play animated images.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(hintPage.imageResourceOrThrows)
                            .decoderFactory(ImageDecoderDecoder.Factory())
                            .scale(Scale.FILL)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .wrapContentSize()
                            .shadow(elevation = 8.dp, shape = RectangleShape)
                    )
                }
            }

            Spacer(modifier = Modifier.weight(0.25f, true))
        }
    }

    // Its weights place the indicator in the 75% to 85% band and the button in the bottom 15%,
    // below where the page content's 25% bottom spacer starts.
    Column (
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        Spacer(modifier = Modifier.weight(0.75f, true))

        HorizontalPagerIndicator(
            pagerState = pagerState,
            modifier = Modifier
                .weight(0.1f, true),
        )

        // The Box keeps its 15% share even while the button is hidden, so the indicator does not
        // move when the last page is reached.
        Box(
            modifier = Modifier
                .weight(0.15f, true),
            contentAlignment = Alignment.Center
        ) {

            // The done button is only offered on the last page
            if (pagerState.currentPage == pagerState.pageCount - 1) {

                // With three pages the button shows only on index 2; with no pages the check
                // compares against -1 and it never shows.
                DoneButton(
                    onClick = onDonePressed,
                    modifier = Modifier.tag("MotionMaskHintDone")
                )
            }
        }
    }
}

/**
 * The motion mask hint pages that DeviceSettingsMotionMaskDetectionActivity opens; done closes it.
 */
class DeviceSettingsMotionMaskDetectionHintActivity : BaseComponentActivity() {
    /**
     * Created on first access inside setContent; ViewModelProvider returns the same instance
     * across configuration changes.
     */
    private val viewModel: DeviceSettingsMotionMaskDetectionHintViewModel by lazy {
        ViewModelProvider(this)[DeviceSettingsMotionMaskDetectionHintViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                // Pressing done finishes the activity.
                HintPager(viewModel.hintPages().observeAsState().value, onDonePressed = { finish() })
            }
        }
    }
}
