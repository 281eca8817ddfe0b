/*
 * Turns device alarm pushes into system notifications or in-app alerts, and keeps the Baidu push
 * connection awake while the service lives. onCreate registers a local receiver for device bind
 * and unbind results, builds the localized alarm-name and HDD-state lists that event codes index
 * into, loads stored notifications into the shared static list, and starts a four-minute timer
 * that calls PushManager.resumeWork. sendBDNotification parses an event, drops it if the static
 * metadata list already holds it, then either posts a notification whose tap intent carries the
 * event or stores it and broadcasts refresh and dialog actions. onDestroy unregisters the receiver
 * and cancels the timer.
 */
package com.norrazo.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.android.pushservice.PushManager;
import com.norrazo.R;
import com.norrazo.notifications.NotificationUtils;
import com.norrazo.notifications.PushRegisterBroadcastReceiver;
import com.norrazo.oldraysharp.RaySharpIntentConstants;
import com.norrazo.oldraysharp.models.AlarmType;
import com.norrazo.oldraysharp.models.NotificationContent;
import com.norrazo.oldraysharp.models.NotificationMetaData;
import com.norrazo.oldraysharp.utils.RaySharpUtil;
import com.norrazo.ui.StartupActivity;
import com.norrazo.ui.main.notifications.OldNotificationRepository;
import com.norrazo.utilities.RxTimerUtil;
import com.norrazo.utilities.SharedPreferenceUtils;
import com.norrazo.utilities.TimeBarUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class BasePushNotificationService extends Service {
   private final String TAG = BasePushNotificationService.class.getSimpleName();
    /**
     * Set in onCreate; sendCustomNotification uses it, so events can only be shown after onCreate
     * has run.
     */
    protected NotificationManagerCompat mNotificationManager;

    /**
     * Offset added to the icon resource id to build request codes and notification ids;
     * sendBDNotification cycles it through 0 to 48.
     */
    protected int noticeIndex;
    /**
     * Carries the time of the last parsed event: sendBDNotification sets its millis, and the
     * stored NotificationContent rows read them back. Before any event it holds the service
     * creation time.
     */
    protected Calendar mCalendar = Calendar.getInstance();

    /**
     * The receiver, filter and broadcast manager are created lazily in initBroadcastReceiver and
     * reused.
     */
    private PushRegisterBroadcastReceiver mNotifyReceiver;
    private IntentFilter mIntentFilter;
    protected LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Position equals event type code, so getAlarmType depends on the order of the adds in
     * onCreate (index 6 is the HDD alarm).
     */
    private ArrayList<AlarmType> mAlarmTypelList;
    /**
     * Index 0 error, 1 full, 2 unformatted, 3 OK; sendBDNotification maps HDD state codes onto
     * these positions.
     */
    private ArrayList<String> mHDDSubTypeList;

    /**
     * Static and shared by every instance; sendBDNotification keys duplicates on MAC address,
     * event time and event type.
     */
    public static LinkedList<NotificationMetaData> mNotificationMetaDataList = new LinkedList<NotificationMetaData>();
    /**
     * Static in-memory copy of stored notifications, newest first when added by the foreground
     * path of sendBDNotification, and capped there at 300 entries.
     */
    public static List<NotificationContent> mNotificationContentList = new ArrayList<NotificationContent>();

    private boolean isConnected = false;
    /**
     * True between registration in initBroadcastReceiver and unregistration in onDestroy; it
     * prevents registering twice or unregistering a receiver that was never registered.
     */
    private boolean isRegister = false;

    public BasePushNotificationService() {
        noticeIndex = 0;
    }

    @Override
    public void onCreate() {
        // Runs first so mLocalBroadcastManager exists before any path sends a local broadcast.
        initBroadcastReceiver();

        mNotificationManager = NotificationManagerCompat.from(this);

        // Set timezone to UTC,CalendarList.get will return UtcTime
        mCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        /**
         * Init the Alarm Type List
         */
        mAlarmTypelList = new ArrayList<AlarmType>();
        mAlarmTypelList.clear();
        // The order of these adds fixes the event type code each name answers to, starting at 0.
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_io)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_motion)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_ai)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_avd)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_ai_rule)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_video_loss)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_hdd)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_dev_status)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_telmodule)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_mdvr)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_iccard)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_record_status)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_hdd_status)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_ftp_upgrade)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_pir)));
        mAlarmTypelList.add(new AlarmType(this.getResources().getString(R.string.alarm_name_intellect)));

        /**
         * Init the HDD event sub type
         */
        mHDDSubTypeList = new ArrayList<String>();
        mHDDSubTypeList.clear();
        // Order matters: sendBDNotification reads these entries by index from the HDD state code.
        mHDDSubTypeList.add(this.getResources().getString(R.string.alarm_push_hdd_error));
        mHDDSubTypeList.add(this.getResources().getString(R.string.alarm_push_hdd_full));
        mHDDSubTypeList.add(this.getResources().getString(R.string.alarm_push_hdd_unformat));
        mHDDSubTypeList.add(this.getResources().getString(R.string.alarm_push_hdd_ok));
        isConnected = RaySharpUtil.checkAllNetWorkConnected(this);
        RaySharpUtil.initTableValue(this);
        // Replaces the static list with the repository's current value; the foreground path of
        // sendBDNotification swaps a null list for an empty one before using it.
        mNotificationContentList = OldNotificationRepository.INSTANCE.updateNotificationList().getValue();

        // Keep the push service alive every 4 minutes
        RxTimerUtil.interval(1000 * 60 * 4, new RxTimerUtil.IRxNext() {
            @Override
            public void doNext(long number) {
                PushManager.resumeWork(getApplicationContext());
            }
        });
        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start intents are not read here, and the system does not recreate the service after
        // killing it unless new start requests arrive.
        return START_NOT_STICKY;
    }

    /**
     * Packs the alarm into extras, opens the live view for every type but HDD (6), and when
     * isSelect is false records the alarm in the list and database, then marks the stored row.
     */
    private void progressPlayAlarmVideo(String deviceName, String channel, long playTime, String title,
                                        String msg, boolean isSelect, int alarmIndex, int pushType,
                                        int alarmType, String eventTime, String alarmDevInfo,
                                        String deviceP2PId, String deviceId) {
        // Flags that the next live view is opened from a notification.
        SharedPreferenceUtils.setIsLiveFromNotification(true);
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putBoolean("push", true);
        bundle.putString("devicename", deviceName);
        bundle.putString("channel", channel);
        bundle.putInt("alarmindex", alarmIndex);
        bundle.putInt("pushType", pushType);
        bundle.putString("msg_str", msg);
        bundle.putString("title_str", title);
        bundle.putInt("alarmType", alarmType);
        bundle.putString("event_time", eventTime);
        bundle.putString("deviceP2PId", deviceP2PId);
        bundle.putString("deviceId", deviceId);
        bundle.putBoolean("isPlayLive", true);
        intent.putExtras(bundle);
        // The escaped name goes into the stored copy; the first entry added to the list below
        // keeps the raw name.
        String escapedDeviceName = RaySharpUtil.sqliteEscape(deviceName);
        // HDD events don't open the live view
        if (alarmType != 6) {
            // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity; when the app is
            // already on top the running UI gets a local broadcast instead.
            if (!isAppRunning()) {
                intent.setClass(this, StartupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                intent.setAction("com.raysharp.intent.action.PLAY_ALARM_VIDEO");
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        }
        NotificationContent notification;
        // An already selected alarm is assumed to be recorded, so nothing is stored and
        // notification stays null.
        if (!isSelect) {
            Date nowDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowTimeStr = dateFormat.format(nowDate);

            mNotificationContentList.add(
                    new NotificationContent(deviceName, title, channel, msg, true,
                            mCalendar.getTimeInMillis(), alarmType, true, pushType, eventTime,
                            alarmDevInfo, nowTimeStr, deviceP2PId, -1, deviceId));
            if (mNotificationContentList == null) {
                mNotificationContentList = new ArrayList<NotificationContent>();
            }
            notification = new NotificationContent(escapedDeviceName, title, channel, msg, true,
                    mCalendar.getTimeInMillis(), alarmType, true, pushType, eventTime,
                    alarmDevInfo, nowTimeStr, deviceP2PId, -1, deviceId);
            OldNotificationRepository.INSTANCE.addNotificationInDB(notification);
            mNotificationContentList.add(notification);
        } else {
            notification = null;
        }
        // Only reached with a stored row; marks it true by device name and event time.
        if (notification != null) {
            OldNotificationRepository.INSTANCE.updateNotificationInDB(notification.getDeviceName(), true,
                    notification.getEventTime());
        }
    }

    @Override
    public void onDestroy() {
        // The library init flags are reset only when no app activity is running, so an open UI
        // keeps them.
        if (!RaySharpUtil.isAppRunning(this)) {
            destroyAll();
        }
        if (isRegister) {
            mLocalBroadcastManager.unregisterReceiver(mNotifyReceiver);
            isRegister = false;
        }
        // Stops RxTimerUtil's timer, which here is the keep-alive interval started in onCreate.
        RxTimerUtil.cancel();
        super.onDestroy();
    }

    /**
     * Builds the title and message for one pushed event, filters duplicates, and routes it to a
     * system notification or to the in-app list depending on
     * OldNotificationRepository.isForeGround.
     */
    private void sendBDNotification(String deviceId, String macAddr,
                                    String event_channel, int event_type,
                                    String event_time, String HDDSN, String HDDModel,
                                    int HDDState, String channelName) {
        Date nowDate = new Date();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTimeStr = dateFormat.format(nowDate);

        long evetnID;
        Date date = TimeBarUtil.getStr2DateTime(event_time);
        // An event whose time cannot be parsed is dropped before anything is recorded or shown.
        if (date == null) {
            // if cannot convert event_time ,return
            return;
        }
        // Joins the device id and MAC with a fixed separator; device id "7" and MAC "ab" give
        // "7&**&ab".
        String alarmDevInfo =
                deviceId
                        + "&**&"
                        + macAddr;
        StringBuffer titleBuffer = new StringBuffer();
        StringBuffer msgBuffer = new StringBuffer();
        StringBuffer bodyBuffer = new StringBuffer();
        byte[] event_chs = new byte[0];
        try {
            int alarmId = 0;
            // Epoch millis of the event; copying it into mCalendar makes the stored rows carry the
            // event time.
            evetnID = date.getTime();
            mCalendar.setTimeInMillis(evetnID);

            // Channels arrive dash-separated, e.g. "1-3" gives two parts; a part that is not an
            // integer throws NumberFormatException, which the catch below turns into a silent
            // drop.
            String[] chs =
                    RaySharpUtil.String2StringsArr(event_channel, "-");
            for (String ch : chs) {
                byte[] eventBytes = RaySharpUtil.int2Bytes(Integer.parseInt(ch));
                event_chs = RaySharpUtil.byteMerger(eventBytes, event_chs);
            }
            // Title and message both start with "channelName - ".
            msgBuffer.append(channelName + " - ");
            titleBuffer.append(channelName + " - ");

            String eventTypeName;
            /**
             * HDD events (type 6) take their message from the HDD state
             */
            if (event_type == 6) {
                // State codes 0, 3 and 5 show the error text, 2 unformatted, 1 OK, 4 full; any
                // other state falls back to the plain HDD alarm name at index 6.
                if (HDDState == 0 || HDDState == 3 || HDDState == 5) {
                    eventTypeName = mHDDSubTypeList.get(0);
                }
                else if (HDDState == 2) {
                    eventTypeName = mHDDSubTypeList.get(2);
                }
                else if (HDDState == 1) {
                    eventTypeName = mHDDSubTypeList.get(3);
                }
                else if (HDDState == 4) {
                    eventTypeName = mHDDSubTypeList.get(1);
                }
                else {
                    eventTypeName = getAlarmType(event_type).getName();
                }
            } else {
                // Codes outside the list fall back to index 1, so an unknown type 20 shows the
                // motion alarm name.
                AlarmType alarmType = getAlarmType(event_type);
                if (alarmType != null) {
                    eventTypeName = getAlarmType(event_type).getName();
                } else {
                    eventTypeName = getAlarmType(1).getName();
                }
            }

            // With channel "CH1", type 1 and time T, the title becomes "CH1 - <motion name>-T" and
            // the message "CH1 - <motion name>".
            titleBuffer.append(eventTypeName);
            msgBuffer.append(eventTypeName);
            titleBuffer.append("-");
            titleBuffer.append(event_time);

            // The body holds only the channel name; sendCustomNotification appends it to the text
            // for non-HDD events.
            bodyBuffer.append(channelName);
            boolean isHave = false;
            // Linear scan over every event seen so far; a repeat of the same MAC, time and type
            // returns before any notification or storage happens.
            for(NotificationMetaData metaData : mNotificationMetaDataList) {
                if(metaData.getBaseId().equals(macAddr)
                        && metaData.getEventTime().equals(event_time)
                        && metaData.getEventType() == event_type) {
                    isHave = true;
                    break;
                }
            }
            if(isHave) {
                return;
            }
            // Recorded before routing, so later repeats are filtered on either path.
            mNotificationMetaDataList.add(new NotificationMetaData(macAddr,event_time,event_type));
            if (!OldNotificationRepository.INSTANCE.isForeGround()) {
                // Each distinct alarmId gives its own PendingIntent and notification id, so
                // concurrent alerts keep separate extras.
                alarmId = R.drawable.app_icon_plain + noticeIndex;
                // The tap intent targets PushNotificationService with the play-alarm action; the
                // extras carry the event as unselected with push type 1.
                Intent intent = new Intent();

                Bundle bundle = new Bundle();
                bundle.putBoolean("push", true);
                bundle.putString("devicename", channelName);
                bundle.putString("channel", event_channel);
                bundle.putString("title_str", titleBuffer.toString());
                bundle.putInt("alarmindex", alarmId);
                bundle.putInt("pushType", 1);
                bundle.putInt("alarmType", event_type);
                bundle.putInt("type", 4);
                bundle.putString("msg_str", msgBuffer.toString());
                bundle.putBoolean("select", false);
                bundle.putString("eventTime", event_time);
                bundle.putString("alarmDevInfo", alarmDevInfo.toString());
                bundle.putString("deviceP2PId", macAddr);
                intent.putExtras(bundle);
                intent.setClass(this, PushNotificationService.class);
                intent.setAction("com.raysharp.intent.action.PROGRESS_PLAY_ALARM_VIDEO");

                sendCustomNotification(alarmId, intent, titleBuffer, event_time, channelName, event_channel, event_type, bodyBuffer);
                noticeIndex++;
                // Wraps after 0 to 48, so 49 distinct ids exist; the 50th alert reuses the id of
                // the first.
                if (noticeIndex == 49) {
                    noticeIndex = 0;
                }
                // The background copy stores the receive time in the slot where the foreground
                // copy stores the event time.
                NotificationContent notification = new NotificationContent(channelName, titleBuffer.toString(),
                        event_channel, msgBuffer.toString(), true, mCalendar.getTimeInMillis(),
                        event_type, false, 1, event_time, channelName, nowTimeStr,
                        macAddr, 100, deviceId);
                OldNotificationRepository.INSTANCE.addNotificationInDB(notification);

            } else {
                NotificationContent notification = new NotificationContent(channelName, titleBuffer.toString(),
                        event_channel, msgBuffer.toString(), true, mCalendar.getTimeInMillis(),
                        event_type, false, 1, event_time, channelName, event_time,
                        macAddr, 100, deviceId);
                if (mNotificationContentList == null) {
                    mNotificationContentList = new ArrayList<NotificationContent>();
                }
                OldNotificationRepository.INSTANCE.addNotificationInDB(notification);
                // At 300 or more entries the one at index 299 is deleted from the database, by
                // device info and time when device info is non-empty, otherwise by device name and
                // time, and from the list, so a list of 300 stays at 300.
                if (mNotificationContentList.size() >= 300) {
                    NotificationContent notificationItem = mNotificationContentList.get(299);
                    if (!"".equals(notificationItem.getAlarmDevInfo())) {
                        OldNotificationRepository.INSTANCE.removeNotificationInDBByContent(notificationItem.getAlarmDevInfo(), notificationItem.getEventTime());
                    } else {
                        OldNotificationRepository.INSTANCE.removeNotificationInDB(notificationItem.getDeviceName(), notificationItem.getEventTime());
                    }
                    mNotificationContentList.remove(299);
                }
                // Head insertion keeps the newest alarm first.
                mNotificationContentList.add(0, notification);

                Intent refreshIntent = new Intent();
                refreshIntent.setAction("com.raysharp.intent.action.REFRESH_ALARM_MSG");
                // The list screen refreshes first, then the dialog broadcast carries the new
                // notification as a Parcelable.
                mLocalBroadcastManager.sendBroadcast(refreshIntent);
                Intent dialogIntent = new Intent();
                Bundle bundleNotify = new Bundle();
                bundleNotify.putParcelable("alarmInfo", notification);
                dialogIntent.putExtras(bundleNotify);
                dialogIntent.setAction("com.raysharp.intent.action.SHOW_ALARM_DIALOG");
                mLocalBroadcastManager.sendBroadcast(dialogIntent);
            }
        } catch (NumberFormatException e) {
            // an invalid channel number drops the event
        }
    }

    /**
     * Callers pass the title buffer as msgBuffer and the channel name as channel; the channel name
     * becomes the notification tag.
     */
    private void sendCustomNotification(int alarmId, Intent intent,
                                        StringBuffer msgBuffer, String eventTime, String channel,
                                        String macAddr, int hostEventType, StringBuffer bodyBuffer) {
        Timber.d("==>sendCustomNotification: " + intent);
        PendingIntent pendingIntent = PendingIntent.getService(this, alarmId,
                intent, NotificationUtils.Companion.getFlags());
        RemoteViews mRemoteViews = new RemoteViews(this.getPackageName(),
                R.layout.custom_notification);
        mRemoteViews.setImageViewResource(R.id.iv_icon,
                R.mipmap.notify_app_icon_l);
        mRemoteViews.setTextViewText(R.id.tv_title,
                this.getResources().getString(R.string.app_name));
        // HDD descriptions show only the title; other events add the channel name from the body.
        if (hostEventType == 6) {
            mRemoteViews.setTextViewText(R.id.tv_description, msgBuffer.toString());
        } else {
            mRemoteViews.setTextViewText(R.id.tv_description, msgBuffer.toString() + " " + bodyBuffer.toString());
        }
        String notificationTitle = msgBuffer.toString() + " " + bodyBuffer.toString();
        String CHANNEL_ID = "homeSafe"; // The id of the channel.
        CharSequence name = "Channel1"; // The user-visible name of the channel.
        int importance = NotificationManager.IMPORTANCE_HIGH;
        // Registered on every call with the same id, so one "homeSafe" channel with high
        // importance serves every alert.
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
// Configure the notification channel.
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.GREEN);
        mChannel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(mChannel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setContentIntent(pendingIntent).setSmallIcon(R.drawable.app_icon)
                .setTicker(notificationTitle)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setContentText(notificationTitle);
        Notification notification = builder.build();
        // These defaults and LED fields are set on the built object, after the builder's own
        // settings.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.ledARGB = Color.BLUE;
        notification.ledOnMS = 5000; //闪光时间，毫秒
        // Assignment, not OR, so auto-cancel is the only flag left set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Tag plus id identify the notification; the same channel name and alarmId replace an
        // earlier one.
        mNotificationManager.notify(channel, alarmId, notification);
    }

    /**
     * Returns null outside 0 to size - 1, e.g. -1 or 16 with the sixteen names built in onCreate.
     */
    private AlarmType getAlarmType(int event_type) {
        if (event_type < mAlarmTypelList.size() && event_type >= 0) {
            return mAlarmTypelList.get(event_type);
        } else {
            return null;
        }

    }


    private void destroyAll() {
        // Flips the shared library flags to the de-initialized state once; later calls change
        // nothing.
        if (!RaySharpIntentConstants.isDeInitLib) {
            RaySharpIntentConstants.isDeInitLib = true;
            RaySharpIntentConstants.isInitLib = false;
        }
    }

    /**
     * Does nothing when already registered; otherwise reuses existing objects, adds the four bind
     * and unbind actions, and registers with the local manager.
     */
    private void initBroadcastReceiver() {
        if (!isRegister) {
            if (mNotifyReceiver == null) {
                mNotifyReceiver = new PushRegisterBroadcastReceiver();
            }
            if (mIntentFilter == null) {
                mIntentFilter = new IntentFilter();
            }
            if (mLocalBroadcastManager == null) {
                mLocalBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
            }
            mIntentFilter.addAction("com.raysharp.intent.action.DEVICE_BIND_SUCCESSFUL");
            mIntentFilter.addAction("com.raysharp.intent.action.DEVICE_BIND_FAIL");
            mIntentFilter.addAction("com.raysharp.intent.action.DEVICE_UNBIND_SUCCESSFUL");
            mIntentFilter.addAction("com.raysharp.intent.action.DEVICE_UNBIND_FAIL");

            mLocalBroadcastManager.registerReceiver(mNotifyReceiver, mIntentFilter);
            isRegister = true;
        }
    }

    private boolean isAppRunning() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(
                ACTIVITY_SERVICE);
        // Only the first of up to ten tasks is inspected; on recent Android versions this call
        // returns only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = mActivityManager.getRunningTasks(10);
        // True only when the first running task has an activity of this app on top.
        if (!runningTaskInfo.isEmpty() && runningTaskInfo.get(0).topActivity != null
                && runningTaskInfo.get(0).topActivity.getPackageName().equals(getPackageName())) {
            Log.i(TAG, "An activity of this app is on top of the first task");
            return true;
        }
        return false;
    }

}
