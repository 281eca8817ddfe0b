/*
 * Open base activity extending AppCompatActivity, adding no members of its own.
 */
package com.norrazo.ui

import androidx.appcompat.app.AppCompatActivity

open class BaseAppCompatActivity : AppCompatActivity()
