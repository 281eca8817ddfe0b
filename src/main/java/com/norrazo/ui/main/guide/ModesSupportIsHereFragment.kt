/*
 * Inflates a guide page from its generated binding and, on a next-button tap, asks the
 * DeviceModesGuideActivity host to advance with onNext.
 */
package com.norrazo.ui.main.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.norrazo.databinding.FragmentModesGuide1Binding

class ModesSupportIsHereFragment : Fragment() {

    private lateinit var binding: FragmentModesGuide1Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentModesGuide1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.modesGuideNextButton.setOnClickListener {
            // The button's context is cast directly, so the page must be shown inside
            // DeviceModesGuideActivity or the tap throws ClassCastException.
            val activity = (it.context as DeviceModesGuideActivity)
            activity.onNext()
        }

    }

    /**
     * Reads the lateinit binding, so calling it before onCreateView throws.
     */
    fun getImageHeader (): ImageView {
        return binding.modesGuideHeader
    }
}
