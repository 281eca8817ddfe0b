/*
 * Renders the personal-information section title, choosing the resource from the isMobile flag
 * given at construction.
 */
package com.norrazo.ui.main.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.norrazo.R
import com.norrazo.ui.compose.composable.Title

internal class PersonalInformationTitleContent(
    private val isMobile: Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Title(
            text = stringResource(
                if (isMobile) {
                    // True selects the mobile wording; false selects the general
                    // personal-information label.
                    R.string.profile_edit_personal_information_mobile
                } else {
                    R.string.profile_edit_personal_information
                }
            )
        )
    }

}
