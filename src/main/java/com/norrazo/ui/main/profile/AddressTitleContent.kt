/*
 * Renders a section title whose string resource is chosen once, from the isMobile flag given at
 * construction, and can be passed anywhere a composable content lambda is expected.
 */
package com.norrazo.ui.main.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.Title

internal class AddressTitleContent(
    private val isMobile: Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        Title(
            text = stringResource(
                if (isMobile) {
                    // True selects the address label; false selects the location title.
                    R.string.profile_address
                } else {
                    R.string.subscriptions_profmon_location_title
                }
            )
        )
    }

}
