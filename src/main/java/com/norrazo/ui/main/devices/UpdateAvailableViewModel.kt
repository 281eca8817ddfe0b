/*
 * Downloads release note text on a background thread and exposes it as LiveData. The lines are
 * joined with newlines and posted to the main thread. Each call starts a new thread but returns
 * the same LiveData, so observers also receive later results. If reading fails, the lines read so
 * far, possibly none, are still posted.
 */
package com.norrazo.ui.main.devices

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.network.models.devices.Device
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import timber.log.Timber

class UpdateAvailableViewModel: ViewModel() {
    private var device: Device? = null
    private val _releaseNote = MutableLiveData<String>()

    fun initialize(device: Device){
        this.device = device
    }

    fun getReleaseNote(releaseNoteUrl: String): LiveData<String> {
        return Thread {
            val content = ArrayList<String>()
            try {
                val conn = URL(releaseNoteUrl).openConnection()
                // Sets only the connect timeout to 60 seconds; no read timeout is set here.
                conn.connectTimeout = 60000
                val br = BufferedReader(
                    InputStreamReader(
                        conn.getInputStream()
                    )
                )
                var line: String?
                while (br.readLine().also { line = it } != null) {
                    content.add(line as String)
                }
                br.close()
            } catch (e: Exception) {
                Timber.e(e,"getReleaseNote")
            }
            // Posted to the main looper because LiveData.setValue must run on the main thread.
            Handler(Looper.getMainLooper()).post {
                _releaseNote.value = content.joinToString("\n")
            }
        }.let{
            it.start()
            _releaseNote
        }
    }
}
