/*
 * Room queries over NotificationEntity rows, selected by device, type or content and bounded by
 * eventTime. Because eventTime is a string, the BETWEEN and <= ranges and the ordering all compare
 * text, so they follow how the stored strings sort.
 */
package com.norrazo.databases.notifications

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface NotificationDao {
    /**
     * LIMIT 1 keeps only the row with the greatest eventTime text; returns null when the device
     * has no rows.
     */
    @Query("SELECT * FROM NotificationEntity WHERE deviceId = :deviceId ORDER BY eventTime DESC LIMIT 1")
    fun getTheLatestByDeviceId(deviceId: String): NotificationEntity?

    @Query("SELECT * FROM NotificationEntity WHERE deviceId = :deviceId AND eventTime BETWEEN :eventShiftTime AND :eventTime AND type = :type ORDER BY eventTime DESC LIMIT 1")
    fun getNotificationByTypeAndTime(deviceId: String, eventShiftTime: String, eventTime: String, type: Int): NotificationEntity?

    @Query("DELETE FROM NotificationEntity WHERE content= :content AND eventTime <= :eventTime")
    fun deleteNotificationByContent(content: String, eventTime: String): Int

    /**
     * The deviceName argument is matched against the deviceId column; rows at or before eventTime
     * are removed and their count is returned.
     */
    @Query("DELETE FROM NotificationEntity WHERE deviceId = :deviceName AND eventTime <= :eventTime")
    fun deleteNotification(deviceName: String, eventTime: String): Int

    @Query("UPDATE NotificationEntity SET isSelected = :isSelect WHERE deviceId = :deviceName AND eventTime <= :eventTime ")
    fun updateNotification(deviceName: String, isSelect: Int, eventTime: String)

    @Insert
    fun insertNotification(notificationEntity: NotificationEntity)

    @Query("DELETE FROM NotificationEntity")
    fun deleteAll()

    @Query("SELECT * FROM NotificationEntity ORDER BY eventTime DESC")
    fun getAll(): List<NotificationEntity>
}
