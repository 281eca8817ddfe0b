/*
 * Shows a device's pan-tilt presets in a list, where the user can open one, add one, delete one by
 * swiping, or delete them all. The device comes in as a parcelable extra and is needed before any
 * request is made. Presets are fetched on every onStart and on pull-to-refresh. A successful fetch
 * or delete-all writes the returned settings into the repository's cached device details and then
 * replaces the adapter's list. Deleting a single preset posts that preset with its delete flag
 * set, while delete-all uses a separate repository call; the adapter adds a trailing "add" row
 * whenever fewer than five presets exist.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.getDeviceRetrofitService
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.preset.PostPresetSettingsRequestBody
import com.norrazo.network.models.devices.preset.Preset
import com.norrazo.network.models.devices.preset.PresetSettings
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.ErrorUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.LoadingDialog

import com.norrazo.databinding.ActivityPantiltPresetSettingsListBinding
import com.norrazo.databinding.ViewHolderPresetSettingsListBinding

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class PanTiltPresetSettingsListActivity : AppCompatActivity(),
    RecyclerViewListener {

    /**
     * Assigned in onCreate before any request is made; getPresets runs from onStart, which comes
     * after onCreate, so it is always set by the time it is read.
     */
    lateinit var device: Device

    /**
     * The activity is the adapter's click listener, so taps on rows arrive in
     * onRecyclerViewItemClickListener.
     */
    private val adapter: PresetSettingsAdapter by lazy {
        PresetSettingsAdapter(this)
    }

    private val binding by lazy { ActivityPantiltPresetSettingsListBinding.inflate(layoutInflater) }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * A preset row passes its Preset and the add row passes null; the safe cast turns anything
     * else into null too, so the coordinate screen receives a null "preset" extra for the add row.
     * The second and third arguments are ignored.
     */
    override fun onRecyclerViewItemClickListener(item: Any?, data2: Any?, data3: Any?) {
        val preset = item as? Preset
        val intent = Intent(this, PanTiltPresetCoordinateActivity::class.java)
        intent.putExtra("device", device)
        intent.putExtra("preset", preset)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The extra key is this activity's simple class name, so callers must use that key; a
        // missing extra makes !! throw and the activity fails at creation.
        device = intent.getParcelableExtra(PanTiltPresetSettingsListActivity::class.java.simpleName)!!

        val deviceName = device.name
        val deviceType = device.type
        ToolbarUtils.setHeader(
            deviceType, this,
            binding.pantiltPresetSettingsHeaderImage,
            binding.pantiltPresetSettingsHeaderTitle,
            deviceName
        )
        ToolbarUtils.setOffsetChangeListener(
            binding.pantiltPresetSettingsAppBar,
            binding.pantiltPresetSettingsToolbarContainer
        )

        //back button clicked
        binding.pantiltPresetSettingsToolbarBack.setOnClickListener {
            onBackPressed()
        }

        //prepare rv and swipe to refresh listener
        val layoutManager = LinearLayoutManager(this)
        binding.pantiltPresetSettingsRecyclerView.adapter = adapter
        binding.pantiltPresetSettingsRecyclerView.layoutManager = layoutManager
        // getPresets clears isRefreshing in both its success and failure callbacks, so the spinner
        // stops however the request ends.
        binding.pantiltPresetSettingsSwipeRefresh.setOnRefreshListener {
            binding.pantiltPresetSettingsSwipeRefresh.isRefreshing = true
            getPresets()
        }
        binding.pantiltPresetSettingsSwipeRefresh.setDistanceToTriggerSync(500)

        binding.pantiltPresetSettingsDelete.setOnClickListener {
            deleteAllPresets()
        }

        // Drag directions are 0, so rows cannot be dragged; only left and right swipes are
        // handled.
        val itemTouchCallback = object :
            ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun getSwipeDirs(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {

                // hasPresetAt is false only for index 0 of an empty list, so the lone add row
                // cannot be swiped. With, say, 3 presets, the add row at position 3 can still be
                // swiped, and onSwiped then restores it.
                if (!adapter.hasPresetAt(viewHolder.adapterPosition)) {
                    return 0
                }

                return super.getSwipeDirs(recyclerView, viewHolder)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                val preset = adapter.getPresetAt(viewHolder.adapterPosition)

                // swipe without intent to delete
                if (preset == null) {
                    // Rebinding the position brings back the view that was swiped off screen,
                    // since nothing is removed.
                    adapter.notifyItemChanged(viewHolder.adapterPosition)
                    return
                }

                val builder = AlertDialog.Builder(
                    this@PanTiltPresetSettingsListActivity,
                    R.style.AlertDialogTheme
                )
                val message = getString(R.string.msg_preset_delete, adapter.getPresetAt(viewHolder.adapterPosition)?.name?: "")
                builder.setMessage(message)
                // The flag is set on the adapter's own Preset object, which is then sent alone in
                // a one-item list so that only that preset is affected.
                builder.setPositiveButton(R.string.bt_confirm) { _, _ ->
                    preset.delete = true
                    val presets = mutableListOf<Preset>()
                    presets.add(preset)
                    loadingDialog.show(true)
                    val body = PostPresetSettingsRequestBody(presets)
                    getDeviceRetrofitService()
                        .setPresetSettings(device.deviceId, body)
                        .enqueue(object : Callback<PresetSettings> {
                            override fun onFailure(call: Call<PresetSettings>, t: Throwable) {
                                loadingDialog.dismiss()
                                // The position is read when the callback runs, not when the swipe
                                // happened, so the row at its current position is the one
                                // restored.
                                adapter.notifyItemChanged(viewHolder.adapterPosition)
                                ErrorUtils.displayError(
                                    R.string.msg_update_preset_settings_fail,
                                    binding.pantiltPresetSettingsContainer
                                )
                            }

                            override fun onResponse(
                                call: Call<PresetSettings>,
                                response: Response<PresetSettings>
                            ) {
                                loadingDialog.dismiss()
                                // On an HTTP error the loading dialog closes and the swiped row
                                // is restored, but no message is shown.
                                if (!response.isSuccessful) {
                                    adapter.notifyItemChanged(viewHolder.adapterPosition)
                                    return
                                }
                                // Success requires a body whose error code is 0; a null body or a
                                // null error counts as failure and the preset is not removed.
                                val success =
                                    response.body()?.error?.code == 0
                                if (success) {
                                    // For example, with 5 presets the list has no add row;
                                    // removing one leaves 4 presets plus the add row, because
                                    // removePresetAt rebinds everything.
                                    adapter.removePresetAt(viewHolder.adapterPosition)
                                }
                            }
                        })
                }
                builder.setNegativeButton(R.string.bt_cancel) { _, _ ->
                    adapter.notifyItemChanged(viewHolder.adapterPosition)
                }
                // Dismissing the dialog with back or an outside tap also restores the swiped row,
                // just as the cancel button does.
                builder.setOnCancelListener {
                    adapter.notifyItemChanged(viewHolder.adapterPosition)
                }
                builder.show()

            }
        }

        val itemTouchHelper = ItemTouchHelper(itemTouchCallback)
        itemTouchHelper.attachToRecyclerView(binding.pantiltPresetSettingsRecyclerView)
    }

    override fun onStart() {
        super.onStart()
        // Fetching here rather than in onCreate reloads the list each time the screen becomes
        // visible again, for example after returning from the coordinate screen.
        getPresets()
    }

    private fun getPresets() {
        loadingDialog.show(false)
        OldMainRepository.getPresetSettings(device.deviceId).enqueue(object : Callback<PresetSettings> {
            override fun onFailure(call: Call<PresetSettings>, t: Throwable) {
                Timber.e(t, "checkPreset getPresets onFailure")
                binding.pantiltPresetSettingsSwipeRefresh?.isRefreshing = false
                loadingDialog.dismiss()
            }

            override fun onResponse(
                call: Call<PresetSettings>,
                response: Response<PresetSettings>
            ) {
                // An unsuccessful HTTP response returns after stopping the refresh spinner and
                // dismissing the loading dialog.
                binding.pantiltPresetSettingsSwipeRefresh?.isRefreshing = false
                loadingDialog.dismiss()
                if (!response.isSuccessful) return

                val presetList = response.body()?.presetList
                // A response without a preset list leaves both the cache and the adapter
                // unchanged.
                if (presetList != null) {
                    // Updates the matching device, found by equals, in a copy of the cached
                    // details. If nothing is cached, details is null, and null is what gets
                    // stored.
                    val details = OldMainRepository.getDeviceDetails().value?.copy()
                    details?.deviceList?.find { it == device }?.presetSettings = response.body()
                    OldMainRepository.setDeviceDetails(details, true)
                    adapter.setPresets(presetList.toMutableList())
                }
            }
        })
    }

    private fun deleteAllPresets() {
        // The delete button is disabled on tap until the dialog is cancelled or the request ends.
        binding.pantiltPresetSettingsDelete.isEnabled = false
        val builder = AlertDialog.Builder(
            this@PanTiltPresetSettingsListActivity,
            R.style.AlertDialogTheme
        )
        builder.setMessage(R.string.msg_preset_delete_all)
        // Without this, back could close the dialog without going through either button, and the
        // delete button would then stay disabled.
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.common_cancel) { _, _ ->
            binding.pantiltPresetSettingsDelete.isEnabled = true
        }
        builder.setPositiveButton(R.string.common_ok) { _, _ ->
            loadingDialog.show(true)
            OldMainRepository.deletePresetSettings(device.deviceId)
                .enqueue(object : Callback<PresetSettings> {
                    override fun onFailure(
                        call: Call<PresetSettings>,
                        t: Throwable) {
                        loadingDialog.dismiss()
                        binding.pantiltPresetSettingsDelete.isEnabled = true
                        ErrorUtils.displayError(
                            R.string.msg_preset_delete_all_fail,
                            findViewById<LinearLayout>(R.id.preset_item_container)
                        )
                    }

                    override fun onResponse(
                        call: Call<PresetSettings>,
                        response: Response<PresetSettings>) {
                        loadingDialog.dismiss()
                        // The button is re-enabled for every response, including unsuccessful
                        // ones.
                        binding.pantiltPresetSettingsDelete.isEnabled = true
                        if (!response.isSuccessful) return
                        val success =
                            response.body()?.error?.code == 0
                        if (success) {
                            val details = OldMainRepository.getDeviceDetails().value?.copy()
                            details?.deviceList?.find { it == device }?.presetSettings = response.body()
                            OldMainRepository.setDeviceDetails(details, true)

                            // An empty list makes the adapter show only the single add row.
                            adapter.setPresets(mutableListOf())
                        }
                    }
                })
        }
        builder.show()
    }


    /**
     * Presets occupy positions 0 to size-1, and the add row, when present, sits at position size.
     */
    class PresetSettingsAdapter(val listener: RecyclerViewListener) :
        RecyclerView.Adapter<PresetSettingsAdapter.PresetViewHolder>() {

        private val presetList = mutableListOf<Preset>()

        fun setPresets(presets: List<Preset>) {
            presetList.clear()
            presetList.addAll(presets)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PresetViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.view_holder_preset_settings_list,
                parent,
                false
            )
            return PresetViewHolder(view, listener)
        }

        /**
         * Worked counts: 0 presets gives 1 (add row only), 3 gives 4, 5 gives 5 with no add row,
         * and 7 gives 7.
         */
        override fun getItemCount(): Int =
            if (presetList.isNotEmpty()) {
                if (presetList.size >= 5) {
                    presetList.size
                } else {
                    presetList.size + 1
                }
            } else 1

        override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
            // Any position equal to the list size is the add row; for an empty list that is
            // position 0.
            if (presetList.isEmpty() && position == 0) {
                holder.onBindAdd()
            } else if (position == presetList.size) {
                holder.onBindAdd()
            } else {
                holder.onBind(presetList[position])
            }
        }

        /**
         * Any index counts as true once the list is non-empty, including the add row's, so callers
         * must still check getPresetAt for null.
         */
        fun hasPresetAt(index: Int) = presetList.isNotEmpty() || index != 0

        /**
         * Indexes at or past the size, such as the add row's position, give null, which onSwiped
         * treats as a swipe with no preset to delete.
         */
        fun getPresetAt(index: Int): Preset? =
            if (index < presetList.size) {
                presetList[index]
            } else {
                null
            }

        fun removePresetAt(index: Int) {
            presetList.removeAt(index)
            // A full rebind is used so that getItemCount is re-read and the add row's presence is
            // recomputed along with the shifted positions.
            notifyDataSetChanged()
        }

        class PresetViewHolder(
            val view: View,
            val listener: RecyclerViewListener
        ) : RecyclerView.ViewHolder(view) {
            /**
             * The child views are looked up once per holder and reused for every later bind.
             */
            private val container = ViewHolderPresetSettingsListBinding.bind(view).presetListContainer
            private val image = ViewHolderPresetSettingsListBinding.bind(view).presetListImage
            private val name = ViewHolderPresetSettingsListBinding.bind(view).presetListName

            fun onBind(preset: Preset) {
                // The icon, text and click listener are all set on every bind, because a recycled
                // holder may previously have shown the add row, or the reverse; otherwise it would
                // keep the old icon or click target.
                image.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_flag2))
                name.text = preset.name
                container.setOnClickListener {
                    listener.onRecyclerViewItemClickListener(preset, null, null)
                }
            }

            fun onBindAdd() {
                image.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_add))
                name.setText(R.string.preset_add_new_position)
                container.setOnClickListener {
                    // A null item is what makes the activity open the coordinate screen without a
                    // preset.
                    listener.onRecyclerViewItemClickListener(null, null, null)
                }
            }
        }
    }
}
