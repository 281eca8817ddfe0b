package com.norrazo.ui.main.shield

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable

// Content of the pet minder bottom sheet: the activity's recorder view.
@Composable
fun ColumnScope.PetMinderRecorderSheet(activity: PetMinderAudioActivity, sheetState: SheetState) {
    // Passes the sheet state along so the recorder view can read or drive the sheet itself.
    activity.RecorderView(sheetState)
}
