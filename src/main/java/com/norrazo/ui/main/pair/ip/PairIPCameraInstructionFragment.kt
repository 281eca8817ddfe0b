/*
 * Shows the pairing-mode check step of the pairing flow, where the user confirms that a camera or
 * sensor is blinking, with every image, text and button chosen from the device type held in the
 * shared PairViewModel. onAttach takes that view model from the host PairActivity, and
 * onCreateView returns a ComposeView that renders Instruction, which asks the get*Resource helpers
 * and InstructionLink what to show. The main button hands control back to PairActivity.onNext. The
 * optional second button, or the underlined link, opens PairIPCameraExtraInstructionActivity with
 * the device type. For the five EVO types in the shared lists, the screen reads as a yes/no
 * question about the LED instead of a hint with a Next button.
 */
package com.norrazo.ui.main.pair.ip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.norrazo.R
import com.norrazo.databinding.FragmentPairIpCameraInstructionBinding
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
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes

class PairIPCameraInstructionFragment : Fragment() {

    private var binding: FragmentPairIpCameraInstructionBinding? = null
    private lateinit var pairViewModel: PairViewModel

    /**
     * The view model must be set here, before onCreateView, because every composable and helper
     * below reads pairViewModel.deviceType. The cast throws if the host is not a PairActivity.
     * Scoping the provider to the activity gives this fragment the same PairViewModel instance as
     * the activity, so it sees the device type chosen earlier in the flow.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentPairIpCameraInstructionBinding.inflate(inflater, container, false)
        // The view that is returned is this ComposeView, so the whole screen is drawn by the
        // Instruction composable.
        return ComposeView(requireContext()).apply {
            setContent { Instruction() }
        }
    }

    /**
     * Lays out the header above a scrolling column that holds the image, the hint, the link and
     * the buttons. Each varying part comes from a helper keyed on deviceType.
     */
    @Composable
    private fun Instruction() {
        Column(modifier = Modifier.clearKeyboardOnClick()) {
            DeviceHeader(
                DeviceTypes.getProdName(pairViewModel.deviceType),
                pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )
            // weight(1f) gives this column all the height left under the header, and
            // verticalScroll lets long hint text scroll within that height without pushing the
            // header away.
            Column(
                Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge)
                    .verticalScroll(rememberScrollState())
            ) {
                ColumnSpacerMedium()
                Title(
                    text = stringResource(R.string.check_pairing_mode_hint1),
                    style = MaterialTheme.typography.h5
                )
                ColumnSpacerLarge()
                SwannCard {
                    // ImageDecoderDecoder.Factory makes Coil decode the drawable through Android's
                    // ImageDecoder, which can play animated images such as the blinking device
                    // pictures chosen by getImageResource.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(getImageResource())
                            .decoderFactory(ImageDecoderDecoder.Factory())
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .height(iconBannerLarge)
                            .fillMaxWidth()
                            .background(Color.White)
                            .padding(paddingMedium)
                    )
                }
                ColumnSpacerLarge()
                Text(stringResource(getStringResource()))
                ColumnSpacerLarge()
                InstructionLink()
                FillColumn()
                // For EVO types this button is "Yes" and for all others "Next". Either way it only
                // calls PairActivity.onNext, so the activity decides the next step.
                Button(
                    onClick = { (activity as PairActivity).onNext() },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(getButtonTextResource()))
                }

                // Only the EVO types get a non-null label here, so other devices have a single
                // button. This "No" button opens the same extra-instructions screen as the link in
                // InstructionLink. Its colours are swapped against the primary button so it stands
                // apart.
                getButton2TextResource()?.let {
                    Button(
                        onClick = { startExtraInstructionsActivity() },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = contentColorFor(MaterialTheme.colors.primary),
                            contentColor = MaterialTheme.colors.primary
                        ),
                    ) {
                        Text(stringResource(it))
                    }
                }
                ColumnSpacerExtraLarge()
            }
        }
    }

    @Composable
    private fun InstructionLink() {
        // The EVO types get a plain question that matches the Yes/No buttons. Every other type
        // gets a tappable line, and the clickable modifier covers the whole Text, not only the
        // underlined postfix.
        when (pairViewModel.deviceType) {
            DeviceTypes.EVO_DOOR_BELL -> Text(stringResource(R.string.is_the_doorbell_led_blinking_blue_slowly))
            DeviceTypes.EVO_CUBE, DeviceTypes.INDOOR_PET, DeviceTypes.EVO_PT, DeviceTypes.EVO_PT_3K -> {
                Text(stringResource(R.string.is_the_camera_led_blinking_blue_slowly))
            }
            else -> {
                Text(
                    modifier = Modifier.clickable { startExtraInstructionsActivity() },
                    text = buildAnnotatedString {
                        // The space keeps the plain hint and the styled postfix from running
                        // together.
                        append(stringResource(R.string.check_pairing_mode_hint3))
                        append(" ")
                        // The span style applies only to text appended inside this block, so only
                        // the postfix is coloured and underlined.
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colors.primary,
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(stringResource(R.string.check_pairing_mode_hint3_postfix))
                        }
                    }
                )
            }
        }
    }

    /**
     * Passes the device type under a key equal to the target activity's class name, so the
     * receiver must read it with that same string. The transition is set right after startActivity
     * so the new screen slides in from the right. With activity null the transition call is
     * skipped.
     */
    private fun startExtraInstructionsActivity() {
        startActivity(Intent(context, PairIPCameraExtraInstructionActivity::class.java).apply {
            putExtra("PairIPCameraExtraInstructionActivity",
                pairViewModel.deviceType)
        })
        activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    // Devices asked whether their LED blinks get a second "no" button
    private fun getButton2TextResource(): Int? =
        when (pairViewModel.deviceType) {
            // This group must match the lists in getButtonTextResource and InstructionLink, or the
            // question, the Yes label and the No button fall out of step.
            DeviceTypes.EVO_DOOR_BELL, DeviceTypes.EVO_CUBE, DeviceTypes.INDOOR_PET, DeviceTypes.EVO_PT, DeviceTypes.EVO_PT_3K -> {
                R.string.common_no
            }
            else -> {
                null
            }
        }

    /**
     * Picks the main button label. For example, EVO_PT_3K gives common_yes, and CORE_CAM falls to
     * else and gives common_next.
     */
    private fun getButtonTextResource(): Int =
        when (pairViewModel.deviceType) {
            DeviceTypes.EVO_DOOR_BELL, DeviceTypes.EVO_CUBE, DeviceTypes.INDOOR_PET, DeviceTypes.EVO_PT, DeviceTypes.EVO_PT_3K -> {
                R.string.common_yes
            }
            else -> {
                R.string.common_next
            }
        }

    /**
     * The branches are tried in order, so a type whose value is in the literal list gets the
     * sensor hint even if it also matches a later branch. The literal list also means deviceType
     * is compared here as an Int.
     */
    private fun getStringResource(): Int =
        when (pairViewModel.deviceType) {
            in listOf(10, 20, 30, 40, 50, 60) -> {
                R.string.check_pairing_mode_sensor_hint2
            }
            DeviceTypes.EVO_DOOR_BELL -> {
                R.string.pair_tip_msg_evo_db_instructions_1
            }
            DeviceTypes.EVO_CUBE, DeviceTypes.INDOOR_PET, DeviceTypes.EVO_PT, DeviceTypes.EVO_PT_3K -> {
                R.string.pair_tip_msg_evo_1
            }
            else -> { R.string.check_pairing_mode_hint2 }
        }

    /**
     * Maps each device type to its blinking-LED drawable, and the first matching branch wins. Some
     * types share a picture: SENSOR_BUTTON and SENSOR_VIBRATION both use the vibration-sensor
     * image, and G2_FLOODLIGHT and G1_FLOOD_LIGHT both use ic_floodlight_blinking. Any unlisted
     * type falls back to ic_outdoor_blinking, the same image G2_OUTDOOR gets.
     */
    private fun getImageResource(): Int =
        when (pairViewModel.deviceType) {
            DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO -> R.drawable.ic_g4_battery_camera_blinking

            DeviceTypes.DOOR_BELL -> R.drawable.ic_doorbell_blinking
            DeviceTypes.SKL_4K -> R.drawable.ic_skl_4k_blinking
            DeviceTypes.G3_BATTERY_CAM -> R.drawable.battery_cam_blinking
            DeviceTypes.G2_INDOOR, DeviceTypes.G1_INDOOR -> R.drawable.ic_indoor_blinking

            DeviceTypes.PT_BATTERY_CAM_4K -> R.drawable.ic_4k_pt_bc_blinking

            DeviceTypes.G2_FLOODLIGHT -> R.drawable.ic_floodlight_blinking

            DeviceTypes.TRACKER_CAM -> R.drawable.ic_tracker_cam_blinking

            DeviceTypes.SENSOR_BUTTON,
            DeviceTypes.SENSOR_VIBRATION -> R.drawable.ic_wifi_vibration_sensor_blinking

            DeviceTypes.SENSOR_CONTACT -> R.drawable.ic_wifi_window_door_contact_sensor_blinking

            DeviceTypes.SENSOR_MOTION -> R.drawable.ic_wifi_motion_sensor_blinking

            DeviceTypes.SENSOR_FLOOD -> R.drawable.ic_wifi_flood_leak_sensor_blinking

            DeviceTypes.SENSOR_SIREN -> R.drawable.ic_siren_blinking

            DeviceTypes.FOURTIFY -> R.drawable.ic_fourtify_blinking

            DeviceTypes.G1_BATTERY_CAM -> R.drawable.ic_g1_battery_cam_blinking

            DeviceTypes.G1_OUTDOOR -> R.drawable.ic_g1_outdoor_blinking

            DeviceTypes.G2_OUTDOOR -> R.drawable.ic_outdoor_blinking

            // These two drawables end in _1, unlike the other resource names, so they must be
            // referenced with that suffix.
            DeviceTypes.OUTDOOR_2K -> R.drawable.ic_outdoor_2k_blinking_1
            DeviceTypes.INDOOR_2K -> R.drawable.ic_indoor_2k_blinking_1

            DeviceTypes.POWERED_DOORBELL_4K -> R.drawable.ic_skl_doorbell_blinking

            DeviceTypes.G3_FLOOD_LIGHT -> R.drawable.ic_g3_floodlight_blinking
            DeviceTypes.FLOOD_LIGHT_4K -> R.drawable.ic_4k_floodlight_blinking
            DeviceTypes.G1_FLOOD_LIGHT -> R.drawable.ic_floodlight_blinking

            DeviceTypes.EVO_DOOR_BELL -> R.drawable.ic_evo_doorbell_blinking

            DeviceTypes.PT_CAM -> R.drawable.ic_pan_tilt_blinking

            DeviceTypes.EVO_PT -> R.drawable.ic_evo_pan_tilt_blinking

            DeviceTypes.EVO_PT_3K -> R.drawable.ic_evo_pan_tilt_3k_blinking

            DeviceTypes.EVO_CUBE -> R.drawable.ic_evo_cube_blinking

            DeviceTypes.INDOOR_PET -> R.drawable.ic_evo_cube_3k_blinking

            DeviceTypes.EVO_2K_SOLAR -> R.drawable.evo_2k_solar_blinking

            DeviceTypes.SKL, DeviceTypes.EVO_4K -> R.drawable.skl_blinking

            DeviceTypes.EVO_2K -> R.drawable.evo_2k_blinking

            DeviceTypes.SKL_DOOR_BELL, DeviceTypes.SKL_DOOR_BELL_4K -> R.drawable.ic_skl_doorbell_blinking

            else -> R.drawable.ic_outdoor_blinking
        }
}
