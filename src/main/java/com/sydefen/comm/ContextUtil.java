/*
 * Gives code in this package the application Context through a static call, with no Context of its
 * own.
 */
package com.sydefen.comm;

import android.content.Context;

import com.norrazo.NorraZoApplication;

/** The application Context for the SDK's system-service look-ups (the app's NorraZoApplication). */
public class ContextUtil {
	public static Context getInstance() {
		// Java sees the Kotlin companion as the static field Companion.
		return NorraZoApplication.Companion.getApplication();
	}
}
