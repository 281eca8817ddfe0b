/*
 * Shows the opening DVR pairing screen as a Compose view inside a fragment: a device header, a
 * scrolling list of instruction sections and icon-text steps, and a Next button. Both view models
 * come from the activity scope in onAttach, so they are shared with the host activity and its
 * other fragments, and they must be set before onCreateView builds the content. The instruction
 * list is read from LiveData, and pressing Next passes control to the host activity.
 */
package com.norrazo.ui.main.pair.dvr.info

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.IconText
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes

class PairDVRStartFragment : Fragment() {

    private lateinit var pairViewModel: PairViewModel
    private lateinit var pairDvrStartViewModel: PairDVRStartViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Activity scope lets this screen read the device type held by the shared pairing model;
        // because the fields are lateinit, reading them before onAttach throws.
        pairViewModel = ViewModelProvider(requireActivity()).get(PairViewModel::class.java)
        pairDvrStartViewModel =
            ViewModelProvider(requireActivity()).get(PairDVRStartViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface {
                    DVRStartView()
                }
            }
        }
    }

    @Composable
    fun DVRStartView() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DeviceHeader(
                deviceName = DeviceTypes.getProdName(pairViewModel.deviceType),
                deviceType = pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )

            // The empty listOf() initial value means the first composition shows only the header
            // and button, then recomposes each time the LiveData emits a new list.
            val instructionItems = pairDvrStartViewModel.instructions().observeAsState(listOf())

            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(paddingLarge)
            ) {
                item {
                }

                // Section rows draw a bold title, Instruction rows draw an icon with its text plus
                // a spacer, and any other subtype draws nothing.
                items(instructionItems.value) { value ->
                    when (value) {
                        is DvrInstructionItem.Section -> {
                            InstructionSectionTitle(title = value.title)
                        }
                        is DvrInstructionItem.Instruction -> {
                            IconText(iconId = value.icon, text = stringResource(value.text))
                            ColumnSpacerMedium()
                        }
                        else -> {}
                    }
                }
            }

            Button(
                onClick = { (context as PairActivity).onNext() },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth()
            ) {
                Text(text = stringResource(id = R.string.next))
            }
            ColumnSpacerLarge()
        }
    }

    @Composable
    fun InstructionSectionTitle(@StringRes title: Int) {
        Text(text = stringResource(title), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.subtitle1)
        ColumnSpacerMedium()
    }
}
