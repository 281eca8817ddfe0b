/*
 * Shows a device's transcripts in Compose: a list screen and, after a tap, one conversation
 * screen. onCreate reads three LiveData streams from the view model (elements, loading flag,
 * error) and feeds them to a NavHost whose start route picks loading, error, list or closing the
 * activity. Each list card navigates to "conversation/{index}", and that route looks the index up
 * in the same element list to find the transcript. Speech bubbles split each row 70/30 between
 * bubble and spacer, putting AI messages on the right and other messages on the left behind a gray
 * strip.
 */
package com.norrazo.ui.main.profile.swannshield

import android.os.Bundle
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Subtitle
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import java.time.format.DateTimeFormatter

class ShieldTranscriptActivity : AppCompatActivity() {

    /**
     * Row weights for a speech bubble and its empty side; they add up to 1, so the bubble gets 70%
     * of the row width and the spacer 30%.
     */
    companion object {
        const val BUBBLE_WEIGHT = 0.7F
        const val SPACER_WEIGHT = 0.3F
    }

    /**
     * NewInstanceFactory builds the view model through its no-argument constructor, and the
     * instance is kept across configuration changes.
     */
    val viewModel: ShieldTranscriptViewModel by viewModels {
        ViewModelProvider.NewInstanceFactory()
    }

    /**
     * Used for card titles and the conversation app bar; it prints the full weekday name, the day,
     * the full month name and the year in the default locale.
     */
    val dateFormatter =
        DateTimeFormatter.ofPattern("EEEE d MMMM, yyyy")

    /**
     * Twelve-hour time with seconds and an AM/PM marker, e.g. 3:07:09 PM; only the detailed cards
     * use it.
     */
    val timeFormatterWithSeconds =
        DateTimeFormatter.ofPattern("h:mm:ss a")

    val timeFormatterWithoutSeconds =
        DateTimeFormatter.ofPattern("h:mm a")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This call runs on every onCreate, including after a rotation, on the same kept view
        // model, and always before the UI starts observing its LiveData.
        viewModel.setup()

        setContent {
            val navController = rememberNavController()
            // observeAsState starts each value at null, so the first frame can show a null list
            // with no error yet.
            val listElements by viewModel.listElements().observeAsState()
            val isLoading by viewModel.isLoading().observeAsState()
            val error by viewModel.error().observeAsState()
            NorraZoTheme {
                NavHost(navController = navController, startDestination = "readiness") {
                    composable("readiness") {
                        // A null loading flag counts as not loading.
                        if (isLoading == true) {
                            Loading()
                        } else if (error != null && listElements == null) {
                            Error()
                        } else {
                            when (listElements) {
                                // When nothing is loading, no error is shown and there is still no
                                // list, the activity closes rather than show an empty screen.
                                null -> {
                                    this@ShieldTranscriptActivity.finish()
                                }
                                else -> Transcripts(listElements!!, navController)
                            }
                        }
                    }
                    composable("conversation/{i}") {
                        // A missing argument leaves index null, and the -1 fallback below makes
                        // getOrNull return null.
                        val index = it.arguments?.getString("i")?.toInt()
                        // The route index is a position in listElements; the view model gives each
                        // transcript its position there as its index.
                        val transcript = listElements?.getOrNull(index ?: -1)
                        // When the index is out of range or points at an element that is not a
                        // transcript, the activity closes.
                        if (transcript is ListElement.TranscriptElement) {
                            Conversation(
                                transcript = transcript.swannShieldTranscript
                            )
                        } else {
                            finish()
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun Loading() {
        // The back arrow goes through the back dispatcher like a system back press: from a
        // conversation NavHost pops back to the list, and on the start route the activity handles
        // it.
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SwannAppBar(
                text =
                stringResource(R.string.title_transcripts)
            ) {
                dispatcher?.onBackPressed()
            }
            // The loading text comes from the activity's getString, not stringResource; both read
            // the same resource.
            FullScreenLoading(text = getString(R.string.common_loading))
        }
    }

    @Composable
    fun Error() {
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SwannAppBar(
                text =
                stringResource(R.string.title_transcripts)
            ) {
                dispatcher?.onBackPressed()
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = paddingLarge),
                contentAlignment = Alignment.Center
            ) {
                FullScreenError(
                    text =
                    stringResource(R.string.connectivity_error)
                )
            }

        }
    }

    @Composable
    fun Transcripts(
        transcripts: List<ListElement>,
        navController: NavHostController
    ) {

        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SwannAppBar(
                text =
                stringResource(R.string.title_transcripts)
            ) {
                dispatcher?.onBackPressed()
            }

            // An empty list that did load gets a centred title and subtitle instead of a
            // LazyColumn.
            if (transcripts.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = paddingLarge),
                    contentAlignment = Alignment.Center
                ) {

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Title(
                            text = stringResource(R.string.title_no_transcripts),
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth()
                        )

                        ColumnSpacerLarge()

                        Subtitle(
                            text = stringResource(R.string.subtitle_no_transcripts),
                            textAlign = TextAlign.Center
                        )

                    }

                }
            } else {
                TranscriptList(
                    listElements = transcripts,
                    controller = navController
                )
            }
        }

    }

    @Composable
    private fun TranscriptList(
        listElements: List<ListElement>,
        controller: NavHostController
    ) {
        // Device details are only worth showing when transcripts come from more than one device
        val showDeviceDetails = listElements
            .filterIsInstance<ListElement.TranscriptElement>()
            .map {
                it.deviceId
            }
            .filterNotNull()
            .distinct()
            .size > 1
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = paddingLarge)
        ) {
            // Elements that are not TranscriptElement emit nothing, yet they still keep their
            // positions, so the indices used in routes still match listElements.
            items(listElements) { element ->
                if (element is ListElement.TranscriptElement) {
                    TranscriptListItem(element, showDeviceDetails, controller)
                }
            }
            // One footer item is added after all the cards, even when the list holds no transcript
            // elements.
            item(content = ComposableSingletonsShieldTranscriptActivityKt.endOfTranscriptsFooter)
        }
    }

    @Composable
    internal fun TranscriptListItem(
        element: ListElement.TranscriptElement,
        showDeviceDetails: Boolean,
        controller: NavHostController
    ) {
        // The flag is computed once for the whole list, so all cards in a list share one layout.
        if (showDeviceDetails) {
            DetailedTranscriptItem(element, controller)
        } else {
            SimpleTranscriptItem(element, controller)
        }
    }

    @Composable
    private fun DetailedTranscriptItem(
        element: ListElement.TranscriptElement,
        controller: NavHostController
    ) {
        // The padding comes after clickable here, so the vertical gap around the card also
        // responds to taps; SimpleTranscriptItem pads first, so its gap does not.
        SwannCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    // The route carries the element's index from the view model, not its position
                    // among the cards shown.
                    controller.navigate("conversation/${element.index}")
                }
                .padding(vertical = paddingSmall)
        ) {
            Column(modifier = Modifier.padding(paddingMedium)) {
                // dateTime must have both date and time fields, since format throws when the
                // pattern asks for a field the value lacks.
                Title(
                    text = dateFormatter.format(element.swannShieldTranscript.dateTime),
                    textAlign = TextAlign.Start
                )
                Subtitle(
                    text = timeFormatterWithSeconds.format(element.swannShieldTranscript.dateTime),
                    textAlign = TextAlign.Start
                )
                Subtitle(
                    text = element.deviceId?.toString().orEmpty(),
                    textAlign = TextAlign.Start
                )
            }
        }
    }

    @Composable
    private fun SimpleTranscriptItem(
        element: ListElement.TranscriptElement,
        controller: NavHostController
    ) {
        SwannCard(
            modifier = Modifier
                .padding(vertical = paddingSmall)
                .fillMaxWidth()
                .wrapContentHeight()
                .clickable {
                    controller.navigate("conversation/${element.index}")
                }
        ) {
            Column(modifier = Modifier.padding(paddingMedium)) {
                Title(
                    text = dateFormatter.format(element.swannShieldTranscript.dateTime),
                    textAlign = TextAlign.Start
                )
                Subtitle(
                    text = timeFormatterWithoutSeconds.format(element.swannShieldTranscript.dateTime),
                    textAlign = TextAlign.Start
                )
            }
        }
    }

    @Composable
    fun Conversation(
        transcript: SwannShieldTranscript
    ) {
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The app bar shows the transcript's date in place of the fixed screen title.
            SwannAppBar(
                text = dateFormatter.format(transcript.dateTime)
            ) {
                dispatcher?.onBackPressed()
            }
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = paddingLarge)
            ) {
                // Messages appear in dialogue order, followed by one fixed footer item.
                items(transcript.dialogue) { message ->
                    SpeechBubble(message)
                }
                item(content = ComposableSingletonsShieldTranscriptActivityKt.endOfConversationFooter)
            }
        }
    }

    @Composable
    internal fun SpeechBubble(message: Message) {
        // Messages for which isAI() is true go on the right; all others go on the left.
        val isAI = message.isAI()
        val alignmentValue = if (isAI) {
            Arrangement.End
        } else {
            Arrangement.Start
        }
        Row(
            modifier = Modifier.padding(vertical = paddingMedium),
            horizontalArrangement = alignmentValue,
            verticalAlignment = Alignment.Top
        ) {
            if (isAI) {
                RightAlignedBubble(message)
            } else {
                LeftAlignedBubble(message)
            }
        }
    }

    @Composable
    private fun RowScope.RightAlignedBubble(message: Message) {
        // The spacer comes first, so the bubble takes the right 70% of the row.
        val bubbleColor = colorResource(id = R.color.white)

        Spacer(modifier = Modifier.weight(SPACER_WEIGHT))

        ConstraintLayout(
            modifier = Modifier
                .weight(BUBBLE_WEIGHT)
        ) {
            val bubble = createRef()
            Box(
                modifier = Modifier
                    .constrainAs(bubble) {
                        // The box is tied only to the parent's end, so it wraps its text and sits
                        // against the right edge; short messages leave empty space to their left
                        // inside the 70%.
                        end.linkTo(parent.end)
                    }
                    .background(bubbleColor)
                    .padding(paddingMedium)
            ) {
                Subtitle(text = message.message, textAlign = TextAlign.Start)
            }
        }
    }

    @Composable
    private fun RowScope.LeftAlignedBubble(message: Message) {
        val bubbleColor = colorResource(id = R.color.white)
        val stripColor = colorResource(id = R.color.gray)

        ConstraintLayout(
            modifier = Modifier
                .weight(BUBBLE_WEIGHT, fill = false)
                .fillMaxWidth()
        ) {
            val (strip, bubble) = createRefs()
            Box(
                modifier = Modifier
                    .constrainAs(strip) {
                        start.linkTo(parent.start)
                        // The strip links its top and bottom to the bubble, and fillToConstraints
                        // stretches it to the bubble's height whatever the text length.
                        top.linkTo(bubble.top)
                        bottom.linkTo(bubble.bottom)
                        height = Dimension.fillToConstraints
                    }
                    .width(paddingSmall)
                    .background(stripColor)
            )
            Box(
                modifier = Modifier
                    .constrainAs(bubble) {
                        // The bubble spans from the strip's end to the parent's end, so the strip
                        // and bubble together fill the layout's width.
                        start.linkTo(strip.end)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    }
                    .background(bubbleColor)
                    .padding(paddingMedium)
            ) {
                Subtitle(text = message.message, textAlign = TextAlign.Start)
            }
        }

        // The trailing spacer holds the right 30% of the row empty, which mirrors
        // RightAlignedBubble.
        Spacer(modifier = Modifier.weight(SPACER_WEIGHT))
    }
}
