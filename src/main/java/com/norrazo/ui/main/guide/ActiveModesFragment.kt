/*
 * Shows one page of a guide whose next button hands control to the hosting
 * DeviceModesGuideActivity through onNext, and exposes its header image to callers.
 */
package com.norrazo.ui.main.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.norrazo.databinding.FragmentModesGuide2Binding

class ActiveModesFragment : Fragment() {

    private lateinit var binding: FragmentModesGuide2Binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the fragment manager; binding is set here, so
        // getImageHeader works only after this runs.
        this.binding = FragmentModesGuide2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.modesGuideNextButton.setOnClickListener {
            val activity = (it.context as DeviceModesGuideActivity)
            activity.onNext()
        }

    }

    fun getImageHeader (): ImageView {
        return binding.modesGuideHeader
    }
}
