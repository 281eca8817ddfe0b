/*
 * Shows the devices from MainRepository in a drag-to-reorder list and, on back, reports whether
 * anything changed. onCreate copies the device list and takes a baseline of its ID order and six
 * boolean settings per device. The adapter and a long-press drag helper then work on that list.
 * onBackPressed takes fresh snapshots. If the order or any setting differs, it saves the new
 * order, calls MainRepository.sortDeviceList and returns the IDs whose settings changed with
 * RESULT_OK; otherwise it returns RESULT_CANCELED.
 */
package com.norrazo.ui.main.live.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrazo.R
import com.norrazo.databinding.ActivityLiveSettingsBinding
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.live.LiveRepository
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils

class LiveSettingsActivity : AppCompatActivity() {

    private val binding by lazy {
        ActivityLiveSettingsBinding.inflate(layoutInflater)
    }

    /**
     * Handed to the adapter in onCreate; getDeviceOrder and getDeviceSettings read it each time a
     * snapshot is taken.
     */
    private var devices = mutableListOf<Device>()
    /**
     * Baselines are taken once in onCreate and compared with fresh snapshots in onBackPressed.
     */
    private var initialDeviceOrder = listOf<String>()
    private var initialDeviceSettings: Map<String, List<Boolean>> = mapOf()

    private lateinit var vibrator: Vibrator
    private lateinit var adapter: LiveSettingsRecyclerAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()

        binding.liveSettingsAppBar.setContent {
            NorraZoTheme {
                SwannAppBar(
                    title = stringResource(R.string.live_settings_title),
                    onBackClick = { onBackPressed() }
                )
            }
        }
        supportActionBar?.hide()

        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // toMutableList makes a new list, so moves made here do not reorder MainRepository's own
        // list object.
        devices = MainRepository.getDeviceList().toMutableList()

        // The baselines must be taken after the load above; taken before it they would be empty,
        // and every back press would look like a change.
        initialDeviceOrder = getDeviceOrder()
        initialDeviceSettings = getDeviceSettings()

        setRecyclerView(devices)

        if (Utils.isDarkMode()) {
            binding.liveSettings.setBackgroundColor(ContextCompat.getColor(this,
                R.color.dark_surface
            ))
        }
    }

    override fun onBackPressed() {
        val newDeviceOrder = getDeviceOrder()
        val newDeviceSettings = getDeviceSettings()

        // List equality depends on order, so a drag alone counts as a change; map equality ignores
        // key order.
        if (initialDeviceOrder != newDeviceOrder || initialDeviceSettings != newDeviceSettings) {
            // Device settings have changed and need updating
            val changedDeviceSettings = newDeviceSettings.filter { initialDeviceSettings[it.key] != it.value }
            val changedDeviceIds = changedDeviceSettings.keys

            // The full current ID order is saved even when only settings changed.
            SharedPreferenceUtils.setDeviceOrder(newDeviceOrder)
            MainRepository.sortDeviceList(false)

            setResult(
                RESULT_OK,
                Intent().putStringArrayListExtra(EXTRA_CHANGED_DEVICE_IDS, ArrayList(changedDeviceIds))
            )
        } else {
            // Device settings remain the same
            setResult(RESULT_CANCELED)
        }

        // setResult must come before this call, because super finishes the activity and the result
        // is fixed at that point.
        super.onBackPressed()
    }

    private fun setRecyclerView(devices: MutableList<Device>) {
        adapter = LiveSettingsRecyclerAdapter(this, devices, vibrator)
        binding.liveSettingsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.liveSettingsRecyclerView.adapter = adapter

        // Drag flags allow only UP and DOWN, and swipe flags of 0 turn off swiping, so onSwiped is
        // never reached.
        val callback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Called for each row the dragged item passes over; returning true tells
                // ItemTouchHelper the move was applied.
                adapter.moveItem(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // No-op
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)

                // Refresh the entire dataset once the drag ends so the whole list repaints
                recyclerView.post {
                    // Posted so the full refresh runs after ItemTouchHelper has finished clearing
                    // the view, not during that cleanup.
                    adapter.notifyDataSetChanged()
                }
            }

        }

        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(binding.liveSettingsRecyclerView)
    }

    /**
     * Requires onCreate to have run first, because itemTouchHelper is lateinit and would throw if
     * accessed before it is set.
     */
    fun startDragging(viewHolder: LiveSettingsRecyclerAdapter.LiveSettingsViewHolder) {
        itemTouchHelper.startDrag(viewHolder)
    }

    private fun getDeviceOrder(): List<String> {
        // Devices with a null deviceId are dropped, so they never affect the order comparison.
        return devices.mapNotNull { it.deviceId }
    }

    private fun getDeviceSettings(): Map<String, List<Boolean>> {
        // Maps each non-null ID to six flags in a fixed order: show, hide offline channels,
        // auto-play, auto-wake, large video, low quality. Both snapshots must use this same order
        // to compare correctly. If two devices share an ID, toMap keeps the last one.
        return devices.mapNotNull {
            if (it.deviceId != null) {
                it.deviceId!! to listOf(
                    LiveRepository.getShowDevice(it.deviceId),
                    SharedPreferenceUtils.getHideOfflineChannels(it.deviceId),
                    LiveRepository.getAutomaticallyPlay(it.deviceId),
                    LiveRepository.getAutomaticallyWakeDevice(it.deviceId),
                    SharedPreferenceUtils.isVideoSizeLarge(it.deviceId),
                    SharedPreferenceUtils.isVideoQualityLow(it.deviceId)
                )
            } else {
                null
            }
        }.toMap()
    }

    companion object {
        /**
         * The key under which onBackPressed returns the changed IDs as a string ArrayList.
         */
        const val EXTRA_CHANGED_DEVICE_IDS = "changed_device_ids_extra"
    }

}
