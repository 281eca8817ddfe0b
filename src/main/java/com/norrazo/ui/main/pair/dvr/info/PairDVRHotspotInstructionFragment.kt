/*
 * Shows one step of a hotspot pairing walkthrough as a Compose screen hosted in a fragment. A
 * factory method stores a parcelable instruction item in the fragment's arguments, and the
 * composable reads it back to fill the title, graphic, body and button text. The PairViewModel is
 * shared with the host PairActivity and is fetched on attach. It gives the device type for the
 * header, and it is notified before the activity advances when the last step's button is pressed.
 */
package com.norrazo.ui.main.pair.dvr.info

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.composable.clearKeyboardOnClick
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.ActivityUtils.Companion.arguments
import com.norrazo.utilities.DeviceTypes

class PairDVRHotspotInstructionFragment : Fragment() {

    /**
     * Read lazily from the fragment arguments and treated as nullable, so a fragment created
     * without a factory method has no item here.
     */
    private val hotspotInstructionItem by arguments<HotspotInstructionItem>(ARG_HOTSPOT_ITEM)

    /**
     * Set in onAttach and read while composing and on button clicks, so composing before attach
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var pairViewModel: PairViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping to the activity makes this the same instance that other fragments of that
        // activity get. The cast throws ClassCastException if the host is any other context.
        pairViewModel = ViewModelProvider(context as PairActivity)[PairViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code with Compose, and no layout is inflated.
        val customView: View = ComposeView(requireContext())
        (customView as ComposeView).setContent {
            NorraZoSurface {
                Instruction()
            }
        }
        return customView
    }

    @Composable
    internal fun Instruction() {
        // Missing arguments fail fast here instead of drawing an empty screen.
        val instructionItem = hotspotInstructionItem
            ?: throw NullPointerException("The hotspot args were null?????")

        val clearKeyboardOnClickModifier = Modifier
            .clearKeyboardOnClick()

        Column(
            modifier = clearKeyboardOnClickModifier,
        ) {
            DeviceHeader(
                DeviceTypes.getProdName(pairViewModel.deviceType),
                pairViewModel.deviceType,
                modifier = Modifier.padding(paddingMedium)
            )
            // weight(1f) gives this column the height left under the header, and verticalScroll
            // lets long body text scroll inside that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingLarge)
                    .verticalScroll(rememberScrollState())
            ) {
                ColumnSpacerMedium()

                Title(
                    stringResource(instructionItem.titleResource),
                    style = MaterialTheme.typography.h5
                )
                ColumnSpacerLarge()

                val context = LocalContext.current
                // The ImageDecoder-based decoder lets the graphic resource be an animated image as
                // well as a still one.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(instructionItem.graphicResource)
                        .decoderFactory(ImageDecoderDecoder.Factory())
                        .build(),
                    modifier = Modifier
                        .height(iconBannerLarge)
                        .fillMaxWidth()
                        .padding(paddingMedium),
                    contentDescription = null,
                )

                ColumnSpacerLarge()

                Text(
                    text = stringResource(instructionItem.bodyResource),
                    textAlign = TextAlign.Center
                )

                FillColumn()

                // The button goes to the next step for every item. Only an item flagged
                // lastInstructionItem also calls setReachedPointOfNoReturn first, so the view
                // model is updated before onNext runs.
                Button(
                    onClick = {
                        if (instructionItem.lastInstructionItem) {
                            pairViewModel.setReachedPointOfNoReturn()
                        }
                        (activity as PairActivity).onNext()
                    },
                    modifier = Modifier.fillMaxWidth()
                ) { Text(stringResource(instructionItem.buttonResource)) }

                ColumnSpacerExtraLarge()
            }
        }
    }

    companion object {

        /**
         * This key is used both to write the item in the factories and to read it in the arguments
         * delegate, so the two must stay the same.
         */
        private const val ARG_HOTSPOT_ITEM = "hotspotInstructionItem"

        /**
         * Builds the step that shows hotspotInstructionsOne. Callers should use this and not the
         * bare constructor, which leaves the arguments empty.
         */
        fun firstInstructionScreen(): PairDVRHotspotInstructionFragment {
            val fragment = PairDVRHotspotInstructionFragment()
            val args = Bundle()
            args.putParcelable(
                ARG_HOTSPOT_ITEM,
                HotspotInstructionItem.hotspotInstructionsOne
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * Same as firstInstructionScreen but with hotspotInstructionsTwo, so the two steps differ
         * only in the item they carry.
         */
        fun secondInstructionScreen(): PairDVRHotspotInstructionFragment {
            val fragment = PairDVRHotspotInstructionFragment()
            val args = Bundle()
            args.putParcelable(
                ARG_HOTSPOT_ITEM,
                HotspotInstructionItem.hotspotInstructionsTwo
            )
            fragment.arguments = args
            return fragment
        }
    }
}
