/*
 * Shows the clips stored on one device as a Compose screen, with an embedded player fragment for
 * the clip being watched. The activity reads a device id from its intent, uses it to look up the
 * device that the view model is built for, and starts a first fetch for the current date before it
 * composes anything. LocalClips observes the view model's LiveData and decides which sections to
 * show: the player, the date input and picker, a loading row, error and empty views, and the clip
 * grid. A tap on a card either toggles the clip's selection in multi-select mode or makes it the
 * active clip, which opens the player. Back presses close the player, then the picker, then
 * multi-select, and only after that the screen.
 */
package com.norrazo.ui.main.devices.storage

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.commit
import androidx.lifecycle.distinctUntilChanged
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.network.ApiState.Companion.isError
import com.norrazo.network.ApiState.Companion.isLoading
import com.norrazo.network.ApiState.Companion.isSuccess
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
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LocalClipsActivity : AppCompatActivity() {

    /**
     * Read lazily from the intent and null if the extra is absent. It also keys the local clip
     * URLs and the deletion request.
     */
    private val deviceId: String? by lazy {
        intent.getStringExtra("device_id_extra")
    }

    /**
     * The factory lambda runs on the first access to viewModel, which is the fetch in onCreate. If
     * the device lookup returns null, require throws an IllegalArgumentException there and the
     * activity fails to start.
     */
    private val viewModel: LocalClipsViewModel by viewModels {
        val device = MainRepository.getDevice(deviceId)

        require(device != null) { "You provided a null deviceId!" }

        LocalClipsViewModel.Companion.Factory(device)
    }

    enum class ViewType {
        UNSPECIFIED, CALENDAR, PLAYER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetches clips for the current date before the first composition. The listMode effect in
        // LocalClips skips its first run because this fetch has already been made.
        viewModel.fetchClips(false, Date())

        setContent {
            NorraZoSurface {
                LocalClips()
            }
        }
    }

    /**
     * Only requests portrait when the current configuration is landscape. Setting
     * requestedOrientation locks the activity to portrait afterwards; it is not reset to an
     * unspecified orientation anywhere in this class.
     */
    private fun forcePortraitOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Root screen content. Every visibility decision below is derived from the observed LiveData
     * values plus three pieces of local state: the view type, whether the picker is shown, and the
     * current player fragment.
     */
    @Composable
    fun LocalClips() {
        val context = LocalContext.current

        val isGettingClips by viewModel.isGettingClips().observeAsState(initial = false)
        val isRefreshing by viewModel.isRefreshing().observeAsState(initial = false)
        val clipsWithDate by viewModel.clipsWithDate.observeAsState()
        // distinctUntilChanged stops repeated emissions of an equal clip from recomposing this
        // screen and from re-keying the activeClip effect.
        val activeClip by viewModel
            .activeClip().distinctUntilChanged().observeAsState()
        val isMultiSelect by viewModel.isMultiSelect().observeAsState(false)
        val selectedClipsCount by viewModel.selectedClipsCount().observeAsState(0)
        // Starts as LOADING, so the loading row can appear before the view model emits anything.
        val apiState by viewModel.apiState().observeAsState(ApiState.LOADING)
        val emptyStorageMessage by viewModel.emptyStorageMessage().observeAsState()
        val listMode by viewModel.listMode().observeAsState()
        val selectedDate by viewModel.selectedDate.observeAsState(initial = Date())

        // These use remember, not rememberSaveable, so they reset to their defaults when the
        // activity is recreated.
        var viewType by remember { mutableStateOf(ViewType.UNSPECIFIED) }
        val showDatePicker = remember { mutableStateOf(false) }
        // Holds the player fragment added by the AndroidView factory, so that back handling, the
        // player app bar and date picks can stop it.
        var fragment by remember { mutableStateOf<PlaybackPlayerFragment?>(null) }

        // Keyed on the picker flag, so this runs each time the picker opens or closes; only
        // opening it forces portrait.
        LaunchedEffect(key1 = showDatePicker.value) {
            if (showDatePicker.value) {
                forcePortraitOrientation()
            }
        }

        // Runs whenever the active clip changes. Starting playback hides the date picker.
        LaunchedEffect(key1 = activeClip) {
            if (activeClip != null) {
                showDatePicker.value = false
            }
        }

        // The branches are tried in order. With a clip playing and multi-select on, the first back
        // press closes the player, the second leaves multi-select and the third finishes the
        // activity.
        BackHandler {
            when {
                activeClip != null -> {
                    // Playback is stopped before the active clip is cleared, because clearing it
                    // hides the player block.
                    fragment?.stopPlayback()
                    forcePortraitOrientation()
                    viewModel.setActiveClip(null)
                }

                showDatePicker.value -> {
                    showDatePicker.value = false
                }

                isMultiSelect -> {
                    viewModel.setMultiSelect(false, null)
                }

                else -> {
                    finish()
                }
            }
        }

        // Skips the fetch for the initial list mode, onCreate already fetched the clips
        var firstFetch by remember { mutableStateOf(true) }
        // Keyed on listMode, so it also runs once on the first composition; the firstFetch flag
        // turns that run into a no-op. Every later mode change refetches with true as the first
        // argument.
        LaunchedEffect(key1 = listMode) {
            if (firstFetch) {
                firstFetch = false
                return@LaunchedEffect
            }

            Timber.d("list mode changed to $listMode")
            viewModel.fetchClips(true)
        }

        // In multi-select the title shows the selected count and the total. For example, 3
        // selected out of 10 clips formats the resource with 3 and 10, and a null list counts as
        // 0.
        val title = if (isMultiSelect) {
            stringResource(R.string.device_settings_title_storage_count, selectedClipsCount, clipsWithDate?.size ?: 0)
        } else {
            stringResource(R.string.device_setting_title_local_clips)
        }

        Column(modifier = Modifier) {
            val orientation = LocalConfiguration.current.orientation
            // The top app bar is hidden in landscape, leaving the screen to the player.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                AppBar(
                    title = title,
                    actions = {
                        if (isMultiSelect) {
                            // The delete action is disabled while nothing is selected.
                            DeleteMultipleClipsIcon(context, selectedClipsCount != 0)
                        }
                    },
                    onBackPressed = { finish() })
            }

            val _selectedDate by viewModel.selectedDate.observeAsState(initial = Date())
            val _activeClip by viewModel.activeClip().observeAsState()
            val failedRequestForMarker by viewModel.failedRequestForMarker().observeAsState()
            // Remembered so that the formatter is built only once. It gives the abbreviated month,
            // a two-digit day, the year and the short weekday in parentheses, in the device's
            // default locale.
            val simpleDateFormatWithDayOfWeek =
                remember { SimpleDateFormat("MMM dd yyyy (E)", Locale.getDefault()) }
            // Date mode decides whether the date input, the picker and the lazy list wrapper are
            // used.
            val isDateMode = listMode == ClipFetcher.Mode.DATE


            // Drops the fragment reference while no clip is active, so back presses and date picks
            // do not reach a player whose block is hidden.
            if (_activeClip == null) {
                fragment = null
            }

            // In landscape with no clip active, a "Select Date" label and calendar icon are shown;
            // this row has no click handling.
            FadeAnimatedVisibility(
                visible =
                _activeClip == null && orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                Row {
                    Text(text = ("Select Date"), style = MaterialTheme.typography.body1)
                    Spacer(modifier = Modifier.padding(start = 6.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_calendar_02),
                        contentDescription = null
                    )
                }
            }

            // The player block. In landscape it fills the screen. In portrait it is held to a 16:9
            // ratio, for example 360dp wide gives 202.5dp tall, and its own app bar sits inside
            // that height.
            ExpandAnimatedVisibility(visible = _activeClip != null) {
                Column(
                    Modifier
                        .then(
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) Modifier.fillMaxSize() else Modifier
                        )
                        .background(color = colorResource(id = R.color.black))
                        .then(if (orientation != Configuration.ORIENTATION_LANDSCAPE) Modifier.aspectRatio(16 / 9f) else Modifier)

                ) {
                    // This app bar's back action depends on orientation. In landscape it only
                    // rotates to portrait and keeps the clip playing. In portrait it stops
                    // playback and clears the active clip, the same as the first branch of the
                    // BackHandler.
                    AppBar(
                        title = "Full Screen",
                        actions = {},
                        onBackPressed = {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                            {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                            else
                            {
                                fragment?.stopPlayback()
                                forcePortraitOrientation()
                                viewModel.setActiveClip(null)
                            }
                        }
                    )
                    AndroidView(
                        modifier = Modifier.fillMaxSize(),
                        factory = {
                            FrameLayout(it).apply {
                                // A fresh generated id gives the fragment transaction a container
                                // id of its own to add the player into.
                                id = View.generateViewId()
                                // The factory runs once, when the AndroidView first enters
                                // composition, so a player fragment is added per visibility of
                                // this block, and the one tagged PLAYER_TAG before it (the last
                                // clip's, or one restored after recreation without its container)
                                // is removed. The fragment is also kept in the fragment state so
                                // back handling and the date picker can stop it.
                                this@LocalClipsActivity.supportFragmentManager.commit {
                                    this@LocalClipsActivity.supportFragmentManager.findFragmentByTag(PLAYER_TAG)?.let { remove(it) }
                                    val playerFragment = PlaybackPlayerFragment().apply {
                                        // The fragment is configured before it is added. The URL
                                        // helper turns the clip id, which onClickClip passes as
                                        // the url, into a local clip URL using this device's local
                                        // HLS port, or null if no info is found.
                                        setModalEnabled(false)
                                        setChangeOrientationButtonEnabled(false)
                                        setPatchLocalUrlHelper { string ->
                                            PlaybackUtils.getLocalClipURL(string, TUTKRepository.getTutkInfo(deviceId)?.localHLSPort)
                                        }
                                    }
                                    fragment = playerFragment
                                    add(id, playerFragment, PLAYER_TAG)
                                }
                            }
                        }
                    )
                }
            }

            // The picker is shown only in date mode, even if the flag is still set after switching
            // modes.
            ExpandAnimatedVisibility(visible = (showDatePicker.value && isDateMode)) {
                // A picked date resets viewType, refetches for that date, and stops and empties
                // the current player, so the previous clip does not keep playing over the new
                // list.
                DatePicker(initialDate = selectedDate) { date ->
                    viewType = ViewType.UNSPECIFIED
                    viewModel.fetchClips(true, date)
                    fragment?.player?.let { _player ->
                        if (_player.isPlaying) {
                            _player.stop()
                        }
                        if (_player.mediaItemCount != 0) {
                            _player.clearMediaItems()
                        }
                    }
                }
            }

            // The date input appears only in date mode. Its calendar icon toggles the picker, and
            // a date entered in it triggers a refetch for that date.
            ExpandAnimatedVisibility(visible = isDateMode) {
                Column(Modifier.padding(12.dp)) {
                    DateInputDialog(initialDate = _selectedDate,
                        calendarIconCallback = {
                            showDatePicker.value = !showDatePicker.value
                        }) {
                        viewModel.fetchClips(true, it)
                    }

                    // The LiveData may still emit null even though observation starts with a Date,
                    // so the caption is skipped in that case.
                    if (_selectedDate != null) Text(
                        text = ("Selected Date : " + simpleDateFormatWithDayOfWeek.format(
                            _selectedDate
                        )),
                        style = MaterialTheme.typography.caption,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.padding(start = 16.dp)
                    )
                }
            }

            // The spinner row needs both a fetch or refresh in progress and a loading API state. A
            // flag alone does not show it.
            FadeAnimatedVisibility(
                (isGettingClips || isRefreshing) && apiState.isLoading(),
                content = {
                    Row(
                        modifier = Modifier
                            .padding(32.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        CircularProgressIndicator()
                        Spacer(modifier = Modifier.padding(4.dp))
                        Text(
                            modifier = Modifier.padding(end = 12.dp, top = 4.dp, bottom = 4.dp),
                            text = "Getting clips...",
                            style = MaterialTheme.typography.caption
                        )
                    }
                })

            // The error view shows only when the list is non-null and empty. A null list leaves
            // the screen without this view, and its swipe refresh never shows a refreshing state.
            FadeAnimatedVisibility(apiState.isError() && (clipsWithDate != null) && (clipsWithDate?.isEmpty() == true))
            {
                SwipeRefreshBox(
                    modifier = Modifier.fillMaxSize(),
                    isRefreshing = false,
                    onRefreshCallback = { viewModel.fetchClips(true) },
                    content = {
                        Text(text = stringResource(R.string.connectivity_error))
                    },
                    alignment = Alignment.Center
                )
            }

            // ReadOnce hands the failed marker out once, so the toast shows once for each failure.
            if (apiState.isError() && failedRequestForMarker?.getData() != null) {
                Toast.makeText(
                    context, R.string.connectivity_error, Toast.LENGTH_LONG
                ).show()
            }

            // isVisible reduces to a non-empty list with a state of either success or error. For
            // example, with 5 clips and LOADING, check is false, and the left part is false or
            // true, which is true; not-check keeps it true, so the negation hides the list. With 5
            // clips and an error, check is true and the list stays visible.
            val check = apiState.isError() && ((clipsWithDate != null) && (clipsWithDate?.isNotEmpty() == true))
            val isVisible =
                !((clipsWithDate.isNullOrEmpty() || (apiState?.isSuccess() != true)) && !check)

            FadeAnimatedVisibility(visible = isVisible) {
                Column(Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                    // Date mode wraps the grid in a lazy list with a loading footer. Any other
                    // mode, including a null mode, shows the grid directly.
                    when (listMode) {
                        ClipFetcher.Mode.DATE -> {
                            DatewiseClipList(
                                activeClip?.id,
                                clipsWithDate,
                                isGettingClips,
                                isMultiSelect,
                                showDatePicker
                            )
                        }

                        else -> {
                            ClipGrid(
                                activeClip?.id,
                                listMode,
                                clipsWithDate,
                                isMultiSelect,
                                LocalHapticFeedback.current,
                                showDatePicker
                            )
                        }
                    }
                }
            }



            // A successful fetch that returns no clips shows "No clips", and pulling down on it
            // refetches with true.
            FadeAnimatedVisibility(
                visible = clipsWithDate.isNullOrEmpty() && (apiState?.isSuccess() == true)
            ) {
                SwipeRefreshBox(
                    modifier = Modifier.fillMaxSize(),
                    isRefreshing = isRefreshing,
                    onRefreshCallback = { viewModel.fetchClips(true) },
                    content = {
                        Text(text = "No clips")
                    },
                    alignment = Alignment.Center
                )
            }
        }
    }

    /**
     * The whole grid is one lazy item, with the loading footer as a second item below it. Clips
     * are therefore not composed lazily one by one.
     */
    @Composable
    fun DatewiseClipList(
        activeClipId: String?,
        clips: List<StorageClip>?,
        isGettingClips: Boolean,
        isMultiSelect: Boolean,
        showDatePicker: MutableState<Boolean>
    ) {
        val haptics = LocalHapticFeedback.current
        LazyColumn {
            item {
                ClipGrid(
                    activeClipId,
                    ClipFetcher.Mode.DATE,
                    clips,
                    isMultiSelect,
                    haptics,
                    showDatePicker
                )
            }

            item {
                LoadingFooter(isGettingClips, clips)
            }
        }
    }

    /**
     * Loading indicator that will be shown at the bottom of the list.
     */
    @Composable
    fun LoadingFooter(isGettingClips: Boolean, clips: List<StorageClip>?) {
        // The footer shows only while a fetch runs and clips are already listed. An empty list
        // relies on the top loading row instead.
        AnimatedVisibility(isGettingClips && !clips.isNullOrEmpty()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                CircularProgressIndicator()
            }
        }
    }

    /**
     * Lays out the clips through Grid, passing 2, with one card per clip. A card whose bitRate is
     * 0 is disabled for both tap and long press.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun ClipGrid(
        activeClipId: String?,
        listMode: ClipFetcher.Mode?,
        clips: List<StorageClip>?,
        isMultiSelect: Boolean,
        haptics: HapticFeedback,
        showPicker: MutableState<Boolean>
    ) {
        Grid(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingMedium),
            clips,
            2
        ) { _, clip ->
            Card(
                modifier = Modifier
                    .padding(4.dp)
                    .fillMaxWidth()
                    .combinedClickable(
                        enabled = clip.bitRate != 0,
                        onClick = {
                            if (isMultiSelect) {
                                // In multi-select a tap toggles the clip's selection by its clip
                                // id; outside it, a tap opens the player.
                                if (clip.isSelected) viewModel.unselectClip(clip.clipId) else viewModel.selectClip(clip.clipId)
                            } else {
                                onClickClip(clip, showPicker)
                            }
                        },
                        onLongClick = {
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                            viewModel.setMultiSelect(true, clip.clipId)
                        }),
                backgroundColor =
                    colorResource(

                        if (clip.clipId == activeClipId || clip.isSelected) R.color.surface_three
                        else
                            if (clip.bitRate == 0) R.color.eerie_black
                            else R.color.black
                    ),
                border = BorderStroke(
                    1.dp,
                    color = colorResource(id = if (clip.bitRate == 0) R.color.surface_one else if (clip.clipId == activeClipId) R.color.white else R.color.eerie_black)
                ),
                shape = RoundedCornerShape(8.dp)
            ) {
                Column() {
                    HeaderImage(clip)
                    ClipFooter(listMode, clip, isMultiSelect, clip.isSelected)
                }
            }
        }
    }


    @Composable
    private fun ClipFooter(
        listMode: ClipFetcher.Mode?,
        clip: StorageClip,
        isMultiSelect: Boolean,
        isSelected: Boolean
    ) {
        Row(
            modifier = Modifier
                .padding(start = paddingMedium),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Expects time to be at least six characters, read as hours, minutes and seconds. For
            // example, "093015" is shown as 09:30:15.
            Text(
                text = "${clip.time?.substring(0, 2)}:${clip.time?.substring(2, 4)}:${
                    clip.time?.substring(
                        4,
                        6
                    )
                }"
            )

            FillRow()

            // Outside multi-select the trash icon does not delete anything directly. It enters
            // multi-select with this clip selected, so deleting a single clip goes through the
            // same confirmation as a multiple delete.
            if (isMultiSelect) {
                MultiSelectTickIcon(clip.clipId, isSelected)
            } else {
                DeleteClipIcon(clip)
            }
        }
    }

    @Composable
    private fun DeleteClipIcon(clip: StorageClip) {
        IconButton(onClick = { viewModel.setMultiSelect(true, clip.clipId) }) {
            Icon(
                painter = painterResource(id = R.drawable.ic_trash),
                contentDescription = null
            )
        }
    }

    @Composable
    fun DeleteMultipleClipsIcon(context: Context, enabled: Boolean) {
        // The count is read from the LiveData value when the icon is clicked. On confirmation the
        // deletion starts, and each message it reports is shown as a toast. Multi-select is left
        // straight after the deletion call, without waiting for its result.
        IconButton(onClick = {
            DeleteClipsDialog(clipsCount = viewModel.selectedClipsCount().value.toString(), context) {
                viewModel.deleteClips(deviceId) { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
                viewModel.setMultiSelect(false, null)
            }.show()
        }, enabled = enabled) {
            Icon(
                painter = painterResource(id = R.drawable.ic_trash),
                contentDescription = null
            )
        }
    }

    @Composable
    private fun MultiSelectTickIcon(clipId: String, isSelected: Boolean) {
        // A selected clip shows the check icon and unselects on tap. An unselected clip shows the
        // other icon, tinted white_trans_50, and selects on tap.
        if (isSelected) IconButton(onClick = { viewModel.unselectClip(clipId) }) {
            Icon(
                painter = painterResource(id = R.drawable.check),
                tint = colorResource(id = R.color.infrared),
                contentDescription = null
            )
        }
        else IconButton(onClick = { viewModel.selectClip(clipId) }) {
            Icon(
                painter = painterResource(id = R.drawable.checked_box),
                tint = colorResource(id = R.color.white_trans_50),
                contentDescription = null
            )
        }
    }

    /**
     * Declared on ColumnScope so that weight(1f) can share the card height with the footer. The
     * image URL is built from the clip id and the device's local HLS port. The trailing lambda
     * supplies an eerie_black Box sized the same way.
     */
    @Composable
    fun ColumnScope.HeaderImage(clip: StorageClip) {
        SwannImage(
            Modifier.fillMaxWidth().weight(1f),
            PlaybackUtils.getLocalClipURL(
                clip.clipId,
                TUTKRepository.getTutkInfo(deviceId)?.localHLSPort
            ),
            null,
            ContentScale.Crop
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .background(Color(getColor(R.color.eerie_black)))
            )
        }
    }

    private fun onClickClip(storageClip: StorageClip, showPicker: MutableState<Boolean>) {
        // Builds a Clip of type "local" from the stored clip, with empty metadata and the clip's
        // currentTime as its timestamp.
        val clip = Clip(
            id = storageClip.clipId,
            type = "local",
            url = storageClip.clipId,  // In this case it's not an url but used it for passing clipId
            deviceId = deviceId,
            date = storageClip.date,
            time = storageClip.time,
            metadata = ClipMetaData(),
            raySharpMetadata = null,
            timestamp = storageClip.currentTime
        )
        // The picker is closed before the active clip is set, and setting the active clip opens
        // the player block.
        showPicker.value=false
        viewModel.setActiveClip(clip)
    }

    companion object {
        /**
         * The tag used to find the previous player fragment and remove it before a new one is
         * added.
         */
        private const val PLAYER_TAG = "PLAYER"
    }

}
