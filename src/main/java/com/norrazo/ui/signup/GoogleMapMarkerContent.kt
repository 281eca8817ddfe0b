/*
 * Draws one map marker, always shown, at the position given when the class is built; invoke is
 * called from composition like a composable function.
 */
package com.norrazo.ui.signup

import androidx.compose.runtime.Composable

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

internal class GoogleMapMarkerContent(private val position: LatLng) {

    @Composable
    operator fun invoke() {
        // MarkerState is built from the stored position at each call.
        Marker(
            state = MarkerState(position),
            visible = true
        )
    }
}
