/*
 * Inflates the action bar layout through its generated binding under the app theme and checks that
 * the binding found its modes text view.
 */
package com.norrazo.databinding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {
    @Test
    fun actionBarInflatesThroughItsBinding() {
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext(),
            com.norrazo.R.style.AppTheme
        )
        // The one-argument inflate creates the view with no parent.
        val binding = ActionBarSwannBinding.inflate(LayoutInflater.from(context))
        assertNotNull(binding.actionBarModesText)
    }
}
