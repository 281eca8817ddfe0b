/*
 * Shared layout helpers: modifiers that tag nodes or drop keyboard focus, lifecycle-bound effects,
 * a date picker dialog, and wrappers that host Android views or fragments. Most keep no state and
 * take it from the caller. The exceptions remember their own: ExpansionPanel's default flag,
 * AutoShrinkTextView's shrinking style, and FragmentContainer's container id and added flag. The
 * three Grid overloads all funnel into the private GridRows. ProfmonDatePicker ties a platform
 * dialog's life to composition: it opens when the effect starts and closes when the effect is
 * disposed.
 */
package com.norrazo.ui.compose.composable

import android.app.DatePickerDialog
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.SubcomposeAsyncImage
import coil.request.ImageRequest
import com.norrazo.R
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import androidx.compose.material.icons.Icons as MaterialIcons

// Containers, effects and modifiers the screens share. As in Basic.kt, each takes the parameter
// names its callers use.

/** Tags a node for tests, e.g. `Modifier.tag("PlaybackRefresh")`. */
fun Modifier.tag(tag: String): Modifier = testTag(tag)

/** The height of the soft navigation bar, for content that reaches the bottom of the screen. */
val softNavigationShimHeight: Dp
    /**
     * This is a composable getter, so it can only be read during composition. It reads the
     * navigation-bar insets afresh each time and returns their bottom padding in dp.
     */
    @Composable get() = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

/** Hides the keyboard when the area is touched outside a text field. */
@Composable
fun clearKeyboardOnClick(modifier: Modifier = Modifier): Modifier = modifier.clearKeyboardOnClick()

/** The same, chained on this modifier; [focusManager] is the one cleared. */
@Composable
fun Modifier.clearKeyboardOnClick(focusManager: FocusManager = LocalFocusManager.current): Modifier =
    pointerInput(focusManager) {
        // pointerInput is keyed on focusManager, so passing a different focus manager restarts the
        // gesture detector. Press and tap each go to their own handler built from that manager.
        detectTapGestures(onPress = ClearKeyboardPressAction(focusManager), onTap = ClearKeyboardTapAction(focusManager))
    }

/** Calls [onEvent] with each lifecycle event of [lifecycleOwner] while this is composed. */
@Composable
fun ComposableLifecycle(
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    onEvent: (LifecycleOwner, Lifecycle.Event) -> Unit,
) {
    // The effect is keyed on the owner. When a different owner arrives, the effect is disposed and
    // run again, so the observer is registered with the new owner's lifecycle.
    DisposableEffect(lifecycleOwner) {
        // The observer forwards each event, with its source, to onEvent.
        val observer = LifecycleEventObserver { source, event -> onEvent(source, event) }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The block's last value is the effect's dispose result. Compose runs it when this leaves
        // composition or when the owner key changes.
        ComposableLifecycleDisposable(lifecycleOwner, observer)
    }
}

/** Measures [content] without drawing it and hands its size to [onMeasured]. */
@Composable
fun measureComposableSize(content: @Composable () -> Unit, onMeasured: (IntSize) -> Unit) {
    // The content is subcomposed inside the measure pass, so its size is known without it taking
    // part in the visible layout.
    SubcomposeLayout { constraints ->
        val placeables = subcompose(Unit, content).map { it.measure(constraints) }
        // Width and height are the largest of the measured nodes, taken separately. Nodes of 40×10
        // and 20×30 report 40×30, and content that emits nothing reports 0×0. onMeasured runs on
        // every measure pass, so it can be called more than once.
        onMeasured(IntSize(placeables.maxOfOrNull { it.width } ?: 0, placeables.maxOfOrNull { it.height } ?: 0))
        // The layout is 0×0 and places nothing, so the content is measured but never drawn and
        // takes no space.
        layout(0, 0) {}
    }
}

/**
 * Content that a downward pull refreshes: [onRefresh] runs and the indicator shows while
 * [isRefreshing]. Callers pass the content positionally, by name or as a trailing lambda.
 */
@Composable
fun SwipeRefreshBox(
    modifier: Modifier = Modifier,
    isRefreshing: Boolean? = null,
    onRefresh: (() -> Unit)? = null,
    content: (@Composable BoxScope.() -> Unit)? = null,
    contentAlignment: Alignment = Alignment.TopStart,
    refreshing: Boolean? = null,
    onRefreshCallback: (() -> Unit)? = null,
    composableContent: (@Composable () -> Unit)? = null,
    alignment: Alignment? = null,
    showRefreshIndicator: Boolean = true,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // The two flag aliases and the two callback aliases are folded here. With neither flag set,
    // the box is not refreshing; with neither callback, a pull runs an empty lambda.
    val busy = isRefreshing ?: refreshing ?: false
    val state = rememberPullRefreshState(busy, onRefresh ?: onRefreshCallback ?: {})
    // alignment, when given, overrides contentAlignment.
    Box(modifier.pullRefresh(state), contentAlignment = alignment ?: contentAlignment) {
        // The three content slots draw in this order, stacked over one another in the box.
        content?.invoke(this)
        composableContent?.invoke()
        trailingContent?.invoke()
        // The indicator is drawn last so it sits above all the content, pinned to the top centre.
        if (showRefreshIndicator) PullRefreshIndicator(busy, state, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Lays out items row by row, columns to a row, and passes each cell its index in the flat list.
 * The cell lambda runs in RowScope, so it can take a weight.
 */
@Composable
private fun <T> GridRows(modifier: Modifier, items: List<T>, columns: Int, cell: @Composable RowScope.(index: Int, item: T) -> Unit) {
    Column(modifier) {
        // chunked splits the list into rows of that many items, with a shorter last row. The count
        // is raised to at least 1 because chunked rejects a size below 1.
        items.chunked(columns.coerceAtLeast(1)).forEachIndexed { rowIndex, row ->
            Row(Modifier.fillMaxWidth()) {
                // This is the item's index in the flat list. With 3 columns, the first item of the
                // third row is 2 * 3 + 0 = 6.
                row.forEachIndexed { i, item -> cell(rowIndex * columns + i, item) }
                // The last row keeps the column widths of the full rows.
                repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/** [data] laid out [itemsPerRow] to a row; each cell gets its item and index. */
@Composable
fun <T> Grid(data: List<T>?, itemsPerRow: Int, modifier: Modifier = Modifier, content: @Composable (item: T, index: Int) -> Unit) =
    GridRows(modifier, data.orEmpty(), itemsPerRow) { index, item -> Box(Modifier.weight(1f)) { content(item, index) } }

/** [list] laid out [columns] to a row; each cell gets its index and item. */
@Composable
fun <T> Grid(modifier: Modifier = Modifier, list: List<T>?, columns: Int, content: @Composable (index: Int, item: T) -> Unit) =
    GridRows(modifier, list.orEmpty(), columns) { index, item -> Box(Modifier.weight(1f)) { content(index, item) } }

/** [rows] laid out [columnCount] to a row; each cell is drawn in the row with its weight. */
@Composable
fun <T> Grid(rows: List<T>, columnCount: Int, cellContent: @Composable RowScope.(item: T, weight: Float) -> Unit) =
    GridRows(Modifier, rows, columnCount) { _, item -> cellContent(item, 1f) }

/** An image from [url], sent with [requestHeaders] as its authorization; [fallbackContent] shows if it fails. */
@Composable
fun SwannImage(
    modifier: Modifier = Modifier,
    url: String?,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    requestHeaders: String? = null,
    placeholder: Int? = null,
    fallbackContent: @Composable () -> Unit = {},
) {
    // The request is built with the current context. An Authorization header is added only when
    // requestHeaders is given, and its whole string becomes the header value.
    val request = ImageRequest.Builder(LocalContext.current).data(url)
        .apply { if (requestHeaders != null) addHeader("Authorization", requestHeaders) }
        .build()
    // SubcomposeAsyncImage composes the loading and error slots on demand. The loading slot is
    // null unless a placeholder resource is given; in that case the placeholder is drawn, scaled
    // like the result, while the request runs.
    SubcomposeAsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        loading = placeholder?.let { res -> { androidx.compose.foundation.Image(painterResource(res), null, contentScale = contentScale) } },
        error = { fallbackContent() },
    )
}

/** A titled group of [InformationView] rows. */
@Composable
fun InformationContainer(title: String, content: @Composable ColumnScope.() -> Unit) {
    // The subtitle and card stack vertically, and the caller's rows go into one padded column
    // inside the card.
    Column(Modifier.fillMaxWidth().padding(vertical = paddingSmall)) {
        Subtitle(title, Modifier.padding(horizontal = paddingMedium))
        ColumnSpacerSmall()
        SwannCard(Modifier.fillMaxWidth()) { Column(Modifier.padding(paddingMedium), content = content) }
    }
}

/** One key and its value. */
@Composable
fun InformationView(key: String, value: String) {
    // Weighted children are measured after the others, so the value gets its own width first and
    // the key takes what is left.
    Row(Modifier.fillMaxWidth().padding(vertical = paddingSmall)) {
        Body2(key, Modifier.weight(1f))
        RowSpacerMedium()
        Body2(value, textAlign = TextAlign.End)
    }
}

/** Content that shows while [expanded], below an arrow that calls [onExpandClicked]. */
@Composable
fun Expandable(expanded: Boolean, onExpandClicked: () -> Unit, content: @Composable () -> Unit) {
    // The arrow button is centred above the content and points up while expanded.
    Column(Modifier.fillMaxWidth()) {
        IconButton(onClick = onExpandClicked, modifier = Modifier.align(Alignment.CenterHorizontally)) {
            Icon(if (expanded) MaterialIcons.Filled.KeyboardArrowUp else MaterialIcons.Filled.KeyboardArrowDown, null)
        }
        // The content is wrapped in a Column so several children stack inside the animated area.
        ExpandAnimatedVisibility(expanded) { Column { content() } }
    }
}

/** A title and description that open and close [expandableComposable] when tapped. */
@Composable
fun ExpansionPanel(
    title: String,
    description: String? = null,
    expanded: MutableState<Boolean> = remember { mutableStateOf(false) },
    expandableComposable: @Composable () -> Unit,
    dropDownSize: Dp = paddingLarge,
) {
    // expanded.value is read during this composition, so a change to it recomposes both the arrow
    // and the content.
    Column(Modifier.fillMaxWidth()) {
        // pointerInput is keyed on the state object, so passing a different MutableState restarts
        // the tap detector with a listener built from it. The padding comes after the gesture
        // modifier, so the padded area takes taps too.
        Row(Modifier.fillMaxWidth().pointerInput(expanded) { detectTapGestures(onTap = ExpandToggleListener(expanded)) }.padding(paddingMedium)) {
            Column(Modifier.weight(1f)) {
                Title(title)
                description?.let { Body2(it) }
            }
            // dropDownSize sets the arrow's size, paddingLarge by default.
            Icon(if (expanded.value) MaterialIcons.Filled.KeyboardArrowUp else MaterialIcons.Filled.KeyboardArrowDown, null, Modifier.size(dropDownSize))
        }
        ExpandAnimatedVisibility(expanded.value) { Column { expandableComposable() } }
    }
}

/**
 * The shown day between back and forward arrows; tapping the date opens the date picker.
 * [day] counts whole days from today (0 today, negative before), so forward stops at today.
 */
@Composable
fun DateSelectorBar(
    isPaused: Boolean,
    day: Int,
    showDatePicker: MutableState<Boolean>,
    dateFormat: SimpleDateFormat,
    onBack: () -> Unit,
    onForward: () -> Unit,
    timeState: () -> Date,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = paddingMedium), verticalAlignment = Alignment.CenterVertically) {
        // Back stays available on any day unless the bar is paused.
        IconButton(onClick = onBack, enabled = !isPaused) { Icon(MaterialIcons.Filled.KeyboardArrowLeft, null) }
        // The label formats whatever timeState returns at this composition. Unless paused, tapping
        // it sets showDatePicker, which the caller observes to show its picker.
        Body1(
            dateFormat.format(timeState()),
            Modifier.weight(1f).clickable(enabled = !isPaused) { showDatePicker.value = true },
            textAlign = TextAlign.Center,
        )
        // Forward also needs day < 0. It is enabled at -1 and disabled at 0 (today), so the bar
        // never moves past today.
        IconButton(onClick = onForward, enabled = !isPaused && day < 0) { Icon(MaterialIcons.Filled.KeyboardArrowRight, null) }
    }
}

/**
 * The date of birth picker, open while composed: no later than [currentTime], starting at
 * [selectedMillis] (or [currentTime] when 0). Setting a date calls [onDateSelected] with its
 * millis; cancelling calls [onDismissRequest] with the date the picker shows.
 */
@Composable
fun ProfmonDatePicker(
    currentTime: Long,
    selectedMillis: Long,
    hasErrors: Boolean = false,
    onDateSelected: (Long) -> Unit,
    onDismissRequest: (Calendar) -> Unit,
) {
    // The context is read here because the effect block is not composable and cannot read
    // LocalContext.
    val context = LocalContext.current
    // The effect is keyed on both times. A change to either disposes the open dialog and opens a
    // new one at the new start.
    DisposableEffect(currentTime, selectedMillis) {
        // A selectedMillis of 0 means no date has been chosen, so the picker opens at currentTime.
        val start = Calendar.getInstance().apply { timeInMillis = if (selectedMillis != 0L) selectedMillis else currentTime }
        // The dialog's month is zero-based, like Calendar's, so the start values pass through
        // unchanged.
        val dialog = DatePickerDialog(context, { _, year, month, dayOfMonth ->
            onDateSelected(Calendar.getInstance().apply { clear(); set(year, month, dayOfMonth) }.timeInMillis)
        }, start[Calendar.YEAR], start[Calendar.MONTH], start[Calendar.DAY_OF_MONTH])
        // Dates after currentTime cannot be picked.
        dialog.datePicker.maxDate = currentTime
        // Cancelling reads back the date the picker shows, which differs from the start if the
        // user scrolled before cancelling.
        dialog.setOnCancelListener {
            val picker = dialog.datePicker
            onDismissRequest(Calendar.getInstance().apply { clear(); set(picker.year, picker.month, picker.dayOfMonth) })
        }
        // The dialog is shown as soon as the effect runs, so being composed is what opens it.
        dialog.show()
        // Leaving composition, or a change of key, closes this dialog so it does not outlive the
        // composable.
        onDispose { dialog.dismiss() }
    }
}

/** Shows digits typed as a date, dd/MM/yyyy; text that already has separators shows as it is. */
class DateTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        // Any non-digit, including a typed slash, leaves the text and cursor mapping untouched. An
        // empty string passes the test and shows empty.
        if (!text.text.all { it.isDigit() }) return TransformedText(text, OffsetMapping.Identity)
        // At most eight digits, ddMMyyyy, are shown. Extra digits stay in the field's value but
        // are not drawn.
        val digits = text.text.take(8)
        // For example, "2512199" becomes "25/12/199".
        val out = buildString { digits.forEachIndexed { i, c -> if (i == 2 || i == 4) append('/'); append(c) } }
        // Each slash sits before the third and fifth digits.
        val mapping = object : OffsetMapping {
            // Offsets past the shown digits are held at their end. Offset 2 stays 2, before the
            // first slash; offset 3 becomes 4; offset 5 becomes 7, after both slashes.
            override fun originalToTransformed(offset: Int) =
                offset.coerceAtMost(digits.length).let { it + (if (it > 2) 1 else 0) + (if (it > 4) 1 else 0) }
            // The reverse removes one slash for offsets past 2 and another for offsets past 5,
            // then clamps to the digits. Transformed 7 gives 5, and 3 (just after the first slash)
            // gives 2.
            override fun transformedToOriginal(offset: Int) =
                (offset - (if (offset > 2) 1 else 0) - (if (offset > 5) 1 else 0)).coerceIn(0, digits.length)
        }
        // The new string is paired with the mapping, so cursor moves and selections land on the
        // right digits.
        return TransformedText(AnnotatedString(out), mapping)
    }
}

/**
 * Asks whether to leave with unsaved changes: skip leaves, save (when [showSaveOption]) saves
 * first. [dialogState] is the caller's remembered state; [show] alone decides visibility.
 */
@Composable
fun UnsavedChangesDialog(
    @Suppress("UNUSED_PARAMETER") dialogState: MutableState<*>,
    show: Boolean,
    showSaveOption: Boolean,
    onDismiss: () -> Unit = UnsavedChangesDialogDismissNoOp,
    onSkip: () -> Unit = UnsavedChangesDialogSkipNoOp,
    onSave: () -> Unit = UnsavedChangesDialogSaveNoOp,
) {
    // With show false nothing is composed, so the caller closes the dialog by recomposing with
    // show false.
    if (!show) return
    // Dismissing outside the dialog, the save button and the leave button each go through their
    // own wrapper of the caller's callback. The save button is omitted when showSaveOption is
    // false, leaving only leave.
    AlertDialog(
        onDismissRequest = UnsavedChangesDismissAction(onDismiss),
        title = { Text(stringResource(R.string.unsaved_changes_title)) },
        text = { Text(stringResource(R.string.unsaved_changes_message)) },
        confirmButton = {
            if (showSaveOption) TextButton(onClick = UnsavedChangesSaveAction(onSave)) { Text(stringResource(R.string.common_save)) }
        },
        dismissButton = {
            TextButton(onClick = UnsavedChangesSkipAction(onSkip)) { Text(stringResource(R.string.common_leave)) }
        },
    )
}

/** Hosts the fragment that [fragmentFactory] makes, added to [fragmentManager] once. */
@Composable
fun FragmentContainer(modifier: Modifier = Modifier, fragmentManager: FragmentManager, fragmentFactory: () -> Fragment) {
    // rememberSaveable keeps the container id in saved instance state. Both the view made in
    // factory and the fragment transaction use it.
    val containerId = rememberSaveable(init = FragmentContainerIdState)
    // The added flag uses plain remember, so it lasts only while this stays in composition.
    val initialized = remember(calculation = FragmentContainerInitializedState)
    // factory builds the view once. update runs after it and again on recompositions, so the flag
    // is what stops the fragment being replaced every time.
    AndroidView(
        factory = { context -> FragmentContainerView(context).apply { id = containerId.value } },
        modifier = modifier,
        update = { view ->
            if (!initialized.value) {
                // commitNowAllowingStateLoss runs the transaction at once, so the fragment is
                // attached before update returns. It does not fail if the manager's state has
                // already been saved.
                fragmentManager.beginTransaction().replace(view.id, fragmentFactory()).commitNowAllowingStateLoss()
                // The flag is set after the commit so later updates skip the transaction.
                initialized.value = true
            }
        },
    )
}

/** One line of text that shrinks its font until it fits. */
@Composable
fun AutoShrinkTextView(text: String, modifier: Modifier = Modifier, style: TextStyle = MaterialTheme.typography.caption) {
    // The style is keyed on text, so a new string starts again from the caller's style rather than
    // inheriting a font shrunk for a longer one.
    var textStyle by remember(text) { mutableStateOf(style) }
    // Each layout that overflows the width shrinks the font to 90% and triggers another layout.
    // This repeats until the text fits or the size is no longer above 6: 12 goes to 10.8, 9.72,
    // 8.75, and so on, stopping at about 5.74.
    Text(
        text = text,
        modifier = modifier,
        style = textStyle,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { result ->
            if (result.didOverflowWidth && textStyle.fontSize.value > 6f) textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9f)
        },
    )
}

/** A circle that grows and fades over and over, behind a warning or a searching icon. */
@Composable
fun PulseLoading(backgroundColor: Color = MaterialTheme.colors.error) {
    val transition = rememberInfiniteTransition(label = "pulse")
    // progress climbs from 0 to 1 over 1200 ms, then jumps back to 0 and repeats.
    val progress by transition.animateFloat(0f, 1f, infiniteRepeatable(tween(1200), RepeatMode.Restart), label = "pulse")
    // Scale goes from 0.5 to 1 while alpha goes from 1 to 0. At progress 0.5 the circle is drawn
    // at 0.75 of its size and half opacity.
    Box(Modifier.size(iconBannerLarge).scale(0.5f + progress / 2).background(backgroundColor.copy(alpha = 1f - progress), CircleShape))
}

/** The sign-in screen's moving gradient. */
@Composable
fun AnimatedBackground(modifier: Modifier = Modifier) = AndroidView(factory = AnimatedBackgroundFactory, modifier = modifier)

/**
 * A full-width button labelled with the done string that calls onClick.
 */
@Composable
fun DoneButton(onClick: () -> Unit, modifier: Modifier = Modifier) =
    Button(onClick = onClick, modifier = modifier.fillMaxWidth()) { Text(stringResource(R.string.done)) }

/** The message a screen shows when its settings could not be loaded. */
@Composable
fun Failure(modifier: Modifier = Modifier) =
    Body2(stringResource(R.string.common_error_loading), modifier.fillMaxWidth(), color = MaterialTheme.colors.error, textAlign = TextAlign.Center)
