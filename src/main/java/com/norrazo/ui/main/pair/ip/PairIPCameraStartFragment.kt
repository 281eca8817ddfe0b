/*
 * Shows the opening pairing screen for a device as Compose content hosted in a fragment. The
 * fragment takes PairViewModel from the hosting PairActivity when it attaches. onCreateView then
 * returns a ComposeView whose content reads the view model's deviceType to pick instruction rows,
 * notes and an optional cable image. The Continue button hands control back to the activity
 * through onNext. The view model is assigned in onAttach, which Android runs before onCreateView,
 * so it is set before the composable reads it.
 */
package com.norrazo.ui.main.pair.ip

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.IconText
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes

class PairIPCameraStartFragment : Fragment() {

    /**
     * Scoped to the hosting PairActivity rather than to this fragment, so the deviceType read here
     * is the activity's; because it is lateinit, any access before onAttach throws.
     */
    private lateinit var pairViewModel: PairViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be a PairActivity; attaching this fragment to any other
        // activity throws ClassCastException here.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        setContent {
            NorraZoSurface {
                IPCameraStartView()
            }
        }
    }

    @Composable
    fun IPCameraStartView() {
        Column {
            val deviceTypeName = DeviceTypes.getProdName(pairViewModel.deviceType)
            DeviceHeader(deviceTypeName, pairViewModel.deviceType, modifier = Modifier.padding(paddingMedium))
            // weight(1f) gives this column all the height left below the device header, so the
            // header stays fixed while only the instructions scroll.
            Column(
                Modifier
                    .weight(1f)
                    .padding(paddingLarge)
                    .verticalScroll(rememberScrollState())
            ) {
                Title(text = stringResource(R.string.msg_lets_get_connected),
                    style = MaterialTheme.typography.h5)
                ColumnSpacerLarge()
                Title(text = stringResource(R.string.pair_instruction_header))
                ColumnSpacerLarge()
                // Power-up instructions depend on the device type code
                if (DeviceTypes.isBatteryPowered(pairViewModel.deviceType)) {
                    PairInstructionsPowerConnect(R.string.pair_instruction_battery_cam_1, R.string.pair_instruction_battery_cam_2)
                } else if(pairViewModel.deviceType == DeviceTypes.SENSOR_SIREN) {
                    PairInstructionsPowerConnect(R.string.pair_instruction_1, R.string.pair_instruction_battery_cam_2)
                } else if(pairViewModel.deviceType == DeviceTypes.SENSOR_BUTTON ||
                    pairViewModel.deviceType == DeviceTypes.SENSOR_CONTACT ||
                    pairViewModel.deviceType == DeviceTypes.SENSOR_MOTION ||
                    pairViewModel.deviceType == DeviceTypes.SENSOR_FLOOD ||
                    pairViewModel.deviceType == DeviceTypes.SENSOR_VIBRATION) {
                    PairInstructionsPowerConnect(R.string.pair_instruction_sensor_1, R.string.pair_instruction_battery_cam_2)
                } else {
                    PairInstructionsPowerConnect(R.string.pair_instruction_1, R.string.pair_instruction_2)
                }
                IconText(iconRes = R.drawable.ic_wifi, textRes = R.string.pair_instruction_3)
                ColumnSpacerMedium()
                IconText(iconRes = R.drawable.ic_smartphone, textRes = R.string.pair_instruction_4)
                ColumnSpacerMedium()
                // Only one of the two info notes can appear: isEvo is tested first, so a type
                // matching both this and the CORE_CAM test shows only the SD card note. Each note
                // adds its own trailing spacer.
                if(DeviceTypes.isEvo(pairViewModel.deviceType)) {
                    IconText(
                        iconRes = R.drawable.ic_info,
                        textRes = R.string.pair_instruction_sd_card
                    )
                    ColumnSpacerMedium()
                }else if(pairViewModel.deviceType == DeviceTypes.CORE_CAM ||
                            pairViewModel.deviceType == DeviceTypes.CORE_CAM_PRO) {

                    IconText(
                        iconRes = R.drawable.ic_info,
                        textRes = R.string.pair_core_cam_warning_1
                    )
                    ColumnSpacerMedium()
                }
                // This check is independent of the note above, so the cable image can appear
                // together with either note; together with the spacer left by the previous row,
                // the extra spacer here gives a double gap before the image.
                if (pairViewModel.deviceType == DeviceTypes.PT_BATTERY_CAM_4K) {
                    ColumnSpacerMedium()
                    // The image takes 60% of the column width and is centred; its null
                    // contentDescription makes accessibility services skip it.
                    Image(
                        painterResource(R.drawable.ic_4k_pt_bc_cable_instruction),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .align(Alignment.CenterHorizontally)
                    )
                    ColumnSpacerMedium()
                    // The bold and plain parts are joined with no separator, so any space between
                    // them has to come from the string resources themselves.
                    Text(
                        buildAnnotatedString {
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                                append(stringResource(R.string.pt_bc_4k_charging_tip_1))
                            }
                            append(stringResource(R.string.pt_bc_4k_charging_tip_2))
                        }
                    )
                    ColumnSpacerExtraLarge()
                }
                FillColumn()
                // Here context is the fragment's own context property, so the tap requires the
                // fragment to still be attached to a PairActivity; if it is not, the cast throws.
                Button(
                    onClick = {
                        (context as PairActivity).onNext()
                    },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(),
                    content = { Text(stringResource(R.string.action_continue)) },
                )
                ColumnSpacerLarge()
            }
        }
    }

    /**
     * Draws two instruction rows: the first with the power icon, the second with the radar icon,
     * each followed by a medium spacer. Both Ints are string resource IDs passed straight to
     * IconText, which lets every device branch above reuse this layout with different text.
     */
    @Composable
    private fun PairInstructionsPowerConnect(
        textResource1: Int,
        textResource2: Int
    ) {
        IconText(iconRes = R.drawable.ic_power, textRes = textResource1)
        ColumnSpacerMedium()
        IconText(iconRes = R.drawable.ic_radar, textRes = textResource2)
        ColumnSpacerMedium()
    }
}
