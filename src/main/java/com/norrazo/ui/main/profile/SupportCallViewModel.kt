/*
 * Gives a support-call screen the shared, lazily fetched user code.
 */
package com.norrazo.ui.main.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

class SupportCallViewModel : ViewModel() {
  val repository = SupportRepository

  val userCode: LiveData<String> get() = repository.userCode
}
