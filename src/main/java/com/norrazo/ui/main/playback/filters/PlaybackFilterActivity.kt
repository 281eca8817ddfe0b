/*
 * Shows the playback filter screen, where the user picks devices, an hour range, a sort direction
 * and a stream type, all in collapsible card sections. The hour pickers and device adapter write
 * straight into the shared filter object held by OldPlaybackRepository. The sort direction goes
 * straight to preferences. The stream type is only staged in a field and is committed on leaving,
 * after a confirmation dialog. Which sections are expanded is read from preferences in onCreate
 * and written back in onStop.
 */
package com.norrazo.ui.main.playback.filters

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.norrazo.R
import com.norrazo.interfaces.PlaybackFilterDeviceCallback
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.playback.OldPlaybackRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PlaybackUtils
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog

class PlaybackFilterActivity : AppCompatActivity(), PlaybackFilterDeviceCallback {

    /**
     * The same filter object the repository holds, not a copy. Edits made by the pickers and the
     * adapters take effect there at once, so there is no separate save step for device or hour
     * choices.
     */
    private val filter = OldPlaybackRepository.filter

    private lateinit var deviceAdapter: PlaybackFilterDeviceAdapter

    /**
     * These three flags decide which sections are open. onCreate overwrites them from preferences
     * and onStop persists them, so these initial values only apply before onCreate runs.
     */
    private var deviceExpanded = true
    private var alertExpanded = true
    private var timeExpanded = true
    /**
     * A pending choice: 0 means main stream and 1 means sub stream. It is compared with the stored
     * preference in onBackPressed to decide whether to warn before leaving.
     */
    private var streamType = SharedPreferenceUtils.getDVRPlaybackStreamType()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback_filter)
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.playback_filter_title)
        // The three values are, in order, the device, alert and time flags. This matches the
        // argument order of setFilterDeviceExpanded in onStop.
        val (expanded1, expanded2, expanded3) = SharedPreferenceUtils.getFilterExpanded()
        deviceExpanded = expanded1
        alertExpanded = expanded2
        timeExpanded = expanded3

        // Each section's views are built before its expansion state is applied. The alert card is
        // hidden here without condition, and no alert setup runs during creation.
        setDeviceUI()
        setStreamTypeUI()
        findViewById<CardView>(R.id.playback_filter_alert_container).visibility = View.GONE
        setTimeUI()

        setDeviceExpansion()
        setTimeExpansion()

        // Reset clears the repository filter and then replaces this screen with a fresh instance,
        // which rebuilds every section from the reset state. Because finish() bypasses
        // onBackPressed, a stream type choice that was not confirmed is dropped without a dialog,
        // and the new instance rereads the stored type.
        findViewById<Button>(R.id.playback_filter_reset).setOnClickListener {
            // The transition is begun before anything changes, so the framework can capture the
            // current layout as its starting state.
            TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(R.id.playback_filter_container))
            OldPlaybackRepository.resetFilter()
            startActivity(Intent(this, PlaybackFilterActivity::class.java))
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in)
            finish()
        }
    }

    private fun setStreamTypeUI() {
        // The stream type choice is only offered when a device of type 100, 90 or 80 is present
        val rsDevices = OldMainRepository.getDeviceList()?.filter {
            it.type == DeviceTypes.RS_DVR || it.type == DeviceTypes.XM_DVR || it.type == DeviceTypes.FOURTIFY
        }

        // A null device list is treated the same as having no matching devices. Either way the
        // whole stream type card is hidden and no listener is attached.
        if (rsDevices.isNullOrEmpty()) {
            findViewById<CardView>(R.id.playback_filter_stream_type_container).visibility = View.GONE
            return
        }

        findViewById<CardView>(R.id.playback_filter_stream_type_container).visibility = View.VISIBLE

        // The initial check reads the stored preference. Any stored value other than 0 shows the
        // sub stream as selected.
        if (SharedPreferenceUtils.getDVRPlaybackStreamType() == 0) {
            findViewById<RadioGroup>(R.id.playback_filter_stream_type_group).check(
                findViewById<RadioButton>(
                    R.id.playback_filter_stream_type_main
                ).id
            )
        } else {
            findViewById<RadioGroup>(R.id.playback_filter_stream_type_group).check(
                findViewById<RadioButton>(
                    R.id.playback_filter_stream_type_sub
                ).id
            )
        }

        // Changing the selection only updates the pending field, and nothing is persisted here.
        // The main button maps to 0, and any other checked id maps to 1.
        findViewById<RadioGroup>(R.id.playback_filter_stream_type_group).setOnCheckedChangeListener { _, checkedId ->
            streamType = if (checkedId == findViewById<RadioButton>(R.id.playback_filter_stream_type_main).id) 0 else 1
        }
    }

    override fun onStop() {
        super.onStop()
        // Saving in onStop means the expansion state also survives reset and the confirm path,
        // since both of them finish this activity.
        SharedPreferenceUtils.setFilterDeviceExpanded(deviceExpanded, alertExpanded, timeExpanded)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar Up button goes through onBackPressed, so it gets the same stream type check
        // as the system Back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // A dialog appears only when the staged stream type differs from the stored one. Otherwise
        // the activity closes normally and the result is left unset.
        if (SharedPreferenceUtils.getDVRPlaybackStreamType() != streamType) {
            val builder = AlertDialog.Builder(this@PlaybackFilterActivity, R.style.AlertDialogTheme).apply {
                setTitle(R.string.msg_warning)
                setMessage(R.string.playback_rs_change_stream_message)
                // Confirm saves the new type, then clears the clip database, the playback and
                // RaySharp playback caches, and the lastTimeTodayIsCalled marker. It finishes with
                // RESULT_OK so the caller can tell that the cached playback data was dropped. The
                // loading dialog is shown and dismissed within this same callback.
                setPositiveButton(R.string.common_confirm) { _, _ ->
                    val dialog = LoadingDialog(this@PlaybackFilterActivity)
                    dialog.show(false)
                    SharedPreferenceUtils.setDVRPlaybackStreamType(streamType)
                    Utils.clearClipDatabase()
                    OldPlaybackRepository.clear()
                    OldRaySharpRepository.clearPlayback()
                    OldPlaybackRepository.lastTimeTodayIsCalled = 0L
                    dialog.dismiss()
                    setResult(RESULT_OK)
                    finish()
                }
                // Cancel leaves without saving, so the stored stream type and the activity result
                // stay as they were.
                setNegativeButton(R.string.common_cancel) { _, _ ->
                    super@PlaybackFilterActivity.onBackPressed()
                }
            }
            builder.show()
        } else {
            super.onBackPressed()
        }
    }

    private fun setDeviceUI() {
        findViewById<TextView>(R.id.playback_filter_device_title).setOnClickListener {
            toggleDeviceExpansion()
        }

        findViewById<ImageView>(R.id.playback_filter_device_expand).setOnClickListener {
            toggleDeviceExpansion()
        }

        // The adapter gets the shared filter, so device selection writes straight into it. It also
        // gets this activity as its callback for the selection events handled at the bottom of
        // this class.
        deviceAdapter = PlaybackFilterDeviceAdapter(filter, this)
        findViewById<RecyclerView>(R.id.playback_filter_device_recycler_view).adapter = deviceAdapter
        findViewById<RecyclerView>(R.id.playback_filter_device_recycler_view).layoutManager = LinearLayoutManager(this)
    }

    /**
     * Both the title and the arrow call this. The transition starts before the flag flips, so the
     * visibility change animates.
     */
    private fun toggleDeviceExpansion() {
        TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(R.id.playback_filter_container))
        deviceExpanded = !deviceExpanded
        setDeviceExpansion()
    }

    /**
     * Expanded shows the list with a collapse icon. Collapsed hides the list with GONE, removing
     * its space, and shows an expand icon.
     */
    private fun setDeviceExpansion() {
        if (deviceExpanded) {
            findViewById<RecyclerView>(R.id.playback_filter_device_recycler_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playback_filter_device_expand)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_collapse))
        } else {
            findViewById<RecyclerView>(R.id.playback_filter_device_recycler_view).visibility = View.GONE
            findViewById<ImageView>(R.id.playback_filter_device_expand)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_expand))
        }
    }

    private fun setAlertUI() {
        findViewById<TextView>(R.id.playback_filter_alert_title).setOnClickListener {
            toggleAlertExpansion()
        }

        findViewById<ImageView>(R.id.playback_filter_alert_expand).setOnClickListener {
            toggleAlertExpansion()
        }

        findViewById<RecyclerView>(R.id.playback_filter_alert_recycler_view).adapter = PlaybackFilterAlertAdapter(filter)
        findViewById<RecyclerView>(R.id.playback_filter_alert_recycler_view).layoutManager = LinearLayoutManager(this)
    }

    private fun toggleAlertExpansion() {
        TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(R.id.playback_filter_container))
        alertExpanded = !alertExpanded
        setAlertExpansion()
    }

    private fun setAlertExpansion() {
        // With no RaySharp devices, the whole alert card is hidden and the expansion flag is
        // ignored.
        if (!OldRaySharpRepository.haveRaySharpDevices) {
            findViewById<CardView>(R.id.playback_filter_alert_container).visibility = View.GONE
            return
        }

        if (alertExpanded) {
            findViewById<RecyclerView>(R.id.playback_filter_alert_recycler_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playback_filter_alert_expand)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_collapse))
        } else {
            findViewById<RecyclerView>(R.id.playback_filter_alert_recycler_view).visibility = View.GONE
            findViewById<ImageView>(R.id.playback_filter_alert_expand)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_expand))
        }
    }

    private fun setTimeUI() {
        findViewById<TextView>(R.id.playback_filter_time_title).setOnClickListener {
            toggleTimeExpansion()
        }

        findViewById<ImageView>(R.id.playback_filter_time_expand).setOnClickListener {
            toggleTimeExpansion()
        }

        // With wrapping off, scrolling stops at the ends instead of jumping from the last hour
        // back to the first.
        findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).wrapSelectorWheel = false
        // Start runs from 0 to 23 and end tops out at 24. Because the end minimum is later set to
        // start + 1, the end hour is always greater than the start hour; for example, start 23
        // leaves only 24 for the end.
        findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).minValue = 0
        findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).maxValue = 23
        findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).maxValue = 24

        val startDisplayedTimes = arrayListOf<String>()
        for (i in findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).minValue
            .. findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).maxValue) {
            startDisplayedTimes += PlaybackUtils.getTwoDecimalStringTime(i) + ":00"
        }
        findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).displayedValues = startDisplayedTimes.toTypedArray()

        // The end picker's range is narrowed before the filter is updated. If the stored end is no
        // longer after the new start, it is pushed to start + 1; for example, moving start to 10
        // while end is 10 sets end to 11.
        findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).setOnValueChangedListener { _, _, newVal ->
            setEndTimeDisplayedValues(newVal)
            filter.startHour = newVal
            if (filter.endHour <= newVal) filter.endHour = newVal + 1
        }

        findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).setOnValueChangedListener { _, _, newVal ->
            filter.endHour = newVal
        }

        // Values are set before the listeners could matter, since setting a NumberPicker value in
        // code does not call its change listener. The end picker is narrowed to start + 1
        // afterwards.
        findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).value = filter.startHour
        findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).value = filter.endHour

        setEndTimeDisplayedValues(filter.startHour)

        // The stored direction is applied before the listener is attached, so this initial set
        // does not write back to preferences.
        findViewById<SwitchMaterial>(R.id.playback_filter_direction_switch).isChecked =
            SharedPreferenceUtils.isDescending()

        // The direction is saved the moment it changes. Unlike the stream type, it is not held
        // back for the dialog in onBackPressed.
        findViewById<SwitchMaterial>(R.id.playback_filter_direction_switch).setOnCheckedChangeListener { _, isChecked ->
            SharedPreferenceUtils.setIsDescending(isChecked)
        }

        // Tapping either label flips the switch, which fires the listener above and saves the
        // direction.
        findViewById<TextView>(R.id.playback_filter_ascending).setOnClickListener {
            findViewById<SwitchMaterial>(R.id.playback_filter_direction_switch).isChecked = false
        }

        findViewById<TextView>(R.id.playback_filter_descending).setOnClickListener {
            findViewById<SwitchMaterial>(R.id.playback_filter_direction_switch).isChecked = true
        }
    }

    /**
     * Rebuilds the end picker for a range from startTime + 1 to its maximum. After the hour
     * labels, the array gets one extra empty entry; for example, startTime 22 gives "23:00",
     * "24:00", "" for the range 23..24.
     */
    private fun setEndTimeDisplayedValues(startTime: Int) {
        val endDisplayedTimes = arrayListOf<String>()

        for (i in startTime + 1 .. findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).maxValue) {
            endDisplayedTimes += PlaybackUtils.getTwoDecimalStringTime(i) + ":00"
        }
        endDisplayedTimes += ""
        // The old labels are cleared before the minimum moves. When the range grows, the picker
        // would otherwise be indexing a label array shorter than its new range.
        findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).displayedValues = null
        findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).minValue = startTime + 1
        findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).displayedValues = endDisplayedTimes.toTypedArray()
    }

    private fun toggleTimeExpansion() {
        TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(R.id.playback_filter_container))
        timeExpanded = !timeExpanded
        setTimeExpansion()
    }

    /**
     * All seven time and direction views are switched one by one, because this section has no
     * single container to hide.
     */
    private fun setTimeExpansion() {
        if (timeExpanded) {
            findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).visibility = View.VISIBLE
            findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).visibility = View.VISIBLE
            findViewById<TextView>(R.id.playback_filter_start_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.playback_filter_end_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.playback_filter_ascending).visibility = View.VISIBLE
            findViewById<SwitchMaterial>(R.id.playback_filter_direction_switch).visibility = View.VISIBLE
            findViewById<TextView>(R.id.playback_filter_descending).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.playback_filter_time_expand)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_collapse))
        } else {
            findViewById<NumberPicker>(R.id.playback_filter_start_time_picker).visibility = View.GONE
            findViewById<NumberPicker>(R.id.playback_filter_end_time_picker).visibility = View.GONE
            findViewById<TextView>(R.id.playback_filter_start_time).visibility = View.GONE
            findViewById<TextView>(R.id.playback_filter_end_time).visibility = View.GONE
            findViewById<TextView>(R.id.playback_filter_ascending).visibility = View.GONE
            findViewById<SwitchMaterial>(R.id.playback_filter_direction_switch).visibility = View.GONE
            findViewById<TextView>(R.id.playback_filter_descending).visibility = View.GONE
            findViewById<ImageView>(R.id.playback_filter_time_expand)
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_expand))
        }
    }

    override fun onItemSelected() {
        super.onItemSelected()
    }

    /**
     * The refresh is posted, so it runs on a later main-thread pass rather than inside the
     * adapter's own callback. Only this path animates the rebuilt list.
     */
    override fun onRaySharpDeviceSelected() {
        findViewById<RecyclerView>(R.id.playback_filter_device_recycler_view).post {
            TransitionManager.beginDelayedTransition(findViewById<ViewGroup>(R.id.playback_filter_container))
            deviceAdapter.setDevices()
        }
    }

    /**
     * Select all and deselect all both just rebuild the list from setDevices, posted the same way
     * but without a transition.
     */
    override fun onSelectAllClicked() {
        findViewById<RecyclerView>(R.id.playback_filter_device_recycler_view).post {
            deviceAdapter.setDevices()
        }
    }

    override fun onDeselectAllClicked() {
        findViewById<RecyclerView>(R.id.playback_filter_device_recycler_view).post {
            deviceAdapter.setDevices()
        }
    }
}
