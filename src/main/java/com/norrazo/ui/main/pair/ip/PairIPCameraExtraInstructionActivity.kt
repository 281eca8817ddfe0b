/*
 * Shows a two-page pairing guide for one device type, each page with a picture, a fixed title, a
 * caption and one button. The device type arrives as an int intent extra. getExtraResources maps
 * that type and the page index to a pair of drawable and string resource ids, and ExtraInstruction
 * lays the pair out in a scrolling column. currentPage is the only page state: the content
 * function reads it as 0 until it is first set, and the button writes the next index back, which
 * recomposes the screen. A page index with no pair, or a device type with no branch, finishes the
 * activity and draws no page.
 */
package com.norrazo.ui.main.pair.ip

import android.os.Bundle
import android.transition.TransitionManager
import android.view.View
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.MutableLiveData
import com.norrazo.R
import com.norrazo.databinding.ActivityPairIpCameraExtraInstructionBinding
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.utilities.DeviceTypes
import timber.log.Timber

/**
 * Hosts the guide in Compose. The top-level composables after this class reach back into it only
 * through ExtraInstruction and currentPage, so neither can be made private without moving those
 * functions inside.
 */
class PairIPCameraExtraInstructionActivity : AppCompatActivity() {

    /**
     * Lazy, so the layout is inflated with the activity's layoutInflater on first access. In the
     * shown code that first access is getExtraResources, during the first composition of
     * ExtraInstruction.
     */
    private val binding by lazy {
        ActivityPairIpCameraExtraInstructionBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Created with no value, so every reader has to supply a default; observeAsState(0) below
     * makes the empty state mean page 0. Only 0 and 1 have content, and any other index makes the
     * screen finish.
     */
    internal var currentPage: MutableLiveData<Int> = MutableLiveData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // supportActionBar is null when the theme provides no action bar; the safe call then skips
        // hiding.
        supportActionBar?.hide()
        // The activity passes itself in, so the composable tree can observe currentPage and call
        // the member composable ExtraInstruction.
        setContent {
            NorraZoSurface {
                PairIPCameraExtraInstructionContent(this)
            }
        }
    }

    /**
     * Renders the page given by currentPage and only forwards the button tap to onClick, so the
     * caller decides what the next page is. The resource lookup runs inside composition, so it
     * runs again on every recomposition, including its transition and visibility change on the
     * binding container.
     */
    @Composable
    fun ExtraInstruction(currentPage: Int, onClick: () -> Unit) {
        // The device type is passed as an extra keyed by this class's simple name
        val deviceInfo = getExtraResources(
            currentPage,
            intent.getIntExtra(javaClass.simpleName, 0)
        )
        // Null covers two cases. For a known type it is how the guide ends: Done on page 1 sets
        // page 2, the lookup has no pair, and finish() closes the activity while this pass draws
        // nothing. For an unknown type the lookup has already logged and called finish(), and this
        // branch logs and finishes again.
        if (deviceInfo == null) {
            Timber.e("Unknown Device Type")
            finish()
        } else {
            // fillMaxHeight together with verticalScroll lets a tall picture or a long caption
            // scroll, so the button stays reachable on short screens.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = paddingLarge)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ColumnSpacerLarge()
                // The title string is the same for every page and every device type; only the card
                // picture and the caption change.
                Title(
                    title = stringResource(R.string.check_pairing_mode_hint1),
                    style = MaterialTheme.typography.h5
                )
                ColumnSpacerLarge()
                // The card shows deviceInfo.first as a full-width image (see
                // ExtraInstructionCardContent).
                SwannCard {
                    ExtraInstructionCardContent(deviceInfo = deviceInfo)
                }
                ColumnSpacerLarge()
                // deviceInfo.second is a string resource id, resolved here for the current
                // configuration.
                Text(text = stringResource(id = deviceInfo.second))
                FillColumn()
                // The button owns no page logic. Its lambda only calls onClick, so tapping it and
                // the page change supplied by the caller stay separate.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        onClick()
                    }
                ) {
                    // The label depends only on the index: page 0 shows Next, and any other page
                    // that reaches this point (only 1 in practice) shows Done.
                    ExtraInstructionButtonText(currentPage)
                }
                ColumnSpacerExtraLarge()
            }
        }
    }

    /**
     * Returns (drawable id, string id) for a device type and page. In every branch, page 0 uses a
     * drawable named for pairing instructions, page 1 one named for blinking, and any other page
     * gives null. Each branch returns straight from its when. Example: deviceType EVO_2K with page
     * 1 yields (evo_2k_blinking, pair_tip_msg_evo_2k_2); the same type with page 2 yields null. An
     * unlisted type logs, finishes the activity and returns null.
     */
    private fun getExtraResources(currentPage: Int, deviceType: Int): Pair<Int, Int>? {
        // Runs before the lookup on every call, even when the result will be null. Starting a
        // delayed transition on the container lets the framework animate the visibility change on
        // the next line.
        TransitionManager.beginDelayedTransition(binding.pairIpCameraExtraInstructionContainer)
        binding.pairIpCameraExtraInstructionContainer.visibility = View.VISIBLE
        // Several branches list two constants that share one result, and many types reuse the same
        // caption strings. Editing one string resource changes the text for every type that points
        // at it.
        when (deviceType) {
            // Uses the pair_tip_msg_indoor captions, which are shared with PT_CAM, both floodlight
            // branches, the indoor branches, G2_OUTDOOR, INDOOR_2K, FOURTIFY, FLOOD_LIGHT_4K,
            // G3_FLOOD_LIGHT and TRACKER_CAM; only its pictures are its own.
            DeviceTypes.G1_OUTDOOR -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_g1_outdoor_pairing_instruction,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_g1_outdoor_blinking,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            // EVO_PT and EVO_PT_3K show the same captions (pair_tip_msg_evo_pt_1, then
            // pair_tip_msg_evo_2) and differ only in their drawables.
            DeviceTypes.EVO_PT -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_evo_pan_tilt_pairing_instruction,
                        R.string.pair_tip_msg_evo_pt_1
                    )
                    1 -> Pair(
                        R.drawable.ic_evo_pan_tilt_blinking,
                        R.string.pair_tip_msg_evo_2
                    )
                    else -> null
                }
            }
            DeviceTypes.EVO_PT_3K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_evo_pan_tilt_3k_pairing_instruction,
                        R.string.pair_tip_msg_evo_pt_1
                    )
                    1 -> Pair(
                        R.drawable.ic_evo_pan_tilt_3k_blinking,
                        R.string.pair_tip_msg_evo_2
                    )
                    else -> null
                }
            }
            DeviceTypes.PT_CAM -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_pan_tilt_pairing_instruction,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_pan_tilt_blinking,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            // EVO_CUBE and INDOOR_PET share both captions. Page 1 uses pair_tip_msg_evo_2, which
            // the pan-tilt branches above also use.
            DeviceTypes.EVO_CUBE -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_evo_cube_pairing_instruction,
                        R.string.pair_tip_msg_evo_cube_1
                    )
                    1 -> Pair(
                        R.drawable.ic_evo_cube_blinking,
                        R.string.pair_tip_msg_evo_2
                    )
                    else -> null
                }
            }
            // INDOOR_PET draws the evo_cube_3k pictures rather than a set named after itself.
            DeviceTypes.INDOOR_PET -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_evo_cube_3k_pairing_instruction,
                        R.string.pair_tip_msg_evo_cube_1
                    )
                    1 -> Pair(
                        R.drawable.ic_evo_cube_3k_blinking,
                        R.string.pair_tip_msg_evo_2
                    )
                    else -> null
                }
            }
            // EVO_2K and EVO_2K_SOLAR share the evo_2k captions. Their page-1 drawables have no
            // ic_ prefix, so renaming resources must keep both naming styles.
            DeviceTypes.EVO_2K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_evo_2k_pairing_instruction,
                        R.string.pair_tip_msg_evo_2k_1
                    )
                    1 -> Pair(
                        R.drawable.evo_2k_blinking,
                        R.string.pair_tip_msg_evo_2k_2
                    )
                    else -> null
                }
            }
            DeviceTypes.EVO_2K_SOLAR -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_evo_2k_solar_pairing_instruction,
                        R.string.pair_tip_msg_evo_2k_1
                    )
                    1 -> Pair(
                        R.drawable.evo_2k_solar_blinking,
                        R.string.pair_tip_msg_evo_2k_2
                    )
                    else -> null
                }
            }
            // Both constants fall into one branch, so G2_FLOODLIGHT and G1_FLOOD_LIGHT always show
            // identical pages.
            DeviceTypes.G2_FLOODLIGHT, DeviceTypes.G1_FLOOD_LIGHT -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_floodlight_pairing_instruction,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_floodlight_blinking,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            // G2_INDOOR and G1_INDOOR likewise share one branch and show identical pages.
            DeviceTypes.G2_INDOOR, DeviceTypes.G1_INDOOR -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_indoor_pairing_instruction,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_indoor_blinking,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            DeviceTypes.G2_OUTDOOR -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_outdoor_pairing_instruction,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_outdoor_blinking,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            // Unlike G2_OUTDOOR, OUTDOOR_2K has its own pair_tip_msg_outdoor captions, and its
            // blinking drawable name ends in _1.
            DeviceTypes.OUTDOOR_2K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_outdoor_2k_pairing_instructions,
                        R.string.pair_tip_msg_outdoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_outdoor_2k_blinking_1,
                        R.string.pair_tip_msg_outdoor_2
                    )
                    else -> null
                }
            }
            DeviceTypes.INDOOR_2K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_indoor_2k_pairing_instructions,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_indoor_2k_blinking_1,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            // G3_BATTERY_CAM and G1_BATTERY_CAM share the bat_cam captions; DOOR_BELL uses the
            // same two strings with its own pictures.
            DeviceTypes.G3_BATTERY_CAM -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_battery_cam_pairing_instruction,
                        R.string.pair_tip_msg_bat_cam_1
                    )
                    1 -> Pair(
                        R.drawable.battery_cam_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            DeviceTypes.G1_BATTERY_CAM -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_g1_battery_cam_pairing_instruction,
                        R.string.pair_tip_msg_bat_cam_1
                    )
                    1 -> Pair(
                        R.drawable.ic_g1_battery_cam_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            // CORE_CAM and CORE_CAM_PRO share one branch, which uses drawables and captions named
            // g4_battery_camera.
            DeviceTypes.CORE_CAM, DeviceTypes.CORE_CAM_PRO -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_g4_battery_camera_pairing_instruction,
                        R.string.pair_tip_msg_g4_battery_camera_1
                    )
                    1 -> Pair(
                        R.drawable.ic_g4_battery_camera_blinking,
                        R.string.pair_tip_msg_g4_battery_camera_2
                    )
                    else -> null
                }
            }
            DeviceTypes.DOOR_BELL -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_doorbell_pairing_instruction,
                        R.string.pair_tip_msg_bat_cam_1
                    )
                    1 -> Pair(
                        R.drawable.ic_doorbell_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            // Mixes caption sets: page 0 uses pair_tip_msg_skl_db, like the SKL doorbells, and
            // page 1 uses pair_tip_msg_bat_cam_2.
            DeviceTypes.POWERED_DOORBELL_4K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_powered_db_4k_instructions,
                        R.string.pair_tip_msg_skl_db
                    )
                    1 -> Pair(
                        R.drawable.ic_powered_db_4k_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            // Page 0 shares pair_tip_msg_skl_1 with the SKL branches, and page 1 reuses
            // pair_tip_msg_bat_cam_2.
            DeviceTypes.PT_BATTERY_CAM_4K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_4k_pt_bc_pairing_instructions,
                        R.string.pair_tip_msg_skl_1
                    )
                    1 -> Pair(
                        R.drawable.ic_4k_pt_bc_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            // SKL and EVO_4K share one branch and show identical pages.
            DeviceTypes.SKL, DeviceTypes.EVO_4K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_skl_pairing_instruction,
                        R.string.pair_tip_msg_skl_1
                    )
                    1 -> Pair(
                        R.drawable.skl_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            // Page 0 returns the same pair as the SKL branch; SKL_4K differs only in the page-1
            // picture.
            DeviceTypes.SKL_4K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_skl_pairing_instruction,
                        R.string.pair_tip_msg_skl_1
                    )
                    1 -> Pair(
                        R.drawable.ic_skl_4k_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            DeviceTypes.SKL_DOOR_BELL -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_skl_doorbell_pairing_instruction,
                        R.string.pair_tip_msg_skl_db
                    )
                    1 -> Pair(
                        R.drawable.ic_skl_doorbell_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            // Page 1 returns the same pair as SKL_DOOR_BELL; only the page-0 picture is specific
            // to the 4K doorbell.
            DeviceTypes.SKL_DOOR_BELL_4K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_skl_doorbell_4k_pairing_instructions,
                        R.string.pair_tip_msg_skl_db
                    )
                    1 -> Pair(
                        R.drawable.ic_skl_doorbell_blinking,
                        R.string.pair_tip_msg_bat_cam_2
                    )
                    else -> null
                }
            }
            // EVO_DOOR_BELL is the only type using the evo_db captions.
            DeviceTypes.EVO_DOOR_BELL -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_evo_doorbell_pairing_instructions,
                        R.string.pair_tip_msg_evo_db_1
                    )
                    1 -> Pair(
                        R.drawable.ic_evo_doorbell_blinking,
                        R.string.pair_tip_msg_evo_db_2
                    )
                    else -> null
                }
            }
            // The sensor branches share pair_tip_msg_sensor_1 and pair_tip_msg_sensor_2.
            // SENSOR_SIREN keeps sensor_2 for page 1 but has its own page-0 string.
            DeviceTypes.SENSOR_MOTION -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_wifi_motion_sensor_pairing_instruction,
                        R.string.pair_tip_msg_sensor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_wifi_motion_sensor_blinking,
                        R.string.pair_tip_msg_sensor_2
                    )
                    else -> null
                }
            }
            DeviceTypes.SENSOR_SIREN -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_siren_pairing_instruction,
                        R.string.pair_tip_msg_siren_1
                    )
                    1 -> Pair(
                        R.drawable.ic_siren_blinking,
                        R.string.pair_tip_msg_sensor_2
                    )
                    else -> null
                }
            }
            DeviceTypes.SENSOR_CONTACT -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_wifi_window_door_contact_sensor_pairing_instruction,
                        R.string.pair_tip_msg_sensor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_wifi_window_door_contact_sensor_blinking,
                        R.string.pair_tip_msg_sensor_2
                    )
                    else -> null
                }
            }
            // SENSOR_BUTTON and SENSOR_VIBRATION share one branch, so both show the
            // vibration-sensor pictures.
            DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_VIBRATION -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_wifi_vibration_sensor_pairing_instruction,
                        R.string.pair_tip_msg_sensor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_wifi_vibration_sensor_blinking,
                        R.string.pair_tip_msg_sensor_2
                    )
                    else -> null
                }
            }
            DeviceTypes.SENSOR_FLOOD -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_wifi_flood_leak_sensor_pairing_instruction,
                        R.string.pair_tip_msg_sensor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_wifi_flood_leak_sensor_blinking,
                        R.string.pair_tip_msg_sensor_2
                    )
                    else -> null
                }
            }
            DeviceTypes.FOURTIFY -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_fourtify_pairing_instruction,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_fourtify_blinking,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            DeviceTypes.FLOOD_LIGHT_4K -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_4k_floodlight_pairing_instruction,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_4k_floodlight_blinking,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            DeviceTypes.G3_FLOOD_LIGHT -> {
                return when (currentPage) {
                    0 -> Pair(
                        R.drawable.ic_g3_floodlight_pairing_instruction,
                        R.string.pair_tip_msg_indoor_1
                    )
                    1 -> Pair(
                        R.drawable.ic_g3_floodlight_blinking,
                        R.string.pair_tip_msg_indoor_2
                    )
                    else -> null
                }
            }
            // The braces around each Pair change nothing: each block's last expression is the
            // result, the same as the one-line branches.
            DeviceTypes.TRACKER_CAM -> {
                return when (currentPage) {
                    0 -> {
                        Pair(
                            R.drawable.ic_tracker_cam_pairing_instruction,
                            R.string.pair_tip_msg_indoor_1
                        )
                    }
                    1 -> {
                        Pair(
                            R.drawable.ic_tracker_cam_blinking,
                            R.string.pair_tip_msg_indoor_2
                        )
                    }
                    else -> null
                }
            }
            else -> {
                // Reached for any type without a branch, including the default 0 read in
                // ExtraInstruction if it matches no constant. finish() only schedules the close;
                // the caller still receives null and takes its own null branch in the same
                // composition.
                Timber.e("WARNING DEVICE TYPE $deviceType has not yet been implemented")
                finish()
                return null
            }
        }
    }

}

/** Shows the page held in currentPage (0 at first); the button moves to the next page. */
@Composable
fun PairIPCameraExtraInstructionContent(activity: PairIPCameraExtraInstructionActivity) {
    // observeAsState subscribes for as long as this composition lives and yields 0 until
    // currentPage holds a value. Each new value recomposes the screen with that page.
    val page = activity.currentPage.observeAsState(0).value
    // The next index is computed from the page captured in this composition: a tap on page 0
    // stores 1, and a tap on page 1 stores 2, which ExtraInstruction treats as the end of the
    // guide.
    activity.ExtraInstruction(page) { activity.currentPage.value = page + 1 }
}

/** The card's picture: the first of the page's pair. */
@Composable
fun ExtraInstructionCardContent(deviceInfo: Pair<Int, Int>) =
    Image(painterResource(deviceInfo.first), null, Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth)

/** Next on the first page, Done on the last. */
@Composable
fun ExtraInstructionButtonText(currentPage: Int) =
    Text(stringResource(if (currentPage == 0) R.string.bt_next else R.string.bt_done))
