/*
 * Checks whether the current country is in the view model's supported pro country codes. It takes
 * the network country ISO, uppercased (for example "gb" becomes "GB"). If the telephony service is
 * missing or reports an empty ISO, it falls back to the default locale's country.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.content.Context
import android.telephony.TelephonyManager
import com.norrazo.NorraZoApplication
import java.util.Locale

internal object PhoneProCountryCodeSupportedCheck : () -> Boolean {
    override fun invoke(): Boolean {
        val proCountryCodes = SubscriptionsViewModel.supportedProCountryCodes
        val tm = NorraZoApplication.context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val currentCountryCode =
            tm?.networkCountryIso?.takeIf { it.isNotEmpty() }?.uppercase() ?: Locale.getDefault().country
        return proCountryCodes.contains(currentCountryCode)
    }
}
