/*
 * Exposes notification data to the UI by passing every call to the OldNotificationRepository
 * object. The list, read-state updates, icon lookup and merging of activities into stored
 * notifications all live in that repository. This model keeps no state of its own besides a fixed
 * text value.
 */
package com.norrazo.ui.main.notifications

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.norrazo.network.models.activities.Activity
import com.norrazo.network.models.devices.Device
import com.norrazo.notifications.NotificationEnum
import com.norrazo.oldraysharp.models.NotificationContent

class NotificationsViewModel : ViewModel() {

  private val repository = OldNotificationRepository

  /**
   * Starts with a fixed string, and nothing in this class changes it afterwards.
   */
  private val _text = MutableLiveData<String>().apply {
    value = "This is notifications Fragment"
  }
  val text: LiveData<String> = _text

  fun getNotificationList(): LiveData<MutableList<NotificationContent>> =
    repository.getNotificationList()

  fun updateNotificationList() {
    repository.updateNotificationList()
  }

  fun setReadNotificationList() {
    repository.setReadNotificationList()
  }

  fun getImageIdByType(info: NotificationEnum): Int {
    return repository.getImageIdByType(info)
  }

  /**
   * activities defaults to null, so callers may pass only the device list; both lists are nullable
   * and go to the repository unchanged.
   */
  fun mergeActivitiesToNotificationDB(
    context: Context,
    deviceList: MutableList<Device>?,
    activities: MutableList<Activity>? = null
  ) {
    repository.mergeActivitiesToNotificationDB(context, deviceList, activities)
  }
}
