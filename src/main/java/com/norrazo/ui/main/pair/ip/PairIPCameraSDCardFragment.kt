/*
 * Builds the pairing step that shows the SD card illustration and instructions for the device
 * being paired, using a Compose UI inside a classic Fragment. The device type comes from the
 * PairViewModel shared with the host activity, so an earlier step must set it before this screen
 * appears. The header, the illustration and the body text all use that type. Tapping Next hands
 * control back to PairActivity.onNext.
 */
package com.norrazo.ui.main.pair.ip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes

class PairIPCameraSDCardFragment : Fragment() {

    /**
     * activityViewModels returns the one PairViewModel owned by the activity, so this fragment
     * sees the same deviceType as the activity and its other fragments.
     */
    val pairViewModel: PairViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        with(ComposeView(requireContext())) {
            setContent {
                NorraZoSurface {
                    IpCameraSDCardView()
                }
            }

            // The with block must end on this, so that the configured ComposeView is what
            // onCreateView returns.
            this
        }

    @Composable
    private fun IpCameraSDCardView() {
        Column {
            DeviceHeader(
                DeviceTypes.getProdName(pairViewModel.deviceType),
                pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )

            // weight(1f) gives this column all the height left below the header, and the scroll
            // state lets longer content scroll inside that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge)
                    .verticalScroll(rememberScrollState()),
            ) {
                ColumnSpacerMedium()
                Title(stringResource(R.string.msg_pairing_sd_card_header), style = MaterialTheme.typography.h5)
                ColumnSpacerLarge()
                // The type is read from the view model when composing, not stored in the fragment,
                // so the image always matches the shared state.
                MicroSDCardScreen(deviceType = pairViewModel.deviceType)

                FillColumn()

                Button(
                    onClick = { (activity as PairActivity).onNext() },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = "Next")
                }

                ColumnSpacerExtraLarge()
            }
        }
    }

    // Maps the supported device type codes to their SD card illustration
    private fun getImageResource(deviceType: Int) = when(deviceType) {
        // Only these five types have an image. Any other value throws IllegalStateException while
        // MicroSDCardScreen is composing, before anything is drawn.
        DeviceTypes.EVO_DOOR_BELL -> R.drawable.ic_sd_card_evo_db
        DeviceTypes.EVO_CUBE -> R.drawable.ic_sd_card_evo_cube
        DeviceTypes.INDOOR_PET -> R.drawable.ic_sd_card_evo_cube_3k
        DeviceTypes.EVO_PT -> R.drawable.ic_sd_card_evo_pt
        DeviceTypes.EVO_PT_3K -> R.drawable.ic_sd_card_evo_pt_3k
        else -> throw IllegalStateException("Trying to view the SD card flow for an incompatible device")
    }

    @Composable
    private fun MicroSDCardScreen(
        deviceType: Int
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            SwannCard {
                // contentDescription is null, so accessibility services skip the image. The body
                // text below still carries the instructions.
                Image(
                    painter = painterResource(
                        getImageResource(deviceType = deviceType),
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .height(iconBannerLarge)
                        .fillMaxWidth()
                        .background(Color.White)
                        .padding(paddingMedium)
                )
            }

            ColumnSpacerLarge()
            Text(
                stringResource(R.string.msg_pairing_sd_card_body)
            )
            ColumnSpacerLarge()
        }
    }
}
