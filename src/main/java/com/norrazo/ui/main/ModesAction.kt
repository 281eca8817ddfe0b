/*
 * Invoking it shows the modes view model's bottom sheet, then switches MainRepository into edit
 * mode, in that order.
 */
package com.norrazo.ui.main

/**
 * The modes tab's settings button: opens the edit-mode sheet, which ModesView shows while
 * MainRepository's editModes is set; closing the sheet clears it again.
 */
class ModesAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.modesViewModel.showBottomSheetDialog()
        MainRepository.onEditModes()
    }
}
