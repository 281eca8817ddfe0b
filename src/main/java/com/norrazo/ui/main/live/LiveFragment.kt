/*
 * Supplies a fragment whose view is a ComposeView that renders, inside NorraZoSurface, a private
 * composable showing the fixed text "test".
 */
package com.norrazo.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.norrazo.ui.compose.NorraZoSurface

class LiveFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new ComposeView is built on every onCreateView call, so its content is rebuilt
        // whenever the fragment's view is recreated.
        return ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface {
                    LiveView()
                }
            }
        }
    }

    @Composable
    private fun LiveView() {
        Text("test")
    }
}
