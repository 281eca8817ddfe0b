/*
 * Chooses the Material 3 colour scheme for the call screen and wraps the content in it.
 */
package com.norrazo.swannshield.lib.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.norrazo.swannshield.lib.R

/**
 * The call screen's theme, from the library's purple and teal colours (Theme.SwannShieldDemo), or
 * the wallpaper's colours where the system has them and [dynamicColor] asks for them.
 */
@Composable
fun SwannShieldDemoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    val colorScheme = when {
        // Wallpaper colours exist only from Android 12 (API 31); below that, or with dynamicColor
        // false, the library colours are used, e.g. dynamicColor true on API 30 in dark mode gives
        // the purple_200 and teal_200 scheme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        // Dark mode takes the lighter 200 shades; light mode takes purple_500 and teal_700.
        darkTheme -> darkColorScheme(primary = colorResource(R.color.purple_200), secondary = colorResource(R.color.teal_200))
        else -> lightColorScheme(primary = colorResource(R.color.purple_500), secondary = colorResource(R.color.teal_700))
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
