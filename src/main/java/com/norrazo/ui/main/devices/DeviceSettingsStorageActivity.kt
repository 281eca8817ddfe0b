/*
 * Lists the clips stored on a camera, fetched over the device's command port, in a list the user
 * can page through, refresh, open in a player and delete in bulk. onCreate reads the Device from
 * the intent, sets up the header and list, and calls getCameraClips. That method sends a paged
 * POST for the listed device types or a single GET for the rest, turns the returned ids into Clip
 * objects, appends them to fetchedClips, sorts newest first and hands the list to the adapter. The
 * marker field holds the paging state across calls. Selection mode is driven by
 * OldPlaybackRepository.clipIdsToDelete, while onEnableSelection and showDeleteDialog wire the
 * delete bar to a server delete followed by local removal.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.clips.ClipMetaData
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.tutk.GetClipsResponse
import com.norrazo.network.models.tutk.PostDeleteClipsResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.OldPlaybackRepository
import com.norrazo.ui.main.playback.PlaybackAdapter
import com.norrazo.ui.main.playback.PlaybackDeleteCallback
import com.norrazo.ui.main.playback.PlaybackViewModel
import com.norrazo.ui.main.playback.players.PlaybackExoPlayerActivity
import com.norrazo.ui.main.playback.players.PlaybackPlayerActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The adapter is created with this activity passed for both of its arguments, so the activity
 * receives the adapter's delete callbacks and item clicks.
 */
class DeviceSettingsStorageActivity : AppCompatActivity(), PlaybackDeleteCallback, RecyclerViewListener {

    private lateinit var playbackViewModel: PlaybackViewModel
    private lateinit var device: Device
    private val adapter by lazy { PlaybackAdapter(this, this) }
    private val layoutManager by lazy { LinearLayoutManager(this) }
    private var snackbar: Snackbar? = null
    private val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * Guards the paged branch against overlapping requests, such as repeated scroll events; the
     * unpaged branch never sets or reads it.
     */
    private var isGettingClips = false
    /**
     * Paging cursor: an empty string requests the first page with no marker parameter, a non-empty
     * value is sent as "marker", and null means the last response carried no marker, so no request
     * is sent until a refresh resets it to empty.
     */
    private var marker: String? = ""
    /**
     * Accumulates clips across pages; only a swipe refresh clears it, and onDelete and the delete
     * dialog remove entries from it.
     */
    private var fetchedClips = mutableListOf<Clip>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_settings_storage)

        // The Device extra is keyed by this class's simple name and is required; a missing extra
        // throws at the !! operator.
        device = intent.getParcelableExtra(javaClass.simpleName)!!
        playbackViewModel = ViewModelProvider(this).get(PlaybackViewModel::class.java)

        // --------- Header and RecyclerView
        ToolbarUtils.setHeader(device.type, this, findViewById(R.id.device_settings_storage_header_image), findViewById(R.id.device_settings_storage_header_title), device.name)
        ToolbarUtils.setOffsetChangeListener(findViewById(R.id.device_settings_storage_app_bar), findViewById(R.id.device_settings_storage_toolbar_container))

        findViewById<RecyclerView>(R.id.device_settings_storage_recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.device_settings_storage_recycler_view).layoutManager = layoutManager

        // --------- Snackbar
        when (device.type) {
            // Only these two types show the indefinite slow-loading notice; any response or
            // failure from either fetch branch dismisses it.
            DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT -> {
                snackbar = Snackbar.make(findViewById(R.id.device_settings_storage_container), R.string.device_settings_storage_slow, Snackbar.LENGTH_INDEFINITE).setAction(R.string.hide) { snackbar?.dismiss() }
                snackbar?.show()
            }
        }

        getCameraClips()
        findViewById<SwipeRefreshLayout>(R.id.device_settings_storage_swipe_refresh).setOnRefreshListener {
            // Clearing first keeps clips already shown from being appended a second time when page
            // one is fetched again.
            fetchedClips.clear()
            // Start paging again from the first page
            marker = ""
            getCameraClips()
        }

        findViewById<ImageView>(R.id.device_settings_storage_toolbar_back).setOnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // While any clip ids are selected, back leaves selection mode and stays on the screen;
        // only with none selected does it leave the activity.
        if (OldPlaybackRepository.clipIdsToDelete.isEmpty()) {
            super.onBackPressed()
        } else {
            OldPlaybackRepository.clearClipIdsToDelete()
            onEnableSelection(false)
            adapter.onEnableSelection(false)
        }
    }

    internal fun getCameraClips() {
        when (device.type) {
            // Paged branch: each call fetches one page and continues from the marker of the
            // previous response.
            DeviceTypes.SKL, DeviceTypes.SKL_4K, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.TRACKER_CAM, DeviceTypes.G3_FLOOD_LIGHT, DeviceTypes.FLOOD_LIGHT_4K, DeviceTypes.OUTDOOR_2K, DeviceTypes.INDOOR_2K, DeviceTypes.PT_BATTERY_CAM_4K -> {
                if (isGettingClips) return
                isGettingClips = true

                val params = linkedMapOf<String, String>()
                // A null marker means the previous page was the last, so the spinner is stopped
                // and nothing is sent.
                if (marker == null) {
                    Timber.i("Marker is null returning function")
                    isGettingClips = false
                    findViewById<SwipeRefreshLayout>(R.id.device_settings_storage_swipe_refresh)?.isRefreshing = false
                    return
                } else if (marker != "") {
                    Timber.i("Marker is not null $marker")
                    findViewById<SwipeRefreshLayout>(R.id.device_settings_storage_swipe_refresh)?.isRefreshing = true
                    marker?.let { params["marker"] = it }
                }
                params["start date"] = "2000-01-01"
                // The end date is tomorrow, since 86,400,000 ms is 24 hours, so clips recorded
                // later today still fall inside the range; the start date is a fixed early bound.
                params["end date"] = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + 86400000))

                TUTKRetrofitServiceHelper.postGetCameraClips(TUTKRepository.getCommandPort(device), params).enqueue(object : Callback<GetClipsResponse> {
                    override fun onResponse(call: Call<GetClipsResponse>, response: Response<GetClipsResponse>) {
                        Timber.i("Post Get camera clips response ${device.name} clips size: ${response.body()?.clips?.size} marker: ${response.body()?.marker}")
                        snackbar?.dismiss()
                        isGettingClips = false
                        findViewById<SwipeRefreshLayout>(R.id.device_settings_storage_swipe_refresh)?.isRefreshing = false

                        // Taken from the body even when absent, so a response without a marker, or
                        // with no body, sets null and ends paging.
                        marker = response.body()?.marker
                        response.body()?.clips?.let { clips ->
                            val now = System.currentTimeMillis()
                            // Each id serves as both id and videoPath, with date and time parsed
                            // from the id by PlaybackUtils; every clip in one batch shares the
                            // same lastModified.
                            clips.map { clipId ->
                                Clip(id = clipId, snapshotPath = "local", videoPath = clipId, deviceId = device.deviceId, date = PlaybackUtils.getLocalClipDate(clipId), time = PlaybackUtils.getLocalClipTime(clipId), clipMetaData = ClipMetaData(fromMain = true), lastViewed = null, lastModified = now)
                            }
                        }?.run {
                            fetchedClips.addAll(this)
                            // Registered after each successful page; scrolling near the end
                            // requests the next page, and getCameraClips itself drops the call if
                            // a request is running or the marker is null.
                            findViewById<RecyclerView>(R.id.device_settings_storage_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                    // Triggers within five rows of the end: with 40 items and last
                                    // visible position 35, 35 + 5 >= 40 loads more.
                                    val lastItem = (layoutManager.findLastVisibleItemPosition() + 5) >= layoutManager.itemCount
                                    if (layoutManager.itemCount > 0 && lastItem) getCameraClips()
                                }
                            })
                        }

                        // Sorts on the date and time strings joined together and compared as text,
                        // newest first.
                        fetchedClips.sortByDescending { it.date + it.time }
                        adapter.setClips(fetchedClips, true)
                    }

                    override fun onFailure(call: Call<GetClipsResponse>, t: Throwable) {
                        Timber.e("Get camera clips failed ${device.name} $t")
                        snackbar?.dismiss()
                        isGettingClips = false
                        // The adapter is switched to its error state, while clips already fetched
                        // stay in fetchedClips.
                        adapter.setHasErrors()
                        findViewById<SwipeRefreshLayout>(R.id.device_settings_storage_swipe_refresh)?.isRefreshing = false
                    }
                })
            }
            else -> TUTKRetrofitServiceHelper.getCameraClips(TUTKRepository.getCommandPort(device)).enqueue(object : Callback<GetClipsResponse> {
                override fun onResponse(call: Call<GetClipsResponse>, response: Response<GetClipsResponse>) {
                    Timber.i("Get camera clips response ${device.name} clips size: ${response.body()?.clips?.size} ")
                    snackbar?.dismiss()
                    findViewById<SwipeRefreshLayout>(R.id.device_settings_storage_swipe_refresh)?.isRefreshing = false

                    response.body()?.clips?.let { clips ->
                        val now = System.currentTimeMillis()
                        clips.map { clipId ->
                            Clip(clipId, "local", clipId, device.deviceId, PlaybackUtils.getLocalClipDate(clipId), PlaybackUtils.getLocalClipTime(clipId), ClipMetaData(fromMain = true), null, now)
                        }
                    }?.run { fetchedClips.addAll(this) }

                    fetchedClips.sortByDescending { it.date + it.time }
                    adapter.setClips(fetchedClips, true)
                }

                override fun onFailure(call: Call<GetClipsResponse>, t: Throwable) {
                    Timber.e("Get camera clips failed ${device.name} $t")
                    snackbar?.dismiss()
                    adapter.setHasErrors()
                    findViewById<SwipeRefreshLayout>(R.id.device_settings_storage_swipe_refresh)?.isRefreshing = false
                }
            })
        }
    }

    // -------------- Start RecyclerView Callback Overrides
    override fun onDelete(clipId: String) {
        // Removes only the first clip with that id; a missing id gives -1, which is ignored.
        fetchedClips.indexOfFirst { clip -> clip.id == clipId }.run { if (this >= 0) fetchedClips.removeAt(this) }
    }

    override fun onRecyclerViewItemClickListener(item: Any?, data2: Any?, data3: Any?) {
        if (item is Clip) {
            // The player depends on the type of the clip's device as found in MainRepository; if
            // the device is not found the type is null and the ExoPlayer activity is used.
            val deviceType = MainRepository.getDevice(item.deviceId)?.type
            val intent = when (deviceType) {
                // Each player reads the Clip from an extra keyed by its own simple name.
                DeviceTypes.G3_BATTERY_CAM, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K -> Intent(this, PlaybackPlayerActivity::class.java).apply { putExtra(PlaybackPlayerActivity::class.java.simpleName, item) }
                else -> Intent(this, PlaybackExoPlayerActivity::class.java).apply { putExtra(PlaybackExoPlayerActivity::class.java.simpleName, item) }
            }
            startActivity(intent)
        }
    }

    // -------------- Start Gesture Selection
    private fun showDeleteDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.delete_clip_title)
                .setMessage(R.string.delete_message)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    onEnableSelection(false)
                    // --------- Delete clip on server and then locally
                    val clipIds = playbackViewModel.clipIdsToDelete
                    loadingDialog.show(false, 2000)
                    // Without a network connection or with no ids selected, the request is skipped
                    // and the network error snackbar below is shown, including when the list is
                    // merely empty.
                    if (Utils.isNetworkAvailable() && clipIds.isNotEmpty()) {
                        val clipIdsStringArray = clipIds.toTypedArray()
                        TUTKRetrofitServiceHelper.deleteClips(clipIdsStringArray, TUTKRepository.getCommandPort(device)).enqueue(object : Callback<PostDeleteClipsResponse> {
                            override fun onResponse(call: Call<PostDeleteClipsResponse>, response: Response<PostDeleteClipsResponse>) {
                                // Clips are removed locally only when the server reports
                                // "success"; any other result shows a network error and leaves the
                                // list unchanged.
                                if (response.body()?.result == "success") {
                                    val clipsToRemove = arrayListOf<Clip>()
                                    // Matching Clip objects are collected first and then removed
                                    // together; ids not present in fetchedClips are skipped.
                                    clipIds.forEach { clipId ->
                                        val fetchClipIndex = fetchedClips.firstOrNull { it.id == clipId }
                                        if (fetchClipIndex != null) clipsToRemove.add(fetchClipIndex)
                                    }
                                    if (clipsToRemove.isNotEmpty()) fetchedClips.removeAll(clipsToRemove)

                                    fetchedClips.sortByDescending { it.date + it.time }
                                    adapter.setClips(fetchedClips, true)
                                } else {
                                    findViewById<CoordinatorLayout>(R.id.device_settings_storage_container)?.run { Snackbar.make(this, R.string.network_error, Snackbar.LENGTH_LONG).show() }
                                }
                            }

                            override fun onFailure(call: Call<PostDeleteClipsResponse>, t: Throwable) {
                                Timber.e("checkDelete - Delete clip failed $t")
                                findViewById<CoordinatorLayout>(R.id.device_settings_storage_container)?.run { Snackbar.make(this, R.string.network_error, Snackbar.LENGTH_LONG).show() }
                            }
                        })
                        // Selection mode is left and the selected ids are cleared right after the
                        // request is queued, without waiting for the response.
                        adapter.onEnableSelection(false)
                        OldPlaybackRepository.clearClipIdsToDelete()
                        // Returning here skips the network error snackbar, which is only for the
                        // skipped-request case.
                        return@setPositiveButton
                    }
                    Snackbar.make(findViewById<CoordinatorLayout>(R.id.device_settings_storage_container), R.string.network_error, Snackbar.LENGTH_LONG).show()
                }
                .setNegativeButton(R.string.common_cancel) { _, _ ->
                    findViewById<Button>(R.id.device_settings_storage_multiple_delete_action_cancel).performClick()
                }
                .show()
    }

    override fun onEnableSelection(enable: Boolean) {
        // Animates the delete bar appearing or disappearing.
        TransitionManager.beginDelayedTransition(findViewById(R.id.device_settings_storage_multiple_delete_action_container))
        findViewById<LinearLayout>(R.id.device_settings_storage_multiple_delete_action_container).visibility = if (enable) View.VISIBLE else View.GONE
        // Handlers are set again on every call; pressing delete with nothing selected behaves like
        // cancel rather than opening the dialog.
        findViewById<Button>(R.id.device_settings_storage_multiple_delete_action_delete).setOnClickListener {
            when (OldPlaybackRepository.clipIdsToDelete.isEmpty()) {
                true -> findViewById<Button>(R.id.device_settings_storage_multiple_delete_action_cancel).performClick()
                else -> showDeleteDialog()
            }
        }
        // Cancel clears the selected ids, hides the bar and takes the adapter out of selection
        // mode, the same steps back uses.
        findViewById<Button>(R.id.device_settings_storage_multiple_delete_action_cancel).setOnClickListener {
            OldPlaybackRepository.clearClipIdsToDelete()
            onEnableSelection(false)
            adapter.onEnableSelection(false)
        }
    }
}
