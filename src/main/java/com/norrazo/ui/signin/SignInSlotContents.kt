/*
 * Holds the composable content used to fill the sign-in screen's slots: the labels for the debug,
 * auto login, sign in and cancel buttons, and the leading icons for the email and password fields.
 * The button labels are RowScope extensions, so they fit a row-based content slot, while the icons
 * are plain composable lambdas. The debug and auto login labels are drawn in black. Both icons
 * pass a null contentDescription, so accessibility services treat them as decorative.
 */
package com.norrazo.ui.signin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.paddingSmall

/**
 * Every entry is a mutable internal var, so code in the same module can swap any slot's content
 * before it is composed.
 */
object SignInSlotContents {
    /* Content of the debug button */
    internal var debugButtonText: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.debug),
            modifier = Modifier.padding(vertical = paddingSmall),
            color = Color.Black
        )
    }

    /* Content of the auto login button */
    internal var autoLoginButtonText: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = "Auto Login",
            color = Color.Black
        )
    }

    /* Content of the sign in button */
    internal var signInButtonText: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.sign_in),
            modifier = Modifier.padding(vertical = paddingSmall)
        )
    }

    /* Leading icon of the email field */
    internal var emailIcon: @Composable() (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_email),
            contentDescription = null
        )
    }

    /* Leading icon of the password field */
    internal var passwordIcon: @Composable() (() -> Unit) = {
        Icon(
            painter = painterResource(R.drawable.ic_password),
            contentDescription = null
        )
    }

    /* Content of the cancel button */
    internal var cancelButtonText: @Composable() (RowScope.() -> Unit) = {
        Text(text = stringResource(R.string.bt_cancel))
    }
}
