/*
 * Builds prompt mode settings from the given ones, or from all-false defaults when none are given.
 * The copy keeps each of the three mode flags true only when it equals true, so a null flag
 * becomes false.
 */
package com.norrazo.ui.main.profile.swannshield.notify_me

private object ModeSettingsUpdater : (NotifyMeViewModel.PromptModeSettings?, String?) -> NotifyMeViewModel.PromptModeSettings {
    override fun invoke(
        settings: NotifyMeViewModel.PromptModeSettings?,
        describeWhatYouNeedHelpWith: String?
    ): NotifyMeViewModel.PromptModeSettings {
        val promptSettings = settings ?: NotifyMeViewModel.PromptModeSettings(false, false, false, false, false, false)
        return promptSettings.copy(
            isOnInHomeMode = promptSettings.isOnInHomeMode == true,
            isOnInAwayMode = promptSettings.isOnInAwayMode == true,
            isOnInNightMode = promptSettings.isOnInNightMode == true,
            isSavingDescription = describeWhatYouNeedHelpWith.isNullOrEmpty()
        )
    }
}
