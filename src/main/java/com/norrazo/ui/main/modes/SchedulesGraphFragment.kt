/*
 * Shows the schedules as a graph inside a page, with the layout's app bar hidden. It observes the
 * repository's live schedule list with the activity as lifecycle owner. For each non-null emission
 * it waits 100 ms on the main thread, then gives the graph copies of the schedules that keep only
 * their active times. In dark mode it turns the legend headings white and switches the graph and
 * its container to dark colours.
 */
package com.norrazo.ui.main.modes

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import com.norrazo.R
import com.norrazo.databinding.ActivitySchedulesPreviewBinding
import com.norrazo.repositories.SchedulesRepository
import com.norrazo.utilities.Utils
import com.norrazo.widgets.schedules.Schedule
import com.norrazo.widgets.schedules.Time

class SchedulesGraphFragment : Fragment() {
    private lateinit var binding: ActivitySchedulesPreviewBinding

    override fun onCreateView (
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ActivitySchedulesPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.schedulesPreviewAppBar.visibility = View.GONE

        // Because the activity is the lifecycle owner, this observer follows the activity's
        // lifecycle rather than this fragment's view.
        SchedulesRepository.getSchedulesLive().observe(requireActivity()) {
            it?.let {
                // The update runs on the main looper, where the binding's views may be touched,
                // 100 ms after the emission.
                Handler(Looper.getMainLooper()).postDelayed({
                    val schedules = arrayListOf<Schedule>()

                    // The preview shows each schedule with its active times only
                    for (schedule in it) {
                        val schedule = schedule.copy()

                        // The filtered list is assigned to the copy rather than to the
                        // repository's schedule object.
                        schedule.times = arrayListOf<Time>().apply {
                            for (time in schedule.times) {
                                // A schedule with three times, one inactive, reaches the graph
                                // with two.
                                if (time.active)
                                    add(time)
                            }
                        }

                        schedules.add(schedule)
                    }

                    binding.schedulesPreview.setSchedules(schedules)
                }, 100)
            }
        }

        if (Utils.isDarkMode()) {
            // Children that are not TextViews are skipped by the safe cast.
            binding.schedulesPreviewLegends.children.forEach { heading ->
                (heading as? TextView)?.setTextColor(Color.WHITE)
            }

            binding.schedulesPreview.setDarkMode()
            binding.schedulesPreviewContainer.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.dark_background)
            )
        }
    }
}
