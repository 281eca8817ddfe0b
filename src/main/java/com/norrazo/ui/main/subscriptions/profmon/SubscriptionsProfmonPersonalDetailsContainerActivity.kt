/*
 * Starts loading the user profile into an activity-scoped view model, then shows
 * PersonalDetailsView over it under an app bar with a back arrow. Saving goes through onDone.
 * savePersonalInformation either returns RESULT_OK and closes, or shows its error message as a
 * toast and leaves the entered details on screen.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.main.subscriptions.composable.PersonalDetailsView

/**
 * Edits the personal details (name, phone, PIN, entry/exit delay) on their own screen.
 */
class SubscriptionsProfmonPersonalDetailsContainerActivity : ComponentActivity() {

    private val viewModel: SubscriptionsViewModel by lazy {
        ViewModelProvider(this)[SubscriptionsViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load starts before the first composition, and PersonalDetailsView is given this same
        // view model.
        viewModel.getUserProfile()
        setContent {
            NorraZoSurface {
                Column(modifier = Modifier.fillMaxSize()) {
                    SwannAppBar(title = stringResource(R.string.profile_personal_information), onBackClick = { finish() })
                    PersonalDetailsView(viewModel)
                }
            }
        }
    }

    /** Called by the page's save button: sends the page, then returns RESULT_OK to the caller. */
    fun onDone() {
        // The error callback passes a message, which is shown as it is; only success sets the
        // result and finishes.
        viewModel.savePersonalInformation(
            onDone = {
                setResult(RESULT_OK)
                finish()
            },
            onError = { message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
        )
    }
}
