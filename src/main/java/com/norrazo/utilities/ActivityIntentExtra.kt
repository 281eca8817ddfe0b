package com.norrazo.utilities

import android.app.Activity
import kotlin.reflect.KProperty

// Property delegate that reads an intent extra of the activity, falling back to a default.
class ActivityIntentExtra<T>(private val key: String, private val default: T? = null) {
	/**
	 * The unchecked cast to T is erased at runtime, so a stored value of the wrong type is not
	 * caught here.
	 */
	@Suppress("UNCHECKED_CAST")
	operator fun getValue(activity: Activity, property: KProperty<*>): T? {
		return activity.intent.extras?.get(key) as? T
			?: default
	}
}
