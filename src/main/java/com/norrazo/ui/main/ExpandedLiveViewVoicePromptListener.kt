/*
 * Handles a tap on a voice-prompt list item by marking its position as playing, highlighting it,
 * and after a one-second delay asking the device to play that prompt through
 * TUTKRetrofitServiceHelper. The view's playingVoicePromptId and voicePromptTimer are shared with
 * the timer class, whose finish resets the id to -1 and so lets further taps through. When the
 * call fails or replies with a result other than success, the highlight is cleared and a snackbar
 * is shown.
 */
package com.norrazo.ui.main

import android.os.Handler
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.models.tutk.VoicePrompt
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ExpandedLiveViewVoicePromptListener(private val view: ExpandedLiveView) : RecyclerViewListener {
    override fun onRecyclerViewItemClickListener(item: Any?, position: Any?, data3: Any?) {
        Timber.d("playVoicePrompt - 5")
        if (item is VoicePrompt && position is Int) {
            if (view.playingVoicePromptId >= 0) {  // Block clicking while a voice prompt is playing
                return
            }
            // Starting the countdown here means the lock set below lifts about 3.7 s after the
            // tap, even if the request never returns.
            view.voicePromptTimer.cancel()
            view.voicePromptTimer.start()
            view.playingVoicePromptId = position
            view.voicePromptAdapter.setSelected(view.playingVoicePromptId)
            val data = mutableMapOf<String, Any?>()
            // The list position, not the VoicePrompt object, is sent as the key.
            data["key"] = view.playingVoicePromptId
            val handler = Handler()
            // The request goes out 1000 ms after the tap, while the countdown is already running.
            handler.postDelayed(Runnable {
                TUTKRetrofitServiceHelper.playVoicePrompt(view.device, data).enqueue(object : Callback<TUTKGeneralResponse> {
                    override fun onResponse(
                        call: Call<TUTKGeneralResponse>,
                        response: Response<TUTKGeneralResponse>
                    ) {
                        if (response.isSuccessful) {
                            if (response.body()?.result == "success") {
                                Timber.d("playVoicePrompt OK")
                                // Calling start again recomputes the countdown's end from now, so
                                // the lock runs about 3.7 s from the success reply.
                                view.voicePromptTimer.start()
                            } else {
                                Timber.d("playVoicePrompt Failed: ${response.body()?.reason}")
                                // Only the highlight is cleared here; playingVoicePromptId stays
                                // set until the timer finishes, so taps stay blocked until then.
                                view.voicePromptAdapter.setSelected(-1)
                                Snackbar.make(view.container, R.string.msg_admin_action_fail, Snackbar.LENGTH_SHORT).show()
                            }
                        }
                    }

                    override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                        Timber.e(t, "playVoicePrompt")
                        view.voicePromptAdapter.setSelected(-1)
                        Snackbar.make(view.container, R.string.msg_admin_action_fail, Snackbar.LENGTH_SHORT).show()
                    }
                })
            }, 1000)

        }
    }

}
