/*
 * Holds ScheduleCardWrapper in a composable lambda that can be passed as slot content.
 */
package com.norrazo.ui.main.modes

import androidx.compose.runtime.Composable

internal val scheduleCardContent: @Composable () -> Unit = { 
    ScheduleCardWrapper()
}
