package com.norrazo.ui.main.playback.recordings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.norrazo.interfaces.BackPressHandler
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.SwipeRefreshBox
import com.norrazo.utilities.Utils
import com.norrazo.widgets.LoadingDialog
import kotlinx.coroutines.launch

/** One page of the recordings screen: the clips saved from playback (isPlayback) or from live view. */
class RecordingsFragment : Fragment(), BackPressHandler {

    private val viewModel: RecordingsViewModel by viewModels {
        RecordingsViewModelFactory(
            { Utils.getPlaybackDirectory(requireContext()) },
            { Utils.getLiveDirectory(requireContext()) },
            requireArguments().getBoolean(IS_PLAYBACK)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            val loadingDialog = LoadingDialog(requireActivity())
            setContent {
                val clips by viewModel.clips().observeAsState(emptyList())
                val isMultiDeletion by viewModel.isMultiDeletion().observeAsState(false)
                val isRefreshing by viewModel.isRefreshing().observeAsState(false)
                val scope = rememberCoroutineScope()
                NorraZoSurface {
                    SwipeRefreshBox(Modifier.fillMaxSize(), isRefreshing, { scope.launch { viewModel.refreshClips() } }) {
                        Box(Modifier.fillMaxSize()) {
                            if (clips.isEmpty()) EmptyScreen()
                            else RecordingList(viewModel, clips, isMultiDeletion, Modifier.fillMaxSize())
                            if (isMultiDeletion) DeletionBottomBar(viewModel, loadingDialog, Modifier.fillMaxWidth().align(Alignment.BottomCenter))
                        }
                    }
                }
            }
        }

    override fun onResume() {
        super.onResume()
        viewModel.addClips()
    }

    /** Back leaves the multi-deletion mode first. */
    override fun onBackPressed(): Boolean {
        if (viewModel.isMultiDeletion().value != true) return false
        viewModel.onCancel()
        return true
    }

    companion object {
        private const val IS_PLAYBACK = "is_playback"

        fun instantiate(isPlayback: Boolean) = RecordingsFragment().apply { arguments = bundleOf(IS_PLAYBACK to isPlayback) }
    }
}
