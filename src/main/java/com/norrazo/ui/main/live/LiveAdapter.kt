/*
 * Flattens a device list into RecyclerView rows, where DVR-type devices expand into one row per
 * channel and all other devices are one row each. setLiveViews rebuilds the rows, getItemViewType
 * picks a sensor or standard layout, and onBindViewHolder dispatches each row to the matching
 * LiveViewHolder bind method. Later calls refresh rows in place, and updateRaySharpLiveView can
 * drop a RaySharp channel once it is reported offline. A single Handler is passed to every holder,
 * so onFragmentStop can cancel all pending frame updates at once.
 */
package com.norrazo.ui.main.live

import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.interfaces.LiveViewListener
import com.norrazo.network.models.devices.Channel
import com.norrazo.network.models.devices.Device
import com.norrazo.oldraysharp.OldRaySharpRepository
import com.norrazo.oldraysharp.OldRaySharpDevicesManager as RaySharpDevicesManager
import com.norrazo.oldraysharp.widgets.OpenGLSurfaceView
import com.norrazo.ui.main.OldMainRepository
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils
import timber.log.Timber

class LiveAdapter : RecyclerView.Adapter<LiveViewHolder>() {

  private val devices: MutableList<Device> = ArrayList()
  /**
   * Holds mixed Device and Channel items, and every index-based lookup here relies on this order.
   */
  private val liveViews = ArrayList<Any>()
  private var liveViewListener: LiveViewListener? = null
  private val raysharpFrameUpdateHandler: Handler = Handler()
  /**
   * Set true by setLiveViews and cleared after the next bind.
   */
  private var needToRecycleView: Boolean = false

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(
      if (viewType == 2) R.layout.view_holder_live_sensor else
        R.layout.view_holder_live,
      parent,
      false)
    return LiveViewHolder(
      view,
      raysharpFrameUpdateHandler,
      liveViewListener)
  }

  override fun getItemCount(): Int {
    return liveViews.size
  }

  override fun onBindViewHolder(holder: LiveViewHolder, position: Int) {
    holder.setIsRecyclable(needToRecycleView)
    if (Utils.isSpecialBuild()) holder.setSpecialBuild()
    when (val live = liveViews[position]) {
      is Device -> {

        when (live.type) {
          // Sensors get the isList flag so the same holder can draw either list or grid styling.
          DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_CONTACT, DeviceTypes.SENSOR_FLOOD, DeviceTypes.SENSOR_MOTION, DeviceTypes.SENSOR_VIBRATION, DeviceTypes.SENSOR_SIREN -> holder.onBindSensors(live, isList)
          else -> holder.onBind(live)
        }
      }
      is Channel -> {
        // Channels whose parent type is none of these branches are left unbound.
        when (live.deviceMetaData?.type) {
          DeviceTypes.RS_DVR -> holder.onBindRaySharpChannel(live)
          DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> holder.onBindXMChannel(live)
        }
      }
    }
    needToRecycleView = false
    holder.setIsRecyclable(false)
  }

  override fun getItemViewType(position: Int): Int {
    return when ((liveViews[position] as? Device)?.type) {
      // Only sensor devices use view type 2, while channels and other devices use 1, which matches
      // the layout choice in onCreateViewHolder.
      DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_CONTACT, DeviceTypes.SENSOR_FLOOD, DeviceTypes.SENSOR_MOTION, DeviceTypes.SENSOR_VIBRATION, DeviceTypes.SENSOR_SIREN -> 2
      else -> 1
    }
  }

  fun setLiveViewListener(liveViewListener: LiveViewListener) {
    this.liveViewListener = liveViewListener
  }

  fun setLiveViews(newDevices: List<Device>) {
    devices.clear()
    devices.addAll(newDevices)
    liveViews.clear()
    for (device in devices) {
      // Devices the repository says to hide add no rows at all, including their channels.
      if (LiveRepository.getShowDevice(device.deviceId)) {
        when (device.type) {
          DeviceTypes.RS_DVR, DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> liveViews.addAll(getFilteredChannels(device))
          else -> liveViews.add(device)
        }
      }
    }
    needToRecycleView = true
    notifyDataSetChanged()
  }

  private fun getFilteredChannels(device: Device): List<Channel> {
    val channels = device.channels
      ?.map { channel ->
        channel.copy().apply {
          deviceMetaData = device
        }
      }
      ?: emptyList()
    val hideOfflineChannels = SharedPreferenceUtils.getHideOfflineChannels(device.deviceId)
    // A channel is dropped only when it is offline and hiding is enabled, and one with a null
    // number is always kept. For example, an XM channel with online 0 is removed when hiding is
    // on.
    return channels.filter { channel ->
      channel.number?.let { channelNum ->
        val isOffline = when (device.type) {
          // Channel numbers are 1-based, while the RaySharp offline lookup takes a 0-based index.
          DeviceTypes.RS_DVR -> OldRaySharpRepository.isChannelOffline(
            RaySharpDevicesManager.getInstance().getDvrId(device.p2PId),
            channelNum - 1
          )
          DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> channel.online == 0
          else -> true
        }
        isOffline && hideOfflineChannels
      } != true
    }
  }

  fun onFragmentStart() {
    notifyDataSetChanged()
  }

  fun onFragmentStop(hasRaySharp : Boolean? = false) {
    Timber.d("checkStop onFragmentStop 1")
    // Passing null removes every pending callback and message that the holders posted on the
    // shared handler.
    raysharpFrameUpdateHandler.removeCallbacksAndMessages(null)
    for (live in liveViews) {
      if (live is OpenGLSurfaceView) {
        live.onPause()
        live.setVisibility(View.GONE)
        live.setClearFlag(true)
      }
    }

    if (hasRaySharp == true) {
      OldRaySharpRepository.stopPlayers()
    }
  }

  fun getLiveViewsCount() = liveViews.size

  /**
   * The channel argument is 0-based, so channel 0 on dvrId 3 matches the Channel row numbered 1
   * whose device maps to dvr 3. The result is -1 when nothing matches.
   */
  fun updateRaySharpLiveView(dvrId: Int, channel: Int): Int {
    val index = liveViews.indexOfFirst {
      it is Channel && it.number == channel + 1 && RaySharpDevicesManager.getInstance().getDvrId(it.deviceMetaData?.p2PId) == dvrId
    }
    if (index != -1 && OldRaySharpRepository.isChannelOffline(dvrId, channel)) {

      if (SharedPreferenceUtils.getHideOfflineChannels((liveViews[index] as Channel).deviceMetaData?.deviceId)) {
        val isNVW = OldMainRepository.getDevice((liveViews[index] as Channel).deviceMetaData?.deviceId)
          ?.model?.contains("nvw", ignoreCase = true)
        // NVW channels that are still loaded are kept despite being reported offline
        if (isNVW == true && OldRaySharpRepository.isChannelLoaded(
            dvrId,
            channel
          )
        ) {
          return index
        }
        // The returned index then points at the row that was removed.
        liveViews.removeAt(index)
        notifyDataSetChanged()
      }
    }
    return index
  }

  fun updateLiveView(device: Device) {
    when (device.type) {
      // A DVR device has no row of its own, so each of its channel rows is refreshed instead.
      DeviceTypes.XM_DVR, DeviceTypes.FOURTIFY -> liveViews.forEachIndexed { index, live ->
        if (live is Channel && live.deviceMetaData?.deviceId == device.deviceId) {
          notifyItemChanged(index)
        }
      }
      else -> {
        val indexToUpdate = liveViews.indexOfFirst { it is Device && it.deviceId == device.deviceId }
        if (indexToUpdate != -1) {
          notifyItemChanged(indexToUpdate)
        }
      }
    }
  }
  fun getPositionOfDevice(device: Device?): Int{
    // Channel rows are never matched, so a DVR device always yields -1.
    device ?: return -1
    return liveViews.indexOfFirst { it is Device && it.deviceId == device.deviceId }
  }
  private var isList: Boolean = false

  fun setIsList(isList: Boolean) {
    this.isList = isList
    // Only sensor rows depend on isList, so only those rows are rebound.
    liveViews.forEachIndexed { index, live ->
      when ((live as? Device)?.type) {
        DeviceTypes.SENSOR_BUTTON, DeviceTypes.SENSOR_CONTACT, DeviceTypes.SENSOR_FLOOD, DeviceTypes.SENSOR_MOTION, DeviceTypes.SENSOR_VIBRATION, DeviceTypes.SENSOR_SIREN -> notifyItemChanged(index)
      }
    }
  }
}
