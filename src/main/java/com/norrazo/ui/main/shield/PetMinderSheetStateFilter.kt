package com.norrazo.ui.main.shield

import androidx.compose.material3.SheetValue

// Value-change check for the pet minder sheet state; rejects every change.
internal object PetMinderSheetStateFilter : (SheetValue) -> Boolean {
    /**
     * Returning false blocks every sheet value change this check is asked about.
     */
    override fun invoke(it: SheetValue): Boolean = false
}
