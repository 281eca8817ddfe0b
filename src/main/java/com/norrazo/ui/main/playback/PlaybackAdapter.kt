/*
 * Shows a RecyclerView list of recorded clips. setClips keeps only clips whose device is known.
 * filterClips narrows them by the saved playback filter's hour window and its device, channel and
 * alert choices, then sorts them by time. getItemViewType turns the state flags into one of three
 * layouts: loading placeholders, a single error or empty row, or a header row followed by clip
 * rows. PlaybackViewHolder draws cloud, local, xm and ray_sharp clips and sends taps, selections
 * and deletions back through the adapter, which is itself a PlaybackDeleteCallback and passes some
 * events on to the outer callback. RaySharp previews share one frame-update Handler;
 * setPlayPreview starts a preview stream, and onFragmentStop stops every stream and every redraw
 * loop.
 */
package com.norrazo.ui.main.playback

import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.clips.Clip
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.raysharp.RaySharpClipTypes
import com.norrazo.oldraysharp.widgets.OpenGLSurfaceView
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.playback.filters.PlaybackFilterActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

/**
 * Takes an optional outer delete callback, an item-click listener and a date string. The date is
 * only passed to error rows, where it is looked up in SharedPreferenceUtils.ignoreRsDates.
 */
class PlaybackAdapter(
    private val playbackDeleteCallback: PlaybackDeleteCallback? = null,
    private val listener: RecyclerViewListener? = null,
    private val date: String? = null
) : RecyclerView.Adapter<PlaybackAdapter.PlaybackViewHolder>(), PlaybackDeleteCallback {

    /**
     * allClips holds every clip that passed the known-device check. filteredClips is the subset on
     * screen, and its indices plus one are the adapter rows. Deletions must edit both lists so
     * counts and positions stay in step.
     */
    private val allClips: MutableList<Clip> = mutableListOf()
    private val filteredClips: MutableList<Clip> = mutableListOf()

    /**
     * Starts true, so the first layout shows loading placeholders. It stays that way until
     * setClips gets a non-null list, setLoading(false) is called or setHasErrors is called.
     */
    private var isLoading: Boolean = true
    private var hasErrors: Boolean = false
    /**
     * True while rows are in multi-selection delete mode. Every bind receives it and swaps the
     * click handlers to match.
     */
    private var isMultiDeletion: Boolean = false
    /**
     * Holds the ignoreFilter flag from the latest setClips. Empty-state rows use it to show the
     * plain device-settings message.
     */
    private var isFromDeviceSettings: Boolean = false
    private var raySharpClip: Clip? = null
    /**
     * Shared by every view holder, and all RaySharp redraw runnables are posted to it. That is why
     * one removeCallbacksAndMessages(null) call in onFragmentStop ends all of them.
     */
    private var raysharpFrameUpdateHandler = Handler()
    /**
     * Overwritten by every onCreateViewHolder call, so it holds the most recently created holder.
     */
    private var playbackViewHolder: PlaybackViewHolder? = null
    /**
     * True while RaySharp clips are still being fetched. It switches the empty-state text from an
     * "empty" message to a "fetching" message.
     */
    private var isLoadingRS: Boolean = false

    /**
     * Replaced by a new OpenGLSurfaceView each time a holder is created, so it is the player of
     * the newest holder. onFragmentStop pauses only this one.
     */
    private var raySharpPlayer: OpenGLSurfaceView? = null

    /**
     * Replaces allClips with the clips from known devices, then either shows them unfiltered
     * (ignoreFilter true) or runs filterClips. A null list leaves allClips and the loading and
     * error flags as they were. The display step still runs in that case, so filteredClips is
     * rebuilt from the old data.
     */
    fun setClips(clips: List<Clip>?, ignoreFilter: Boolean = false) {
        isFromDeviceSettings = ignoreFilter
        if (clips != null) {
            isLoading = false

            hasErrors = false

            allClips.clear()
            // Example: deviceId "abc_01" gives the prefix "abc". The clip is kept if a known
            // device has deviceId "abc_01", has MACAddress "abc_01", or has a deviceId containing
            // "abc". When the device list is null, the `== true` test fails for every clip, so
            // allClips ends up empty.
            allClips.addAll(clips.filter { clip ->
                val prefix = clip.deviceId?.split("_")?.first() ?: ""
                // Keep only clips from known devices
                OldMainRepository.getDeviceList()?.any { clip.deviceId == it.deviceId || clip.deviceId == it.MACAddress || it.deviceId?.contains(prefix) == true } == true
            })
        }

        // The device-settings path shows every known-device clip in list order, with no hour,
        // device or channel filtering and no sorting.
        if (ignoreFilter) {
            filteredClips.clear()
            filteredClips.addAll(allClips)
            notifyDataSetChanged()
        } else {
            // Apply filter
            filterClips()
        }
    }

    /**
     * Rebuilds filteredClips from allClips using the filter held by OldPlaybackRepository, sorts
     * the result and redraws the whole list. The ray_sharp and xm branches jump to clipLoop right
     * after adding a clip, so no clip is added twice across devices or channels.
     */
    fun filterClips() {
        val filter = OldPlaybackRepository.getFilter()
        filteredClips.clear()

        allClips.forEach clipLoop@{
            // Reads the hour from the first two characters of time. For "09:30:00" this gives 9,
            // which a filter of 8 to 18 keeps. A clip at 18:05 is dropped because endHour is
            // exclusive. Clips with a null time skip the hour check.
            val hour = it.time?.substring(0..1)?.toInt()
            if (hour != null && (hour < filter.startHour || hour >= filter.endHour)) {
                return@clipLoop
            }
            // Clip types other than the four listed match no branch and are never added to
            // filteredClips.
            when (it.type) {
                "ray_sharp" -> {
                    // A ray_sharp id is split on "/". Part 2 is compared with the DVR device id,
                    // and part 1 is a zero-based channel. For example, id "0/3/x" matches the
                    // filter channel whose id is 4, because 4 minus 1 is 3.
                    filter.dvrDevices.forEach { device ->
                        val deviceId = it.id?.split("/")?.get(2)
                        if (deviceId == device.id && device.isSelected) {
                            device.channels.forEach { channel ->
                                val channelId = it.id?.split("/")?.get(1)?.toInt()
                                if (channelId != null && channelId == channel.id?.minus(1) && channel.isSelected) {
                                    filteredClips.add(it)
                                    return@clipLoop
                                }
                            }
                        }
                    }
                }

                "cloud", "local" -> {
                    // When the device list is null, `?.any` gives null, and null != false is true,
                    // so the clip still goes on to the filter check. Only a loaded list that lacks
                    // the clip's device excludes it here.
                    if (OldMainRepository.getDeviceList()?.any { d -> d.deviceId == it.deviceId } != false) {
                        // Cloud and local clips are looked up by deviceId in cloudDevices. A
                        // device missing from that map, or not selected, keeps the clip out.
                        val device = filter.cloudDevices[it.deviceId]
                        if (device?.isSelected == true) {
                            filteredClips.add(it)
                        }
                    }
                }

                "xm" -> {
                    // An xm clip matches a DVR device when the device id, with its colons removed
                    // and "_00" appended, equals the clip's deviceId. For example, device id
                    // "12:34" matches clip deviceId "1234_00".
                    filter.dvrDevices.forEach { device ->
                        if (it.deviceId == device.id?.replace(":", "") + "_00" && device.isSelected) {
                            device.channels.forEach { channel ->
                                val channelId = it.metadata?.duration
                                val raySharpAlertType = it.raySharpMetadata?.alertType

                                // A clip with no alert type passes this check. A clip with an
                                // alert type passes only if selectedRaySharpAlertTypes maps that
                                // type to true.
                                if (channelId != null && channelId == channel.id?.minus(1) && channel.isSelected &&
                                    (raySharpAlertType == null || filter.selectedRaySharpAlertTypes.get(raySharpAlertType) == true)
                                ) {
                                    filteredClips.add(it)
                                    return@clipLoop
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sort filteredClips according to is Descending
        if (SharedPreferenceUtils.isDescending) {
            // Times are compared as strings, so the order is chronological only while all times
            // share one zero-padded format. In ascending order, clips with a null time come first.
            if (filteredClips.size > 1) {
                filteredClips.sortByDescending { it.time }
            }
        } else {
            if (filteredClips.size > 1) {
                filteredClips.sortBy { it.time }
            }
        }
        notifyDataSetChanged()

        // The log line reads the first clip's date; the guard stops allClips[0] from throwing when
        // the list is empty.
        if (allClips.isNotEmpty()) {
            Timber.i("${allClips[0].date} filtered clips: ${filteredClips.size}, all clips: ${allClips.size}")
        }
    }

    /**
     * Clearing hasErrors means that after setLoading(false) the list shows clips or an empty row
     * instead of a stale network error.
     */
    override fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        hasErrors = false
        notifyDataSetChanged()
    }

    /**
     * The id is not used. Rebinding every row lets each holder re-read its own selection state
     * from OldPlaybackRepository.
     */
    override fun onSelect(id: String?) {
        notifyDataSetChanged()
    }

    /**
     * Called from a row's delete icon. Rebinding moves every row into or out of selection mode,
     * and the outer callback is told so its own screen can follow.
     */
    override fun onEnableSelection(state: Boolean) {
        isMultiDeletion = state
        notifyDataSetChanged()

        playbackDeleteCallback?.onEnableSelection(state)
    }

    /**
     * Leaves selection mode in this adapter only; the outer callback is not informed.
     */
    override fun onDeleteFinish() {
        isMultiDeletion = false
        notifyDataSetChanged()
    }

    /**
     * Removes each listed id from both lists and skips ids that are not found. The list is redrawn
     * only when something left filteredClips, so deleting clips hidden by the filter changes
     * allClips without a redraw.
     */
    override fun multipleDeletion(clipIds: List<String>?) {
        if (clipIds.isNullOrEmpty()) return

        // All clips
        val clipsToDelete = mutableListOf<Clip>()
        for (clipId in clipIds) {
            allClips.find { it.id == clipId }?.let { clipsToDelete.add(it) }
        }
        if (clipsToDelete.isNotEmpty()) {
            allClips.removeAll(clipsToDelete)
        }

        // Filtered clips
        val filteredClipsToDelete = mutableListOf<Clip>()
        for (clipId in clipIds) {
            filteredClips.find { it.id == clipId }?.let { filteredClipsToDelete.add(it) }
        }
        if (filteredClipsToDelete.isNotEmpty()) {
            filteredClips.removeAll(filteredClipsToDelete)
            notifyDataSetChanged()
        }
    }

    fun isLoading() = isLoading

    /**
     * The error row appears only because isLoading is cleared here, since getItemViewType checks
     * isLoading before hasErrors.
     */
    fun setHasErrors() {
        isLoading = false
        hasErrors = true
        notifyDataSetChanged()
    }

    /**
     * position is an index into filteredClips, not an adapter row. Every ray_sharp clip is first
     * hidden and its playback stopped. Then, if the chosen clip is ray_sharp, it is marked
     * visible, all rows are rebound and streaming starts with the saved DVR stream type. Choosing
     * a non-ray_sharp clip still stops the others.
     */
    fun setPlayPreview(position: Int) {
        if (position in 0 until filteredClips.size) {
            for (clip in filteredClips) {
                if (clip.type == "ray_sharp") {
                    clip.raySharpMetadata?.isVisible = false
                    OldRaySharpRepository.stopPlayback(clip)
                }
            }
            val clip = filteredClips[position]
            if (clip.type == "ray_sharp") {

                clip.raySharpMetadata?.isVisible = true

                // Rebinding before streaming makes onBind take the isVisible branch, which
                // attaches the player to that row.
                notifyDataSetChanged()

                clip.raySharpMetadata?.streamType = SharedPreferenceUtils.getDVRPlaybackStreamType()

                OldRaySharpRepository.checkAndStreamPlayback(clip, null, null, null, false, true)
            }
        }
    }

    fun setStopPreview(position: Int) {
        // position indexes filteredClips as in setPlayPreview; its row is one past the header.
        if (position in 0 until filteredClips.size) {
            val clip = filteredClips[position]
            // Only clears the visible flag and redraws the row; unlike setPlayPreview, it makes no
            // OldRaySharpRepository call.
            if (clip.type == "ray_sharp" && clip.id != null) {
                clip.raySharpMetadata?.isVisible = false
                notifyItemChanged(position + 1)
            }
        }
    }

    /**
     * Hides every ray_sharp preview in allClips, including clips the filter hides, redraws the
     * list and stops all repository playback.
     */
    private fun setStopPreview() {
        for (clip in allClips) {
            if (clip.type == "ray_sharp" && clip.id != null) {
                clip.raySharpMetadata?.isVisible = false
            }
        }
        notifyDataSetChanged()

        OldRaySharpRepository.stopAllPlayback()
    }

    /**
     * viewType picks the layout: the three error and empty types share one layout, and anything
     * not listed gets the clip row. A new OpenGLSurfaceView is made for every holder, including
     * loading and error rows, and is passed in together with the shared handler.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaybackViewHolder {
        val layoutId = when (viewType) {
            LOADING -> R.layout.view_holder_playback_loading
            NETWORK_ERROR, CLIPS_EMPTY, FILTERED_CLIPS_EMPTY -> R.layout.view_holder_error
            FILTER_SUGGESTION -> R.layout.view_holder_playback_filter_suggestion
            else -> R.layout.view_holder_playback
        }

        raySharpPlayer = OpenGLSurfaceView(parent.context)

        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        playbackViewHolder = PlaybackViewHolder(view, raysharpFrameUpdateHandler, raySharpPlayer)
        return playbackViewHolder as PlaybackViewHolder
    }

    override fun getItemCount(): Int {
        // Position 0 stands for the whole state, because getItemViewType returns the same value at
        // every position until clips are shown. Loading shows five placeholder rows, and the error
        // and empty states show one row. Otherwise there is a header plus one row per filtered
        // clip, so 3 filtered clips give 4 rows.
        return when (getItemViewType(0)) {
            LOADING -> 5
            NETWORK_ERROR, CLIPS_EMPTY, FILTERED_CLIPS_EMPTY -> 1
            else -> filteredClips.size + 1
        }
    }

    fun getAllClipsCount() = allClips.size

    override fun onBindViewHolder(holder: PlaybackViewHolder, position: Int) {
        // A clip row at position p shows filteredClips[p - 1], because row 0 is the header.
        // Loading rows get no binding.
        when (getItemViewType(position)) {
            NORMAL -> holder.onBind(
                filteredClips[position - 1],
                this,
                listener,
                isMultiDeletion
            )

            NETWORK_ERROR, CLIPS_EMPTY, FILTERED_CLIPS_EMPTY -> holder.onError(
                getItemViewType(position),
                isLoadingRS,
                isFromDeviceSettings, date
            )

            FILTER_SUGGESTION -> {
                // The header hides itself when the first shown clip's metadata marks it as coming
                // from the storage screen. This branch runs only when filteredClips is not empty.
                val isFromStorageActivity =
                    filteredClips.getOrNull(0)?.metadata?.isFromStorageActivity
                holder.bindSuggestion(isFromStorageActivity, isMultiDeletion)
            }
        }
    }

    /**
     * The order of checks sets the precedence: loading, then errors, then an empty allClips, then
     * a filter that removed everything, and only then the position. For example, with 5 clips in
     * allClips and none left after filtering, every position gives FILTERED_CLIPS_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isLoading -> LOADING
            hasErrors -> NETWORK_ERROR
            allClips.size == 0 -> CLIPS_EMPTY
            filteredClips.size == 0 -> FILTERED_CLIPS_EMPTY
            position == 0 -> FILTER_SUGGESTION
            else -> NORMAL
        }
    }

    /**
     * Removes the id from both lists and tells the outer callback. The removed row is index + 1,
     * which skips the header.
     */
    override fun onDelete(id: String?) {
        allClips.indexOfFirst { it.id == id }.let {
            if (it >= 0) allClips.removeAt(it)
        }
        val index = filteredClips.indexOfFirst { it.id == id }
        if (index >= 0) {
            filteredClips.removeAt(index)
        }
        playbackDeleteCallback?.onDelete(id)
        notifyItemRemoved(index + 1) // header suggestion
    }

    /**
     * Rebinding lets an empty-state row switch between the fetching text and the empty text.
     */
    fun setIsLoadingRS(isLoadingRS: Boolean) {
        this.isLoadingRS = isLoadingRS
        notifyDataSetChanged()
    }

    /**
     * Stops all previews and repository playback, then pauses, hides and clears the adapter's
     * current player. It also drops every pending redraw on the shared handler, so no frame loop
     * keeps running while the fragment is stopped.
     */
    fun onFragmentStop() {
        setStopPreview()
        raySharpPlayer?.onPause()
        raySharpPlayer?.visibility = View.GONE
        raySharpPlayer?.setClearFlag(true)
        raysharpFrameUpdateHandler.removeCallbacksAndMessages(null)
    }

    /**
     * One holder class serves every layout. The adapter calls only the binder that fits the layout
     * inflated for the view type: onBind, onError or bindSuggestion.
     */
    class PlaybackViewHolder(
        val view: View,
        private val raysharpFrameUpdateHandler: Handler,
        var raySharpPlayer: OpenGLSurfaceView? = null
    ) : RecyclerView.ViewHolder(view) {

        private val filterSuggestion =
            view.findViewById<TextView>(R.id.playback_view_holder_filter_suggestion)
        private val container: ConstraintLayout =
            view.findViewById(R.id.playback_view_holder_container)
        private val containerFrame = view.findViewById<FrameLayout>(R.id.playback_view_holder_container_frame)
        private val name: TextView = view.findViewById(R.id.playback_view_holder_name)
        private val date: TextView = view.findViewById(R.id.playback_view_holder_date)
        private val delete: ImageView = view.findViewById(R.id.playback_view_holder_delete)
        private val select: ImageView = view.findViewById(R.id.playback_view_holder_select)
        private val image: ImageView = view.findViewById(R.id.playback_view_holder_image)
        private val type: ImageView = view.findViewById(R.id.playback_view_holder_type)
        private val special = view.findViewById<ImageView>(R.id.playback_view_holder_special)
        private val playerContainer =
            view.findViewById<FrameLayout>(R.id.playback_view_holder_preview_container)
        private val metaDataPlay =
            view.findViewById<ImageView>(R.id.playback_view_holder_metadata_play)
        private val metaDataInfo =
            view.findViewById<TextView>(R.id.playback_view_holder_metadata_info)
        /**
         * The redraw loop this holder has posted, if any. It is kept so a later bind can remove it
         * before starting a new one.
         */
        private var raysharpRenderRunnable: Runnable? = null
        /**
         * Read again from OldPlaybackRepository on each bind. In selection mode it decides the red
         * tint and the overlay.
         */
        private var isSelected = false
        private val errorText: TextView = view.findViewById(R.id.view_holder_error_text)
        private val setFilterButton: Button = view.findViewById(R.id.view_holder_error_set_filter)

        /**
         * Shows the current filter's hour window as a tappable hint that opens
         * PlaybackFilterActivity. When RaySharp devices exist, the wording also depends on the DVR
         * stream type: 0 uses the main-stream string and any other value uses the sub-stream
         * string.
         */
        fun bindSuggestion(
            isFromStorageActivity: Boolean?,
            isMultiDeletion: Boolean? = false
        ) {
            if (isFromStorageActivity == true || isMultiDeletion == true) {
                filterSuggestion.visibility = View.GONE
            } else {
                val filter = OldPlaybackRepository.getFilter()
                filterSuggestion.visibility = View.VISIBLE
                filterSuggestion.text = if (OldRaySharpRepository.haveRaySharpDevices) {
                    if (SharedPreferenceUtils.getDVRPlaybackStreamType() == 0) {
                        view.context.getString(
                            R.string.playback_filter_suggestion_format_rs_main,
                            filter.startHour,
                            filter.endHour
                        )
                    } else {
                        view.context.getString(
                            R.string.playback_filter_suggestion_format_rs_sub,
                            filter.startHour,
                            filter.endHour
                        )
                    }
                } else {
                    view.context.getString(
                        R.string.playback_filter_suggestion_format, filter.startHour, filter.endHour
                    )
                }

                filterSuggestion.setOnClickListener { v ->
                    v.context.startActivity(Intent(v.context, PlaybackFilterActivity::class.java))
                }
            }
        }

        /**
         * Sets up the row according to clip.type. Each branch resets the views it uses, because a
         * recycled holder may still carry state from a clip of another type. Only cloud and local
         * rows support selection; xm and ray_sharp rows hide both the delete and select icons.
         */
        fun onBind(
            clip: Clip,
            deleteCallback: PlaybackDeleteCallback,
            listener: RecyclerViewListener?,
            isMultiDeletion: Boolean? = false
        ) {
            when (clip.type) {
                "cloud" -> {
                    container.visibility = View.VISIBLE
                    container.alpha = 1f
                    container.backgroundTintList = ContextCompat.getColorStateList(
                        view.context, R.color.card_view_white
                    )

                    name.text = PlaybackUtils.getDeviceName(clip.deviceId, null)
                    date.text = PlaybackUtils.getCloudClipTimeString(clip.id)

                    metaDataPlay.visibility = View.VISIBLE

                    if (clip.metadata?.duration != null) {
                        metaDataInfo.text =
                            PlaybackUtils.getCloudClipDurationString(clip.metadata?.duration)
                        metaDataInfo.visibility = View.VISIBLE
                    } else {
                        metaDataInfo.visibility = View.GONE
                    }

                    type.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context, R.drawable.ic_pir_record2
                        )
                    )

                    // A thumbnail failure whose message contains "403" triggers two steps: that
                    // date's clips are cleaned in OldPlaybackRepository, and the list goes back to
                    // loading through setLoading.
                    Picasso.get().load(clip.url).placeholder(R.drawable.gray_background)
                        .into(image, object : Callback {
                            override fun onError(e: Exception?) {
                                if (e?.message?.contains("403") == true) {
                                    OldPlaybackRepository.cleanExpiredClips(clip.date)
                                    deleteCallback.setLoading()
                                }
                            }

                            override fun onSuccess() {}
                        })
                    image.visibility = View.VISIBLE
                    val device = OldMainRepository.getDevice(clip.deviceId)

                    // Devices of the listed types get a centre crop zoomed to 120%. All other
                    // devices stretch the thumbnail to fill the view at normal scale.
                    if (device?.type in listOf(200, 220, 222, 310, 311, 312)) {
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        image.scaleX = 1.2f
                        image.scaleY = 1.2f
                    } else {
                        image.scaleType = ImageView.ScaleType.FIT_XY
                        image.scaleX = 1f
                        image.scaleY = 1f
                    }

                    playerContainer.visibility = View.VISIBLE
                    // Moves the image view into playerContainer, replacing any RaySharp player
                    // that an earlier bind of this holder added.
                    playerContainer.removeAllViews()
                    playerContainer.addView(image, 0)

                    containerFrame.visibility = View.GONE

                    raySharpPlayer?.setOnClickListener(null)


                    container.setOnClickListener(null)

                    isSelected = OldPlaybackRepository.isClipIdToDelete(clip.id)
                    // In selection mode, taps on the image or the card are passed to the select
                    // icon through performClick. That call runs the icon's listener even though
                    // the icon is GONE.
                    if (isMultiDeletion == true) {
                        image.setOnClickListener {
                            select.performClick()
                        }
                        container.setOnClickListener {
                            select.performClick()
                        }
                        delete.visibility = View.INVISIBLE
                        select.visibility = View.GONE
                        // Selected rows get a red tint and show the containerFrame overlay, which
                        // was hidden above.
                        if (isSelected) {
                            select.imageTintList = ContextCompat.getColorStateList(
                                view.context, R.color.red_bg
                            )
                            containerFrame.visibility = View.VISIBLE
                        } else select.imageTintList = ContextCompat.getColorStateList(
                            view.context, R.color.black
                        )

                        // Records the id in OldPlaybackRepository, then calls onSelect so the
                        // adapter rebinds every row with the new selection.
                        select.setOnClickListener {
                            OldPlaybackRepository.setClipIdToDelete(clip.id)
                            deleteCallback.onSelect(clip.id)
                        }

                    } else {
                        image.setOnClickListener {
                            listener?.onRecyclerViewItemClickListener(clip)
                        }
                        delete.visibility = View.VISIBLE
                        select.visibility = View.GONE
                        // The delete icon turns on selection mode through the adapter and
                        // preselects this clip.
                        delete.setOnClickListener {
                            deleteCallback.onEnableSelection(true)
                            OldPlaybackRepository.setClipIdToDelete(clip.id)
                        }
                    }
                }

                "local" -> {
                    container.visibility = View.VISIBLE
                    container.alpha = 1f
                    container.backgroundTintList = ContextCompat.getColorStateList(
                        view.context, R.color.card_view_white
                    )

                    Timber.d("checkDuration: $clip")
                    Timber.i("test local clips ${PlaybackUtils.getDeviceTutkData(clip.deviceId)}")

                    val device = OldMainRepository.getDevice(clip.deviceId)

                    var dateFormat = "dd/MM/yyyy"

                    device?.systemConfig?.dateFormat?.let {
                        // SimpleDateFormat reads D as day-in-year and Y as week-year, so a device
                        // pattern such as "DD/MM/YYYY" becomes "dd/MM/yyyy" before use.
                        dateFormat = it.replace("D", "d").replace("Y", "y")
                    }

                    val sdf = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                    val sdfDate = SimpleDateFormat(dateFormat, Locale.getDefault())

                    metaDataPlay.visibility = View.GONE
                    metaDataInfo.visibility = View.GONE

                    isSelected = OldPlaybackRepository.isClipIdToDelete(clip.id)

                    // Example: "20210716" is parsed as 2021/07/16, formatted with the device
                    // pattern and followed by a space. A missing date or any parse failure leaves
                    // the prefix empty.
                    val dateStr = PlaybackUtils.getLocalClipDate(clip.id)?.let {
                        try {
                            val year = it.substring(0, 4) // "2021"
                            val month = it.substring(4, 6) // "07"
                            val day = it.substring(6, 8) // "16"
                            sdf.parse("$year/$month/$day")?.let { date ->
                                sdfDate.format(date)
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                            null
                        }
                    }?.plus(" ") ?: ""
                    // Example: "145523" becomes "14:55:23".
                    val timeStr = PlaybackUtils.getLocalClipTime(clip.id)?.let {
                        try {
                            val hours = it.substring(0, 2) // "14"
                            val minutes = it.substring(2, 4) // "55"
                            val seconds = it.substring(4, 6) // "23"
                            "$hours:$minutes:$seconds"
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                    val dateTimeString = dateStr + timeStr

                    name.text = PlaybackUtils.getDeviceName(clip.deviceId, null)
                    date.text = dateTimeString

                    type.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context, R.drawable.ic_pir_record2
                        )
                    )

                    // The local thumbnail URL is built from clip.url and the device's local HLS
                    // port. This load has no error callback, unlike the cloud branch.
                    Picasso.get()
                        .load(
                            PlaybackUtils.getLocalClipURL(
                                clip.url,
                                PlaybackUtils.getDeviceTutkData(clip.deviceId)?.localHLSPort
                            )
                        )
                        .placeholder(R.drawable.gray_background)
                        .into(image)
                    image.visibility = View.VISIBLE
                    val device1 = OldMainRepository.getDevice(clip.deviceId)
                    if (device1?.type in listOf(200, 220, 222, 310, 311, 312)) {
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        image.scaleX = 1.2f
                        image.scaleY = 1.2f
                    } else {
                        image.scaleType = ImageView.ScaleType.FIT_XY
                        image.scaleX = 1f
                        image.scaleY = 1f
                    }

                    playerContainer.visibility = View.VISIBLE
                    playerContainer.removeAllViews()
                    playerContainer.addView(image, 0)

                    containerFrame.visibility = View.GONE

                    raySharpPlayer?.setOnClickListener(null)


                    container.setOnClickListener(null)

                    isSelected = OldPlaybackRepository.isClipIdToDelete(clip.id)
                    if (isMultiDeletion == true) {
                        image.setOnClickListener {
                            select.performClick()
                        }
                        container.setOnClickListener {
                            select.performClick()
                        }
                        delete.visibility = View.INVISIBLE
                        select.visibility = View.GONE
                        if (isSelected) {
                            select.imageTintList = ContextCompat.getColorStateList(
                                view.context, R.color.red_bg
                            )
                            containerFrame.visibility = View.VISIBLE
                        } else select.imageTintList = ContextCompat.getColorStateList(
                            view.context, R.color.black
                        )

                        select.setOnClickListener {
                            OldPlaybackRepository.setClipIdToDelete(clip.id)
                            deleteCallback.onSelect(clip.id)
                        }

                    } else {
                        image.setOnClickListener {
                            listener?.onRecyclerViewItemClickListener(clip)
                        }
                        delete.visibility = View.VISIBLE
                        select.visibility = View.GONE
                        delete.setOnClickListener {
                            deleteCallback.onEnableSelection(true)
                            OldPlaybackRepository.setClipIdToDelete(clip.id)
                        }
                    }
                }

                "xm" -> {
                    // The second argument is metadata.duration, the same field the filter treats
                    // as the channel for xm clips.
                    name.text = PlaybackUtils.getDeviceName(clip.deviceId, clip.metadata?.duration)
                    date.text = PlaybackUtils.convertXMClipTimeString(clip.time)

                    metaDataPlay.visibility = View.GONE
                    metaDataInfo.visibility = View.GONE

                    isSelected = OldPlaybackRepository.isClipIdToDelete(clip.id)

                    // xm rows have no preview container. The image gets an alert-type icon below,
                    // chosen from the sound and motion flags.
                    containerFrame.visibility = View.GONE
                    image.visibility = View.GONE
                    playerContainer.visibility = View.GONE
                    type.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context, R.drawable.ic_pir_record2
                        )
                    )

                    // Alert type ids: sound, motion, otherwise unknown
                    val alertTypeId = if (clip.metadata?.soundDetected == 1) {
                        2
                    } else if (clip.metadata?.motionDetected == 1) {
                        4
                    } else {
                        65536
                    }
                    image.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context, RaySharpClipTypes.getDrawableId(alertTypeId)
                        )
                    )
                    image.scaleType = ImageView.ScaleType.FIT_CENTER
                    image.scaleX = 0.7f
                    image.scaleY = 0.7f

                    // Selection mode dims xm rows and removes their tap handlers, because they
                    // cannot be selected. Otherwise both the image and the card open the clip.
                    if (isMultiDeletion == true) {
                        container.alpha = .4f
                        raySharpPlayer?.setOnClickListener(null)
                        image.setOnClickListener(null)
                        container.setOnClickListener(null)
                    } else {
                        container.alpha = 1f
                        raySharpPlayer?.setOnClickListener(null)
                        image.setOnClickListener {
                            listener?.onRecyclerViewItemClickListener(clip)
                        }
                        container.setOnClickListener {
                            listener?.onRecyclerViewItemClickListener(clip)
                        }
                    }
                    delete.visibility = View.INVISIBLE
                    select.visibility = View.INVISIBLE
                }

                "ray_sharp" -> {
                    // Part 1 of the ray_sharp id is the channel for the name lookup. Below, parts
                    // 0 and 1 choose the device and channel the player renders.
                    name.text = PlaybackUtils.getDeviceName(
                        clip.deviceId, clip.id?.split("/")?.get(1)?.toIntOrNull()
                    )
                    date.text = PlaybackUtils.convertRaySharpClipTimeString(clip.time)

                    metaDataPlay.visibility = View.GONE
                    metaDataInfo.visibility = View.GONE

                    isSelected = OldPlaybackRepository.isClipIdToDelete(clip.id)

                    containerFrame.visibility = View.GONE

                    val deviceIndex = clip.id?.split("/")?.get(0)?.toInt()
                    val channelIndex = clip.id?.split("/")?.get(1)?.toInt()

                    // Selection mode dims RaySharp rows, hides their preview views, and makes
                    // every tap show a dialog that says DVR clips cannot be deleted.
                    if (isMultiDeletion == true) {
                        container.alpha = .4f

                        val alertDialogBuilder = AlertDialog.Builder(
                            view.context, R.style.AlertDialogTheme
                        )
                        alertDialogBuilder.setTitle(R.string.delete_clip_not_support_title)
                        alertDialogBuilder.setMessage(R.string.delete_message_dvr_clip_not_support)
                        alertDialogBuilder.setCancelable(false)
                        alertDialogBuilder.setPositiveButton(R.string.common_ok) { dialog, which -> }

                        raySharpPlayer?.setOnClickListener {
                            alertDialogBuilder.show()
                        }

                        image.setOnClickListener {
                            alertDialogBuilder.show()
                        }

                        container.setOnClickListener {
                            alertDialogBuilder.show()
                        }
                        image.visibility = View.GONE
                        playerContainer.visibility = View.GONE
                    } else {
                        container.alpha = 1f

                        // A preview area appears only when auto DVR playback is on and both id
                        // parts parsed.
                        if (SharedPreferenceUtils.autoDVRPlayback) {
                            if (deviceIndex == null || channelIndex == null) {
                                // Do nothing
                            } else {
                                Timber.i("RaySharp playback channel $channelIndex")

                                playerContainer.visibility = View.VISIBLE
                                playerContainer.removeAllViews()

                                raySharpPlayer?.layoutParams = FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                )

                                // The old loop is removed before a new one is made, so repeated
                                // binds do not pile up redraw loops on the shared handler.
                                raysharpRenderRunnable?.let {
                                    raysharpFrameUpdateHandler.removeCallbacks(it)
                                }
                                // Draws a frame and reposts itself every 500 ms. It runs until it
                                // is removed here, in the hidden branch below, or by
                                // onFragmentStop.
                                raysharpRenderRunnable = Runnable {
                                    raySharpPlayer?.DrawFrame()
                                    raysharpFrameUpdateHandler.postDelayed(
                                        raysharpRenderRunnable!!, 500
                                    )
                                }

                                // isVisible is set to true only by setPlayPreview, for the one
                                // chosen clip.
                                if (clip.raySharpMetadata?.isVisible == true) {
                                    // Shows only the player
                                    image.visibility = View.GONE
                                    raySharpPlayer?.setConSume(true)
                                    raySharpPlayer?.setRenderDevice(deviceIndex, channelIndex)
                                    raySharpPlayer?.setDirtyRender()
                                    raySharpPlayer?.onResume()
                                    raySharpPlayer?.setClearFlag(false)
                                    // The player appears after 1000 ms. This delay is posted on a
                                    // new Handler for the current thread's looper, not the shared
                                    // handler, so removeCallbacksAndMessages does not cancel it.
                                    Handler().postDelayed({
                                        raySharpPlayer?.visibility = View.VISIBLE
                                    }, 1000)
                                    raysharpRenderRunnable?.run()
                                    // The player is added to this row's container; removeAllViews
                                    // above already took off earlier children.
                                    raySharpPlayer?.let { playerContainer.addView(it, 0) }
                                } else {
                                    // Shows only the image
                                    image.visibility = View.VISIBLE
                                    image.scaleType = ImageView.ScaleType.CENTER
                                    image.scaleX = 0.3f
                                    image.scaleY = 0.3f
                                    // The hidden branch turns off consumption, pauses, hides and
                                    // clears the player, and removes its redraw loop. The row
                                    // shows the alert-type icon at 30% scale instead.
                                    raySharpPlayer?.setConSume(false)
                                    raySharpPlayer?.visibility = View.GONE
                                    raySharpPlayer?.onPause()
                                    raySharpPlayer?.setClearFlag(true)
                                    raysharpRenderRunnable?.let {
                                        raysharpFrameUpdateHandler.removeCallbacks(
                                            it
                                        )
                                    }
                                    playerContainer.addView(image, 0)
                                    image.setImageDrawable(
                                        ContextCompat.getDrawable(
                                            view.context, RaySharpClipTypes.getDrawableId(
                                                clip.raySharpMetadata?.alertType
                                            )
                                        )
                                    )
                                }
                            }
                        } else {
                            // Auto DVR playback is off
                            image.visibility = View.GONE
                            playerContainer.visibility = View.GONE
                        }

                        raySharpPlayer?.setOnClickListener {
                            listener?.onRecyclerViewItemClickListener(clip)
                        }
                        image.setOnClickListener {
                            listener?.onRecyclerViewItemClickListener(clip)
                        }
                        container.setOnClickListener {
                            listener?.onRecyclerViewItemClickListener(clip)
                        }
                    }
                    // The type icon shows the clip's alert type in both selection and normal mode.
                    type.setImageDrawable(
                        ContextCompat.getDrawable(
                            view.context,
                            RaySharpClipTypes.getDrawableId(clip.raySharpMetadata?.alertType)
                        )
                    )

                    delete.visibility = View.INVISIBLE
                    select.visibility = View.INVISIBLE
                }

            }
            // The special marker is only ever made visible here.
            if (Utils.isSpecialBuild()) {
                special.visibility = View.VISIBLE
            }
        }

        /**
         * Fills in the single error row's message and filter button for the given view type. Any
         * type other than the two empty types shows the network retry text.
         */
        fun onError(
            viewType: Int,
            isLoadingRS: Boolean,
            isFromDeviceSettings: Boolean = false,
            date: String? = null
        ) {
            when (viewType) {
                CLIPS_EMPTY -> {
                    // False when the device list is null; true when any device has type RS_DVR.
                    val isRaySharpDevice =
                        OldMainRepository.getDeviceList()?.any { device -> device.type == DeviceTypes.RS_DVR }
                            ?: false
                    // True only when a date was passed in and it is listed in ignoreRsDates.
                    val notShownDate = date != null && SharedPreferenceUtils.ignoreRsDates?.contains(date) == true

                    // Message precedence: the device-settings screen, then RaySharp fetching, then
                    // an ignored date, then the RaySharp empty texts, then the generic empty text.
                    if (isFromDeviceSettings) {
                        //Show playback_empty format only in device settings screen
                        errorText.text = view.context.getString(R.string.playback_empty)
                    } else if (isRaySharpDevice) {
                        val dvrStreamType = SharedPreferenceUtils.getDVRPlaybackStreamType()
                        if (isLoadingRS) {
                            // RaySharp clips are still loading
                            if (dvrStreamType == 0) {
                                errorText.text = view.context.getString(R.string.playback_fetch_rs_main)
                            } else {
                                errorText.text = view.context.getString(R.string.playback_fetch_rs_sub)
                            }
                        } else if (notShownDate) {
                            errorText.text = view.context.getString(R.string.ignore_rs_date)
                        } else {
                            // Loading finished without clips
                            if (dvrStreamType == 0) {
                                errorText.text = view.context.getString(R.string.playback_empty_rs_main)
                            } else {
                                errorText.text = view.context.getString(R.string.playback_empty_rs_sub)
                            }
                        }
                    } else {
                        errorText.text = view.context.getString(R.string.playback_empty)
                    }
                    setFilterButton.visibility = View.GONE
                }

                FILTERED_CLIPS_EMPTY -> {
                    // The filter button is offered only inside OldMainActivity, which opens the
                    // filter screen for a result with request code 4. Other hosts get the plain
                    // empty text.
                    if (view.context is OldMainActivity) {
                        errorText.text =
                            view.context.getString(R.string.playback_filter_empty)
                        setFilterButton.visibility = View.VISIBLE
                        setFilterButton.setOnClickListener {
                            val intent =
                                Intent(view.context, PlaybackFilterActivity::class.java)
                            (view.context as OldMainActivity).startActivityForResult(intent, 4)
                        }
                    } else {
                        errorText.text = view.context.getString(R.string.playback_empty)
                        setFilterButton.visibility = View.GONE
                    }
                }

                else -> {
                    errorText.text = view.context.getString(R.string.network_error_retry)
                    setFilterButton.visibility = View.GONE
                }
            }
        }

    }

    /**
     * View type ids used by getItemViewType, getItemCount, onCreateViewHolder and
     * onBindViewHolder. The nested holder reads them too, when onError checks its viewType.
     */
    companion object {
        private const val LOADING = 1
        private const val NORMAL = 2
        private const val NETWORK_ERROR = 3
        private const val CLIPS_EMPTY = 4
        private const val FILTERED_CLIPS_EMPTY = 5
        private const val FILTER_SUGGESTION = 6
    }
}
