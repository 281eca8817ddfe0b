/*
 * Hosts the full-screen live view for one item, whose id arrives in the "live_view_index_extra"
 * intent extra, and renders it through a Compose container backed by the shared LiveViewModel. The
 * activity ties audio to visibility by muting all players in onStop and unmuting only the selected
 * player in onStart. Back navigation is held back while any recording runs.
 */
package com.norrazo.ui.main.live

import android.app.Activity
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.norrazo.avplayer.widget.IjkVideoView
import com.norrazo.raysharp.OpenGLSurfaceView
import com.norrazo.ui.compose.NorraZoSurface

class FullScreenLiveViewActivity : ComponentActivity() {
  private val viewModel: LiveViewModel by lazy { ViewModelProvider(this)[LiveViewModel::class.java] }
  /**
   * When the launched share activity returns, the screenshot preview is dismissed whatever the
   * result code.
   */
  private val shareScreenshotActivityResultContract = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) {
    viewModel.screenshotHelper.cancelScreenshotPreview()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel.setSelectedLiveViewId(intent.getStringExtra("live_view_index_extra"))
    // Marks every IJK view as needing an update so players are refreshed for this newly created
    // screen.
    viewModel.setAllIJKViewUpdateRequired()
    setContent {
      NorraZoSurface {
        FullScreenLiveViewContainer(
          viewModel,
          intent.getStringExtra("live_view_index_extra"),
          shareScreenshotActivityResultContract,
          false
        )
      }
    }
  }

  override fun onStop() {
    viewModel.stopAllPushToTalk()
    viewModel.muteAllPlayers()
    super.onStop()
  }

  override fun onStart() {
    super.onStart()
    (viewModel.getSelectedLiveView()?.player as? IjkVideoView)?.unmute()
    (viewModel.getSelectedLiveView()?.player as? OpenGLSurfaceView)?.unmute()
  }


  override fun onBackPressed() {
    // While recording, back only opens the cancel dialog and the activity stays open.
    if (viewModel.anyRecording()) {
      viewModel.setShowCancelRecordingDialog(true)
    } else {
      setResult(Activity.RESULT_OK)
      super.onBackPressed()
    }
  }
}
