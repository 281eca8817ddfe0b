/*
 * An activity with a static Compose screen: an app bar whose back arrow finishes it, a description
 * text, and a button that opens SchedulesPreviewActivity. It holds no state and reads no intent
 * extras.
 */
package com.norrazo.ui.main.modes

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.AppBar
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.paddingLarge

/** Opened from a PIR channel's detection title: when the modes arm and disarm it, and the way to the schedules. */
class ArmDisarmTimesActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoTheme {
                Column {
                    // The back arrow calls finish() and sets no result, so the user returns to
                    // whichever screen launched this one.
                    AppBar(title = stringResource(R.string.title_menu_schedules), onBackPressed = { finish() })
                    Body2(text = stringResource(R.string.modes_arm_disarm_times_description), modifier = Modifier.padding(paddingLarge))
                    // Each tap starts a new SchedulesPreviewActivity. This activity stays on the
                    // back stack underneath it, so back returns here.
                    TextButton(onClick = { startActivity(Intent(this@ArmDisarmTimesActivity, SchedulesPreviewActivity::class.java)) }, modifier = Modifier.padding(paddingLarge)) {
                        Text(stringResource(R.string.schedules_view_edit))
                    }
                }
            }
        }
    }
}
