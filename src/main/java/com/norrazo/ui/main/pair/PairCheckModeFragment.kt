/*
 * Shows a pairing step that asks the user to set the home mode, built with Compose and hosted in a
 * Fragment. onCreateView wraps CheckModeView in a ComposeView and NorraZoSurface. In
 * CheckModeView, one remembered isLoading flag drives the circle colour, the spinner and whether
 * the button is enabled. Pressing the button sets the flag and passes Mode.HOME to
 * ModesRepository. The completion callback calls goToNextFragment to advance the host activity,
 * then clears the flag one second later.
 */
package com.norrazo.ui.main.pair

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.norrazo.R
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ExpandAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.iconBanner
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonPagerActivity
import timber.log.Timber

class PairCheckModeFragment : Fragment() {

    @Composable
    private fun CheckModeView() {

        // Held with remember, so the flag survives recomposition but starts again as false
        // whenever the composable enters the composition anew.
        val isLoading = remember {
            mutableStateOf(false)
        }

        Column(
            modifier = Modifier.fillMaxSize(),
        ) {

            Image(
                painter = painterResource(R.drawable.pairing_start_header),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(iconBanner),
                contentScale = ContentScale.Crop
            )

            // weight(1f) gives this column all the height left under the banner, and the scroll
            // lets long message text still reach the button on short screens.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(paddingLarge)
                    .verticalScroll(rememberScrollState())
            ) {
                // The message depends on the host activity type, so the same screen can serve both
                // the pairing flow and the subscription flow.
                Text(
                    text = stringResource(if (activity is SubscriptionsProfmonPagerActivity)
                        R.string.subscriptions_profmon_check_modes_setup
                    else
                        R.string.pair_check_mode_message
                    ),
                )

                FillColumn()

                // The circle is filled with the primary colour while a mode request is running and
                // with the disabled colour otherwise.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(100.dp)
                        .background(if (isLoading.value) MaterialTheme.colors.primary else ColourHelper.disabledColour, shape = CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_home),
                        contentDescription = "Home",
                        modifier = Modifier
                            .fillMaxSize(0.5f),
                        tint = Color.White,
                    )
                }

                ColumnSpacerLarge()

                // The small spinner appears under the circle only while isLoading is true.
                ExpandAnimatedVisibility(
                    visible = isLoading.value,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(12.dp),
                        strokeWidth = 2.dp,
                        color = Color.White,
                    )
                }

                FillColumn()

                // Keyed on the state object and the fragment, both stable across recompositions,
                // so the same lambda is reused and not rebuilt each frame.
                val onClickCallback = remember(isLoading, this@PairCheckModeFragment) {
                    {
                        isLoading.value = true

                        // When profmon monitoring is on, the mode change goes through the
                        // alarm-status check. Otherwise changeMode is called directly. Both paths
                        // end with the same navigation and reset.
                        if (SubscriptionRepository.isProfmonMonitoring)
                            ModesRepository.checkAlarmStatusAndUpdateModes(Mode.HOME, context, true) {
                                goToNextFragment()
                                // The flag is cleared on the main looper 1000 ms after navigation
                                // starts, so the button stays disabled during the screen
                                // transition and the state write happens on the main thread.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    isLoading.value = false
                                }, 1000)
                            }
                        else
                            ModesRepository.changeMode(Mode.HOME, null,true) {
                                goToNextFragment()
                                Handler(Looper.getMainLooper()).postDelayed({
                                    isLoading.value = false
                                }, 1000)
                            }
                    }
                }

                // Disabling the button while loading stops repeated taps from sending another mode
                // request before the first one finishes.
                Button(
                    onClick = onClickCallback,
                    content = { Text(stringResource(R.string.pair_check_mode_set_home)) },
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(),
                    enabled = !isLoading.value
                )

                ColumnSpacerLarge()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // requireContext throws if the fragment is not attached, which cannot happen while
        // onCreateView runs.
        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                NorraZoSurface {
                    CheckModeView()
                }
            }
        }
    }

    /**
     * Each safe cast only matches its own host type, so only a PairActivity or a
     * SubscriptionsProfmonPagerActivity advances. Any other host does nothing. If the fragment is
     * detached and activity is null, the whole block is skipped.
     */
    fun goToNextFragment() {
        activity?.let {
            Timber.d("checkModeChange: goToNextFragment")
            (it as? PairActivity)?.onNext()
            (it as? SubscriptionsProfmonPagerActivity)?.onNext()
        }
    }
}
