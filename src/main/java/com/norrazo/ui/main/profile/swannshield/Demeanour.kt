/*
 * Lists the demeanours a user can pick. Each has a stored key and a display string. forKey maps a
 * key back by exact, case-sensitive match and returns null for unknown keys.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.annotation.StringRes
import com.norrazo.R

enum class Demeanour(val key: String, @StringRes val resource: Int) {
  POLITE("Polite", R.string.shield_demeanour_polite),
  ASSERTIVE("Assertive", R.string.shield_demeanour_assertive),
  DISINTERESTED("Disinterested", R.string.shield_demeanour_disinterested);

  companion object {
    val DEFAULT_DEMEANOUR = POLITE

    fun forKey(key: String): Demeanour? = Demeanour.entries.firstOrNull { it.key == key }
  }
}
