/*
 * Open base activity extending ComponentActivity, adding no members of its own.
 */
package com.norrazo.ui

import androidx.activity.ComponentActivity

open class BaseComponentActivity : ComponentActivity()
