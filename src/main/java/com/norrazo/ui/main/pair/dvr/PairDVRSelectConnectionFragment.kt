/*
 * Shows a Compose screen where the user picks one of two connection options for pairing, with the
 * two options split by an "or" divider. onAttach gets the PairViewModel scoped to the hosting
 * PairActivity, so this screen shares pairing state such as deviceType with the activity.
 * onCreateView then hosts the composable in a ComposeView. Tapping either card calls a method on
 * the activity.
 */
package com.norrazo.ui.main.pair.dvr

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes

class PairDVRSelectConnectionFragment : Fragment() {
    //Common
    private lateinit var pairViewModel: PairViewModel

    //Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hard cast means any host other than PairActivity throws a ClassCastException.
        // onAttach runs before onCreateView, so pairViewModel is set before composition reads it.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireContext is valid here because the fragment is already attached.
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface {
                    SelectConnectionTypeView()
                }
            }
        }
    }

    /**
     * Reads pairViewModel for the header, so it must only be composed after onAttach has
     * initialised the lateinit field.
     */
    @Composable
    fun SelectConnectionTypeView() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //Device header
            DeviceHeader(
                deviceName = DeviceTypes.getProdName(pairViewModel.deviceType),
                deviceId = pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )

            //Content
            Column(
                modifier = Modifier.padding(horizontal = paddingLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ColumnSpacerLarge()
                Title(title = stringResource(R.string.pair_select_connection_type_title))
                ColumnSpacerLarge()
                Text(text = stringResource(R.string.pair_select_connection_type_message))
                // Both option cards below use weight(1f), so they split the column's leftover
                // height equally, whatever their text length.
                ColumnSpacerLarge()
                //Direct Connection
                SwannCard(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .clickable {
                            (activity as? PairActivity)?.addLSSoftAP()
                        }
                ) {
                    // The click uses a safe cast, so a tap while the fragment has no activity, or
                    // a non-PairActivity host, does nothing instead of crashing; otherwise it
                    // calls addLSSoftAP on the host.
                    Text(text = stringResource(R.string.pair_select_option_key_sign))
                }

                //spacer
                ColumnSpacerLarge()
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both boxes take weight(1f), so they get equal halves of the row width left
                    // after the "or" text and its two spacers, keeping the dividers the same
                    // length on each side.
                    Box(modifier = Modifier.weight(1f)) {
                        Divider()
                    }
                    RowSpacerMedium()
                    Text(text = stringResource(R.string.common_or))
                    RowSpacerMedium()
                    Box(modifier = Modifier.weight(1f)) {
                        Divider()
                    }
                }

                ColumnSpacerLarge()
                SwannCard(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .clickable {
                            (activity as? PairActivity)?.addLSCheckConnection()
                        }
                ) {
                    // Same safe-cast rule as the first card, but this card calls
                    // addLSCheckConnection on the host.
                    Text(text = stringResource(R.string.pair_select_option_manual))
                }

                // Leaves extra space below the second card at the bottom of the content.
                ColumnSpacerExtraLarge()
            }
        }
    }
}
