/*
 * Checks LiveDataUtilities' combine, merge and valve by setting source values and reading each
 * result's value straight away. observed() hangs an empty forever-observer on each result, which
 * keeps it active so its value follows its sources while the test reads it.
 */
package com.norrazo.utilities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrazo.utilities.LiveDataUtilities.Companion.ValveOption
import com.norrazo.utilities.LiveDataUtilities.Companion.update
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveDataUtilitiesTest {

    private fun <T> LiveData<T>.observed(): LiveData<T> = apply { observeForever { } }

    @Test
    fun combineEmitsOnEitherSourceWithTheOtherStillUnset() {
        val settings = MutableLiveData<String>()
        val prompt = MutableLiveData<String>()
        // The transform runs when either source sets a value and gets null for one never set, so
        // settings "a" alone gives "a/null".
        val combined = LiveDataUtilities.combine(settings, prompt) { s, p -> "$s/$p" }.observed()

        settings.value = "a"
        assertEquals("a/null", combined.value)
        prompt.value = "b"
        assertEquals("a/b", combined.value)

        val third = MutableLiveData(3)
        // settings and prompt still hold "a" and "b", so setting third to 4 gives "ab4".
        val three = LiveDataUtilities.combine(settings, prompt, third) { s, p, t -> "$s$p$t" }.observed()
        third.value = 4
        assertEquals("ab4", three.value)
    }

    @Test
    fun mergeFollowsTheLatestOfAnySource() {
        val home = MutableLiveData<Boolean>()
        val night = MutableLiveData<Boolean>()
        // merged carries whichever source set a value last: home true and then night false give
        // false, and home setting true again gives true.
        val merged = LiveDataUtilities.merge(home, night).observed()
        home.value = true
        night.value = false
        assertEquals(false, merged.value)
        home.value = true
        assertEquals(true, merged.value)
    }

    @Test
    fun valveLetsThroughTheSourceTheSelectorPicks() {
        val mode = MutableLiveData("home")
        val sources = List(4) { MutableLiveData("device $it") }
        val valve = LiveDataUtilities.valve(mode, sources[0], sources[1], sources[2], sources[3]) {
            // Going by the assertions below, ONE lets sources[0] through and THREE lets sources[2]
            // through, so mode "away" picks THREE and the value becomes "device 2".
            if (it == "home") ValveOption.ONE else ValveOption.THREE
        }.observed()
        assertEquals("device 0", valve.value)
        mode.value = "away"
        assertEquals("device 2", valve.value)
        // update maps the current value, turning "device 2" into "device 2 changed", and the valve
        // passes the change on because sources[2] is the one selected.
        sources[2].update { "$it changed" }
        assertEquals("device 2 changed", valve.value)
    }
}
