/*
 * Shows a weekly schedules view, either for schedules passed in the launching intent or, when none
 * are passed, for the repository's live schedules. Passed schedules are copied and trimmed to
 * their active times, and the app bar then hides its edit and add actions. In repository mode the
 * view is redrawn on every live-data emission, and dark mode recolors the legends, the view and
 * the background.
 */
package com.norrazo.ui.main.modes

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PostAdd
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.norrazo.R
import com.norrazo.databinding.ActivitySchedulesPreviewBinding
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.utilities.Utils
import com.norrazo.widgets.schedules.Schedule

/**
 * Schedules weekly preview Activity
 */
class SchedulesPreviewActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy { ActivitySchedulesPreviewBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        binding.root.applySystemBarPadding()

        // The extra is keyed by this activity's simple class name; if it is absent the list is
        // null, which selects repository mode.
        val schedulesPreview = intent.getParcelableArrayListExtra<Schedule>(this::class.java.simpleName)?.toList()
        val isPreview = schedulesPreview != null
        val scheduleList2 = mutableListOf<Schedule>()
        schedulesPreview?.forEach { schedule ->
            val myS2 = schedule.copy()
            // The copy's times are reassigned, so the passed-in schedule keeps its own list; for
            // example, three times with one inactive leave two on the copy.
            myS2.times = schedule.times.filter { it.active }.toMutableList()
            scheduleList2.add(myS2)
        }
        supportActionBar?.hide()
        binding.schedulesPreviewAppBar.setContent {
            NorraZoTheme {
                // The title resource and whether the edit and add buttons appear both follow
                // isPreview.
                AppBar(title = stringResource(if (isPreview) R.string.title_menu_schedules_preview else R.string.title_menu_schedules), actions = {
                    if (!isPreview) {
                        IconButton(onClick = { startActivity(Intent(this@SchedulesPreviewActivity, SchedulesEditActivity::class.java)) }) { Icon(Icons.Default.Edit, stringResource(R.string.label_modes_edit)) }
                        RowSpacerMedium()
                        IconButton(onClick = {
                            startActivity(Intent(this@SchedulesPreviewActivity, SchedulesAddActivity::class.java))
                        }) { Icon(Icons.Default.PostAdd, stringResource(R.string.label_modes_add)) }
                    }
                }, onBackPressed = { onBackPressed() })
            }
        }

        if (isPreview) {
            // The schedules are handed to the view 100 ms later on the main thread instead of
            // immediately.
            Handler(Looper.getMainLooper()).postDelayed({ binding.schedulesPreview.setSchedules(scheduleList2) }, 100)
        } else {
            // The observer is bound to this activity's lifecycle, and each emission posts its own
            // delayed update.
            SchedulesRepository.getSchedulesLive().observe(this) { schedules ->
                Handler(Looper.getMainLooper()).postDelayed({ binding.schedulesPreview.setSchedules(schedules) }, 100)
            }
        }

        if (Utils.isDarkMode()) {
            // Only direct children that are TextViews are recolored; the safe cast skips other
            // views.
            binding.schedulesPreviewLegends.children.forEach { child -> (child as? TextView)?.setTextColor(Color.WHITE) }
            binding.schedulesPreview.setDarkMode()
            binding.schedulesPreviewContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_background))
        }
    }

}
