/*
 * Shows a scrollable two-column grid of device types and sends a tap to the matching pairing step
 * in the host activity. The fragment takes the PairViewModel scoped to its PairActivity in
 * onAttach, so that field must be set before composition, clicks or onResume read it. A tapped
 * tile stores its type on the shared view model, then calls back into the activity to open the
 * next screen. onResume also marks the shared view model as being in manual pairing.
 */
package com.norrazo.ui.main.pair.manual

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Grid
import com.norrazo.ui.compose.iconBanner
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes

class PairManualFragment : Fragment(), RecyclerViewListener {
    /**
     * Set in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    lateinit var pairViewModel: PairViewModel
    /**
     * Codes shown as tiles in this order; each is looked up in DeviceTypes for its image and name,
     * and compared against DeviceTypes constants on tap. With 26 entries at two per row, the grid
     * has 13 rows.
     */
    private val devices = listOf(200, 220, 222, 210, 209, 208, 400, 401, 403, 500, 599, 600, 700, 701, 703, 800, 610, 310, 311, 80, 502, 402, 612, 312, 212, 224)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping to the activity rather than this fragment means the instance is shared with
        // PairActivity and any other fragment it hosts that does the same; the cast throws if the
        // host is not a PairActivity.
        pairViewModel =
            ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                NorraZoSurface {
                    ManualView()
                }
            }
        }
    }

    @Composable
    fun ManualView() {
        // verticalScroll lets the 13 rows scroll when they exceed the screen height; the item
        // lambda also gets an index, but only the code is used.
        Grid(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            data = devices,
            itemsPerRow = 2,

        ){ deviceType, index ->

            Column(
                modifier = Modifier
                    .height(iconBannerLarge)
                    .fillMaxWidth()
                    .padding(paddingSmall)
                    .background(
                        Brush.linearGradient(
                            listOf(
                                colorResource(R.color.dim_blue),
                                colorResource(R.color.light_blue)
                            )
                        ), RoundedCornerShape(roundedCornerSize)
                    )
                    .clickable(onClick = {
                        pairViewModel.deferredFunction {
                            // The click body is passed to deferredFunction as a lambda, so
                            // activity is read whenever that lambda runs; the nullable cast gives
                            // null once the fragment is detached, and the safe calls below then do
                            // nothing.
                            val activity = activity as PairActivity?
                            pairViewModel.deviceType = deviceType

                            // deviceType is stored before branching, so it is already on the view
                            // model when the activity opens the next step. The two types in the
                            // empty branch are still stored but open no screen.
                            when (deviceType) {
                                DeviceTypes.RS_DVR, DeviceTypes.G1_BATTERY_CAM -> {
                                    // No pairing flow for these types
                                }
                                // Only these four codes take the generation-check route; every
                                // other code reaches the generic manual pairing in else.
                                DeviceTypes.G2_INDOOR, DeviceTypes.G1_INDOOR, DeviceTypes.G2_FLOODLIGHT, DeviceTypes.G1_FLOOD_LIGHT -> {
                                    activity?.addIPCameraCheckGeneration()
                                }
                                else -> {
                                    activity?.addManualIPCameraPairing()
                                }
                            }
                        }
                    }),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The fixed tile height of iconBannerLarge holds this icon, the medium spacer and
                // the label, centred vertically.
                Image(
                    painter = painterResource(id = DeviceTypes.getPhoto(deviceType)),
                    contentDescription = "Device Type",
                    modifier = Modifier.size(iconBanner)
                )
                ColumnSpacerMedium()
                Text(
                    text = DeviceTypes.getProdName(deviceType),
                    modifier = Modifier.padding(horizontal = paddingMedium),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, not only on first creation, so the flag is true again whenever this
        // screen returns to the foreground, whatever a later step set it to.
        pairViewModel.isManualPairing = true
    }
}
