/*
 * Shows the steps for pairing a wireless camera to one channel of a device and then shows how the
 * pairing ended. The device, channel and camera model are read lazily from intent extras. The
 * device and channel go into the view model factory, and onCreate calls initialize on the view
 * model before it composes the screen. ChannelPair observes the view model's pairingState and
 * swaps instruction, failure, connection-error and completion panels, with their buttons, through
 * AnimatedVisibility blocks keyed on that state. Each change to a settled state refreshes
 * MainRepository's devices, and only the Done button returns RESULT_OK to the caller.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.ViewModelProvider
import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.norrazo.R
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.devices.rs.MR4KCameraModel

class DeviceSettingsChannelPairActivity : ComponentActivity() {

  /**
   * The lookup result stays nullable here. A null device reaches the view model factory and
   * removeChannel as null.
   */
  private val device: Device? by lazy { MainRepository.getDevice(intent.getStringExtra("device_id_extra")) }
  private val channel: Channel? by lazy {
    // A missing extra throws when this value is first read, which happens while the view model is
    // built in onCreate, so the activity stops instead of opening without a channel. A number that
    // matches no channel, or a null device, gives null instead.
    val channelNumber = intent.getIntExtra("channel_number_extra", -1)
    if (channelNumber == -1) {
      throw IllegalArgumentException("Invalid channel")
    } else {
      device?.channels?.firstOrNull { it.number == channelNumber }
    }
  }
  private val cameraModel: MR4KCameraModel by lazy {
    // -1 is the value for a missing extra. Any other id is resolved through findValueForTitle.
    val cameraId = intent.getIntExtra("camera_model_extra", -1)
    if (cameraId == -1) {
      // Default to ranger
      MR4KCameraModel.MAXRANGER
    } else {
      MR4KCameraModel.findValueForTitle(cameraId)
    }
  }

  /**
   * The first read is in onCreate, and it also forces device and channel. ViewModelProvider hands
   * back the retained instance after a configuration change, so onCreate's initialize call runs
   * again on that same instance.
   */
  private val viewModel: DeviceSettingsChannelPairViewModel by lazy {
    ViewModelProvider(this, DeviceSettingsChannelPairViewModelFactory(device, channel))[DeviceSettingsChannelPairViewModel::class.java]
  }

  /**
   * These four getters only forward fields of cameraModel. The resource annotations let lint check
   * that each value is passed where a string or drawable id is expected.
   */
  @StringRes
  private fun getCameraTitleResource() : Int = cameraModel.headerResource

  @StringRes
  private fun getBodyResource() : Int = cameraModel.bodyContent

  @DrawableRes
  private fun getTopImage() : Int = cameraModel.firstImage

  /**
   * A null second image makes both image helpers draw the first image alone.
   */
  @DrawableRes
  private fun getBottomImage() : Int? = cameraModel.secondImage

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel.initialize()
    setContent {
      NorraZoSurface {
        ChannelPair()
      }
    }
  }

  @Composable
  fun ChannelPair() {
    // Until the LiveData emits, the state reads UNSPECIFIED, so the first frame shows the
    // instructions and the button that closes the screen.
    val state =
      viewModel.pairingState.observeAsState(initial = WirelessCameraPairingState.UNSPECIFIED)
    // Keyed on the state value, so the effect runs again only when the state changes. It also runs
    // for the initial UNSPECIFIED and again when a recreated activity composes anew. LOADING is
    // the one listed case that skips the refresh.
    LaunchedEffect(key1 = state.value) {
      when (state.value) {
        WirelessCameraPairingState.COMPLETE,
        WirelessCameraPairingState.CONNECTION_ERROR,
        WirelessCameraPairingState.FAILED,
        WirelessCameraPairingState.UNSPECIFIED -> {
          MainRepository.refreshDevices()
        }

        else -> {}
      }
    }
    Column(
      modifier = Modifier.padding(paddingMedium),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The weighted, scrolling column takes the height left after the buttons below it. Long
      // instructions therefore scroll while the buttons stay on screen.
      Column(
        modifier =
          Modifier
            .weight(1.0f)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
      ) {
        // The instructions stay visible for both UNSPECIFIED and LOADING, so they remain while
        // pairing runs.
        AnimatedVisibility(
          visible = state.value == WirelessCameraPairingState.UNSPECIFIED ||
              state.value == WirelessCameraPairingState.LOADING,
          modifier = Modifier.fillMaxWidth()
        ) {
          Column(modifier = Modifier.padding(paddingMedium), horizontalAlignment = Alignment.Start) {
            Title(text = stringResource(id = getCameraTitleResource()))
            ColumnSpacerMedium()
            Text(text = stringResource(id = getBodyResource()))
            ColumnSpacerLarge()
            // HORIZONTAL needs a trailing spacer here because its helper adds none, while the
            // vertical helper adds its own. Any other arrangement shows no images.
            when (cameraModel.imageArrangement) {
              MR4KCameraModel.Arrangement.HORIZONTAL -> {
                HorizontalInstructionImages()
                ColumnSpacerLarge()
              }

              MR4KCameraModel.Arrangement.VERTICAL -> {
                VerticalInstructionImages()
              }

              else -> {}
            }
          }
        }
        // Failure state.
        AnimatedVisibility(
          visible = state.value == WirelessCameraPairingState.FAILED,
          modifier = Modifier.fillMaxWidth()
        ) {
          Column(modifier = Modifier.padding(paddingMedium), horizontalAlignment = Alignment.Start) {
            Title(text = stringResource(id = R.string.pair_rs_dvr_channel_failed_title))
            ColumnSpacerMedium()
            // The channel number fills the string's format argument. With no channel, 1 is shown.
            Text(
              text = stringResource(
                id = R.string.pair_rs_dvr_channel_failed_message,
                channel?.number ?: 1
              )
            )
            ColumnSpacerMedium()
            // The failure picture is square and 70% of the panel's width, centred.
            Image(
              painter = painterResource(id = R.drawable.ic_pairing_failed),
              contentDescription = null,
              modifier = Modifier
                .fillMaxWidth(0.7f)
                .aspectRatio(1.0f)
                .align(alignment = Alignment.CenterHorizontally)
            )
            ColumnSpacerLarge()
          }
        }
        // Connection error state.
        AnimatedVisibility(
          visible = state.value == WirelessCameraPairingState.CONNECTION_ERROR,
          modifier = Modifier.fillMaxWidth()
        ) {
          Column(
            modifier = Modifier.padding(paddingMedium),
            horizontalAlignment = Alignment.Start
          ) {
            Title(text = stringResource(id = R.string.pair_rs_dvr_channel_not_connected_title))
            ColumnSpacerMedium()
            Text(text = stringResource(id = R.string.pair_rs_dvr_channel_not_connected_message))
            ColumnSpacerLarge()
          }
        }
        // Completion state.
        AnimatedVisibility(
          visible = state.value == WirelessCameraPairingState.COMPLETE,
          modifier = Modifier.fillMaxWidth()
        ) {
          Column(
            modifier = Modifier.padding(paddingMedium),
            horizontalAlignment = Alignment.Start
          ) {
            Title(text = stringResource(id = R.string.pair_rs_dvr_channel_complete_title))
            ColumnSpacerMedium()
            // The same fallback to 1 applies when no channel was found.
            Text(
              text = stringResource(
                id = R.string.pair_rs_dvr_channel_complete_message,
                channel?.number ?: 1
              )
            )
            ColumnSpacerExtraLarge()
            // The vector is tinted with the success colour and drawn square at 30% of the width.
            Image(
              imageVector = ImageVector.vectorResource(id = R.drawable.ic_check_circle),
              contentDescription = null,
              modifier = Modifier
                .fillMaxWidth(0.3f)
                .aspectRatio(1.0f)
                .align(alignment = Alignment.CenterHorizontally),
              colorFilter = ColorFilter.tint(color = colorResource(id = R.color.pairing_success_green))
            )
            ColumnSpacerLarge()
          }
        }
      }
      AnimatedVisibility(
        visible = state.value == WirelessCameraPairingState.UNSPECIFIED,
        modifier = Modifier.fillMaxWidth()
      ) {
        // In this state the button under the retry label only finishes the activity, with no
        // result set.
        Button(
          onClick = this@DeviceSettingsChannelPairActivity::finish,
          modifier =
            Modifier
              .fillMaxWidth()
              .padding(horizontal = paddingMedium)
        ) {
          Text(text = stringResource(id = R.string.pair_rs_dvr_channel_retry_button))
        }
      }
      AnimatedVisibility(
        visible = state.value == WirelessCameraPairingState.LOADING,
        modifier = Modifier.fillMaxWidth()
      ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
          // The button is disabled and its click is empty, so it only shows the pairing label
          // while LOADING lasts.
          Button(onClick = { }, enabled = false, modifier = Modifier.fillMaxWidth().padding(horizontal = paddingMedium)) {
            Text(text = stringResource(id = R.string.pair_rs_dvr_channel_pairing))
          }
        }
      }
      AnimatedVisibility(visible = state.value == WirelessCameraPairingState.CONNECTION_ERROR) {
        Column(horizontalAlignment = Alignment.Start) {
          // Closes the screen without setting a result.
          Button(
            onClick = this@DeviceSettingsChannelPairActivity::finish,
            modifier = Modifier.fillMaxWidth().padding(horizontal = paddingMedium)
          ) {
            Text(text = stringResource(id = R.string.cancel))
          }
        }
      }
      AnimatedVisibility(visible = state.value == WirelessCameraPairingState.FAILED) {
        Column(horizontalAlignment = Alignment.Start) {
          // Removes the channel through MainRepository with the application context and then
          // closes. No result is set on this path.
          Button(
            onClick = {
              MainRepository.removeChannel(applicationContext, device, channel)
              this@DeviceSettingsChannelPairActivity.finish()
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = paddingMedium)
          ) {
            Text(text = stringResource(id = R.string.pair_rs_dvr_channel_remove_button))
          }
          // Skip closes the screen and leaves the channel in place.
          TextButton(
            onClick = this@DeviceSettingsChannelPairActivity::finish,
            modifier = Modifier.fillMaxWidth().padding(horizontal = paddingMedium)
          ) {
            Text(text = stringResource(id = R.string.pair_rs_dvr_channel_skip_button))
          }
        }
      }
      AnimatedVisibility(visible = state.value == WirelessCameraPairingState.COMPLETE) {
        // Done reports the finished pairing to the channel screen before closing, so it refreshes
        // the channel. Closing any other way reports no result.
        Button(
          onClick = {
            setResult(RESULT_OK)
            this@DeviceSettingsChannelPairActivity.finish()
          },
          modifier =
            Modifier
              .fillMaxWidth()
              .padding(horizontal = paddingMedium)
        ) {
          Text(text = stringResource(id = R.string.done))
        }
      }
      ColumnSpacerLarge()
    }
  }

  // Camera model specific info
  @Composable
  private fun HorizontalInstructionImages() {
    // The second image copies the first one's measured size. For example, a first image measured
    // at 540 by 1080 px on a density of 3 gives the second 180 by 360 dp. On the first frame
    // imageSize is zero, so the second image is 0 by 0 until onSizeChanged stores a size and
    // triggers recomposition.
    Row(modifier = Modifier
      .wrapContentHeight()
      .fillMaxWidth()) {
      var imageSize: IntSize by remember { mutableStateOf(IntSize.Zero) }
      // The data is a drawable resource id. Coil's ImageDecoderDecoder decodes it, which also
      // plays animated images such as GIFs.
      AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
          .data(getTopImage())
          .decoderFactory(ImageDecoderDecoder.Factory())
          .build(),
        contentDescription = null,
        modifier = Modifier
          .fillMaxWidth(0.5f)
          .fillMaxHeight(1f)
          .aspectRatio(0.5f)
          .onSizeChanged {
            imageSize = it
          }
      )

      getBottomImage()?.let { imageRes ->
        AsyncImage(
          model = ImageRequest.Builder(LocalContext.current)
            .data(imageRes)
            .decoderFactory(ImageDecoderDecoder.Factory())
            .build(),
          contentDescription = null,
          modifier = Modifier
            .size(
              width = with(LocalDensity.current) { imageSize.width.toDp() },
              height = with(LocalDensity.current) { imageSize.height.toDp() }
            )
            .aspectRatio(0.5f)
        )
      }
    }
  }

  /**
   * The ColumnScope receiver makes align available, which centres each image horizontally. Each
   * image is square at 60% of the width and has a large spacer after it.
   */
  @Composable
  private fun ColumnScope.VerticalInstructionImages() {
    AsyncImage(
      model = ImageRequest.Builder(LocalContext.current)
        .data(getTopImage())
        .decoderFactory(ImageDecoderDecoder.Factory())
        .build(),
      contentDescription = null,
      modifier = Modifier
        .fillMaxWidth(0.6f)
        .aspectRatio(1f)
        .align(Alignment.CenterHorizontally)
    )
    ColumnSpacerLarge()
    getBottomImage()?.let { imageRes ->
      AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
          .data(imageRes)
          .decoderFactory(ImageDecoderDecoder.Factory())
          .build(),
        contentDescription = null,
        modifier = Modifier
          .fillMaxWidth(0.6f)
          .aspectRatio(1f)
          .align(Alignment.CenterHorizontally)
      )
      ColumnSpacerLarge()
    }
  }
}
