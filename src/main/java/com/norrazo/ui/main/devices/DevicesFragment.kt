/*
 * Shows the paired devices in a list backed by the activity-scoped OldMainViewModel, and offers
 * pairing when the list is empty. Device details flow from the view model's LiveData into
 * DevicesAdapter, and updateDevicesUI then toggles between the list and the pair button. While
 * AlarmViewModel reports an active alarm, both pairing and opening device settings are blocked
 * with a toast.
 */
package com.norrazo.ui.main.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.DeviceDetails
import com.norrazo.ui.main.OldMainActivity
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.ui.main.OldMainViewModel
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.subscriptions.profmon.AlarmViewModel

class DevicesFragment : Fragment(), RecyclerViewListener {

    /**
     * Set in onAttach, so the host must be OldMainActivity, or the cast throws.
     */
    private lateinit var oldMainViewModel: OldMainViewModel
    /**
     * Lazily scoped to the host activity, so alarm state is shared with it. It is first read when
     * the adapter is built.
     */
    private val alarmViewModel by lazy {
        ViewModelProvider(activity as OldMainActivity).get(
            AlarmViewModel::class.java
        )
    }
    private val adapter by lazy { DevicesAdapter(this, alarmViewModel) }
    /**
     * Last device count seen. A change in count triggers a layout transition.
     */
    private var currentDevicesCount = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        oldMainViewModel = ViewModelProvider(context as OldMainActivity).get(
            OldMainViewModel::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_devices, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the adapter with any value already held, before the observer below delivers.
        adapter.setDevices(oldMainViewModel.deviceDetails.value?.deviceList)
        requireView().findViewById<RecyclerView>(R.id.devices_recycler_view).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.devices_recycler_view).layoutManager =
            LinearLayoutManager(view.context)
        requireView().findViewById<View>(R.id.devices_pair).setOnClickListener {
            if (alarmViewModel.isAlarmNotActive()) {
                val intent = Intent(it.context, PairActivity::class.java)
                (it.context as OldMainActivity).startActivity(intent)
            } else {
                Toast.makeText(
                    requireContext(),
                    alarmViewModel.getAlarmDisabledMessage(),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        oldMainViewModel.deviceDetails.observe(viewLifecycleOwner, { deviceDetails: DeviceDetails ->
            if (deviceDetails.deviceList?.size != currentDevicesCount && !OldMainRepository.deviceValuesUpdated) {
                // The count is taken from the view model's deviceList, with null counting as 0.
                currentDevicesCount = oldMainViewModel.deviceList?.size ?: 0
                TransitionManager.beginDelayedTransition(requireView().findViewById(R.id.devices_container))
                adapter.setDevices(deviceDetails.deviceList)
            } else {
                adapter.setDevices(deviceDetails.deviceList)
            }
            // Runs after every update, so the pair button and the list always match the adapter.
            updateDevicesUI()
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list on each return to this screen.
        adapter.setDevices(oldMainViewModel.deviceList)
    }

    /**
     * The item is cast to Device without a check. The data2 and data3 arguments are ignored.
     */
    override fun onRecyclerViewItemClickListener(item: Any?, data2: Any?, data3: Any?) {
        // Only allow device settings to be opened if alarm is off
        if (alarmViewModel.isAlarmNotActive()) {
            val device = item as Device
            val intent = Intent(context, OldDeviceSettingsActivity::class.java)
            // The activity reads the device back under this key.
            intent.putExtra("OldDeviceSettingsActivity", device)
            context?.startActivity(intent)
            activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else {
            Toast.makeText(
                requireContext(),
                alarmViewModel.getAlarmDisabledMessage(),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun updateDevicesUI() {
        // With no devices, only the pair button is shown.
        if (adapter.itemCount == 0) {
            requireView().findViewById<View>(R.id.devices_pair).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.devices_recycler_view).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.devices_pair).visibility = View.GONE
            requireView().findViewById<View>(R.id.devices_recycler_view).visibility = View.VISIBLE
        }
    }
}
