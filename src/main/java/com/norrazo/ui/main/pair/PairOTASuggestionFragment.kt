/*
 * Shows a single page with an optional image above an optional text card, drawn with Compose
 * inside a fragment. newInstance stores a drawable id and a string id in the fragment arguments.
 * onCreate copies them into fields. onCreateView then hosts OTASuggestionView, wrapped in
 * NorraZoSurface, which reads those fields. The fragment framework keeps the arguments across
 * recreation, so the ids survive configuration changes.
 */
package com.norrazo.ui.main.pair

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.paddingLarge

class PairOTASuggestionFragment : Fragment() {

    companion object {
        /**
         * Only this factory fills the arguments; a fragment built with the bare constructor keeps
         * both fields null and draws nothing.
         */
        fun newInstance(
            imageResource: Int,
            textResource: Int
        ): PairOTASuggestionFragment {
            val fragment = PairOTASuggestionFragment()
            val bundle = Bundle()
            bundle.putInt(IMAGE_RESOURCE, imageResource)
            bundle.putInt(TEXT_RESOURCE, textResource)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null when no arguments were supplied, and then the composable skips the image.
     */
    @DrawableRes
    private var imageResource: Int? = null

    @StringRes
    private var textResource: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so the composable sees the ids; both are read in one block, so
        // they are set together or left null together.
        arguments?.let {
            imageResource = it.getInt(IMAGE_RESOURCE)
            textResource = it.getInt(TEXT_RESOURCE)
        }
    }

    /**
     * The content reads plain fields, not Compose state, so later changes to them would not cause
     * recomposition.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply { setContent { NorraZoSurface { OTASuggestionView() } } }

    @Composable
    fun OTASuggestionView() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // weight(1f) gives the image whatever height the Column has left after measuring the
            // card, so the card keeps its natural height below it.
            imageResource?.let { imageResource ->
                Image(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    painter = painterResource(id = imageResource),
                    contentDescription = null,
                )
            }
            // paddingLarge is applied outside the card and again inside it, so the card is inset
            // from the edges and the text from the card border.
            textResource?.let { textResource ->
                SwannCard(modifier = Modifier.padding(paddingLarge)) {
                    Text(
                        text = stringResource(id = textResource),
                        modifier = Modifier.padding(paddingLarge)
                    )
                }
            }
        }
    }
}

private const val IMAGE_RESOURCE = "image_resource"
private const val TEXT_RESOURCE = "text_resource"
