/*
 * Makes the billing service reachable inside the Robolectric application. The package manager
 * learns its component and an intent filter for its bind action, so intent resolution finds it.
 * The application shadow then maps the bind intent to that component and to the
 * StoreBillingService object, which bindService hands to the caller as the binder.
 */
package com.norrazo

import android.app.Application
import android.content.IntentFilter
import androidx.test.core.app.ApplicationProvider
import com.norrazo.stubs.billing.StoreBillingService
import org.robolectric.Shadows.shadowOf

/**
 * Installs the store's billing service stand-in (stubs/billing) in the Robolectric host, as the store's part: the
 * billing library finds it by its Intent and binds to it. The host is new for each test, so the start command and
 * each test that reaches billing call this first.
 */
fun registerStoreBilling() {
    val application = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(application.packageManager).apply {
        addServiceIfNotPresent(StoreBillingService.component)
        addIntentFilterForService(StoreBillingService.component, IntentFilter(StoreBillingService.BIND_ACTION))
    }
    // Without this mapping, Robolectric's bindService would connect no binder even though the
    // service resolves.
    shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
        StoreBillingService.bindIntent, StoreBillingService.component, StoreBillingService
    )
}
