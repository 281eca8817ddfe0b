/*
 * Shows a Compose screen for setting up the Home, Night and Away modes as a step in a subscription
 * setup flow. Three ModesEditViewModel instances are kept apart by their string keys in this
 * fragment's ViewModelStore. onCreateView starts Home's device sync. That sync's callback
 * initializes Night and Away with its result and sets `initialized`, which replaces an empty
 * placeholder with the mode editor. The editor's next action advances whichever of two pager
 * activities hosts the fragment.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.main.modes.ModesEdit
import com.norrazo.ui.main.modes.ModesEditViewModel
import com.norrazo.ui.main.profile.swannshield.notify_me.NotifyMeViewModel

class SubscriptionsProfmonModeSetupFragment : Fragment() {

    /**
     * Each mode uses its own key, so the same class yields three separate instances. They are
     * created lazily on first use in onCreateView.
     */
    private val homeViewModel by lazy { ViewModelProvider(this)["Home", ModesEditViewModel::class.java] }
    private val nightViewModel by lazy { ViewModelProvider(this)["Night", ModesEditViewModel::class.java] }
    private val awayViewModel by lazy { ViewModelProvider(this)["Away", ModesEditViewModel::class.java] }
    private val notifyMeViewModel by viewModels<NotifyMeViewModel> { NotifyMeViewModel.Factory() }

    /**
     * Becomes true only inside Home's sync callback, and it controls which AnimatedVisibility
     * block is shown.
     */
    private val initialized = MutableLiveData(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Night and Away are initialized only after Home's sync finishes, because they need the
        // value Home passes to the callback.
        homeViewModel.initializeAndSyncModeDevices("Home") {
            nightViewModel.initialize("Night", it)
            awayViewModel.initialize("Away", it)
            // LiveData.setValue must run on the main thread, so this callback has to be delivered
            // there.
            initialized.value = true
        }
        notifyMeViewModel.setup()

        return ComposeView(requireContext()).apply {
            setContent {

                val isInitialized by initialized.observeAsState(false)

                NorraZoSurface {

                    AnimatedVisibility(
                        visible = isInitialized
                    ) {
                        ModesSetup()
                    }

                    AnimatedVisibility(
                        visible = !isInitialized
                    ) {

                    }
                }
            }
        }
    }

    @Composable
    fun ModesSetup() {
        // The safe casts mean only the onNext of the matching host activity runs, and the other
        // call does nothing.
        ModesEdit(
            homeViewModel = homeViewModel,
            nightViewModel = nightViewModel,
            awayViewModel = awayViewModel,
            notifyMeViewModel = notifyMeViewModel,
            isProfmonSettings = true,
            needsNextButton = true
        ) {
            (this.activity as? SubscriptionsProfmonPagerActivity)?.onNext()
            (this.activity as? SubscriptionsProfmonModesSetupPagerActivity)?.onNext()
        }
    }
}
