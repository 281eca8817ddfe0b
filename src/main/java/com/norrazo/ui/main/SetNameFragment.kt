/*
 * Shows a Compose screen where the user types a name, held in the fragment-scoped
 * DeviceNameViewModel and observed as state. onAttach prepares host-specific state first: it
 * either shares the pairing host's PairViewModel or prefills the channel's current name.
 * onCreateView then hosts SetName, which picks the header and button label from the host
 * activity's type. The button passes the typed name back to the host.
 */
package com.norrazo.ui.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.devices.DeviceNameViewModel
import com.norrazo.ui.main.devices.DeviceSettingsChannelNameActivity
import com.norrazo.ui.main.devices.DeviceSettingsNameActivity
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairNameComposable
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes
import timber.log.Timber

/**
 * Naming step reused by three hosts: the pairing flow (PairActivity), channel renaming
 * (DeviceSettingsChannelNameActivity) and device renaming (DeviceSettingsNameActivity). The host activity decides the header, button label and
 * click action.
 */
class SetNameFragment: Fragment(R.layout.fragment_pair_add_name), RecyclerViewListener
{
	// Scoped to this fragment, so the name is not shared with the host. For the channel host it is
	// first created in onAttach, where it is prefilled.
	private val viewModel by lazy { ViewModelProvider(this)[DeviceNameViewModel::class.java] }
    // Set only when the host is PairActivity. It is scoped to the activity, so the name written
    // here reaches every screen that fetches PairViewModel from that same activity.
    private var pairViewModel: PairViewModel? = null

	override fun onAttach(context: Context)
	{
		super.onAttach(context)
        // Runs before onCreateView, so a prefilled name is already in the view model when SetName
        // first composes.
        if(activity is PairActivity)
        {
            pairViewModel =  ViewModelProvider(context as PairActivity)[PairViewModel::class.java]
        }
        else if(activity is DeviceSettingsChannelNameActivity)
        {
            (activity as? DeviceSettingsChannelNameActivity)?.channel?.name?.let {
                // If the channel or its name is null, nothing is set and the field starts from the
                // empty initial value.
                viewModel.setName(it)
            }
        }
    }

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View
	{
		return ComposeView(requireContext()).apply {
			setContent {
				NorraZoSurface {
					SetName()
				}
			}
		}
	}

	@Composable
	fun SetName()
	{
		// The empty initial value covers the time before the LiveData emits. A blank name makes
		// every header below show the product name for the device type.
		val name by viewModel.name.observeAsState(initial = "")
        // The type comes from pairing when available; otherwise it comes from the channel host's
        // device. With a DeviceSettingsNameActivity host both are null.
        val deviceType = pairViewModel?.deviceType ?: run {
            (activity as? DeviceSettingsChannelNameActivity)?.device?.type
        }

		Column(
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
            // Only the pairing and channel hosts get a header; any other host shows just the name
            // field and button.
            if(activity is PairActivity)
            {
                DeviceHeader(
                    title = if (name.isBlank()) DeviceTypes.getProdName(
                        deviceType
                    ) else name
                    , deviceImage = deviceType
                    , deviceModel =  (activity as? DeviceSettingsChannelNameActivity)?.device?.model
                    , modifier =
                        Modifier.padding(paddingMedium)
                )
            }
            else if(activity is DeviceSettingsChannelNameActivity)
            {
                // RS_DVR channels show a channel photo picked from both the type and the device
                // model, instead of the generic device image.
                if(deviceType == DeviceTypes.RS_DVR)
                {
                    DeviceHeader(title = if (name.isBlank()) DeviceTypes.getProdName(
                        deviceType
                    ) else name, deviceImage = DeviceTypes.getChannelPhoto(deviceType, (activity as? DeviceSettingsChannelNameActivity)?.device?.model), modifier =
                    Modifier.padding(paddingMedium))
                }
                else
                {
                    DeviceHeader(
                        title = if (name.isBlank()) DeviceTypes.getProdName(
                            deviceType
                        ) else name, deviceImage = deviceType, deviceModel =  (activity as? DeviceSettingsChannelNameActivity)?.device?.model , modifier =
                        Modifier.padding(paddingMedium)
                    )
                }

            }
            // The channel host gets "save", pairing gets "next", and any other host,
            // DeviceSettingsNameActivity included, also gets "next".
            val bt_save =
                if(activity is DeviceSettingsChannelNameActivity) {
                    R.string.bt_save
                }
                else if(activity is PairActivity) {
                    R.string.common_next
                }
                else
                {
                    // Logged on every composition of this screen under such a host, not just once.
                    Timber.w("You are using the naming fragment in a new location, maybe consider checking that you are setting it all up correctly.")
                    R.string.common_next
                }

			// The click runs every branch behind safe casts, so only the calls that match the
			// current host take effect. Pairing stores the name, may add the connection check, and
			// then advances; renaming a channel or a device saves.
			PairNameComposable(
				name = name,
				btnNameResource = bt_save,
				onNameChanged = { viewModel.setName(it) },
				onBtnClicked = {
                    pairViewModel?.deviceName = viewModel.name.value

                    val skipConnectionChoice = DeviceTypes.skipConnectionChoice(deviceType)
                    if (skipConnectionChoice) {
                        (activity as? PairActivity?)?.addLongseConnectionCheck()
                    }
                    (activity as? PairActivity?)?.onNext()
                    (activity as? DeviceSettingsChannelNameActivity?)?.onSave(name)
                    (activity as? DeviceSettingsNameActivity?)?.onNext(name)
                }
            )
		}
	}
}
