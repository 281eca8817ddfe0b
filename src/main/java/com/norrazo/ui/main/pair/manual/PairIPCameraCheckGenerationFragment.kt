/*
 * Asks the user which generation of an indoor or floodlight camera they have, inside
 * PairActivity's manual pairing flow. onAttach gets the activity-scoped PairViewModel, which every
 * other member reads, so it must run before the view is built. CheckGenerationView shows a header
 * and a scrollable list with up to two rows. Each row comes from a (device type, title resource)
 * pair made by getTypeTitleResource. Tapping a row writes its type into the view model and calls
 * the activity's addManualIPCameraPairing. onResume marks the view model as being in manual
 * pairing.
 */
package com.norrazo.ui.main.pair.manual

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes

class PairIPCameraCheckGenerationFragment : Fragment() {
    /**
     * Set in onAttach; because it is lateinit, reading it earlier throws.
     */
    private lateinit var pairViewModel: PairViewModel
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Using the activity as the owner gives the same PairViewModel the activity holds. The
        // cast throws ClassCastException if the fragment is attached to any other activity.
        pairViewModel = ViewModelProvider(context as PairActivity)[PairViewModel::class.java]
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent { CheckGenerationView() }
        }
    }

    @Composable
    private fun CheckGenerationView(){
        Column(
            modifier = Modifier.clearKeyboardOnClick(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            // The header reflects whatever deviceType the view model holds when the composition
            // runs.
            DeviceHeader(
                DeviceTypes.getProdName(pairViewModel.deviceType),
                pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge, vertical = 0.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ColumnSpacerMedium()
                Title(stringResource(R.string.msg_check_device_version_title))
                ColumnSpacerMedium()
                Text(stringResource(R.string.msg_check_device_version_tip))
                ColumnSpacerLarge()
                // When deviceType is not one of the four handled types, both calls return null.
                // Then no row is shown, and only the title, tip and divider remain.
                getTypeTitleResource(true)?.let { SelectGeneration(it) }
                Divider()
                getTypeTitleResource(false)?.let { SelectGeneration(it) }
            }
        }
    }

    @Composable
    private fun SelectGeneration(typeTitlePair:Pair<Int, Int>)
    {
        Row(
            modifier = Modifier
                .padding(0.dp, paddingMedium)
                .clickable{ pairViewModel.deferredFunction {
                    // Overwrites the shared deviceType with the code of the chosen row, so later
                    // steps see the picked generation.
                    pairViewModel.deviceType = typeTitlePair.first
                    // If the fragment has been detached by the time the action runs, activity is
                    // null. The is-check then fails, and nothing is added.
                    with(activity) {
                        if (this is PairActivity){ addManualIPCameraPairing() }
                    }
                } },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            Title(stringResource(typeTitlePair.second), Modifier.weight(1f))
            Icon(painterResource(R.drawable.ic_navigate_next),
                contentDescription = "Next"
            )
        }
    }

    // Returns the device type and its title resource for the current or first generation model
    fun getTypeTitleResource(newGeneration:Boolean):Pair<Int, Int>?
    {
        // Either generation of a family gives the same result. For example, with G1_INDOOR, true
        // yields (400, device_model_name_indoor) and false yields (499,
        // device_model_name_g1_indoor), so both rows appear whichever one was set.
        return when(pairViewModel.deviceType){
            DeviceTypes.G2_INDOOR, DeviceTypes.G1_INDOOR ->
                Pair(
                    if(newGeneration) 400 else 499,
                    if(newGeneration) R.string.device_model_name_indoor else R.string.device_model_name_g1_indoor
                )
            DeviceTypes.G2_FLOODLIGHT, DeviceTypes.G1_FLOOD_LIGHT ->
                Pair(
                    if(newGeneration) 600 else 699,
                    if(newGeneration) R.string.device_model_name_floodlight else R.string.device_model_name_g1_floodlight
                )
            else -> null
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the back stack, so the flag is set again
        // after leaving and coming back.
        pairViewModel.isManualPairing = true
    }
}
