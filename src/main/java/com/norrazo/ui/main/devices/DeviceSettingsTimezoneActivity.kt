/*
 * Lets the user pick a timezone for one device, or for the account when no device is passed in,
 * and sends the choice to the matching backend. onCreate loads one of two timezone lists,
 * depending on whether the phone is in daylight saving time now, and preselects an entry from the
 * device, the repository or the phone. Row clicks, syncWithPhone and scrollToTimezone all go
 * through onRecyclerViewItemClickListener, which keeps the activity's selectedPosition and the
 * adapter's highlighted row in step. Save reads that index and picks a network call by device
 * type.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.databinding.ActivityDeviceSettingsTimezoneBinding
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.getUserRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.SystemConfig
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.models.users.UserParamsRequestBody
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.ui.BaseAppCompatActivity
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.TimezoneInfo
import com.norrazo.utilities.TimezoneUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils
import com.norrazo.widgets.CenterSmoothScroller
import com.norrazo.widgets.LoadingDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlin.math.abs

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class DeviceSettingsTimezoneActivity : BaseAppCompatActivity(), RecyclerViewListener {
    /**
     * Lazy so the binding is inflated on first use in onCreate, before setContentView needs its
     * root.
     */
    private val binding by lazy { ActivityDeviceSettingsTimezoneBinding.inflate(layoutInflater) }
    private val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * Null means no device extra was passed; saveTimezone then updates the user's account timezone
     * instead of a device.
     */
    private var device: Device? = null
    /**
     * Index into timezones; it starts at 0, so saving before any selection sends the first list
     * entry.
     */
    private var selectedPosition: Int = 0
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var timezones: Array<TimezoneInfo>
    /**
     * Lazy because timezones is lateinit: the adapter must not be touched before onCreate assigns
     * the list.
     */
    private val adapter by lazy { DeviceSettingsTimezoneAdapter(timezones, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        binding.root.applySystemBarPadding()

        // The extra is keyed by this activity's simple class name, so callers must put the Device
        // under that same key.
        device = intent.getParcelableExtra(this::class.java.simpleName)

        ToolbarUtils.setActionToolbarWithBack(supportActionBar, R.string.timezone_change_title)

        // With a device, the header shows its type image and name; without one, the whole header
        // is hidden.
        device?.let { device ->
            ToolbarUtils.setHeader(
                device.type, this, binding.deviceSettingsTimezoneHeaderImage,
                binding.deviceSettingsTimezoneHeaderTitle, device.name
            )
        } ?: run {
            binding.deviceSettingsTimezoneHeader.visibility = View.GONE
        }

        layoutManager = LinearLayoutManager(this)

        // The check is made once, against the phone's default zone at this moment; the list does
        // not switch if DST starts while the screen is open.
        val isDayLightSavings = TimeZone.getDefault().inDaylightTime(Date())
        timezones = if (isDayLightSavings) {
            TimezoneUtils.dayLightSavingsTimezoneList
        } else {
            TimezoneUtils.timezoneList
        }

        // This first access to the lazy adapter must come after timezones is set above.
        binding.deviceSettingsTimezoneRecyclerView.adapter = adapter
        binding.deviceSettingsTimezoneRecyclerView.layoutManager = layoutManager

        // Saves the offset string of the highlighted row, not its display name.
        binding.deviceSettingsTimezoneSave.setOnClickListener {
            saveTimezone(timezones[selectedPosition].timezone)
        }

        val syncWithPhoneString = getString(R.string.msg_sync_with_phone_time_zone)
        val syncWithPhoneStringHtml =
            "<b><font color=#4A98F7>$syncWithPhoneString</font></b>"

        // The space is appended to whatever text the layout already holds, followed by the bold,
        // coloured link text parsed from HTML.
        binding.deviceSettingsTimezoneSyncWithPhone.append(" ")
        binding.deviceSettingsTimezoneSyncWithPhone.append(
            HtmlCompat.fromHtml(
                syncWithPhoneStringHtml,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
        )

        binding.deviceSettingsTimezoneSyncWithPhone.setOnClickListener {
            val tz: String?

            if(isDayLightSavings) {
                val calendar =
                    Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
                val date = calendar.time

                val szBuf = SimpleDateFormat("Z")
                tz = szBuf.format(date)
            } else {
                tz = timezones[selectedPosition].timezone
            }

            Timber.d("checkTime: ${tz}")

            // Uses the DST flag chosen at creation, so the offset is computed the same way as the
            // list was picked.
            syncWithPhone(isDayLightSavings)
        }

        // Only these four device types carry a timezone in deviceInfo; all other types, and a null
        // device, fall back to the repository value.
        val timezone = when (device?.type) {
            DeviceTypes.XM_DVR -> device?.deviceInfo?.timezone
            DeviceTypes.LS_DVR -> device?.deviceInfo?.timezone
            DeviceTypes.LONGSE_DVR -> device?.deviceInfo?.timezone
            DeviceTypes.FOURTIFY -> device?.deviceInfo?.timezone
            else -> null
        }
        if (!timezone.isNullOrBlank()) {
            scrollToTimezone(timezone)
        } else {
            // A separate dialog from loadingDialog, so it can be dismissed by the observer without
            // touching the save flow's dialog.
            val loading = LoadingDialog(this)

            // The dialog is shown only when getTimezone(false) has no value yet; the observer
            // below dismisses it on every emission.
            var time = MainRepository.getTimezone(false).value
            if(time == null) {
                loading.show(false)
            }

            MainRepository.getTimezone(true).observe(this) {
                loading.dismiss()
                // A null repository timezone falls back to the phone's own offset.
                if(it != null) {
                    scrollToTimezone(it)
                } else {
                    syncWithPhone(isDayLightSavings)
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Home still reaches super after onBackPressed, so the item is not reported as consumed
        // here.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so the slide animation applies to the closing of this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onRecyclerViewItemClickListener(position: Int) {
        // Reselecting the current row does nothing, which skips a redundant adapter refresh and
        // fade animation.
        if (selectedPosition == position) {
            return
        }

        selectedPosition = position
        // The adapter keeps its own copy of the index; both must be updated together or the
        // highlight and the saved value diverge.
        adapter.setSelectedPosition(selectedPosition)

        Utils.animateFadeIn(binding.deviceSettingsTimezoneSelectedTitle, 250L)

        val timezone = timezones[selectedPosition].timezone
        // For example, an entry with timezone "+0530" is shown as "UTC +0530" followed by its
        // name.
        val listTitle = "UTC $timezone ${timezones[selectedPosition].timezoneName}"
        binding.deviceSettingsTimezoneSelectedTitle.text = listTitle
    }

    /**
     * Builds the phone's offset as a sign-hours-minutes string and selects the list entry whose
     * timezone string is exactly equal; with no match, nothing changes.
     */
    private fun syncWithPhone(isDayLightSavingsOn: Boolean = false) {
        val tz: String

        if(isDayLightSavingsOn) {
            val calendar =
                Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault())
            val date = calendar.time

            // SimpleDateFormat uses the default zone unless told otherwise, so "Z" yields the
            // phone's current offset including DST, such as "-0400"; the GMT calendar only
            // supplies the instant.
            val szBuf = SimpleDateFormat("Z")
            tz = szBuf.format(date)
        } else {
            // rawOffset excludes DST. For UTC+5:30 it is 19800000 ms, or 330 minutes, giving hours
            // 5 and minutes 30.
            val format = TimeZone.getDefault().rawOffset / 60000
            val hours = format / 60
            val minutes = format % 60

            // Pads to two digits and adds the sign. For -300 minutes, hours is -5 and the result
            // is "-05"; for 330 minutes it is "+05".
            var hoursStr = if (abs(hours) < 10) "0${abs(hours)}" else abs(hours).toString()
            hoursStr = if (hours >= 0) "+$hoursStr" else "-$hoursStr"

            // abs drops the sign that a negative half-hour offset gives to minutes; -210 minutes
            // gives hours -3, minutes -30, so "30".
            var minutesStr = abs(minutes).toString()
            // A zero minute part becomes "00", so -300 minutes ends as "-05" plus "00", which is
            // "-0500". Nonzero values like "30" or "45" are already two digits.
            minutesStr = if (minutesStr.length == 1 && minutesStr.toString() == "0") {
                "$minutesStr${"0"}"
            } else minutesStr

            tz = hoursStr + minutesStr
        }

        // Every matching index is selected and scrolled to; the centering scroller targets
        // selectedPosition, which onRecyclerViewItemClickListener has just set.
        for (i in timezones.indices) {
            if (timezones[i].timezone == tz) {
                onRecyclerViewItemClickListener(i)

                val smoothScroller: RecyclerView.SmoothScroller =
                    CenterSmoothScroller(this).apply {
                        targetPosition = selectedPosition
                    }
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
        scrollToTimezone(tz)
    }

    /**
     * Null input leaves the current selection unchanged; otherwise this selects and centers each
     * entry whose offset string equals currentTimezone.
     */
    private fun scrollToTimezone(currentTimezone: String?) {
        if (currentTimezone == null) {
            return
        }

        for (i in timezones.indices) {
            if (timezones[i].timezone == currentTimezone) {
                onRecyclerViewItemClickListener(i)

                val smoothScroller: RecyclerView.SmoothScroller =
                    CenterSmoothScroller(this).apply {
                        targetPosition = selectedPosition
                    }
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }
    }

    /**
     * The blocking loading dialog is shown before the request and dismissed in every callback
     * path, whether it succeeds or fails.
     */
    private fun saveTimezone(timezone: String) {
        loadingDialog.show(false)

        device?.let { device ->
            when (device.type) {
                // This device type stores its timezone on the user account, so it uses the same
                // cloud call as the no-device path.
                DeviceTypes.RS_DVR -> {
                    getUserRetrofitService().setUserParams(UserParamsRequestBody(timezone))
                        .enqueue(object : Callback<CloudGeneralResponse> {
                            override fun onResponse(
                                call: Call<CloudGeneralResponse>,
                                response: Response<CloudGeneralResponse>
                            ) {
                                Timber.i("Set timezone response ${device.name} ${response.body()}")

                                loadingDialog.dismiss()

                                val body = response.body()
                                // A null body, for example from a non-2xx response, is treated as
                                // a failure the same as status false.
                                if (body?.status == true) {
                                    // After the account timezone is updated, schedules are fetched
                                    // again and the screen closes.
                                    MainRepository.setTimezone( timezone)
                                    SchedulesRepository.fetchSchedules()

                                    onBackPressed()
                                } else {
                                    Snackbar.make(
                                        binding.deviceSettingsTimezone,
                                        R.string.device_settings_timezone_failed, Snackbar.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                                Timber.e("Set timezone failed ${device.name} $t")
                                Snackbar.make(
                                    binding.deviceSettingsTimezone,
                                    R.string.device_settings_timezone_failed, Snackbar.LENGTH_SHORT
                                ).show()
                                loadingDialog.dismiss()
                            }
                        })
                }
                // These four types match the ones read from deviceInfo in onCreate, so the saved
                // value is written back to that same field.
                DeviceTypes.XM_DVR, DeviceTypes.LS_DVR, DeviceTypes.LONGSE_DVR, DeviceTypes.FOURTIFY -> {
                    // The device's localCommandPort may be null here and is passed to the helper
                    // as it is.
                    TUTKRetrofitServiceHelper.setXMTimezone(
                        device.deviceId,
                        device.tutkInfo?.localCommandPort,
                        timezone
                    ).enqueue(object : Callback<TUTKGeneralResponse> {
                        override fun onResponse(
                            call: Call<TUTKGeneralResponse>,
                            response: Response<TUTKGeneralResponse>
                        ) {
                            Timber.i("Set Device Config success ${response.body()}")
                            loadingDialog.dismiss()

                            val body = response.body()
                            // Success is decided only by the result string being exactly
                            // "success"; any other value or a missing body shows the failure
                            // snackbar.
                            if (body?.result == "success") {
                                // Writes the new timezone into the cached settings object in
                                // place, so later screens read it from the device settings map
                                // without fetching again.
                                MainRepository.getDeviceSettingsMap(this@DeviceSettingsTimezoneActivity.device)?.value?.deviceInfo?.timezone =
                                    timezone
                                onBackPressed()
                            } else {
                                Snackbar.make(
                                    binding.deviceSettingsTimezone,
                                    R.string.device_settings_timezone_failed, Snackbar.LENGTH_SHORT
                                ).show()
                            }
                        }

                        override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                            Timber.i("Set Device Config error $t")
                            Snackbar.make(
                                binding.deviceSettingsTimezone,
                                R.string.device_settings_timezone_failed, Snackbar.LENGTH_SHORT
                            ).show()
                            loadingDialog.dismiss()
                        }
                    })
                }
                else -> {
                    // All other device types send a one-entry config map keyed "Timezone".
                    TUTKRetrofitServiceHelper.setSystemConfig(
                        device,
                        mapOf(Pair("Timezone", timezone))
                    ).enqueue(object : Callback<SystemConfig> {
                        override fun onFailure(call: Call<SystemConfig>, t: Throwable) {
                            Timber.e("Set system config failed ${device.name} $t")
                            Snackbar.make(
                                binding.deviceSettingsTimezone,
                                R.string.device_settings_timezone_failed, Snackbar.LENGTH_SHORT
                            ).show()
                            loadingDialog.dismiss()
                        }

                        override fun onResponse(
                            call: Call<SystemConfig>,
                            response: Response<SystemConfig>
                        ) {
                            Timber.i("Set system config response ${device.name} ${response.body()}")
                            loadingDialog.dismiss()

                            val body = response.body()
                            // In this branch, success updates only the cached systemConfig; the
                            // screen stays open and a non-success result shows no message.
                            if (body?.result == "success") {
                                MainRepository.getDeviceSettingsMap(this@DeviceSettingsTimezoneActivity.device)?.value?.systemConfig?.timezone =
                                    timezone
                            }
                        }
                    })
                }
            }
        } ?: run {
            // With no device, the account-level timezone is updated, with the same success and
            // failure handling as the RS_DVR branch.
            getUserRetrofitService().setUserParams(UserParamsRequestBody(timezone))
                .enqueue(object : Callback<CloudGeneralResponse> {
                    override fun onResponse(
                        call: Call<CloudGeneralResponse>,
                        response: Response<CloudGeneralResponse>
                    ) {
                        Timber.i("Set timezone response ${device?.name} ${response.body()}")

                        loadingDialog.dismiss()

                        val body = response.body()
                        if (body?.status == true) {
                            MainRepository.setTimezone( timezone)

                            SchedulesRepository.fetchSchedules()

                            onBackPressed()
                        } else {
                            Snackbar.make(
                                binding.deviceSettingsTimezone,
                                R.string.device_settings_timezone_failed, Snackbar.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                        Timber.e("Set timezone failed ${device?.name} $t")
                        Snackbar.make(
                            binding.deviceSettingsTimezone,
                            R.string.device_settings_timezone_failed, Snackbar.LENGTH_SHORT
                        ).show()
                        loadingDialog.dismiss()
                    }
                })
        }
    }

    /**
     * Renders the timezone list and forwards row clicks to the listener; it holds its own selected
     * index, which the activity sets through setSelectedPosition.
     */
    class DeviceSettingsTimezoneAdapter(
        private val timezones: Array<TimezoneInfo>,
        val listener: RecyclerViewListener
    ) :
        RecyclerView.Adapter<DeviceSettingsTimezoneAdapter.DeviceSettingsTimezoneViewHolder>() {
        /**
         * Starts at 0 to match the activity's initial selectedPosition, so the first row is
         * highlighted before any selection.
         */
        private var selectedPosition: Int = 0

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DeviceSettingsTimezoneViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_device_settings_timezone, parent, false)
            return DeviceSettingsTimezoneViewHolder(view, listener)
        }

        override fun getItemCount(): Int {
            return timezones.size
        }

        override fun onBindViewHolder(holder: DeviceSettingsTimezoneViewHolder, position: Int) {
            holder.onBind(timezones[position], position, selectedPosition == position)
        }

        /**
         * Rebinds every row so that both the old and the new selected rows update their alpha.
         */
        fun setSelectedPosition(position: Int) {
            selectedPosition = position
            notifyDataSetChanged()
        }

        /**
         * Finds its child views once in the constructor; onBind then only sets their state.
         */
        class DeviceSettingsTimezoneViewHolder(
            view: View,
            val listener: RecyclerViewListener
        ) :
            RecyclerView.ViewHolder(view) {
            private val container =
                view.findViewById<ConstraintLayout>(R.id.device_settings_timezone_view_container)
            private val offset = view.findViewById<TextView>(R.id.device_settings_timezone_offset)
            private val name = view.findViewById<TextView>(R.id.device_settings_timezone_name)

            private val divider = view.findViewById<View>(R.id.device_settings_timezone_divider)

            fun onBind(timezone: TimezoneInfo, position: Int, isSelected: Boolean) {
                // Selected rows are fully opaque and the rest are drawn at half alpha; both
                // branches are set because recycled holders keep their previous alpha.
                if (isSelected) {
                    offset.alpha = 1f
                    name.alpha = 1f
                } else {
                    offset.alpha = 0.5f
                    name.alpha = 0.5f
                }

                val listTitle = "UTC ${timezone.timezone}"
                offset.text = listTitle
                name.text = timezone.timezoneName

                // Only the row at index 37 hides its divider. Visibility is reset on each bind
                // because a recycled holder may carry the hidden state.
                if (position == 37) {
                    divider.visibility = View.GONE
                } else {
                    divider.visibility = View.VISIBLE
                }

                // The listener is reattached on every bind and captures this bind's position, so
                // the click reports the row currently shown.
                container.setOnClickListener {
                    listener.onRecyclerViewItemClickListener(position)
                }
            }
        }
    }
}
