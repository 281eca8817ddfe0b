/*
 * Tests RecordingsViewModel against the live recordings directory. The test writes two video files
 * and one text file there and builds the model through its factory, passing the playback and live
 * directory lambdas and false. It then lists the clips, turns on multi-deletion, selects one file
 * and confirms. The main looper is idled after each step, because the model's results only appear
 * once that looper has run.
 */
package com.norrazo.ui.main.playback.recordings.fragment

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.NorraZoApplication
import com.norrazo.utilities.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The recordings saved on the phone from the live view, listed and deleted as the live tab does it. */
@RunWith(AndroidJUnit4::class)
class RecordingsViewModelTest {

    @Test
    fun liveRecordingsAreListedAndTheSelectedOnesDeleted() {
        val context = ApplicationProvider.getApplicationContext<NorraZoApplication>()
        val dir = Utils.getLiveDirectory(context).apply { mkdirs() }
        val kept = File(dir, "porch_1.mp4").apply { writeText("a") }
        val deleted = File(dir, "porch_2.avi").apply { writeText("b") }
        // The text file is written as a decoy: the assertion below expects only the .mp4 and .avi
        // files to be listed.
        File(dir, "notes.txt").writeText("c")
        // As the live tab's fragment builds it.
        val viewModel = RecordingsViewModelFactory({ Utils.getPlaybackDirectory(context) }, { Utils.getLiveDirectory(context) }, false)
            .create(RecordingsViewModel::class.java)

        viewModel.addClips()
        idle()
        // The listing is compared as a set, so the order of the clips is not asserted.
        assertEquals(setOf(kept, deleted), viewModel.clips().value!!.map { it.file }.toSet())

        viewModel.setIsMultiDeletion(true)
        // A clip is selected by its file's absolute path.
        viewModel.toggleSelected(deleted.absolutePath)
        idle()
        viewModel.confirmDeletion()
        idle()
        assertFalse(deleted.exists())
        assertEquals(listOf(kept), viewModel.clips().value!!.map { it.file })
        // Confirming a deletion also switches multi-deletion mode off.
        assertEquals(false, viewModel.isMultiDeletion().value)
    }

    /**
     * idle runs every task queued on the paused main looper, so LiveData posts and the work behind
     * them finish before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
