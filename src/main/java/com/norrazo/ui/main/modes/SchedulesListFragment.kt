/*
 * Shows the schedules as a RecyclerView built in code with a vertical LinearLayoutManager. Its
 * rows come from a SchedulesEditAdapter that is rebuilt each time the repository's live schedule
 * list changes.
 */
package com.norrazo.ui.main.modes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.repositories.SchedulesRepository

/** The list page of SchedulesPagerActivity: the same rows as SchedulesEditActivity. */
class SchedulesListFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner ties updates to the view's life rather than the
        // fragment's. A null list becomes an empty adapter, and each emission swaps in a whole new
        // adapter.
        SchedulesRepository.getSchedulesLive().observe(viewLifecycleOwner) { (view as RecyclerView).adapter = SchedulesEditAdapter(it.orEmpty()) }
    }
}
