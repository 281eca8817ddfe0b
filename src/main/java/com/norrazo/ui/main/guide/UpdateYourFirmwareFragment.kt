/*
 * Builds one guide page from its layout binding; tapping its next button calls onNext on the
 * DeviceModesGuideActivity that hosts it.
 */
package com.norrazo.ui.main.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.norrazo.databinding.FragmentModesGuide3Binding

class UpdateYourFirmwareFragment : Fragment() {

    private lateinit var binding: FragmentModesGuide3Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is inflated unattached because the fragment manager adds it to container
        // itself.
        this.binding = FragmentModesGuide3Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.modesGuideNextButton.setOnClickListener {
            val activity = (it.context as DeviceModesGuideActivity)
            activity.onNext()
        }

    }

    /**
     * Gives callers the header image; it depends on binding, so it is valid only after
     * onCreateView.
     */
    fun getImageHeader (): ImageView {
        return binding.modesGuideHeader
    }
}
