/*
 * Wraps PairRetail in a ComposeView so the wizard's fragment pager can host a Compose screen. The
 * view model is taken from the activity, so the choice is shared with the wizard's other pages.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.ui.compose.NorraZoSurface

/**
 * Asks where the device was bought; the chosen retailer is kept for the association request and
 * the wizard moves on.
 */
class PairPurchaseInfoFragment : Fragment() {
    private lateinit var pairViewModel: PairViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the fragment is attached to any activity other than PairActivity.
        pairViewModel = ViewModelProvider(context as PairActivity)[PairViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                NorraZoSurface {
                    PairRetail {
                        // The retailer is stored before onNext is called, so it is in place when
                        // the wizard advances.
                        pairViewModel.retailer = it
                        (activity as? PairActivity)?.onNext()
                    }
                }
            }
        }
}
