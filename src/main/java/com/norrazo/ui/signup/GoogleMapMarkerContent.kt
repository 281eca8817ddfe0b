package com.norrazo.ui.signup

import androidx.compose.runtime.Composable

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker

/**
 * Shows one always-visible marker at the given position.
 */
internal class GoogleMapMarkerContent(private val position: LatLng) {

    @Composable
    operator fun invoke() {
        Marker(
            position = position,
            visible = true
        )
    }
}
