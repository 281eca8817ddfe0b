/*
 * Holds a fixed three-page read-more sequence and turns its button actions into events the UI can
 * observe. Each page carries an Action; the UI passes it to onAction, which posts to either the
 * next or the dismiss stream. The first two pages lead on with Next, and the last one ends the
 * sequence with Dismiss.
 */
package com.norrazo.ui.main.modes.help

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.R
import com.norrazo.utilities.ReadOnce

class ModesReadMoreViewModel : ViewModel() {

  interface Action {
    object Next: Action
    object Dismiss: Action
  }

  companion object {
    val pageOne = ModesReadMorePage(
      R.drawable.modes_home,
      R.string.title_modes_about_1,
      R.string.body_modes_about_1,
      null,
      R.string.common_next,
      Action.Next
    )

    val pageTwo = ModesReadMorePage(
      R.drawable.modes_night,
      R.string.title_modes_about_2,
      R.string.body_modes_about_2,
      null,
      R.string.common_next,
      Action.Next
    )

    /**
     * Unlike the first two pages, this one has no body string and draws its body with the
     * HowItWorks composable.
     */
    val pageThree = ModesReadMorePage(
      R.drawable.modes_away,
      R.string.title_modes_about_3,
      null,
      { HowItWorks() },
      R.string.common_dismiss,
      Action.Dismiss
    )
  }

  val pages = arrayOf(pageOne, pageTwo, pageThree)

  private val nextLiveData = MutableLiveData<ReadOnce<Long>>()
  private val dismissLiveData = MutableLiveData<ReadOnce<Long>>()

  fun next(): LiveData<ReadOnce<Long>> = nextLiveData

  fun dismiss(): LiveData<ReadOnce<Long>> = dismissLiveData

  /**
   * Each call wraps a fresh timestamp, so repeated taps post distinct values; postValue works from
   * any thread, but several posts before the main thread runs deliver only the last one.
   */
  fun onAction(action: Action) {
    when(action) {
      Action.Dismiss -> dismissLiveData.postValue(ReadOnce(System.currentTimeMillis()))
      Action.Next -> nextLiveData.postValue(ReadOnce(System.currentTimeMillis()))
    }
  }
}
