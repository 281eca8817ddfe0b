/*
 * Holds two fixed, receiverless icon lambdas, refresh and full screen, each drawn in white over a
 * faint black circle with a 2.dp circular shadow.
 */
package com.norrazo.ui.main.live

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.ui.compose.iconExtraSmall

object ComposableSingletonsLiveViewComposableKt {

    /**
     * Size comes first so the shadow and the 10% black circular background cover exactly the
     * iconExtraSmall box, and the shadow comes before the background so both use the same
     * CircleShape outline.
     */
    internal val refreshIcon: @Composable () -> Unit = {
        Icon(
            modifier = Modifier
                .size(iconExtraSmall)
                .shadow(
                    elevation = 2.dp,
                    shape = CircleShape
                )
                .background(Color.Black.copy(alpha = 0.1f), CircleShape),
            painter = painterResource(id = R.drawable.ic_refresh),
            tint = Color.White,
            contentDescription = "refresh"
        )
    }

    /**
     * Unlike refreshIcon, there is no size modifier here, so this icon takes Icon's default size.
     */
    internal val fullScreenIcon: @Composable () -> Unit = {
        Icon(
            modifier = Modifier
                .shadow(
                    elevation = 2.dp,
                    shape = CircleShape
                )
                .background(Color.Black.copy(alpha = 0.1f), CircleShape),
            painter = painterResource(id = R.drawable.ic_fullscreen),
            tint = Color.White,
            contentDescription = "Full Screen"
        )
    }
}
