/*
 * Starts loading the user profile into an activity-scoped view model, then places
 * SubscriptionsProfmonExtraFragment over the whole content area with that same view model. Saving
 * goes through onDone. saveExtras either ends in RESULT_OK and finish, or shows a general error
 * toast with the screen left open.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R

/**
 * Edits the extra details for the monitoring centre (entry instructions, pets, health) on their
 * own screen, through the same fragment as the subscription pager.
 */
class SubscriptionsProfmonExtraContainerActivity : FragmentActivity() {

    private val viewModel: SubscriptionsViewModel by lazy {
        ViewModelProvider(this)[SubscriptionsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The profile load starts before the fragment is added, in the same view model instance
        // the fragment receives.
        viewModel.getUserProfile()
        // The fragment takes the view model in its constructor, so it is added anew each time.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, SubscriptionsProfmonExtraFragment(viewModel))
            .commit()
    }

    /** Called by the fragment's save button: sends the extras, then returns RESULT_OK. */
    fun onDone() {
        // Only success sets the result and finishes; an error keeps the fragment and its entries
        // in place.
        viewModel.saveExtras(
            onDone = {
                setResult(RESULT_OK)
                finish()
            },
            onError = { Toast.makeText(this, R.string.general_error, Toast.LENGTH_SHORT).show() }
        )
    }
}
