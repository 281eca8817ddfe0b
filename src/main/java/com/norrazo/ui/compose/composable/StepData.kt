/*
 * Pairs a step's numeric value with the text shown for it.
 */
package com.norrazo.ui.compose.composable

data class StepData(val value: Int, val displayText: String)
