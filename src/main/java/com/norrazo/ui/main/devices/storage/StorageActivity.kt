/*
 * Shows the clips stored on one device as a grid or a date-filtered list, with an inline player, a
 * calendar picker and multi-select deletion. The activity reads the device id from its intent,
 * builds the view model for that device and starts the first fetch in onCreate before setting the
 * Compose content. Storage observes the view model's LiveData and chooses which panels are
 * visible: player, calendar, date row, skeleton, error, clip list or empty message. The grid's
 * clicks and icons call back into the view model, whose state changes then recompose the screen.
 * The player and the date picker are kept mutually exclusive by two effects, and the back handler
 * unwinds the screen's states one at a time.
 */
package com.norrazo.ui.main.devices.storage

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.CalendarView
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Transformations
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillRow
import com.norrazo.ui.compose.composable.Grid
import com.norrazo.ui.compose.composable.SwannImage
import com.norrazo.ui.compose.composable.SwipeRefreshBox
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.ToolbarUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import timber.log.Timber

class StorageActivity : AppCompatActivity() {

    /**
     * The factory runs on first access, which is the fetchClips call in onCreate. If the intent
     * has no device id, or MainRepository returns null for it, the IllegalArgumentException is
     * thrown there.
     */
    private val viewModel: StorageViewModel by viewModels {
        StorageViewModel.Companion.Factory(
            MainRepository.getDevice(deviceId)?: throw IllegalArgumentException("You provided a null deviceId!")
        )
    }

    /**
     * Read lazily from the intent, so it is null when the extra is missing. HeaderImage and
     * onClickClip pass this same value on.
     */
    private val deviceId: String? by lazy {
        intent.getStringExtra("device_id_extra")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolbarUtils.hideToolbar(supportActionBar, window)

        // Starts the first load for today's date. The listMode effect in Storage skips its first
        // run so that this load is not repeated.
        viewModel.fetchClips(false, Date())

        setContent {
            NorraZoSurface {
                Storage()
            }
        }
    }

    /**
     * Only asks for portrait when the current configuration is landscape, so calling it in
     * portrait changes nothing. Back from the player calls it so that the list returns in
     * portrait.
     */
    private fun forcePortraitOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @Composable
    fun Storage() {
        val context = LocalContext.current

        // Each LiveData becomes Compose state, and a change in any of them recomposes Storage. The
        // initial values make the flags false and the count 0 before the first emission.
        val isGettingClips by viewModel.isGettingClips().observeAsState(initial = false)
        val isRefreshing by viewModel.isRefreshing().observeAsState(initial = false)
        val clipsWithDate by viewModel.getClipsWithDate().observeAsState()
        // Filters repeated equal values, so the effects keyed on activeClip only rerun for a
        // different clip or for null. The column below observes the unfiltered LiveData for the
        // player's visibility.
        val activeClip by Transformations.distinctUntilChanged(viewModel.activeClip())
            .observeAsState()
        val isMultiSelect by viewModel.isMultiSelect().observeAsState(initial = false)
        val selectedClipsCount by viewModel.selectedClipsCount().observeAsState(initial = 0)
        val apiState by viewModel.apiState().observeAsState()
        val emptyStorageMessage by viewModel.emptyStorageMessage().observeAsState()
        val listMode by viewModel.listMode().observeAsState()
        val selectedDate by viewModel.getSelectedDate().observeAsState(Date())
        val viewType = remember { mutableStateOf(ViewType.UNSPECIFIED) }
        val showDatePicker = remember { mutableStateOf(false) }
        val fragment = remember { mutableStateOf<PlaybackPlayerFragment?>(null) }

        // Together with the next effect, this keeps the player and the calendar from being open at
        // once. Whichever of the two was opened last closes the other.
        LaunchedEffect(key1 = showDatePicker.value) {
            // Opening the date picker leaves the clip player
            if (showDatePicker.value) {
                viewModel.setActiveClip(null)
            }
        }

        LaunchedEffect(key1 = activeClip) {
            // Starting a clip closes the date picker
            if (activeClip != null) {
                showDatePicker.value = false
            }
        }

        // Each back press undoes one layer, in this order: stop and close the player, then hide
        // the calendar, then leave multi-select, then close the activity.
        BackHandler {
            if (activeClip != null) {
                fragment.value?.stopPlayback()
                forcePortraitOrientation()
                viewModel.setActiveClip(null)
            } else if (showDatePicker.value) {
                showDatePicker.value = false
            } else if (isMultiSelect) {
                viewModel.setMultiSelect(false, null)
            } else {
                finish()
            }
        }

        // Lives in remember, so it survives recomposition. It is used only to tell the effect's
        // first launch apart from later listMode changes.
        val firstFetch = remember { mutableStateOf(true) }
        LaunchedEffect(listMode) {
            // The initial fetch already happens in onCreate
            if (firstFetch.value) {
                firstFetch.value = false
            } else {
                Timber.d("list mode changed to $listMode")
                viewModel.fetchClips(true)
            }
        }

        // In multi-select the title string gets the selected count and the total, for example 3
        // and 12. It uses 0 as the total while the list is still null.
        val toolbarTitle = if (isMultiSelect) {
            stringResource(
                R.string.device_settings_title_storage_count,
                selectedClipsCount,
                clipsWithDate?.size ?: 0
            )
        } else {
            stringResource(id = R.string.device_setting_title_storage)
        }

        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val configuration = LocalConfiguration.current

            // The app bar is hidden in landscape so the player can fill the screen.
            if (configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                AppBar(
                    toolbarTitle,
                    actions = {
                        if (isMultiSelect) {
                            DeleteMultipleClipsIcon(context, selectedClipsCount > 0)
                        }
                    }
                ) {
                    finish()
                }
            }

            val currentSelectedDate by viewModel.getSelectedDate().observeAsState(Date())
            val currentActiveClip by viewModel.activeClip().observeAsState()
            val failedRequest by viewModel.failedRequestForMarker().observeAsState()
            // Remembered so the formatter is not rebuilt on every recomposition. The pattern gives
            // text such as "Mar 05 2024 (Tue)" in an English locale.
            val dateFormat = remember {
                SimpleDateFormat("MMM dd yyyy (E)", Locale.getDefault())
            }
            // A null listMode counts as not date mode, which hides the date row and the calendar.
            val isDateMode = listMode == ClipFetcher.Mode.DATE

            // Runs during every composition while no clip is active. It stops the old player,
            // removes it with a fragment transaction and clears the state, so the next clip builds
            // a new fragment in update.
            if (currentActiveClip == null) {
                fragment.value?.let { oldFragment ->
                    oldFragment.stopPlayback()
                    supportFragmentManager.beginTransaction()
                        .remove(oldFragment)
                        .commit()
                }
                fragment.value = null
            }

            // In landscape with no player, the app bar is gone, so this box adds top padding above
            // the list.
            FadeAnimatedVisibility(visible = currentActiveClip == null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Box(modifier = Modifier.fillMaxWidth().padding(top = paddingMedium))
            }

            // In landscape the player fills the screen, and in portrait it fills the width at
            // 16:9. For example, a 360dp wide screen gives a player about 202dp tall.
            ExpandAnimatedVisibility(visible = currentActiveClip != null) {
                // The factory gives the container a generated id so the fragment transaction can
                // target it. update adds the fragment only while the state is null, so later
                // recompositions reuse the same player.
                AndroidView(
                    modifier = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        Modifier.fillMaxSize()
                    } else {
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(16F / 9F)
                    },
                    factory = { viewContext ->
                        FragmentContainerView(viewContext).apply { id = View.generateViewId() }
                    },
                    update = { view ->
                        if (fragment.value == null) {
                            val playerFragment = PlaybackPlayerFragment()
                            supportFragmentManager.beginTransaction()
                                .replace(view.id, playerFragment, PLAYER_TAG)
                                .commit()
                            fragment.value = playerFragment
                        }
                    }
                )
            }

            // The calendar shows only in date mode. Toggling showDatePicker outside date mode has
            // no visible effect.
            ExpandAnimatedVisibility(visible = showDatePicker.value && isDateMode ) {
                // update sets the calendar to the selected date and sets the listener again on
                // each recomposition. Picking a day stops any playing clip and fetches the clips
                // for that day.
                AndroidView(
                    modifier = Modifier.fillMaxWidth(),
                    factory = { viewContext -> CalendarView(viewContext) },
                    update = { calendarView ->
                        selectedDate?.let { calendarView.date = it.time }
                        calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
                            val date = Calendar.getInstance().apply { set(year, month, dayOfMonth) }.time
                            fragment.value?.stopPlayback()
                            viewType.value = ViewType.CALENDAR
                            viewModel.fetchClips(true, date)
                        }
                    }
                )
            }

            ExpandAnimatedVisibility(visible = isDateMode) {
                // Tapping the date row opens or closes the calendar. Opening it clears the active
                // clip through the effect above.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showDatePicker.value = !showDatePicker.value }
                        .padding(paddingMedium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = dateFormat.format(currentSelectedDate))
                }
            }

            // The skeleton needs both a fetch or refresh in progress and a loading ApiState, so a
            // pull-to-refresh over an already loaded list does not show it.
            FadeAnimatedVisibility((isGettingClips || isRefreshing) && ApiState.isLoading(apiState)) {
                ClipSkeletonList()
            }

            // This is a full-screen error only when the list is empty. With clips already present,
            // the error banner appears above the list instead.
            val isErrorAndEmpty = ApiState.isError(apiState) && clipsWithDate?.isEmpty() == true

            FadeAnimatedVisibility(visible = isErrorAndEmpty) {
                SwipeRefreshBox(
                    Modifier.fillMaxSize(),
                    false,
                    { viewModel.fetchClips(true) },
                    { ErrorAlert(title = stringResource(id = R.string.connectivity_error)) },
                    Alignment.Center
                )
            }

            // Keyed on both values, so the toast appears once for each new error or failed
            // request, not on every recomposition.
            LaunchedEffect(apiState, failedRequest) {
                if (ApiState.isError(apiState) && failedRequest?.data != null) {
                    Toast.makeText(
                        context,
                        R.string.connectivity_error,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }

            val showErrorWithClips =
                ApiState.isError(apiState) && !clipsWithDate.isNullOrEmpty()

            // The && binds tighter than the ||, so the list shows either with clips and a success
            // state, or with clips and an error. It stays hidden while loading and when the list
            // is null or empty.
            val showClips = !clipsWithDate.isNullOrEmpty() && apiState?.let { ApiState.isSuccess(it) } == true || showErrorWithClips
            FadeAnimatedVisibility(visible = showClips) {
                val clips = clipsWithDate.orEmpty()
                Column {
                    if (showErrorWithClips) {
                        ErrorAlert(title = stringResource(id = R.string.connectivity_error))
                    }
                    SwipeRefreshBox(
                        Modifier.fillMaxSize(),
                        isRefreshing,
                        { viewModel.fetchClips(true) },
                        {
                            // Date mode wraps the grid in a LazyColumn with a loading footer.
                            // Other modes show the grid alone and pass the current listMode
                            // through.
                            if (listMode == ClipFetcher.Mode.DATE) {
                                DatewiseClipList(
                                    activeClip?.clipId,
                                    clips,
                                    isGettingClips,
                                    isMultiSelect,
                                    showDatePicker
                                )
                            } else {
                                ClipGrid(
                                    activeClip?.clipId,
                                    listMode,
                                    clips,
                                    isMultiSelect,
                                    LocalHapticFeedback.current,
                                    showDatePicker
                                )
                            }
                        },
                        Alignment.TopCenter
                    )
                }
            }
            // Success with a null or empty list shows the empty-storage message. It can still be
            // pulled to refresh.
            val shouldShowEmptyStorageMessage = clipsWithDate.isNullOrEmpty() && apiState?.let { ApiState.isSuccess(it) } == true
            FadeAnimatedVisibility(visible = shouldShowEmptyStorageMessage) {
                SwipeRefreshBox(
                    Modifier.fillMaxSize(),
                    isRefreshing,
                    { viewModel.fetchClips(true) },
                    { EmptyStorageMessage(isRefreshing, emptyStorageMessage) },
                    Alignment.Center
                )
            }
        }
    }

    @Composable
    fun DatewiseClipList(
        activeClipId: String?,
        clips: List<StorageClip>,
        isGettingClips: Boolean,
        isMultiSelect: Boolean,
        showDatePicker: MutableState<Boolean>
    ) {
        val hapticFeedback = LocalHapticFeedback.current
        // The whole grid is one item and the footer is a second item, so the grid is not split
        // into lazily composed rows.
        LazyColumn {
            item {
                ClipGrid(
                    activeClipId,
                    ClipFetcher.Mode.DATE,
                    clips,
                    isMultiSelect,
                    hapticFeedback,
                    showDatePicker
                )
            }
            item {
                LoadingFooter(isGettingClips, clips)
            }
        }
    }

    @Composable
    fun LoadingFooter(isGettingClips: Boolean, clips: List<StorageClip>?) {
        // Only appears while a fetch runs and clips are already listed. An empty list shows the
        // skeleton instead.
        AnimatedVisibility(visible = isGettingClips && clips.isNullOrEmpty().not()) {
            MediumText(
                text = "Loading...",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = paddingMedium, bottom = 50.dp),
                textAlign = TextAlign.Center
            )
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun ClipGrid(
        activeClipId: String?,
        listMode: ClipFetcher.Mode?,
        clips: List<StorageClip>,
        isMultiSelect: Boolean,
        hapticFeedback: HapticFeedback,
        showDatePicker: MutableState<Boolean>
    ) {
        // Two square cells per row. Each cell shows the thumbnail above the footer row.
        Grid(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingMedium),
            list = clips,
            columns = 2
        ) { _, clip ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1F)
                    .combinedClickable(
                        onClick = {
                            if (!isMultiSelect) {
                                onClickClip(clip, showDatePicker)
                            }
                        },
                        onLongClick = {
                            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            viewModel.setMultiSelect(true, clip.clipId)
                        }
                    )
            ) {
                // The column's own scope is passed in so that HeaderImage can apply weight(1F) and
                // fill the height left above the footer.
                HeaderImage(this, clip)
                ClipFooter(listMode, clip, isMultiSelect, clip.isSelected)
            }
        }
    }

    @Composable
    fun ClipFooter(
        listMode: ClipFetcher.Mode?,
        clip: StorageClip,
        isMultiSelect: Boolean,
        isSelected: Boolean
    ) {
        Row(
            modifier = Modifier.padding(start = paddingMedium),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Expects time to be a string of at least six digits, hhmmss. For example, "134502" is
            // shown as "13:45:02".
            Text(
                text = "${clip.time?.substring(0, 2)}:${clip.time?.substring(2, 4)}:${
                    clip.time?.substring(
                        4,
                        6
                    )
                }"
            )
            FillRow()
            // In multi-select the trash icon is swapped for a selection tick.
            if (isMultiSelect) {
                MultiSelectTickIcon(clip.clipId, isSelected)
            } else {
                DeleteClipIcon(clip)
            }
        }
    }

    @Composable
    private fun DeleteClipIcon(clip: StorageClip) {
        // The trash icon does not delete on its own. It enters multi-select with this clip's id,
        // and deletion then goes through the app bar icon.
        IconButton(onClick = { viewModel.setMultiSelect(true, clip.clipId) }) {
            Icon(
                painterResource(id = R.drawable.ic_trashcan_outline),
                null,
                modifier = Modifier.size((paddingMedium.value * 1.25F).dp),
                tint = colorResource(id = R.color.gray_30)
            )
        }
    }

    @Composable
    fun DeleteMultipleClipsIcon(context: Context, enabled: Boolean) {
        // Deletes through the view model with the given context. Storage enables it only when
        // selectedClipsCount is above zero.
        IconButton(
            onClick = {
                viewModel.deleteSelectedClips(context)
            },
            enabled = enabled
        ) {
            Icon(
                painterResource(id = R.drawable.ic_trashcan_outline),
                null,
                modifier = Modifier.size((paddingMedium.value).dp),
                tint = colorResource(id = R.color.gray_0)
            )
        }
    }

    @Composable
    private fun MultiSelectTickIcon(clipId: String, isSelected: Boolean) {
        // A filled tick marks a selected clip, and tapping it unselects the clip. The empty circle
        // selects it.
        if (isSelected) {
            IconButton(onClick = { viewModel.unselectClip(clipId) }) {
                Icon(
                    painterResource(id = R.drawable.ic_tick_circle),
                    null,
                    modifier = Modifier.size((paddingMedium.value * 1.25F).dp),
                    tint = colorResource(id = R.color.color_indigo_300)
                )
            }
        } else {
            IconButton(onClick = { viewModel.selectClip(clipId) }) {
                Icon(
                    painterResource(id = R.drawable.ic_circle_outline),
                    null,
                    modifier = Modifier.size((paddingMedium.value * 1.25F).dp),
                    tint = colorResource(id = R.color.gray_30)
                )
            }
        }
    }

    @Composable
    fun HeaderImage(
        columnScope: ColumnScope,
        clip: StorageClip
    ) {
        // The thumbnail URL is built from the clip id and the local HLS port of this device's TUTK
        // info. The trailing content block lays a vertical three-stop gradient with a centred play
        // icon and a corner logo over the image.
        SwannImage(
            with(columnScope) { Modifier.fillMaxWidth().weight(1F) },
            PlaybackUtils.getLocalClipURL(
                clip.clipId,
                TUTKRepository.getTutkInfo(deviceId)?.localHLSPort
            ),
            null,
            ContentScale.Crop
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color(0x1a0D0121),
                                Color(0x500D0121),
                                Color(0xff0D0121)
                            )
                        )
                    )
            ) {
                Image(
                    modifier = Modifier
                        .align(Alignment.Center),
                    painter = painterResource(id = R.drawable.ic_play_circle),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
                Image(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = paddingMedium, bottom = paddingMedium),
                    painter = painterResource(id = R.drawable.ic_logo),
                    contentDescription = null
                )
            }
        }
    }

    /**
     * Turns a storage entry into a Clip marked as local, using the clip id for both clipId and
     * intStorageId. It closes the calendar before setting the clip active, and the player panel
     * then opens through the activeClip state.
     */
    fun onClickClip(storageClip: StorageClip, showDatePicker: MutableState<Boolean>) {
        val clip = Clip(
            clipId = storageClip.clipId,
            name = "local",
            intStorageId = storageClip.clipId,
            deviceId = deviceId,
            date = storageClip.date,
            time = storageClip.time,
            metaData = ClipMetaData(
                localClip = true
            ),
            status = null,
            currentTime = storageClip.currentTime
        )
        showDatePicker.value = false
        viewModel.setActiveClip(clip)
    }

    /**
     * Storage writes CALENDAR here when a date is picked from the calendar.
     */
    private enum class ViewType {
        UNSPECIFIED,
        CALENDAR,
        PLAYER
    }

    companion object {
        /**
         * The tag given to the player fragment when it is placed in the container.
         */
        private const val PLAYER_TAG = "PLAYER"
    }
}
