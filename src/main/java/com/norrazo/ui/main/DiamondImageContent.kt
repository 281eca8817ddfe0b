/*
 * Holds one decorative diamond image, sized to iconSmall, as a reusable composable lambda that
 * takes no parameters.
 */
package com.norrazo.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.norrazo.R
import com.norrazo.ui.compose.iconSmall

/**
 * The lambda is created once with the object, so every caller composes the same instance.
 */
object DiamondImageContent {
  /**
   * Decorative diamond: a null content description keeps it out of accessibility output. Image,
   * unlike Icon, applies no tint to the drawable.
   */
  val diamondImage: @Composable () -> Unit = {
    Image(painter = painterResource(id = R.drawable.ic_diamond), contentDescription = null,
        modifier = Modifier.size(iconSmall))
  }
}
