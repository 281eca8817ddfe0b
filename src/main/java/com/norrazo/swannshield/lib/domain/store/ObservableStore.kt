/*
 * Exposes a store's current state of type T as observable LiveData.
 */
package com.norrazo.swannshield.lib.domain.store

import androidx.lifecycle.LiveData

interface ObservableStore<T> {
  fun observeState(): LiveData<T>
}
