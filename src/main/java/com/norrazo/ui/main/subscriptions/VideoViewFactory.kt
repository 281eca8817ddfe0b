/*
 * Creates the page's video view and fills the shared play and stop references that the page
 * observer invokes. Stopping pauses the video and saves its position on the activity. Playing
 * seeks back to that position and resumes, so swiping away and back continues where the video left
 * off. Tapping the video toggles pause and play.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.VideoView
import kotlin.jvm.internal.Ref

class VideoViewFactory(
    private val activity: SubscriptionPlanActivity,
    private val play: Ref.ObjectRef<() -> Unit>,
    private val stop: Ref.ObjectRef<() -> Unit>
) : (Context) -> VideoView {
    override fun invoke(context: Context): VideoView {
        val videoView = VideoView(context)
        // raw video resource id
        val videoUri = Uri.parse("android.resource://" + activity.packageName + "/2131886169")
        videoView.setVideoURI(videoUri)
        videoView.setOnClickListener {
            if(videoView.isPlaying) {
                videoView.pause()
            } else {
                videoView.start()
            }
        }
        // Posting to the main looper runs the seek and start there 100 milliseconds later.
        play.element = {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                videoView.seekTo(activity.videoDuration)
                videoView.start()
            }, 100)
        }
        // The position is saved before pausing, so the next play call can seek back to it.
        stop.element = {
            activity.videoDuration = videoView.currentPosition
            videoView.pause()
        }

        return videoView
    }
}
