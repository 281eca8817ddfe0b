/*
 * Receives Baidu push SDK callbacks and turns them into app actions. A successful bind records the
 * bound state and stores the channel id as the push token, and a successful unbind clears the
 * state. Pass-through messages are parsed from JSON into a Bundle and handed to
 * BasePushNotificationService. When parsing or the service start throws, the same intent is
 * started directly in the foreground or scheduled as a background job otherwise. Notification
 * clicks forward the raw custom content to PushNotificationService, and tag callbacks only log.
 */
package com.norrazo.raysharp.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.norrazo.backgroundjobs.BackgroundNotificationJob;
import com.norrazo.oldraysharp.utils.RaySharpUtil;
import com.norrazo.services.BasePushNotificationService;
import com.norrazo.services.PushNotificationService;
import com.norrazo.services.PushRegisterIntentService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BaiDuPushMessageReceiver extends PushMessageReceiver {

    public static final String TAG = BaiDuPushMessageReceiver.class.getSimpleName();

    /**
     * Called when binding to the push service finishes; errorCode 0 means success
     * and channelId is kept as the push token.
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId) {
        String responseString = "**********onBind errorCode=" + errorCode + " appid=" + appid + " userId=" + userId +
                " channelId=" + channelId + " requestId=" + requestId;

        Timber.d(responseString);

        if (errorCode == 0) {
            RaySharpUtil.setBind(context, true);
            // baiduToken is a static field, so the value is visible process-wide and each later
            // successful bind overwrites it.
            PushRegisterIntentService.baiduToken = channelId;
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode + " requestId = " + requestId;

        Log.d(TAG, "testBaidu - onUnbind: " + responseString);
        // A failed unbind leaves the bound flag as it was.
        if (errorCode == 0) {
            RaySharpUtil.setBind(context, false);
        }
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;

        Timber.d("testBaidu - onListTags: " + responseString);
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode + " sucessTags=" + sucessTags +
                " failTags=" + failTags + " requestId=" + requestId;

        Timber.d("testBaidu - onSetTags: " + responseString);
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> sucessTags,
            List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode + " sucessTags=" + sucessTags +
                " failTags=" + failTags + " requestId=" + requestId;
        Timber.d("testBaidu - onDelTags: " + responseString);

    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageStr = "************透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Timber.d(messageStr);

        // Null or empty payloads are dropped without starting anything.
        if (!TextUtils.isEmpty(message)) {
            int alarmType;
            // Created before the try so that the catch block can still deliver it.
            Intent intent = new Intent(context, BasePushNotificationService.class);
            intent.setAction("com.raysharp.intent.action.bd.RECEIVE");
            Bundle bundle = new Bundle();
            JSONObject pushID = null;
            String MSG_CONTENT = "";
            try {
                // Expected shape: a custom_content object holding a key object with the alarm
                // fields, and a title object holding loc-key. If any of these objects is absent,
                // the lookups that follow throw and the message takes the catch path.
                JSONObject json = new JSONObject(message);
                pushID = json.isNull("custom_content") ? null : json.getJSONObject("custom_content");
                pushID = pushID.isNull("key") ? null : pushID.getJSONObject("key");

                JSONObject alert = json.isNull("title") ? null : json.getJSONObject("title");
                MSG_CONTENT = alert.isNull("loc-key") ? "" : alert.getString("loc-key");

                // Absent or JSON-null fields fall back to empty strings, alarmType 0 and HDDState
                // -1. A non-numeric alarmType or HDDState makes getInt throw, which also leads to
                // the catch.
                String pushIDs = pushID.isNull("pushID") ? "" : pushID.getString("pushID");
                String deviceChannel = pushID.isNull("channelID") ? "" : pushID.getString("channelID");
                alarmType = pushID.isNull("alarmType") ? 0 : pushID.getInt("alarmType");
                String alarmtime = pushID.isNull("alarmTime") ? "" : pushID.getString("alarmTime");
                String HDDSN = pushID.isNull("HDDSN") ? "" : pushID.getString("HDDSN");
                String HDDModel = pushID.isNull("HDDModel") ? "" : pushID.getString("HDDModel");
                int HDDState = pushID.isNull("HDDState") ? -1 : pushID.getInt("HDDState");
                String channelName = pushID.isNull("channelName") ? "" : pushID.getString("channelName");

                // Two incoming codes are renumbered before delivery: 13 becomes 6 and 31 becomes
                // 15. Other values pass through unchanged.
                if (alarmType == 13) {
                    alarmType = 6;
                }
                if (alarmType == 31) {
                    alarmType = 15;
                }

                // Runs after the renumbering, so the loc-key wins: a message with alarmType 13 and
                // loc-key MSG_PUSH_PIRDALARM is delivered with alarmType 14.
                if (MSG_CONTENT.equals("MSG_PUSH_PIRDALARM")) {
                    alarmType = 14;
                }

                bundle.putString("pushID", pushIDs);
                bundle.putString("channelID", deviceChannel);
                bundle.putInt("alarmType", alarmType);
                bundle.putString("alarmTime", alarmtime);
                bundle.putString("HDDSN", HDDSN);
                bundle.putString("HDDModel", HDDModel);
                bundle.putInt("HDDState", HDDState);
                bundle.putString("channelName", channelName);

                // Extras are attached only here, after every field has parsed. An exception
                // earlier in the try reaches the catch with an intent that carries no extras,
                // while a failure in startService below reaches it with the full set.
                intent.putExtras(bundle);

                // With a null context the parsed intent is not started at all.
                if(context != null) {
                    Timber.d("testBaidu - startService");
                    context.startService(intent);
                }
            } catch (Exception e) {
                Timber.e(e, "testBaidu startService Error");
                // In the foreground the intent is started directly. In the background it goes to
                // BackgroundNotificationJob to be scheduled, because starting a service from the
                // background can throw under the platform's limits.
                if(!RaySharpUtil.isApplicationBroughtToBackground()) { // app is in the foreground
                    Timber.d("testBaidu notification try startService - app in foreground");

                    context.startService(intent);
                } else {
                    Timber.d("testBaidu schedule notification job - app in background");

                    BackgroundNotificationJob job = new BackgroundNotificationJob();
                    job.scheduleJob(context, intent);
                }
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\"" + description
                + "\" customContent=" + customContentString;
        Timber.d("testBaidu onNotificationClicked " + notifyString);

        // Malformed JSON here is only printed and does not stop the forwarding below.
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The raw customContentString is forwarded under customContent whatever the parse above
        // did. It uses the same action string as pass-through messages but a different service.
        Intent intent = new Intent(context, PushNotificationService.class);
        intent.setAction("com.raysharp.intent.action.bd.RECEIVE");

        Bundle bundle = new Bundle();
        bundle.putString("customContent", customContentString);
        intent.putExtras(bundle);

        context.startService(intent);
    }

    /**
     * The arrival of a notification triggers nothing.
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
    }
}
