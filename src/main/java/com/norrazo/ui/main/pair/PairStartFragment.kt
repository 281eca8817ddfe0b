/*
 * Binds the fixed start layout through view binding and sets its title and button text from
 * resources. The button click is forwarded to the hosting PairActivity.
 */
package com.norrazo.ui.main.pair

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.norrazo.R
import com.norrazo.databinding.FragmentPairStartBinding

/**
 * First page of the pairing wizard: its button moves PairActivity on to the next page.
 */
class PairStartFragment : Fragment(R.layout.fragment_pair_start) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentPairStartBinding.bind(view)
        binding.pairStartTitle.setText(R.string.title_menu_pair_device)
        binding.pairStartButton.setText(R.string.common_next)
        // Outside a PairActivity, the as? cast makes the click do nothing.
        binding.pairStartButton.setOnClickListener { (activity as? PairActivity)?.onNext() }
    }
}
