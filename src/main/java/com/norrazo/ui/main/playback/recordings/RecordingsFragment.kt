/*
 * Lists recorded video files from either the playback or the live directory, which one chosen by a
 * fragment argument. It shows them newest first in a RecyclerView, opens a player activity when a
 * row is tapped, and supports picking several clips to delete. Each onResume runs getClips, which
 * calls addClips, sorts the result and hands a copy to the adapter. Selected clips are kept as
 * absolute paths in OldPlaybackRepository, which both the fragment and the view holders read and
 * write, and a full adapter refresh redraws rows from that state. Tapping a delete icon turns
 * selection mode on; confirming deletes the files, clears the selection and reloads the list two
 * seconds later.
 */
package com.norrazo.ui.main.playback.recordings

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.interfaces.BackPressHandler
import com.norrazo.network.models.clips.Clip
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.playback.OldPlaybackRepository
import com.norrazo.ui.main.playback.players.PlaybackExoPlayerActivity
import com.norrazo.ui.main.playback.players.PlaybackPlayerActivity
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import timber.log.Timber
import java.io.File

class RecordingsFragment (): Fragment(), RecordingsInterface, BackPressHandler {

    // Kept in the arguments, which the system hands back to the fragment it recreates
    constructor(isPlayback: Boolean) : this() {
        arguments = bundleOf("isPlayback" to isPlayback)
    }

    /**
     * requireArguments throws when no arguments are set, so an instance made with the no-argument
     * constructor must have its arguments set before this is read.
     */
    private val isPlayback get() = requireArguments().getBoolean("isPlayback")

    /**
     * Rebuilt from disk on every getClips; the adapter gets its own copy, so later changes here
     * don't reach the displayed rows.
     */
    private val clips = mutableListOf<File>()
    private var isMultiDeletion = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_recordings, container, false)
    }

    /**
     * Reloading here keeps the list current after returning from a player or from another screen
     * that adds or removes files.
     */
    override fun onResume() {
        super.onResume()
        getClips()
    }

    // ==============================================
    // -------------- Back Press Handler -------------
    // ==============================================

    override fun onBackPressed(): Boolean {
        if (OldPlaybackRepository.clipIdsToDelete.isNotEmpty()) {
            OldPlaybackRepository.clearClipIdsToDelete()
            onEnableSelection(false)
            adapter.setMultiDeletion(false)
            adapter.notifyDataSetChanged()
            return true
        }
        return false
    }

    // ==============================================
    // ------------- Recordings Interface ------------
    // ==============================================

    override fun onDelete(clipFile: File, position: Int) {
        onEnableSelection(true)
        adapter.setMultiDeletion(true)
        adapter.notifyDataSetChanged()
        OldPlaybackRepository.setClipIdToDelete(clipFile.absolutePath)
    }

    /**
     * Every row is rebound because each row reads its selected state from the repository when it
     * binds.
     */
    override fun onSelect(s: String) {
        adapter.notifyDataSetChanged()
    }

    // ==============================================
    // -------------- Internal Functions -------------
    // ==============================================

    private fun showDeleteDialog() {
        context?.let{ ctx ->
            val builder = AlertDialog.Builder(ctx, R.style.AlertDialogTheme)
            builder.setTitle(R.string.delete_recording_title)
            builder.setMessage(R.string.delete_message)
            // On confirm, each selected path that still exists is removed from the adapter first
            // and then deleted from disk.
            builder.setPositiveButton(R.string.confirm) { _, _ ->
                onEnableSelection(false)

                val selectedClips = OldPlaybackRepository.clipIdsToDelete
                // The two-second loading dialog matches the two-second delay before the list is
                // reloaded from disk below.
                loadingDialog.show(false, 2000)

                if (selectedClips.isNotEmpty()){
                    selectedClips.forEachIndexed { index, clipId ->
                        val clip = File(clipId)
                        if (clip.exists()) {
                            adapter.removeClip(clip)
                            clip.delete()
                        }
                        // Clearing and scheduling the reload only at the last index means one
                        // reload runs per confirmation, not one per file.
                        if (index == selectedClips.size - 1) {
                            OldPlaybackRepository.clearClipIdsToDelete()
                            Handler().postDelayed({
                                getClips()
                            }, 2000)
                        }
                    }
                    adapter.setMultiDeletion(false)
                } else {
                    Snackbar.make(view?.findViewById<View>(R.id.recordings_container)!!, R.string.network_error, Snackbar.LENGTH_LONG).show()
                }
            }
            // Cancel reuses the cancel button's click handler, so dismissing the dialog also
            // leaves selection mode.
            builder.setNegativeButton(R.string.common_cancel) { _, _ ->
                view?.findViewById<Button>(R.id.recordings_multiple_delete_action_cancel)?.performClick()
            }
            builder.show()
        }
    }

    /**
     * Needs the fragment's view to exist. The delayed transition animates the bar's appearance or
     * disappearance. Both button listeners are set again on every call, and each replaces the one
     * set before.
     */
    override fun onEnableSelection(state: Boolean) {
        TransitionManager.beginDelayedTransition(view?.findViewById<ViewGroup>(R.id.recordings_multiple_delete_action_container)!!)
        view?.findViewById<LinearLayout>(R.id.recordings_multiple_delete_action_container)?.visibility = if (state) View.VISIBLE else View.GONE

        view?.findViewById<Button>(R.id.recordings_multiple_delete_action_delete)?.setOnClickListener {
            // With nothing selected, Delete behaves like Cancel instead of opening an empty
            // dialog.
            if (OldPlaybackRepository.clipIdsToDelete.isEmpty()) {
                view?.findViewById<Button>(R.id.recordings_multiple_delete_action_cancel)?.performClick()
            } else {
                showDeleteDialog()
            }
        }

        view?.findViewById<Button>(R.id.recordings_multiple_delete_action_cancel)?.setOnClickListener {
            OldPlaybackRepository.clearClipIdsToDelete()
            onEnableSelection(false)
            adapter.setMultiDeletion(false)
            adapter.notifyDataSetChanged()
        }
    }

    // ==============================================
    // -------------- Clips Retrieval ----------------
    // ==============================================

    private fun getClips(){
        context?.let { ctx ->
            clips.clear()

            if (isPlayback) addClips(Utils.getPlaybackDirectory(ctx!!))
            else addClips(Utils.getLiveDirectory(ctx!!))

            // With no files, the list is hidden and the empty-state layout is shown instead; the
            // adapter is then left untouched.
            if (clips.isEmpty()) {
                view?.findViewById<RecyclerView>(R.id.recordings_recycler_view)?.visibility = View.GONE
                view?.findViewById<ConstraintLayout>(R.id.recordings_empty)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<RecyclerView>(R.id.recordings_recycler_view)?.visibility = View.VISIBLE
                view?.findViewById<ConstraintLayout>(R.id.recordings_empty)?.visibility = View.GONE
                // Adapter and layout manager are attached on each non-empty load; the adapter is
                // the same lazy instance every time.
                view?.findViewById<RecyclerView>(R.id.recordings_recycler_view)?.adapter = adapter
                view?.findViewById<RecyclerView>(R.id.recordings_recycler_view)?.layoutManager = LinearLayoutManager(context)

                // Sorting clips by Date and Time, newest first
                if (clips.size > 1) {
                    // Each key is the path from its first "_" up to the last "." with every "_"
                    // removed, compared as a string. A file named like "x-1_20240102_130501.mp4"
                    // gives "20240102130501", so newer stamps sort first. The first "_" is
                    // searched in the whole path, so an underscore in a directory name shifts the
                    // key. A path with no "_" keys from its start, so it sorts after the stamps.
                    clips.sortWith(kotlin.Comparator { o1, o2 ->
                        compareValues(
                            o2.path.substring(
                                o2.path.indexOf("_").coerceAtLeast(0),
                                o2.path.lastIndexOf(".")
                            ).replace("_", ""),
                            o1.path.substring(
                                o1.path.indexOf("_").coerceAtLeast(0),
                                o1.path.lastIndexOf(".")
                            ).replace("_", "")
                        )
                    })
                }
                // Called with a copy, so the adapter's list stays separate from this one when it
                // is cleared on the next load.
                adapter.setClips(clips.toList())
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * listFiles returns null for a missing directory or on an I/O error, and then nothing is
     * added. The name test uses contains, so ".mp4" or ".avi" anywhere in the name counts, not
     * only at the end.
     */
    private fun addClips(directory: File){
        directory.listFiles()?.forEach {
            if (it.name.contains(".mp4") || it.name.contains(".avi")) clips.add(it)
        }
    }

    // ==============================================
    // --------------- Recordings Adapter ------------
    // ==============================================

    class RecordingsAdapter(val listener: RecordingsInterface)
        : RecyclerView.Adapter<RecordingsAdapter.RecordingsViewHolder>() {

        /**
         * Mirrors the list the fragment last passed in; removeClip changes it in place without
         * reloading from disk.
         */
        private val clips = mutableListOf<File>()
        private var isMultiDeletion = false

        fun setClips(clips: List<File>) {
            this.clips.clear()
            this.clips.addAll(clips)
            this.notifyDataSetChanged()
        }

        /**
         * Matches by File equality, which compares paths, so a File built from the stored absolute
         * path finds the row. notifyItemRemoved animates only that row away.
         */
        fun removeClip(clip: File) {
            val position = clips.indexOf(clip)
            if (position in 0..clips.size){
                clips.removeAt(position)
                notifyItemRemoved(position)
            }
        }

        /**
         * Takes effect only when rows are next bound, which is why callers follow it with
         * notifyDataSetChanged.
         */
        fun setMultiDeletion(state: Boolean) {
            isMultiDeletion = state
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordingsViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_playback, parent, false)
            return RecordingsViewHolder(view, listener)
        }

        override fun onBindViewHolder(holder: RecordingsViewHolder, position: Int) {
            holder.onBind(clips[position], position, isMultiDeletion)
        }

        override fun getItemCount() = clips.size

        class RecordingsViewHolder(val view: View, val listener: RecordingsInterface)
            : RecyclerView.ViewHolder(view) {

            private val container: ConstraintLayout = view.findViewById(R.id.playback_view_holder_container)
            private val containerFrame: FrameLayout = view.findViewById(R.id.playback_view_holder_container_frame)
            private val name: TextView = view.findViewById(R.id.playback_view_holder_name)
            private val date: TextView = view.findViewById(R.id.playback_view_holder_date)
            private val delete: ImageView = view.findViewById(R.id.playback_view_holder_delete)
            private val select: ImageView = view.findViewById(R.id.playback_view_holder_select)
            private val image: ImageView = view.findViewById(R.id.playback_view_holder_image)
            private val type: ImageView = view.findViewById(R.id.playback_view_holder_type)
            private val metaDataInfo: TextView = view.findViewById(R.id.playback_view_holder_metadata_info)
            private var isSelected = false

            /**
             * Reads metadata from the part of the name before the first "_", split on "-": for
             * "a-7-2-rs_20240102_130501.mp4" that gives id "7", content type "2" and carry true.
             * With "a_..." only one field exists, so id, content type and carry are all null.
             */
            fun onBind(clipFile: File, position: Int, isMultiDeletion: Boolean? = false) {
                val clipName = clipFile.name
                val dateTime = clipName.split("_").first().split("-")

                val id = dateTime.getOrNull(1)
                val contentType = dateTime.getOrNull(2)
                val carry = dateTime.getOrNull(3)?.let { it == "rs" }

                val device: Device? = MainRepository.getDevice(id)

                metaDataInfo.text = PlaybackUtils.getRecordingClipSizeString(clipFile.length())
                metaDataInfo.visibility = View.VISIBLE

                // Holders are recycled, so the overlay, selected state and background are reset on
                // every bind before the current clip's state is applied.
                containerFrame.visibility = View.GONE
                isSelected = OldPlaybackRepository.isClipIdToDelete(clipFile.absolutePath)
                container.background = null
                if (isMultiDeletion == true){
                    // A tap anywhere on the row runs the select icon's listener; performClick
                    // triggers that listener even while the icon is hidden.
                    container.setOnClickListener {
                        select.performClick()
                    }
                    delete.visibility = View.INVISIBLE
                    select.visibility = View.GONE
                    if (isSelected) {
                        select.imageTintList = ContextCompat.getColorStateList(view.context, R.color.red_bg)
                        containerFrame.visibility = View.VISIBLE
                    } else select.imageTintList = ContextCompat.getColorStateList(view.context, R.color.edit_gray)

                    select.setOnClickListener {
                        // Records the path in the repository, then asks the fragment to rebind the
                        // rows so the tint and overlay follow the new state.
                        OldPlaybackRepository.setClipIdToDelete(clipFile.absolutePath)
                        listener.onSelect(clipFile.absolutePath)
                    }
                } else {
                    delete.visibility = View.VISIBLE
                    select.visibility = View.GONE
                    container.setOnClickListener {

                        // Only the file path, the "local_recording" label and the device id are
                        // filled in; every other field is null.
                        val clip = Clip(
                            clipFile.absolutePath,
                            "local_recording",
                            null,
                            device?.deviceId,
                            null,
                            null,
                            null,
                            null,
                            null
                        )

                        // A clip whose name carries "rs" in the fourth field always opens in
                        // PlaybackPlayerActivity. Otherwise the device type picks the player, and
                        // an unknown device (null type) falls to the else branch, which opens
                        // PlaybackExoPlayerActivity. Each intent extra key is the name of the
                        // activity it targets.
                        if (carry == true) {
                            val intent = Intent(it.context, PlaybackPlayerActivity::class.java)
                            intent.putExtra( "PlaybackPlayerActivity", clip )
                            it.context.startActivity(intent)
                        } else {
                            val deviceType = device?.type
                            when (deviceType) {
                                DeviceTypes.G3_BATTERY_CAM, DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K, DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY, DeviceTypes.G3_FLOOD_LIGHT -> {
                                    val intent = Intent(it.context, PlaybackPlayerActivity::class.java)
                                    intent.putExtra( "PlaybackPlayerActivity", clip )
                                    it.context.startActivity(intent)
                                }
                                else -> {
                                    val intent = Intent(it.context, PlaybackExoPlayerActivity::class.java)
                                    intent.putExtra("PlaybackExoPlayerActivity", clip)
                                    it.context.startActivity(intent)
                                }
                            }
                        }
                    }
                }

                // The gray placeholder shows until Glide finishes loading the clip file into the
                // thumbnail.
                Glide.with(view.context).load(clipFile).placeholder(R.drawable.gray_background).into(image)
                when (device?.type) {
                    DeviceTypes.G3_BATTERY_CAM, DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO, DeviceTypes.SKL_DOOR_BELL, DeviceTypes.EVO_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K -> {
                        image.scaleType = ImageView.ScaleType.CENTER_CROP
                        image.scaleX = 1.2f
                        image.scaleY = 1.2f
                    }
                    else -> {
                        // Scale is set back to 1 in this branch because a recycled view may still
                        // carry the 1.2 scale from an earlier row.
                        image.scaleType = ImageView.ScaleType.FIT_XY

                        image.scaleX = 1f
                        image.scaleY = 1f
                    }
                }

                // Hidden by default, and shown below only when a drawable resolves for the device
                // type and model.
                type.visibility = View.GONE

                // Both a device id in the name and a device found for that id are needed;
                // otherwise the row title is the raw file name.
                if (dateTime.size >= 2 && device != null) {
                    when (device.type) {
                        // Multi-channel devices: show the channel name when it can be resolved
                        DeviceTypes.RS_DVR, DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> {
                            // A non-numeric content type makes toInt throw, and the catch shows
                            // the raw content type. A number past the end of the channel list
                            // gives null from getOrNull, so the raw value is shown then too.
                            try {
                                name.text = "${device?.name} ${contentType?.let { ct ->
                                    device?.channels?.getOrNull(ct.toInt())?.name ?: contentType
                                }}"
                            } catch (e: Exception) {
                                Timber.e(e, "checkDVR")
                                name.text = "${device?.name} $contentType"
                            }
                        }
                        else -> {
                            name.text = device?.name
                        }
                    }

                    val image = ContextCompat.getDrawable(view.context, DeviceTypes.getPhoto(device?.type, device?.model))
                    if (image != null) {
                        type.visibility = View.VISIBLE
                        type.setImageDrawable(image)
                    }
                } else {
                    name.text = clipName
                }

                // For "x_20240102_130501.mp4" the segments "20240102" and "130501.mp4" give "2024
                // 01 02 13:05:01". A segment too short for the fixed offsets throws, and only that
                // exception is caught; the row then shows the file name.
                try {
                    date.text = "${clipName.split("_").getOrNull(1)?.substring(0, 4)} " +
                            "${clipName.split("_").getOrNull(1)?.substring(4, 6)} " +
                            "${clipName.split("_").getOrNull(1)?.substring(6)} " +
                            "${clipName.split("_").getOrNull(2)?.substring(0, 2)}:" +
                            "${clipName.split("_").getOrNull(2)?.substring(2, 4)}:" +
                            "${clipName.split("_").getOrNull(2)?.substring(4, 6)}"
                } catch (e: StringIndexOutOfBoundsException) {
                    date.text = clipName
                }

                // The position captured here is the one at bind time; it can differ from the row's
                // current position after an item is removed.
                delete.setOnClickListener {
                    listener.onDelete(clipFile, position)
                }
            }
        }
    }

    /**
     * Created on first use, with this fragment as the listener for delete and select taps.
     */
    private val adapter by lazy { RecordingsAdapter(this) }
    /**
     * Created on first use from the current activity, and shown only by the delete confirmation.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(activity) }

}
