/*
 * Delegate that reads a fragment argument by key; an absent or null entry yields defaultValue,
 * anything else is cast unchecked to T.
 */
package com.norrazo.utilities

import androidx.fragment.app.Fragment
import kotlin.reflect.KProperty

// This will allow safe arguments inside fragments
class FragmentArgumentExtra<T>(private val key: String, private val defaultValue: T? = null) {
    operator fun getValue(fragment: Fragment, property: KProperty<*>): T? {
        // requireArguments throws if the fragment has no argument bundle.
        val value = fragment.requireArguments().get(key)
        return if (value == null) defaultValue else value as T
    }
}
