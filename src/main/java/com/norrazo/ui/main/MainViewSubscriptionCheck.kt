/*
 * Does setup follow-up for users on professional monitoring, professional monitoring with video,
 * or mobile plans. It checks the fullscreen notification permission and then starts a user profile
 * sync. It passes the sync a callback that builds and shows a dialog saying setup is incomplete.
 * In that dialog, Setup opens the mobile or professional monitoring pager activity, depending on
 * the current subscription, and Cancel clears the stored last profile sync. A null or any other
 * subscription does nothing.
 */
package com.norrazo.ui.main

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.State
import com.norrazo.R
import com.norrazo.repositories.NotificationRepository
import com.norrazo.ui.main.subscriptions.mobile.SubscriptionsMobilePagerActivity
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsProfmonPagerActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import java.io.Serializable

internal fun MainActivity.checkSubscriptionSetup(
    context: Context,
    currentSubscription: State<SubscriptionType?>
) {
    // The subscription is read here once. The dialog text and the Setup handler read
    // currentSubscription.value again, so they see whatever value it holds when the dialog is
    // built and when Setup is tapped.
    when (currentSubscription.value) {
        SubscriptionType.PROFESSIONAL_MONITORING, SubscriptionType.PROFESSIONAL_MONITORING_VIDEO, SubscriptionType.MOBILE -> {
            // Ask fullscreen permission
            NotificationRepository.checkFullscreenNotificationPermission(context)

            // Named reference to this activity, used as the context for the dialog and the intents
            // inside the callback.
            val activity = this
            // Force a user profile sync
            MainRepository.syncUserProfile {
                // Subscription setup is incomplete
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.subscriptions_profmon_setup_incomplete_title)
                builder.setMessage(
                    if (currentSubscription.value == SubscriptionType.MOBILE) {
                        R.string.subscriptions_mobile_setup_incomplete_message
                    } else {
                        R.string.subscriptions_profmon_setup_incomplete_message
                    }
                )
                // Back presses and outside touches cannot dismiss the dialog, so the user has to
                // pick Setup or Cancel.
                builder.setCancelable(false)

                builder.setPositiveButton(R.string.setup) { _, _ ->
                    if (currentSubscription.value == SubscriptionType.MOBILE) {
                        // Send them to the SubscriptionsMobilePagerActivity
                        startActivity(Intent(activity, SubscriptionsMobilePagerActivity::class.java))
                    } else {
                        // Send them to the ProfMonPagerActivity
                        val profMonPagerIntent = Intent(activity, SubscriptionsProfmonPagerActivity::class.java)
                        // The pager is given the exact monitoring type, for example
                        // PROFESSIONAL_MONITORING_VIDEO, as a Serializable extra under
                        // "extra_subscription_type".
                        profMonPagerIntent.putExtra(
                            "extra_subscription_type",
                            currentSubscription.value as Serializable?
                        )
                        startActivity(profMonPagerIntent)
                    }
                }
                // Cancel only clears the saved last profile-sync value and does not navigate
                // anywhere.
                builder.setNegativeButton(R.string.common_cancel) { _, _ ->
                    SharedPreferenceUtils.clearLastSyncUserProfile()
                }

                // Show the dialog
                builder.show()
            }
        }
        else -> {}
    }
}
