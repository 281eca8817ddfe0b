/*
 * Handles device push-notification intents one at a time on the IntentService worker thread, using
 * the shared OldRaySharpDevicesManager singleton fetched in onCreate. The enable action checks the
 * push ID, can wait five seconds, and then looks up the matching device. The disable action only
 * checks its extras. The bind and unbind helpers send a PushInfoData built from the static
 * baiduToken through setPushParameter. They report progress with local broadcasts: a start, an
 * end, then a successful or fail action that carries a normalized deviceId.
 */
package com.norrazo.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norrazo.R;
import com.norrazo.notifications.NotificationBroadcastReceiver;
import com.norrazo.oldraysharp.OldRaySharpDevicesManager;
import com.norrazo.oldraysharp.RaySharpDevice;
import com.norrazo.oldraysharp.models.PushInfoData;
import com.norrazo.oldraysharp.utils.RaySharpUtil;
import com.norrazo.utilities.SharedPreferenceUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import timber.log.Timber;

public class PushRegisterIntentService extends IntentService {
    public static final String TAG = "PushRegisterIntentService";
    private OldRaySharpDevicesManager mDevicesManager;
    /**
     * These fields are instance state shared between connTutkPushServer and the thread it starts,
     * so each call overwrites the previous request's client, request, response and entity.
     */
    private HttpClient httpClient;
    private HttpGet httpGet;
    private HttpResponse httpRes;
    HttpEntity httpEntity;

    public PushRegisterIntentService() {
        super(PushRegisterIntentService.class.getSimpleName());
    }

    /**
     * This is static and set from outside this class. While it is null, both bind helpers stop
     * right after sending their start broadcast.
     */
    public static String baiduToken;

    @Override
    public void onCreate() {
        // The manager is fetched once per service instance, before any intent is handled, because
        // every lookup below depends on it.
        if (mDevicesManager == null) {
            mDevicesManager = OldRaySharpDevicesManager.getInstance();
        }
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        if (intent.getAction().equals("com.raysharp.intent.action.ENABLE_DEVICE_PUSH")) {
            String pushID = bundle.getString("pushid");
            Timber.d("TestRSPush onHandleIntent: %s", pushID);
            // A missing pushtype extra reads as -1, which matches neither lookup branch below, so
            // it falls through to the push-ID lookup.
            int pushType = bundle.getInt("pushtype", -1);
            // A null or empty push ID ends handling at once, with no lookup and no wakeful
            // completion.
            if(pushID == null || pushID.equals("")) {
                return ;
            }

            // optionally wait 5 seconds before looking up the device
            boolean isDelay = bundle.getBoolean("isDelay",false);
            // The sleep blocks the single worker thread, so any queued intents wait behind it. An
            // interrupt is only printed and handling goes on.
            if(isDelay) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            RaySharpDevice raySharpDevice = null;
            // Types 1 and 4 treat the push ID as a MAC address; every other value, including -1,
            // treats it as a push ID.
            if(pushType == 1 || pushType == 4) {
                raySharpDevice = mDevicesManager.getRaySharpDeviceByMacAddress(pushID);
            } else {
                raySharpDevice = mDevicesManager.getRaySharpDeviceByPushID(pushID);
            }

            if(raySharpDevice == null) {
                return;
            }
            Timber.d("TestRSPush onHandleIntent check: %s", raySharpDevice.getDeviceName());

        } else if (intent.getAction().equals("com.raysharp.intent.action.DISABLE_DEVICE_PUSH")) {
            String pushID = bundle.getString("pushid");
            int pushType = bundle.getInt("pushtype", -1);

            // Unlike the enable branch, this one also needs an explicit pushtype.
            if(pushID == null || pushID .equals("") || pushType == -1) {
                return;
            }

        } else if (intent.getAction().equals("com.raysharp.intent.action.REGISTER_GCM")) {
            // nothing to do
        }
        // This releases the wake lock taken by the wakeful receiver. Only paths that did not
        // return early reach it.
        NotificationBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * The GET runs on a new thread that is never joined, and httpEntity is read right after
     * start(). The result is the trimmed text of whatever entity the field holds at that moment,
     * or "error" when it is null.
     */
    private String connTutkPushServer(String host) {
        String response = "error";
        Timber.i("httpStr===>%s",host);
        httpClient = new DefaultHttpClient();
        httpGet = new HttpGet(host);

        Thread thread = new Thread() {
            public void run() {
                try {
                    httpRes = httpClient.execute(httpGet);
                    int status = httpRes.getStatusLine().getStatusCode();
                    // Only a 200 status stores the entity; other statuses leave the field as it
                    // was.
                    if (status == 200) {
                        httpEntity = httpRes.getEntity();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // On failure only httpRes is cleared; httpEntity keeps any earlier value.
                    httpRes = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    httpRes = null;
                }
                super.run();
            }
        };
        thread.start();

        try {
            if (httpEntity != null) {
                response = EntityUtils.toString(httpEntity).trim();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * The start broadcast is sent before validation, so listeners see it even when a missing
     * bundle or token makes the method return.
     */
    private void enableBDPush(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.raysharp.intent.action.DEVICE_BIND_START");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        Timber.d("testBaidu enableBDPush start: %s, %S", bundle, baiduToken);

        if(bundle == null || baiduToken == null) {
            return;
        }

        String pushID = bundle.getString("pushid");
        int dvrId = bundle.getInt("dvrId");
        String deviceName = "";
        // The device is only used for its name. An unknown dvrId still sends the request, with an
        // empty name.
        RaySharpDevice raySharpDevice = mDevicesManager.getRaySharpDeviceByDvrID(dvrId);
        if(raySharpDevice != null && raySharpDevice.getDeviceName() != null) {
            deviceName = raySharpDevice.getDeviceName();
        }

        PushInfoData pushInfoData = new PushInfoData();
        pushInfoData.setPushType(0);
        // The push flag is the only PushInfoData field that differs from disableBDPush, which
        // sends 0 with the same other values.
        pushInfoData.setPushFlag(1);
        pushInfoData.setDeviceType(3);
        pushInfoData.setStatus(0);
        // The same token string, encoded with the platform default charset, fills both the device
        // token and the channel ID.
        pushInfoData.setDeviceToken(baiduToken.getBytes());
        pushInfoData.setChannelID(baiduToken.getBytes());
        Timber.d("testBaidu enableBDPush check token: %S", baiduToken);
        pushInfoData.setApiKey(RaySharpUtil.getMetaValue(this, "BD_API_KEY").getBytes());
        pushInfoData.setSecretKey(RaySharpUtil.getMetaValue(this, "BD_SECRET_KEY").getBytes());
        pushInfoData.setDeviceName(deviceName.getBytes());

        Timber.e("testPush enableRSPush: %s, %s", dvrId, pushInfoData);
        // A return above zero counts as success; zero or a negative value takes the fail branch.
        int ret = mDevicesManager.setPushParameter(dvrId, pushInfoData);
        intent = new Intent();
        intent.setAction("com.raysharp.intent.action.DEVICE_BIND_END");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = new Intent();
        Bundle resultBundle = new Bundle();
        resultBundle.putString("pushid", pushID);
        resultBundle.putInt("pushtype", bundle.getInt("pushtype", -1));
        String modifiedID = null;
        if (pushID != null) {
            // The ID is lower-cased and stripped of dashes and colons, so "AA-BB:CC" becomes
            // "aabbcc". This normalized key is used for deviceId and for the preference calls
            // below.
            modifiedID = pushID.toLowerCase().replace("-", "").replace(":", "");
            intent.putExtra("deviceId", modifiedID);
        }
        if (ret > 0) {
            Timber.e("testPush enableRSPush Check success -1: %s", modifiedID);
            intent.setAction("com.raysharp.intent.action.DEVICE_BIND_SUCCESSFUL");
            // Success turns notifications on for the device and clears its first-connected flag if
            // it is set.
            SharedPreferenceUtils.setShowNotification(modifiedID, true);
            if (SharedPreferenceUtils.getFirstConnectedDevices(modifiedID)) {
                Timber.e("testPush enableRSPush Check success -2: %s", modifiedID);
                SharedPreferenceUtils.setFirstConnectedDevices(modifiedID, false);
            }
        } else {
            Timber.e("testPush enableRSPush Check fail: %s", modifiedID);
            // The fail broadcast carries a string resource ID so the receiver can show the
            // message.
            intent.putExtra("error_id", R.string.register_baidu_fail);
            intent.setAction("com.raysharp.intent.action.DEVICE_BIND_FAIL");
            SharedPreferenceUtils.setShowNotification(modifiedID, false);
        }
        // The original pushid and pushtype are echoed back, alongside the normalized deviceId.
        intent.putExtras(resultBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void disableBDPush(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.raysharp.intent.action.DEVICE_UNBIND_START");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        if(bundle == null || baiduToken == null) {
            return;
        }

        String pushID = bundle.getString("pushid");
        int dvrId = bundle.getInt("dvrId");

        // Unlike enableBDPush, an unknown dvrId stops here, after the start broadcast but before
        // any end broadcast.
        RaySharpDevice raySharpDevice = mDevicesManager.getRaySharpDeviceByDvrID(dvrId);
        if(raySharpDevice == null) {
            return;
        }

        String deviceName = "";
        if(raySharpDevice.getDeviceName() != null) {
            deviceName = raySharpDevice.getDeviceName();
        }

        PushInfoData pushInfoData = new PushInfoData();
        pushInfoData.setPushType(0);
        pushInfoData.setPushFlag(0);
        pushInfoData.setDeviceType(3);
        pushInfoData.setStatus(0);
        pushInfoData.setDeviceToken(baiduToken.getBytes());
        pushInfoData.setChannelID(baiduToken.getBytes());
        pushInfoData.setApiKey(RaySharpUtil.getMetaValue(this, "BD_API_KEY").getBytes());
        pushInfoData.setSecretKey(RaySharpUtil.getMetaValue(this, "BD_SECRET_KEY").getBytes());
        if(deviceName != null) {
            pushInfoData.setDeviceName(deviceName.getBytes());
        }

        Timber.d("testPush disableRSPush: %s, %s", dvrId, pushInfoData);
        int ret = mDevicesManager.setPushParameter(dvrId, pushInfoData);
        // The end broadcast reuses the start intent object with its action replaced. A fresh
        // intent is built for the result.
        intent.setAction("com.raysharp.intent.action.DEVICE_UNBIND_END");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        intent = new Intent();
        Bundle resultBundle = new Bundle();
        resultBundle.putString("pushid", pushID);
        resultBundle.putInt("pushtype", bundle.getInt("pushtype", -1));
        String modifiedID = null;
        if (pushID != null) {
            modifiedID = pushID.toLowerCase().replace("-", "").replace(":", "");
            intent.putExtra("deviceId", modifiedID);
        }
        if (ret > 0) {
            Timber.e("testPush disableRSPush Check 1");
            intent.setAction("com.raysharp.intent.action.DEVICE_UNBIND_SUCCESSFUL");
            // Only a successful unbind turns notifications off; a failure leaves the stored
            // setting unchanged.
            SharedPreferenceUtils.setShowNotification(modifiedID, false);
        } else {
            Timber.e("testPush disableRSPush Check 2");
            intent.setAction("com.raysharp.intent.action.DEVICE_UNBIND_FAIL");
        }

        intent.putExtras(resultBundle);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Mirrors the push state on the in-memory device and persists it as 1 or 0 keyed by the
     * device's dvr ID; a null device is ignored.
     */
    private void savePushState(RaySharpDevice raySharpDevice, boolean isEnable) {
        if(raySharpDevice != null) {
            if (isEnable) {
                Timber.i("##### bind enable push");
                raySharpDevice.setUsedPush(true);
                RaySharpUtil.saveDevicePushServiceStatus(getApplicationContext(), 1, raySharpDevice.getDvrId());
            } else {
                Timber.i("##### bind disable push");
                raySharpDevice.setUsedPush(false);
                RaySharpUtil.saveDevicePushServiceStatus(getApplicationContext(), 0, raySharpDevice.getDvrId());
            }

        }
    }
}
