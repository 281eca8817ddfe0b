/*
 * Shows notification entries in a RecyclerView and reports taps to a listener. setNotificationList
 * replaces the backing list, sorts it by event time in descending order and redraws everything.
 * Each holder then reads its entry by position, styles it by its selection flag and loads the type
 * icon through Picasso. Deletion goes through OldNotificationRepository rather than this adapter's
 * list.
 */
package com.norrazo.ui.main.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.norrazo.R
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.notifications.NotificationEnum
import com.norrazo.oldraysharp.models.NotificationContent

import timber.log.Timber

class NotificationsAdapter(
  val onRecyclerViewOnClickListener: RecyclerViewListener
) : RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder>() {

  class NotificationViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    val container = view.findViewById<ConstraintLayout>(R.id.notification_list_container)
    val title = view.findViewById<TextView>(R.id.notification_title)
    val statusContainer =
      view.findViewById<RelativeLayout>(R.id.notification_status_container)
    val description = view.findViewById<TextView>(R.id.notification_description)
    val notificationIcon = view.findViewById<ImageView>(R.id.notification_icon)

    fun onBind(
        position: Int,
        notificationList: List<NotificationContent>,
        listener: RecyclerViewListener
    ) {
        // The tap handler captures this entry, so a click always reports the item that was bound
        // here, even if the holder is later rebound.
        val notificationContent: NotificationContent = notificationList[position]
        container.setOnClickListener {
            listener.onRecyclerViewItemClickListener(notificationContent, null, null)
            // The row fades in from 30% to full opacity over 150 ms as tap feedback.
            val clickAnim = AlphaAnimation(0.3F, 1F)
            clickAnim.duration = 150
            container.startAnimation(clickAnim)
        }
        val iconResId = OldNotificationRepository.getImageIdByType(
            NotificationEnum.fromValue(notificationContent.alarmType)
        )
        // isSelect is nullable, so null is styled like false: normal text colour and a visible
        // status container. Only true greys the text and hides the container.
        if (notificationContent.isSelect == true) {
            title.setTextColor(ContextCompat.getColor(view.context, R.color.common_grey))
            description.setTextColor(ContextCompat.getColor(view.context, R.color.common_grey))
            statusContainer.visibility = View.GONE
        } else {
            title.setTextColor(ContextCompat.getColor(view.context, R.color.item_text_color))
            description.setTextColor(ContextCompat.getColor(view.context, R.color.item_text_color))
            statusContainer.visibility = View.VISIBLE
        }
        title.text = notificationContent.eventTime
        Timber.d("checkNotificationcontent: $notificationContent")
        description.text = notificationContent.msg
        // The grey placeholder shows until Picasso has loaded the type icon.
        Picasso.get()
            .load(iconResId)
            .placeholder(R.drawable.gray_background)
            .into(notificationIcon)
    }
  }

  private var notificationList: MutableList<NotificationContent> = arrayListOf()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
    val view = LayoutInflater
        .from(parent.context)
        .inflate(R.layout.view_holder_notification_list, parent, false)
    return NotificationViewHolder(view)
  }

  override fun getItemCount(): Int = notificationList.size

  override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
    holder.onBind(position, notificationList, onRecyclerViewOnClickListener)
  }

  /**
   * The passed list is stored by reference and sorted in place, so the caller's own list is
   * reordered too. A null list becomes an empty one, which gives zero rows.
   */
  fun setNotificationList(notificationList: MutableList<NotificationContent>?) {
    this.notificationList = notificationList ?: arrayListOf()
    // Lists of zero or one entry are already in order, so the sort is skipped for them.
    if (this.notificationList.size > 1) {
      this.notificationList.sortByDescending { it.eventTime }
    }
    notifyDataSetChanged()
  }

  fun hasNotificationAt(index: Int): Boolean {
    return index < notificationList.size
  }

  /**
   * Only the stored copy, keyed by device name and event time, is removed here. The adapter's list
   * and display stay the same until setNotificationList is called again.
   */
  fun removeNotificationAt(index: Int) {
    if (index < notificationList.size) {
      OldNotificationRepository.removeNotificationInDB(
        notificationList[index].deviceName,
        notificationList[index].eventTime
      )
    }
  }
}
