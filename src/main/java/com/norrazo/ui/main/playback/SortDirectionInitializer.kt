/*
 * Each call creates a sort-direction LiveData, seeded from SharedPreferenceUtils when the call is
 * made.
 */
package com.norrazo.ui.main.playback

import androidx.lifecycle.MutableLiveData
import com.norrazo.utilities.SharedPreferenceUtils

internal object SortDirectionInitializer : () -> MutableLiveData<SortDirection> {
    /**
     * An isDescending() result of true gives DESCENDING, and false gives ASCENDING.
     */
    override fun invoke() = MutableLiveData(
        if (SharedPreferenceUtils.isDescending()) SortDirection.DESCENDING else SortDirection.ASCENDING
    )
}
