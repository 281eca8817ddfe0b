/*
 * Sets up the app's Material look and two pieces of Activity plumbing for composables.
 * NorraZoTheme picks the dark or light palette and hands it to MaterialTheme. NorraZoSurface reads
 * MaterialTheme.colors.background, so it takes the app's colours only when called inside
 * NorraZoTheme. findActivity walks a Context's wrapper chain to its Activity, and
 * LockScreenOrientation uses it to pin that Activity's orientation for as long as the composable
 * stays in the composition.
 */
package com.norrazo.ui.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import androidx.annotation.DrawableRes
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/** The app's Material theme, from the colours in Colours.kt; dark follows the system unless given. */
@Composable
fun NorraZoTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // Both palettes set the same eleven slots; any slot not named here, such as onSecondary, keeps
    // the default that darkColors or lightColors gives it.
    val colors = if (darkTheme) {
        darkColors(
            primary = DarkColorPrimary, primaryVariant = DarkColorPrimaryVariant, onPrimary = DarkColorOnPrimary,
            secondary = DarkColorSecondary, secondaryVariant = DarkColorSecondaryVariant,
            background = DarkColorBackground, onBackground = DarkColorOnBackground,
            surface = DarkColorSurface, onSurface = DarkColorOnSurface, error = DarkColorError, onError = DarkColorOnError,
        )
    } else {
        lightColors(
            primary = ColorPrimary, primaryVariant = ColorPrimaryVariant, onPrimary = ColorOnPrimary,
            secondary = ColorSecondary, secondaryVariant = ColorSecondaryVariant,
            background = ColorBackground, onBackground = ColorOnBackground,
            surface = ColorSurface, onSurface = ColorOnSurface, error = ColorError, onError = ColorOnError,
        )
    }
    MaterialTheme(colors = colors, content = content)
}

/**
 * A full-screen background surface. When [drawableChanges] is true and a [drawable] is given, a
 * floating button with that icon shows over the content and calls [onClick].
 */
@Composable
fun NorraZoSurface(
    drawableChanges: Boolean = false,
    @DrawableRes drawable: Int? = null,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
        Box(Modifier.fillMaxSize()) {
            content()
            // Both conditions are needed: a drawable alone shows nothing while drawableChanges is
            // false, and drawableChanges alone shows nothing without a drawable.
            if (drawableChanges && drawable != null) {
                // Drawn after content inside the Box, so the button sits on top of the content, in
                // the bottom-end corner and inset by paddingLarge.
                FloatingActionButton(onClick = onClick, modifier = Modifier.align(Alignment.BottomEnd).padding(paddingLarge)) {
                    Icon(painterResource(drawable), contentDescription = null)
                }
            }
        }
    }
}

/** The Activity this context belongs to, unwrapping ContextWrappers; null if there is none. */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    // Activity is itself a ContextWrapper, so each step checks for it before unwrapping. The loop
    // stops at the first context that is not a wrapper, including a null one, and the function
    // then returns null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** Holds the hosting Activity at [orientation] while in composition, then restores its own. */
@Composable
fun LockScreenOrientation(orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
    val context = LocalContext.current
    // Keyed on orientation: a new value disposes the old effect, which restores the earlier
    // orientation, before the new one is applied.
    DisposableEffect(orientation) {
        // With no Activity there is nothing to lock, so the effect changes nothing and disposes as
        // a no-op.
        val activity = context.findActivity() ?: return@DisposableEffect onDispose {}
        // Read before the change, so onDispose puts back whatever the Activity had rather than a
        // fixed default.
        val original = activity.requestedOrientation
        activity.requestedOrientation = orientation
        onDispose { activity.requestedOrientation = original }
    }
}
