/*
 * Renders the content of a bottom sheet that switches the system between the HOME, NIGHT and AWAY
 * modes. It reads the active Mode from shared State, and that value decides both the title and
 * which mode buttons appear. Each button gets a callable action built from the same coroutine
 * scope and BottomSheetScaffoldState, so each action can close the sheet after it runs. Because
 * the entry point is an invoke extension on ColumnScope, a caller must call it from inside a
 * Column scope.
 */
package com.norrazo.ui.main.subscriptions.profmon

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.norrazo.R
import com.norrazo.repositories.Mode
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Title
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class BottomSheetContainerColumn(
    private val scope: CoroutineScope,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val activeMode: State<Mode?>,
    private val activity: SubscriptionsProfmonSettingsActivity
) {

    /**
     * The ColumnScope receiver is what lets callers use this as a lambda-style call inside their
     * own Column content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The clickable covers the whole padded area, so a tap that misses every button still
        // collapses the sheet without changing the mode.
        val modifier = Modifier
            .fillMaxSize()
            .padding(vertical = paddingMedium, horizontal = paddingLarge)
            .clickable { CollapseBottomSheetAction(scope, bottomSheetScaffoldState)() }
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Bottom
        ) {
            // Reading State.value here makes this block recompose when the active mode changes; a
            // null mode falls into the else branch and shows no mode buttons.
            val mode = activeMode.value
            // Any mode other than HOME, including null, gets the disarm title, so NIGHT and AWAY
            // both read as Disarm.
            Title(if (mode == Mode.HOME) "Arm Your System" else "Disarm Your System", color = Color.White)
            ColumnSpacerMedium()
            // Offer the modes the system can be switched to from the active one
            when (mode) {
                Mode.HOME -> {
                    // The action object is passed directly as the click handler, so the activity,
                    // scope and sheet state it needs are bound when the button is composed.
                    Button(
                        onClick = NightModeCollapseAction(activity, scope, bottomSheetScaffoldState),
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(R.color.modes_night),
                            contentColor = Color.White
                        )
                    ) { Text("Night") }
                    ColumnSpacerMedium()
                    Button(
                        onClick = AwayModeCollapseAction(activity, scope, bottomSheetScaffoldState),
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(R.color.modes_away),
                            contentColor = Color.White
                        )
                    ) { Text("Away") }
                }
                // NIGHT and AWAY share one branch, so from either mode the only switch offered is
                // back to HOME.
                Mode.NIGHT, Mode.AWAY -> {
                    Button(
                        onClick = HomeModeCollapseAction(activity, scope, bottomSheetScaffoldState),
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = colorResource(R.color.modes_home),
                            contentColor = Color.White
                        )
                    ) { Text("Home") }
                }
                else -> {}
            }

            ColumnSpacerMedium()

            // Cancel sits outside the when, so it shows for every mode, null included, and the
            // sheet can always be dismissed.
            TextButton(
                onClick = CollapseBottomSheetOnlyAction(scope, bottomSheetScaffoldState),
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.textButtonColors(contentColor = Color.White)
            ) { Text("Cancel") }
        }
    }
}
