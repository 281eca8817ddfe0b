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
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.norrazo.NorraZoApplication
import com.norrazo.ui.main.subscriptions.composable.UserAddressView
import com.norrazo.utilities.getGcpKey

/**
 * Edits the monitored address on its own screen.
 */
class SubscriptionsProfmonLocationContainerActivity : ComponentActivity() {

    private val viewModel: SubscriptionsViewModel by lazy {
        ViewModelProvider(this)[SubscriptionsViewModel::class.java]
    }

    /** Places is initialized on first use, before its client is made. */
    private val placesClient: PlacesClient by lazy {
        Places.initialize(NorraZoApplication.getContext(), getGcpKey())
        Places.createClient(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface {
                Column(modifier = Modifier.fillMaxSize()) {
                    SwannAppBar(title = stringResource(R.string.profile_address), onBackClick = { finish() })
                    UserAddressView(viewModel = viewModel, placesClient = placesClient)
                }
            }
        }
    }

    /** Called by the page's save button: sends the page, then returns RESULT_OK to the caller. */
    fun onDone() {
        viewModel.saveAddress(
            onDone = {
                setResult(RESULT_OK)
                finish()
            },
            onError = { message -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
        )
    }
}
