package com.norrazo.ui.main.devices

/**
 * Type of the remembered state that SettingsContainer hands to UnsavedChangesDialog; it starts
 * null there and nothing sets it, since the save control's LiveData drives the dialog.
 */
class DialogState
