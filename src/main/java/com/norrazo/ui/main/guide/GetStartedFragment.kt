/*
 * Shows the last guide page, with a "don't show again" checkbox and two buttons that hand control
 * to DeviceModesGuideActivity. The checkbox writes the show-guide preference through
 * SharedPreferenceUtils. Each time the view is created, the preference is first reset to true.
 */
package com.norrazo.ui.main.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.norrazo.R
import com.norrazo.databinding.FragmentModesGuide4Binding
import com.norrazo.utilities.SharedPreferenceUtils

class GetStartedFragment : Fragment() {

    private lateinit var binding: FragmentModesGuide4Binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentModesGuide4Binding.inflate(inflater, container, false)
        return binding.root
    }

    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checked stores false, so the guide is not shown again. Unchecked stores true.
        binding.modesGuideNotShowCheckbox.setOnCheckedChangeListener { _, isChecked ->
            binding.modesGuideNotShowCheckbox.isChecked = isChecked
            if (isChecked) {
                SharedPreferenceUtils.setShowModesGuide(false)
            } else {
                SharedPreferenceUtils.setShowModesGuide(true)
            }
        }

        // Relies on the button's context being the hosting DeviceModesGuideActivity. Cancel skips
        // and OK advances, which on this last page finishes the guide.
        binding.modesGetStartedCancel.setOnClickListener { (it.context as DeviceModesGuideActivity).onSkip() }
        binding.modesGetStartedOk.setOnClickListener {
            (it.context as DeviceModesGuideActivity).onNext()
        }

        val deviceModesGuideActivity = activity as DeviceModesGuideActivity
        // In info-only mode the cancel button reads as done, because onSkip then exits without a
        // dialog.
        if (deviceModesGuideActivity.isInfoOnly) {
            binding.modesGetStartedCancel.text = getString(R.string.bt_done)
        }

        // Runs on every view creation, so the preference stays true unless the checkbox is checked
        // afterwards.
        SharedPreferenceUtils.setShowModesGuide(true)
    }

    /**
     * Used by the adapter's setImage. It needs onCreateView to have run, since binding is
     * lateinit.
     */
    fun getImageHeader(): ImageView {
        return binding.modesGuideHeader
    }
}
