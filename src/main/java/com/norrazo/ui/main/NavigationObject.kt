/*
 * Pairs a navigation destination with the NavOptions used to reach it.
 */
package com.norrazo.ui.main

import androidx.navigation.NavOptions

data class NavigationObject(val destination: String, val options: NavOptions)
