package com.norrazo.utilities

import android.app.Activity
import kotlin.reflect.KProperty

// Property delegate that reads an intent extra and maps it, falling back to a default when the result is null.
class ActivityIntentMappableExtra<T, R>(
	private val key: String,
	private val default: R? = null,
	private val mapper: (T?) -> R?
) {
	@Suppress("UNCHECKED_CAST")
	operator fun getValue(activity: Activity, property: KProperty<*>): R? {
		// The mapper always runs, even with null; the default replaces only a null mapper result.
		return mapper(activity.intent.extras?.get(key) as? T)
			?: default
	}
}
