/*
 * Shows a guide page in which the home mode is drawn as active and the night mode as inactive
 * through ModeUtils. Its next button calls DeviceModesGuideActivity.onNext. The activity calls
 * setNextButtonText when this page is selected.
 */
package com.norrazo.ui.main.guide

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norrazo.databinding.FragmentModesGuideTutorialBinding
import com.norrazo.utilities.ModeUtils

class TutorialFragment : Fragment() {

    private lateinit var binding: FragmentModesGuideTutorialBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentModesGuideTutorialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.modesGuideNextButton.setOnClickListener {
            (it.context as DeviceModesGuideActivity).onNext()
        }

        // Started before the ModeUtils calls, so the view changes they make inside modesContainer
        // are animated.
        TransitionManager.beginDelayedTransition(binding.modesContainer)

        // Marks home as the active mode, with a null argument in the third slot and the label
        // "Home".
        ModeUtils.setActiveMode(binding.modesHomeBackground, binding.modesHomeImage, null, binding.modesHomeBadge, "Home")
        ModeUtils.setInactiveMode(binding.modesNightBackground, binding.modesNightImage, null, binding.modesNightBadge, false)
    }

    /**
     * Works only after onCreateView has run; before that, the lateinit binding throws
     * UninitializedPropertyAccessException.
     */
    fun setNextButtonText(text : String) {
        binding.modesGuideNextButton.text = text
    }
}
