/*
 * Wraps the edit drawable as an icon in a plain composable lambda.
 */
package com.norrazo.ui.main.modes

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * A null content description marks the icon as decorative.
 */
internal val editIconContent: @Composable () -> Unit = { 
    Icon(painterResource(com.norrazo.R.drawable.ic_edit), null)
}
