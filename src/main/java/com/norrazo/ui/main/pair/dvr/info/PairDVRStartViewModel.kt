/*
 * Builds a fixed list of DVR pairing steps once, at construction, and exposes it read-only.
 * Instruction items pair an icon with a text resource, and Section items carry only a heading that
 * separates wireless from wired setup.
 */
package com.norrazo.ui.main.pair.dvr.info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.R

class PairDVRStartViewModel : ViewModel() {

    /**
     * Holds the whole ordered list. Nothing here changes it after init.
     */
    private val instructionSetLiveData = MutableLiveData<List<DvrInstructionItem>>()

    init {
        // postValue hands the list to the main thread later, so reading the value right after
        // construction may still give null. Observers get the list once it arrives.
        instructionSetLiveData.postValue(
            listOf(
                DvrInstructionItem.Instruction(
                    R.drawable.ic_battery_charging,
                    R.string.pair_instruction_dvr_1
                ),
                DvrInstructionItem.Section(R.string.pair_instruction_dvr_wireless_setup),
                DvrInstructionItem.Instruction(
                    R.drawable.ic_wifi,
                    R.string.pair_instruction_dvr_2
                ),
                DvrInstructionItem.Instruction(
                    R.drawable.ic_router,
                    R.string.pair_instruction_dvr_3
                ),
                DvrInstructionItem.Instruction(
                    R.drawable.ic_key_vertical,
                    R.string.pair_instruction_dvr_4
                ),
                DvrInstructionItem.Section(R.string.pair_instruction_dvr_wired_setup),
                DvrInstructionItem.Instruction(
                    R.drawable.ic_network,
                    R.string.pair_instruction_dvr_5
                )
            )
        )
    }

    /**
     * Returns the same instance as plain LiveData, so callers can observe but not set it.
     */
    fun instructions(): LiveData<List<DvrInstructionItem>> = instructionSetLiveData

}
