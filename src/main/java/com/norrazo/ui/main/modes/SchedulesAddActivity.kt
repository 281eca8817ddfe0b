/*
 * Lets the user create schedule entries for one or more weekdays, or edit or delete one existing
 * entry, by choosing a time on the time picker and one of the modes Home, Night or Away. Edit mode
 * applies when the launching intent carries an EditSchedule under this class's simple name. In
 * that case the day buttons are hidden and the state is seeded through the same addDayToSet and
 * updateSelectedMode calls that user taps use. The shared state is selectedDays and selectedMode,
 * and save, showPreview and updateText all read it. Save and delete send a request through
 * deviceRetrofitService, show progress while it runs, and on success store the returned schedules
 * in SchedulesRepository and close the screen.
 */
package com.norrazo.ui.main.modes

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.VibrationEffect
import android.os.Vibrator
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Preview
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.norrazo.R
import com.norrazo.NorraZoApplication
import com.norrazo.databinding.ActivitySchedulesAddBinding
import com.norrazo.network.deviceRetrofitService
import com.norrazo.network.models.devices.SchedulePostRequestBody
import com.norrazo.network.models.devices.SchedulePutRequestBody
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.utilities.ErrorUtils.Companion.networkError
import com.norrazo.utilities.Utils
import com.norrazo.widgets.schedules.Schedule
import com.norrazo.widgets.schedules.SchedulesModel
import com.norrazo.widgets.schedules.Time

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class SchedulesAddActivity : AppCompatActivity() {

    /**
     * Inflated on first access, so setContentView and every later view lookup go through this one
     * binding instance.
     */
    internal val binding: ActivitySchedulesAddBinding by lazy {
        ActivitySchedulesAddBinding.inflate(layoutInflater)
    }
    private val vibrator: Vibrator by lazy { getSystemService(VIBRATOR_SERVICE) as Vibrator }
    /**
     * Holds day indices where 0 is Monday and 6 is Sunday, following the mapping in addDayToSet
     * and setOnClickListeners; being a set, each day is held at most once.
     */
    private val selectedDays: MutableSet<Int> by lazy { mutableSetOf() }
    /**
     * save and showPreview send this value as it stands, so "Home" is used unless
     * updateSelectedMode runs from a tap or from setEditMode.
     */
    private var selectedMode = "Home"
    /**
     * The as? cast yields null when the extra is absent or of another type, and a null value
     * selects add mode everywhere below.
     */
    private val editSchedule: SchedulesEditActivity.EditSchedule? by lazy {
        intent.getParcelableExtra<Parcelable>(javaClass.simpleName) as? SchedulesEditActivity.EditSchedule
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.root.applySystemBarPadding()
        supportActionBar?.hide()

        // In edit mode the app bar offers delete and preview; the add-mode bar below offers only
        // preview.
        editSchedule?.run {
            binding.schedulesAddAppBar.setContent {
                NorraZoTheme {
                    AppBar(
                        title = stringResource(R.string.title_menu_schedules_edit),
                        menu = {
                            IconButton(onClick = { delete() }) { Icon(Icons.Filled.Delete, null) }
                            RowSpacerMedium()
                            IconButton(onClick = { showPreview() }) { Icon(Icons.Filled.Preview, null) }
                        },
                        onBackPressed = { onBackPressed() }
                    )
                }
            }

            // Called after the app bar content is set; it seeds the picker, the active switch, the
            // single day and the mode from the entry being edited.
            setEditMode(this)
        } ?: run {
            binding.schedulesAddAppBar.setContent {
                NorraZoTheme {
                    AppBar(
                        title = stringResource(R.string.title_menu_schedules_add),
                        menu = {
                            IconButton(onClick = { showPreview() }) { Icon(Icons.Filled.Preview, null) }
                        },
                        onBackPressed = { onBackPressed() }
                    )
                }
            }
        }

        // Customizing the time picker
        try {
            // Walks the TimePicker's internal view tree and hides image buttons found in the child
            // at index 4 of each LinearLayout child, so the result depends on the platform's
            // picker layout.
            for (hourOfDay in binding.schedulesAddTimePicker.children) {
                if (hourOfDay is LinearLayout) {
                    hourOfDay.children.forEachIndexed { index, child ->
                        if (index == 4 && child is LinearLayout) {
                            for (child2 in child.children) {
                                if (child2 is AppCompatImageButton) child2.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // If the picker's layout differs and a cast or lookup throws, the error is only logged
            // and the picker is left as it is.
            Timber.e(e)
        }

        // These colors are applied once here; addDayToSet and updateSelectedModeButton check
        // isDarkMode themselves for the colors they set later.
        if (Utils.isDarkMode()) {
            binding.schedulesAddContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_surface))
            binding.schedulesAddDays.setTextColor(Color.WHITE)
            binding.schedulesAddDaysMonday.setTextColor(Color.WHITE)
            binding.schedulesAddDaysTuesday.setTextColor(Color.WHITE)
            binding.schedulesAddDaysWednesday.setTextColor(Color.WHITE)
            binding.schedulesAddDaysThursday.setTextColor(Color.WHITE)
            binding.schedulesAddDaysFriday.setTextColor(Color.WHITE)
            binding.schedulesAddDaysSaturday.setTextColor(Color.WHITE)
            binding.schedulesAddDaysSunday.setTextColor(Color.WHITE)
            binding.schedulesAddDaysActive.setTextColor(Color.WHITE)
            binding.schedulesAddNight.imageTintList = ContextCompat.getColorStateList(this, R.color.white)
            binding.schedulesAddNightText.setTextColor(Color.WHITE)
            binding.schedulesAddAway.imageTintList = ContextCompat.getColorStateList(this, R.color.white)
            binding.schedulesAddAwayText.setTextColor(Color.WHITE)
            binding.schedulesAddModesContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_card_view))
        }

        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        // Day indices passed here must match addDayToSet's when mapping and the checks for 5 and 6
        // (weekend) in updateText.
        binding.schedulesAddDaysMonday.setOnClickListener { addDayToSet(0) }
        binding.schedulesAddDaysTuesday.setOnClickListener { addDayToSet(1) }
        binding.schedulesAddDaysWednesday.setOnClickListener { addDayToSet(2) }
        binding.schedulesAddDaysThursday.setOnClickListener { addDayToSet(3) }
        binding.schedulesAddDaysFriday.setOnClickListener { addDayToSet(4) }
        binding.schedulesAddDaysSaturday.setOnClickListener { addDayToSet(5) }
        binding.schedulesAddDaysSunday.setOnClickListener { addDayToSet(6) }

        binding.schedulesAddHome.setOnClickListener { updateSelectedMode("Home") }
        binding.schedulesAddNight.setOnClickListener { updateSelectedMode("Night") }
        binding.schedulesAddAway.setOnClickListener { updateSelectedMode("Away") }

        // Text labels forward to their icon with performClick, so each mode has a single handler.
        binding.schedulesAddHomeText.setOnClickListener { binding.schedulesAddHome.performClick() }
        binding.schedulesAddNightText.setOnClickListener { binding.schedulesAddNight.performClick() }
        binding.schedulesAddAwayText.setOnClickListener { binding.schedulesAddAway.performClick() }

        binding.schedulesAddCancel.setOnClickListener { finish() }
        binding.schedulesAddSave.setOnClickListener { save() }
    }

    /**
     * An existing entry belongs to one day, so the day buttons are made INVISIBLE (keeping their
     * layout space) and only that day goes into selectedDays.
     */
    private fun setEditMode(editSchedule: SchedulesEditActivity.EditSchedule) {
        binding.schedulesAddDaysMonday.visibility = View.INVISIBLE
        binding.schedulesAddDaysTuesday.visibility = View.INVISIBLE
        binding.schedulesAddDaysWednesday.visibility = View.INVISIBLE
        binding.schedulesAddDaysThursday.visibility = View.INVISIBLE
        binding.schedulesAddDaysFriday.visibility = View.INVISIBLE
        binding.schedulesAddDaysSaturday.visibility = View.INVISIBLE
        binding.schedulesAddDaysSunday.visibility = View.INVISIBLE
        binding.schedulesAddDaysActive.visibility = View.VISIBLE
        // Parses "HH:mm" as written by getTime: "07:30" gives 7 from the first part and 30 from
        // the last; a non-numeric part throws NumberFormatException.
        val hour = editSchedule.time.split(":").first().toInt()
        val minute = editSchedule.time.split(":").last().toInt()
        binding.schedulesAddTimePicker.hour = hour
        binding.schedulesAddTimePicker.minute = minute
        binding.schedulesAddDaysActive.isChecked = editSchedule.isActive
        // selectedDays is still empty at this point, so this toggle always adds the day rather
        // than removing it.
        addDayToSet(editSchedule.day)
        updateSelectedMode(editSchedule.mode)
    }

    private fun save() {
        // With no day chosen, nothing is sent; the user gets sound, vibration and a red days
        // label, which addDayToSet resets on the next tap.
        if (selectedDays.isNullOrEmpty()) {
            vibrate()
            binding.schedulesAddDays.setTextColor(ContextCompat.getColor(this, R.color.red_bg))
        } else if (editSchedule == null) {
            // One body per selected day in ascending order, each marked active with the same mode
            // and time; for days {4, 0} at 07:05 this gives bodies for day 0 and then day 4.
            val newSchedules = mutableListOf<SchedulePostRequestBody>()
            selectedDays.sorted().map {
                newSchedules.add(SchedulePostRequestBody(true, it, selectedMode, getTime()))
            }

            showProgress()

            // Both callbacks call hideProgress first, so save and cancel reappear whether the
            // request fails or succeeds.
            deviceRetrofitService.addSchedules(newSchedules).enqueue(object : Callback<SchedulesModel> {
                override fun onFailure(call: Call<SchedulesModel>, t: Throwable) {
                    hideProgress()
                    networkError(binding.schedulesAddContainer, t)
                }

                override fun onResponse(call: Call<SchedulesModel>, response: Response<SchedulesModel>) {
                    hideProgress()

                    // On a successful response, a null body or a missing status flag is treated
                    // as success, so the repository may be set to null.
                    if (!response.isSuccessful || response.body()?.status == false) {
                        networkError(binding.schedulesAddContainer)
                        Timber.e("Add schedules failed ${response.body()}")
                    } else {
                        // The repository's list is replaced with the one returned by the server
                        // before the screen closes.
                        SchedulesRepository.setSchedules(response.body()?.schedules)
                        finish()
                    }
                }
            })
        } else {
            // The update keeps the entry's id and day, takes the active flag from the switch and
            // sends the current mode and time.
            val editSchedules = mutableListOf<SchedulePutRequestBody>()
            editSchedule?.run {
                editSchedules.add(SchedulePutRequestBody(
                    id, binding.schedulesAddDaysActive.isChecked, day, selectedMode, getTime())
                )

                showProgress()

                deviceRetrofitService.updateSchedules(editSchedules).enqueue(object : Callback<SchedulesModel> {
                    override fun onFailure(call: Call<SchedulesModel>, t: Throwable) {
                        hideProgress()
                        networkError(binding.schedulesAddContainer, t)
                    }

                    override fun onResponse(call: Call<SchedulesModel>, response: Response<SchedulesModel>) {
                        hideProgress()

                        if (!response.isSuccessful || response.body()?.status == false) {
                            networkError(binding.schedulesAddContainer)
                            Timber.e("Update schedules failed ${response.body()}")
                        } else {
                            SchedulesRepository.setSchedules(response.body()?.schedules)
                            // Unlike the add and delete paths, the close is posted to the main
                            // looper with a 100 ms delay.
                            Handler(Looper.getMainLooper()).postDelayed({ finish() }, 100)
                        }
                    }
                })
            }
        }
    }

    /**
     * Does nothing outside edit mode; the request is sent only after the positive button of the
     * confirmation dialog, and the entry is identified by its id alone.
     */
    internal fun delete() {
        editSchedule?.run {
            val builder = AlertDialog.Builder(this@SchedulesAddActivity, R.style.AlertDialogTheme)
            builder.setTitle(R.string.schedules_delete_title)
            builder.setMessage(R.string.schedules_delete_message)
            builder.setPositiveButton(R.string.bt_delete) { _, _ ->
                showProgress()

                deviceRetrofitService.deleteScheduleAndFetch(id).enqueue(object : Callback<SchedulesModel> {
                    override fun onFailure(call: Call<SchedulesModel>, t: Throwable) {
                        hideProgress()
                        networkError(binding.schedulesAddContainer, t)
                    }

                    override fun onResponse(call: Call<SchedulesModel>, response: Response<SchedulesModel>) {
                        hideProgress()

                        if (!response.isSuccessful || response.body()?.status == false) {
                            networkError(binding.schedulesAddContainer)
                            Timber.e("Delete schedules failed ${response.body()}")
                        } else {
                            SchedulesRepository.setSchedules(response.body()?.schedules)
                            finish()
                        }
                    }
                })
            }
            // A null listener means cancel only dismisses the dialog.
            builder.setNegativeButton(R.string.bt_cancel, null)
            builder.show()
        }
    }

    /**
     * Builds the list the preview shows from the repository's current schedules with the pending
     * change merged in, without sending anything.
     */
    internal fun showPreview() {
        val intent = Intent(this, SchedulesPreviewActivity::class.java)
        // Each Schedule and each of its Time entries goes through copy() and the times list is
        // rebuilt, so the changes below are made on those results; a null live value gives an
        // empty list.
        val editSchedules = SchedulesRepository.getSchedulesLive().value?.map { schedule ->
            schedule.copy().also { it.times = schedule.times.map { time -> time.copy() } }
        }?.toMutableList() ?: mutableListOf()

        editSchedule?.apply {
            // Finds the edited day, then the time entry whose scheduleId matches; if either is
            // missing, the preview shows the schedules unchanged.
            val newScheduleDay = editSchedules.firstOrNull { it.day == day }
            newScheduleDay?.times?.firstOrNull { it.scheduleId == id }?.run {
                mode = selectedMode
                time = getTime()
            }
        } ?: run {
            // Each selected day gets a new active Time with id -1; for example, with day 0 already
            // holding one time and days {0, 2} selected, day 0 ends with two times and a new day 2
            // entry is appended at the end.
            selectedDays.sorted().map {
                val index = editSchedules.indexOfFirst { schedule -> schedule.day == it }
                if (index >= 0) {
                    val times = editSchedules[index].times.toMutableList()
                    times.add(Time(true, selectedMode, -1, getTime()))
                    editSchedules[index].times = times
                } else editSchedules.add(Schedule(
                    day = it,
                    times = listOf(Time(true, selectedMode, -1, getTime()))
                ))
            }
        }

        // The preview reads the list under its own class's simple name as the extra key.
        intent.putParcelableArrayListExtra(SchedulesPreviewActivity::class.java.simpleName, ArrayList(editSchedules))
        startActivity(intent)
    }

    /**
     * While a request runs, save and cancel are removed, so they can't send a second request; the
     * delayed transition animates the swap.
     */
    private fun showProgress() {
        TransitionManager.beginDelayedTransition(binding.schedulesAddContainer)
        binding.schedulesAddProgress.visibility = View.VISIBLE
        binding.schedulesAddSave.visibility = View.GONE
        binding.schedulesAddCancel.visibility = View.GONE
    }

    internal fun hideProgress() {
        TransitionManager.beginDelayedTransition(binding.schedulesAddContainer)
        binding.schedulesAddProgress.visibility = View.GONE
        binding.schedulesAddSave.visibility = View.VISIBLE
        binding.schedulesAddCancel.visibility = View.VISIBLE
    }

    /**
     * Zero-pads both parts to the "HH:mm" form that setEditMode parses: hour 7 and minute 5 give
     * "07:05".
     */
    private fun getTime(): String {
        val hour = binding.schedulesAddTimePicker.hour
        val minute = binding.schedulesAddTimePicker.minute
        val hour2 = if (hour < 10) "0$hour" else hour.toString()
        val minute2 = if (minute < 10) "0$minute" else minute.toString()
        return "$hour2:$minute2"
    }

    /**
     * Toggles a day: add() returns true only when the day was absent, so it is highlighted;
     * otherwise it is removed and un-highlighted. A value outside 0..6 has no view but is still
     * toggled in the set.
     */
    private fun addDayToSet(day: Int) {
        val view: TextView? = when (day) {
            0 -> binding.schedulesAddDaysMonday
            1 -> binding.schedulesAddDaysTuesday
            2 -> binding.schedulesAddDaysWednesday
            3 -> binding.schedulesAddDaysThursday
            4 -> binding.schedulesAddDaysFriday
            5 -> binding.schedulesAddDaysSaturday
            6 -> binding.schedulesAddDaysSunday
            else -> null
        }

        TransitionManager.beginDelayedTransition(binding.schedulesAddContainer)
        // Clears the red error color that save sets when no day is selected.
        binding.schedulesAddDays.setTextColor(ContextCompat.getColor(this, if (Utils.isDarkMode()) R.color.white else R.color.text_normal))
        if (selectedDays.add(day)) {
            view?.backgroundTintList = ContextCompat.getColorStateList(this, if (Utils.isDarkMode()) R.color.main_blue else R.color.light_blue)
            view?.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            selectedDays.remove(day)
            view?.backgroundTintList = ContextCompat.getColorStateList(this, R.color.transparent)
            view?.setTextColor(ContextCompat.getColor(this, if (Utils.isDarkMode()) R.color.white else R.color.text_normal))
        }

        updateText()
    }

    /**
     * Checks run in order: none, all 7, the five days without 5 and 6 (weekdays), exactly 5 and 6
     * (weekends), and otherwise a listing.
     */
    private fun updateText() {
        when {
            selectedDays.isNullOrEmpty() -> binding.schedulesAddDays.setText(R.string.schedules_none_selected)
            selectedDays.size == 7 -> binding.schedulesAddDays.text = getString(R.string.schedules_every_day)
            selectedDays.size == 5 && (!selectedDays.contains(5) && !selectedDays.contains(6)) ->
                binding.schedulesAddDays.text = getString(R.string.schedules_weekdays)
            selectedDays.size == 2 && (selectedDays.contains(5) && selectedDays.contains(6)) ->
                binding.schedulesAddDays.text = getString(R.string.schedules_weekends)
            else -> {
                // isFirst stays true until a name is appended, so commas go only between names;
                // for {0, 2, 5} the text is the start string followed by the monday, wednesday and
                // saturday strings, separated by ", ".
                var isFirst = true
                var baseString = getString(R.string.schedules_days_start)
                if (selectedDays.contains(0)) {
                    baseString = addComma(baseString, isFirst)
                    baseString += getString(R.string.monday)
                    isFirst = false
                }

                if (selectedDays.contains(1)) {
                    baseString = addComma(baseString, isFirst)
                    baseString += getString(R.string.tuesday)
                    isFirst = false
                }

                if (selectedDays.contains(2)) {
                    baseString = addComma(baseString, isFirst)
                    baseString += getString(R.string.wednesday)
                    isFirst = false
                }

                if (selectedDays.contains(3)) {
                    baseString = addComma(baseString, isFirst)
                    baseString += getString(R.string.thursday)
                    isFirst = false
                }

                if (selectedDays.contains(4)) {
                    baseString = addComma(baseString, isFirst)
                    baseString += getString(R.string.friday)
                    isFirst = false
                }

                if (selectedDays.contains(5)) {
                    baseString = addComma(baseString, isFirst)
                    baseString += getString(R.string.saturday)
                    isFirst = false
                }

                if (selectedDays.contains(6)) {
                    baseString = addComma(baseString, isFirst)
                    // Sunday is checked last, so isFirst is not needed afterwards.
                    baseString += getString(R.string.sunday)
                }

                binding.schedulesAddDays.text = baseString
            }
        }
    }

    /**
     * Adds the separator only once a name has been written.
     */
    private fun addComma(baseString: String, isFirst: Boolean): String {
        return if (!isFirst) "$baseString, " else baseString
    }

    /**
     * Stores the mode and restyles all three buttons, so at most one is active; an unknown mode
     * string is still stored but leaves every button inactive.
     */
    private fun updateSelectedMode(mode: String) {
        selectedMode = mode
        TransitionManager.beginDelayedTransition(binding.schedulesAddContainer)
        updateSelectedModeButton(binding.schedulesAddHome, binding.schedulesAddHomeText, mode, mode == "Home")
        updateSelectedModeButton(binding.schedulesAddNight, binding.schedulesAddNightText, mode, mode == "Night")
        updateSelectedModeButton(binding.schedulesAddAway, binding.schedulesAddAwayText, mode, mode == "Away")
    }

    private fun updateSelectedModeButton(image: ImageView, text: TextView, mode: String, isActive: Boolean) {
        if (isActive) {
            // The active color follows the mode; in light mode it is also used for the label text.
            val color = when (mode) {
                "Home" -> R.color.modes_home
                "Night" -> R.color.modes_night
                "Away" -> R.color.modes_away
                else -> if (Utils.isDarkMode()) R.color.white
                else R.color.text_normal
            }

            image.backgroundTintList = ContextCompat.getColorStateList(this, color)
            image.imageTintList = ContextCompat.getColorStateList(this, R.color.white)
            text.setTextColor(ContextCompat.getColor(this, if (Utils.isDarkMode()) R.color.white else color))
        } else {
            // Inactive buttons lose their background tint and show white in dark mode or gray in
            // light mode.
            image.backgroundTintList = ContextCompat.getColorStateList(this, R.color.transparent)
            image.imageTintList = ContextCompat.getColorStateList(this, if (Utils.isDarkMode()) R.color.white else R.color.gray)
            text.setTextColor(ContextCompat.getColor(this, if (Utils.isDarkMode()) R.color.white else R.color.gray))
        }
    }

    private fun vibrate() {
        // Plays the error sound from the app's raw resources before the vibration.
        MediaPlayer.create(this, Uri.parse("android.resource://${NorraZoApplication.context.packageName}/${R.raw.error}")).start()
        // One 200 ms pulse at amplitude 200 on the 1..255 scale that createOneShot accepts.
        vibrator.vibrate(VibrationEffect.createOneShot(200, 200))
    }
}
