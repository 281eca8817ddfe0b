/*
 * Each call hands out a new page holder that starts on the personal details page.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.lifecycle.MutableLiveData

private object MobilePageFactory : () -> MutableLiveData<MobilePage> {
    override fun invoke(): MutableLiveData<MobilePage> {
        return MutableLiveData<MobilePage>(MobilePage.PERSONAL_DETAILS)
    }
}
