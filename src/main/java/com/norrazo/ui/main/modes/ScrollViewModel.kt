/*
 * Holds a scroll offset in a ViewModel, starting at zero.
 */
package com.norrazo.ui.main.modes

import androidx.lifecycle.ViewModel

class ScrollViewModel : ViewModel() {
    var scrollState: Int = 0
}
