/*
 * Error callback that logs the throwable's string form at debug level; a null throwable logs the
 * text null.
 */
package com.norrazo.ui.main.devices

import timber.log.Timber

final class DeviceSettingsErrorLogger : Function1<Throwable?, Unit> {
  override fun invoke(e: Throwable?) {
    Timber.d(e.toString())
  }
}
