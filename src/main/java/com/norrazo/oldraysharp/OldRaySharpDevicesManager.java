/*
 * Keeps the app's list of RaySharpDevice records and drives their login, logout, channel-status
 * and push-registration work through the RaySharpWrapper singleton. Native reports arrive through
 * the DataObserver callbacks (viewInfoUpdate, channelStatusCallback) and the SydeFen tunnel
 * callback (onCreateCallBack). Those callbacks update device fields and forward numbered Messages
 * to the internal ProcessHandler and to the addDevHandler and playHandler that UI code installs
 * with the setters. Logins run on worker threads that coordinate through each device's
 * loginThreadRunning and loginThreadStop flags. A per-device flag timestamp, set before each
 * login, lets later reports be matched to the latest attempt. getInstance must be called first, on
 * a thread with a Looper, because the constructor initializes the wrapper and creates a Handler.
 */
package com.norrazo.oldraysharp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.gooanliansdk.SydeFenClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrazo.NorraZoApplication;
import com.norrazo.raysharp.interfaces.DataObserver;
import com.norrazo.oldraysharp.models.AmazonAccountInfo;
import com.norrazo.oldraysharp.models.AmazonPushConfigData;
import com.norrazo.oldraysharp.models.ChannelAbility;
import com.norrazo.oldraysharp.models.DevAbility;
import com.norrazo.oldraysharp.models.DevChnInfoData;
import com.norrazo.oldraysharp.models.DevStatRptData;
import com.norrazo.oldraysharp.models.PlayInfo;
import com.norrazo.oldraysharp.models.PlayVideoData;
import com.norrazo.oldraysharp.models.PushInfoData;
import com.norrazo.oldraysharp.models.RemoteChnStatusRptData;
import com.norrazo.oldraysharp.models.UserRightParam;
import com.norrazo.oldraysharp.utils.DDNSHttpQuery;
import com.norrazo.oldraysharp.utils.DataUpdater;
import com.norrazo.oldraysharp.utils.RaySharpUtil;
import com.norrazo.services.PushRegisterIntentService;
import com.norrazo.ui.main.notifications.OldNotificationRepository;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Singleton whose only instance is created in getInstance. It is its own DataObserver, registered
 * with DataUpdater in the constructor, and it also implements the SydeFen callback, so native
 * reports for any device land in the methods below, keyed by dvrId or push id.
 */
@Deprecated
public class OldRaySharpDevicesManager implements DataObserver, SydeFenClient.SydeFenCallBack {

    private static final String TAG = "OldRaySharpDevicesManager";

    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static OldRaySharpDevicesManager devicesManager = null;
    /**
     * Shared device list; every lookup scans it in order and returns the first match. insertDevice
     * and sortDeviceList lock on the manager. The other methods read and change it without a lock,
     * from the caller's thread, login worker threads and handler callbacks.
     */
    private List<RaySharpDevice> devicesList = new ArrayList<>();

    /**
     * Native SDK wrapper, taken from RaySharpWrapper.getInstance and initialized in the
     * constructor; every login, logout and channel query goes through it.
     */
    public RaySharpWrapper scDevice = null;
    /**
     * Installed by UI code through setAddDevHandler and null until then. It receives login
     * progress (614), failures (602), readiness (601) and the preview and playback state codes.
     */
    private Handler addDevHandler = null;
    /**
     * Internal ProcessHandler created in the constructor; callbacks post to it so device state
     * changes run on its Looper.
     */
    private Handler localHandler = null;
    /**
     * Installed through setPlayHandler. It receives the 226 forward of each report and the
     * 1980/1990 channel-layout messages; every sender checks it for null.
     */
    private Handler playHandler = null;
    private Handler AlarmListHandler;

    /**
     * Application context, used only as the target for LocalBroadcastManager broadcasts.
     */
    private Context mContext = NorraZoApplication.Companion.getContext();

    // asks the local handler to log the device in again
    private static final int LIVE_VIEW_CHECK = 609;

    /**
     * Runs the device-state steps that callbacks post to localHandler. It holds the manager
     * through a WeakReference, so queued messages do not keep the manager reachable, and a message
     * is dropped once the manager is gone. The no-argument Handler constructor binds it to the
     * Looper of the thread that builds the manager.
     */
    static class ProcessHandler extends Handler {

        public ProcessHandler(OldRaySharpDevicesManager dm) {
            super();
            mWeakReference = new WeakReference<>(dm);
        }

        @Override
        public void handleMessage(Message msg) {

            OldRaySharpDevicesManager mDevicesManager = mWeakReference.get();
            if (mDevicesManager == null) {
                return;
            }
            switch (msg.what) {
                case 601: {
                    // arg2 carries the dvrId, and arg1 is passed unchanged to the 604 follow-up.
                    // The login-success path in viewInfoUpdate leaves arg1 at the Message default
                    // of 0.
                    final int dvrId = msg.arg2;
                    final int data = msg.arg1;

                    // The one-second wait runs on a throwaway thread so the handler's Looper is
                    // not blocked. Afterwards 604 is posted back to localHandler, which applies
                    // the state update on the Looper thread.
                    new Thread() {
                        @Override
                        public void run() {
                            mDevicesManager.getRaySharpDeviceByDvrID(dvrId);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Timber.e(e);
                            }
                            if (mDevicesManager.localHandler != null) {
                                Message obtainMessage = mDevicesManager.localHandler.obtainMessage();
                                obtainMessage.what = 604;
                                obtainMessage.arg1 = data;
                                obtainMessage.arg2 = dvrId;
                                mDevicesManager.localHandler.sendMessage(obtainMessage);
                            }
                            super.run();
                        }
                    }.start();
                }
                break;
                case 602:
                    // A login or connect failure reported by viewInfoUpdate marks the device
                    // logged out with connect status -1; unknown dvrIds are ignored.
                    RaySharpDevice mDevice = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    if (mDevice != null) {
                        mDevice.setLogined(false);
                        mDevice.setConnectStatus(-1);
                    }
                    break;
                case 604: {
                    // Completes a successful login. It copies the wrapper's login response into
                    // the device, then derives the channel count, MAC, user rights, push id,
                    // device type and channel status, and finally tells the UI. Each step that
                    // reads the login response checks it for null first.
                    final RaySharpDevice raySharpDevice = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    if (raySharpDevice != null) {
                        raySharpDevice.setLogined(true);
                        raySharpDevice.setConnectStatus(msg.arg1);
                        // When the wrapper has no login response, the device keeps its old channel
                        // count, and the MAC used for the push id below is the empty string.
                        raySharpDevice.setLoginRsp(mDevicesManager.scDevice.getLoginRsp(msg.arg2));
                        String macAddr;
                        if (raySharpDevice.getLoginRsp() != null) {
                            raySharpDevice.setChannelNum(raySharpDevice.getLoginRsp().getChannelNum());
                            macAddr = RaySharpUtil.byteToUTF8Str(raySharpDevice.getLoginRsp().getMacAddr());
                            RaySharpUtil.byteToUTF8Str(raySharpDevice.getLoginRsp().getDevVersion());
                            raySharpDevice.setMacAddr(macAddr);
                            UserRightParam param = new UserRightParam();
                            // getUserRight fills the param object in place, and that object is
                            // then stored on the device.
                            mDevicesManager.scDevice.getUserRight(msg.arg2, param);
                            raySharpDevice.setUsrRight(param);
                        } else {
                            macAddr = "";
                        }
                        // The push id is derived here only for devices not reached by DDNS id, or
                        // reached by DDNS id with p2pType 0; other p2p devices keep the push id
                        // they already have.
                        if (!raySharpDevice.isUseDDNSid()
                                || raySharpDevice.isUseDDNSid() && raySharpDevice.getP2pType() == 0) {
                            String p2pId;
                            if (raySharpDevice.getLoginRsp() != null
                                    && raySharpDevice.getLoginRsp().getP2pId() != null) {
                                p2pId = RaySharpUtil.byteToUTF8Str(raySharpDevice.getLoginRsp().getP2pId());
                            } else {
                                p2pId = null;
                            }
                            // The p2p id becomes the push id whenever it is non-empty. Otherwise the
                            // mac address is used, which is an empty string when there was no login
                            // response.
                            if (p2pId != null && !p2pId.equals("")) {
                                raySharpDevice.setPushId(p2pId);
                            } else {
                                raySharpDevice.setPushId(macAddr);
                            }
                        }
                        raySharpDevice.setDeviceType(mDevicesManager.scDevice.getDeviceType(msg.arg2));
                        // Zero-channel status is requested only when the login response reports
                        // zeroChFlag 1.
                        if (raySharpDevice.getLoginRsp() != null
                                && raySharpDevice.getLoginRsp().getZeroChFlag() == 1) {
                            mDevicesManager.scDevice.checkZeroChannelStatus(msg.arg2);
                        }
                        // Types 1 and 6 have their channel status requested now and again after 5
                        // s. They report readiness to addDevHandler later, from the 1110 case or
                        // channelStatusCallback, once channel status is known. Other types report
                        // readiness right here.
                        int deviceType = RaySharpUtil.getDeviceType(raySharpDevice);
                        if ((deviceType == 1 || deviceType == 6) && raySharpDevice.getLoginRsp() != null) {
                            mDevicesManager.scDevice.initChanneslStatus(raySharpDevice.getDvrId(),
                                    raySharpDevice.getLoginRsp().getChannelNum());
                        }
                        // The 5 s re-request is scheduled only while the device still holds a
                        // Timer; viewInfoUpdate case 4 sets mTimer to null.
                        if (raySharpDevice.mTimer != null) {
                            raySharpDevice.mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (raySharpDevice.getLoginRsp() != null) {
                                        mDevicesManager.scDevice.initChanneslStatus(raySharpDevice.getDvrId(),
                                                raySharpDevice.getLoginRsp().getChannelNum());
                                    }
                                }
                            }, 5000);
                        }
                        if (deviceType != 1 && deviceType != 6 && mDevicesManager.addDevHandler != null) {
                            Message obtainMessage = mDevicesManager.addDevHandler.obtainMessage();
                            obtainMessage.what = 601;
                            obtainMessage.arg2 = msg.arg2;
                            Bundle bundle = new Bundle();
                            // res=1 in the data bundle marks a device as ready;
                            // logoutAllDevicesNoDel sends 601 without any bundle.
                            bundle.putInt("res", 1);
                            obtainMessage.setData(bundle);
                            mDevicesManager.addDevHandler.sendMessage(obtainMessage);
                        }
                    }
                    // Runs even when the dvrId is not listed, so the list-state broadcast still
                    // fires.
                    mDevicesManager.refreshDevListState(msg.arg2, msg.arg1);
                }
                break;
                case 605: {
                    if (mDevicesManager.playHandler != null) {
                        Message obtainMessage = mDevicesManager.playHandler.obtainMessage();
                        obtainMessage.what = 125;
                        obtainMessage.arg1 = msg.arg2;
                    }
                    // Marks the device logged out with connect status -1, as 602 does.
                    RaySharpDevice currentDevice = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    if (currentDevice != null) {
                        currentDevice.setLogined(false);
                        currentDevice.setConnectStatus(-1);
                    }
                }
                break;
                // Here arg1, not arg2, carries the dvrId.
                case LIVE_VIEW_CHECK:
                    mDevicesManager.loginDevAgainByDvrId(msg.arg1);
                    break;
                case 611:
                    // Stops any login worker for the device by clearing its running flag and
                    // setting its stop flag. It then logs the device out without removing it from
                    // the list and marks it offline.
                    RaySharpDevice device = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    if (device != null) {
                        device.setLoginThreadRunning(false);
                        device.setLoginThreadStop(true);
                        mDevicesManager.deviceLogout(device.getDvrId(), device.isUseDDNSid(), device.getP2pType(), device.getDdnsid(), false);
                    }
                    if (device != null) {
                        device.setLogined(false);
                        device.setConnectStatus(-1);
                    }
                    break;
                case 1110: {
                    // A single-channel state report updates one channel and broadcasts
                    // REFRESH_VIDEOSTATUS; any other code reloads the status of every channel.
                    if (msg.arg1 == PlayInfo.MsgDevStatReport.getValue()) {
                        mDevicesManager.getOneChannelStatus(msg.arg2);
                        mDevicesManager.refreshVideoStatus(msg.arg2, msg.arg1);
                    } else {
                        mDevicesManager.getChanneslStatus(msg.arg2);
                    }
                    // Types 1 and 6 report readiness to addDevHandler here, once channel status is
                    // loaded; this matches the branch in 604 that handles all other types.
                    RaySharpDevice obtainMessage = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    int type = RaySharpUtil.getDeviceType(obtainMessage);
                    if (type == 1 || type == 6) {
                        if (mDevicesManager.addDevHandler != null) {
                            Message obtainMessage1 = mDevicesManager.addDevHandler.obtainMessage();
                            obtainMessage1.what = 601;
                            obtainMessage1.arg2 = msg.arg2;
                            Bundle bundle = new Bundle();
                            bundle.putInt("res", 1);
                            obtainMessage1.setData(bundle);
                            mDevicesManager.addDevHandler.sendMessage(obtainMessage1);
                        }
                    }
                    mDevicesManager.refreshDevListState(msg.arg2, msg.arg1);
                }
                break;
                default: {
                    break;
                }
            }
        }

        WeakReference<OldRaySharpDevicesManager> mWeakReference;
    }

    /**
     * localHandler is created before the manager registers with DataUpdater, so callbacks
     * delivered through that registration find the handler already set.
     */
    private OldRaySharpDevicesManager() {

        scDevice = RaySharpWrapper.getInstance();
        scDevice.init();

        localHandler = new ProcessHandler(this);

        DataUpdater.getInstance().registerObserver(this);
    }

    /**
     * Synchronized lazy singleton. The thread of the first caller must have a Looper, because the
     * constructor creates a Handler.
     */
    public synchronized static OldRaySharpDevicesManager getInstance() {
        if (devicesManager == null)
            devicesManager = new OldRaySharpDevicesManager();
        return devicesManager;
    }

    /**
     * Merges rather than duplicates. A listed device matches when its non-null push id or DDNS id
     * equals the new one's, or its non-empty MAC or IP equals the new one's. On a match only those
     * four identifiers are copied over, and the rest of the new device is discarded. Example: a
     * listed device with DDNS id "abc" and a new device with the same DDNS id but another IP leave
     * one entry, now carrying the new IP. A null argument is ignored.
     */
    public synchronized void insertDevice(RaySharpDevice dev) {
        if (dev == null) {
            return;
        }

        // update an already listed matching device instead of adding a duplicate
        RaySharpDevice firstDevice = null;
        for (int i = 0; i < devicesList.size(); i++) {
            firstDevice = devicesList.get(i);
            if (firstDevice != null) {
                if ((firstDevice.getPushId() != null && firstDevice.getPushId().equals(dev.getPushId()))
                        || (firstDevice.getDdnsid() != null && firstDevice.getDdnsid().equals(dev.getDdnsid()))
                        || (firstDevice.getMacAddr() != null && firstDevice.getMacAddr().length() != 0 && firstDevice.getMacAddr().equals(dev.getMacAddr()))
                        || (firstDevice.getDeviceIP() != null && firstDevice.getDeviceIP().length() != 0 && firstDevice.getDeviceIP().equals(dev.getDeviceIP()))) {
                    break;
                } else {
                    // Reset so that a loop ending without a match leaves firstDevice null and the
                    // device is appended.
                    firstDevice = null;
                }
            }
        }

        if (firstDevice != null) {
            firstDevice.setPushId(dev.getPushId());
            firstDevice.setDdnsid(dev.getDdnsid());
            firstDevice.setMacAddr(dev.getMacAddr());
            firstDevice.setDeviceIP(dev.getDeviceIP());
        } else {
            devicesList.add(dev);
        }
    }

    /**
     * Sorts in place with the dvrId comparator while holding the manager lock.
     */
    public synchronized void sortDeviceList() {
        Collections.sort(devicesList, comparator);
    }

    /**
     * Replaces the whole list with the non-null entries of devs, in array order and without
     * merging. A null array leaves the list untouched, and an empty one empties it.
     */
    public void insertDevices(RaySharpDevice[] devs) {
        if (devs == null) {
            return;
        }
        devicesList.clear();
        for (int i = 0; i < devs.length; i++) {
            RaySharpDevice dev = devs[i];
            if (dev != null)
                devicesList.add(dev);
        }
    }

    /**
     * Sort by dvr_id
     */
    Comparator<RaySharpDevice> comparator = new Comparator<RaySharpDevice>() {

        @Override
        public int compare(RaySharpDevice lhs, RaySharpDevice rhs) {
            // Ascending dvrId order: for ids 3 and 7 the result is -4, so 3 sorts first. When
            // either side is null the result is 1 whatever the order of the arguments, so nulls
            // get no consistent position.
            if (lhs != null && rhs != null) {
                return lhs.getDvrId() - rhs.getDvrId();
            } else {
                return 1;
            }
        }
    };

    /**
     * Returns null, not an empty array, when there are no devices. Otherwise it sorts the shared
     * list in place by dvrId and copies it into a new array, so later changes to that array leave
     * the list alone.
     */
    public RaySharpDevice[] getAllDevices() {
        int num = devicesList.size();
        RaySharpDevice[] arrays = null;
        if (num > 0) {
            Collections.sort(devicesList, comparator);

            arrays = new RaySharpDevice[num];
            for (int p = 0; p < num; p++) {
                arrays[p] = devicesList.get(p);
            }
        }

        return arrays;
    }

    /**
     * Returns the dvrId of the first device whose push id equals uid, or -1 when none matches.
     */
    public int getDvrId(String uid) {
        for (RaySharpDevice temp : devicesList) {
            if (temp.getPushId() != null && temp.getPushId().equals(uid)) {
                return temp.getDvrId();
            }
        }
        return -1;
    }

    /**
     * @param dvrId dvr_id
     * @return mac address
     */
    public String getMacId(int dvrId) {
        // The first device with this dvrId wins; the result is null when none matches.
        for (RaySharpDevice temp : devicesList) {
            if (temp.getDvrId() == dvrId) {
                return temp.getMacAddr();
            }
        }
        return null;
    }

    /**
     * Logs every device out through deviceLogout without per-device deletion, then clears the list
     * in one step; an empty list is left as is.
     */
    public void logoutAllDevices() {
        int num = devicesList.size();
        if (num > 0) {
            for (int p = 0; p < num; p++) {
                RaySharpDevice rsd = devicesList.get(p);
                deviceLogout(rsd.getDvrId(), rsd.isUseDDNSid(), rsd.getP2pType(), rsd.getDdnsid(), false);
            }
            devicesList.clear();
        }
    }

    /**
     * Keeps the list but resets each device: a wrapper logout, the logged-out flag and a channel
     * count of 0. It then sends 601 to addDevHandler without the res bundle so the UI can redraw.
     */
    public void logoutAllDevicesNoDel() {
        int num = devicesList.size();
        if (num > 0) {
            for (int p = 0; p < num; p++) {
                RaySharpDevice rsd = devicesList.get(p);
                if (scDevice != null) {
                    scDevice.logoutDevice(rsd.getDvrId());
                }
                rsd.setLogined(false);
                // refresh channel name list
                rsd.setChannelNum(0);
                // refresh play controller
                if (addDevHandler != null) {
                    Message obtainMessage = addDevHandler.obtainMessage();
                    obtainMessage.what = 601;
                    obtainMessage.arg2 = rsd.getDvrId();
                    addDevHandler.sendMessage(obtainMessage);
                }
            }
        }
    }

    /**
     * Only forgets state; devices are not logged out through the wrapper.
     */
    public void deInit() {
        loadedLiveViews.clear();
        devicesList.clear();
    }

    /**
     * login all devices created
     */
    public void loginAllDev(Context context) {
        // Starts one worker thread per device. Each worker first waits for any running login on
        // that device to stop, then logs in.
        int num = devicesList.size();
        if (num > 0) {
            for (int p = 0; p < num; p++) {
                final RaySharpDevice rsd = devicesList.get(p);
                new Thread() {
                    @Override
                    public void run() {
                        // Asks the running login to stop and polls once a second. The wait ends
                        // when deviceLogin's DDNS retry loop sees loginThreadStop and clears both
                        // flags, or when that login finishes and clears loginThreadRunning itself.
                        while (rsd.isLoginThreadRunning()) {
                            rsd.setLoginThreadStop(true);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                        }
                        // The stop flag is cleared before the new login, so the stop request just
                        // made does not cancel it.
                        rsd.setLoginThreadStop(false);
                        int ret = deviceLogin(rsd);
                        // -1 comes from a null device or a login cancelled in the DDNS loop; any
                        // other return code comes from the wrapper and leaves the logged-in flag
                        // as it is.
                        if (ret == -1) {
                            rsd.setLogined(false);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Same wait-then-login sequence as loginAllDev, for one device on its own thread.
     */
    public void loginDev(final RaySharpDevice rsd) {
        new Thread() {
            @Override
            public void run() {
                while (rsd.isLoginThreadRunning()) {
                    rsd.setLoginThreadStop(true);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }

                rsd.setLoginThreadStop(false);
                int ret = deviceLogin(rsd);
                if (ret == -1) {
                    rsd.setLogined(false);
                }
            }
        }.start();
    }

    /**
     * Removes by equals and returns whether the device was listed; the device is not logged out.
     */
    public boolean deleteDevices(RaySharpDevice deviceId) {
        return devicesList.remove(deviceId);
    }

    /**
     * Empties the list without logging anything out.
     */
    public void deleteAllDevices() {
        devicesList.clear();
    }

    /**
     * login
     *
     * @param dev2Login
     * @return
     */
    public int deviceLogin(RaySharpDevice dev2Login) {
        // Runs on the caller's thread and can block for a long time in the DDNS retry loop, so
        // every caller in this class runs it on a worker thread. A null device returns -1.
        if (dev2Login == null) {
            return -1;
        }

        // 614 with NetMsgConnectStart tells the add-device UI that a connection attempt for this
        // dvrId has begun.
        if (addDevHandler != null) {
            Message obtain = addDevHandler.obtainMessage();
            obtain.what = 614;
            obtain.arg1 = PlayInfo.NetMsgConnectStart.getValue();
            obtain.arg2 = dev2Login.getDvrId();
            addDevHandler.sendMessage(obtain);
        }
        if (dev2Login.isResetPort() && dev2Login.isUseDDNSid()) {
            scDevice.resetIPAndPort(dev2Login.getDvrId(), "127.0.0.1", -1);
        }

        // loginThreadRunning stays true until this method returns, or until a cancelled DDNS loop
        // clears it; loginAllDev, loginDev and loginDevAgainByDvrId wait on it. The failure
        // counter used by viewInfoUpdate restarts at 0.
        dev2Login.setLoginThreadRunning(true);
        dev2Login.setConnectCount(0);

        // The DDNS id is the address on every path; only the port may be replaced below.
        String ip = dev2Login.getDdnsid();
        int port = dev2Login.getDevicePort();
        int p2pType = 0;
        int loginType = 0;

        if (dev2Login.isUseDDNSid()) {
            // p2pType is derived from the DDNS id and stored on the device, because 604 and
            // onCreateCallBack read it later.
            p2pType = RaySharpUtil.checkDDNSIDType(dev2Login.getDdnsid());
            dev2Login.setP2pType(p2pType);
            if (dev2Login.getP2pType() == 0) {
                DDNSHttpQuery ddnsQuery = new DDNSHttpQuery();
                ArrayList<String> q1 = ddnsQuery.getQueryResult(ip);
                // Repeats the HTTP query until it returns a non-null list or the login is
                // cancelled. Each round waits 0.5 s, posts connect-fail, waits 0.5 s again and
                // posts connect-start, so the UI sees a fail/start pulse about once a second.
                while (true) {
                    // Cancellation clears both flags here, so the thread waiting to start the next
                    // login can go ahead.
                    if (dev2Login.isLoginThreadStop()) {
                        dev2Login.setLoginThreadRunning(false);
                        dev2Login.setLoginThreadStop(false);
                        return -1;
                    }

                    if (q1 != null)
                        break;

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                    if (addDevHandler != null) {
                        Message obtain = addDevHandler.obtainMessage();
                        obtain.what = 614;
                        obtain.arg1 = PlayInfo.NetMsgConnectFail.getValue();
                        obtain.arg2 = dev2Login.getDvrId();
                        addDevHandler.sendMessage(obtain);
                    }

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }

                    if (addDevHandler != null) {
                        Message obtain = addDevHandler.obtainMessage();
                        obtain.what = 614;
                        obtain.arg1 = PlayInfo.NetMsgConnectStart.getValue();
                        obtain.arg2 = dev2Login.getDvrId();
                        addDevHandler.sendMessage(obtain);
                    }
                    q1 = ddnsQuery.getQueryResult(ip);
                }
                // only the queried port is used, the device keeps being addressed by its DDNS id
                port = Integer.parseInt(q1.get(1));
            }
            // Any non-zero p2p type logs in with loginType 1; plain devices and DDNS devices of
            // type 0 use 0.
            if (dev2Login.getP2pType() != 0) {
                loginType = 1;
            }
        }
        dev2Login.setLoginType(loginType);

        int rc;
        String user = dev2Login.getUsrName();
        // A null password is sent as a single space.
        String password1 = dev2Login.getUsrPassword() != null ? dev2Login.getUsrPassword() : " ";
        String loginInfo[] = new String[4];
        loginInfo[0] = ip;
        loginInfo[1] = String.valueOf(port);
        loginInfo[2] = user;
        loginInfo[3] = password1;
        // While the attempt runs the device has no login response, so the channel, push and right
        // helpers that need one return early.
        dev2Login.setLoginRsp(null);
        // A flagged p2p DDNS device only has its address and port reset in the wrapper, with no
        // fresh login; its flag timestamp is not renewed.
        if (dev2Login.isResetPort() && dev2Login.isUseDDNSid() && dev2Login.getP2pType() != 0) {
            rc = scDevice.resetIPAndPort(dev2Login.getDvrId(), loginInfo[0], port);
        } else {
            // The timestamp is passed into the login, and viewInfoUpdate cases 4, 7, 8 and 9 drop
            // reports whose lParam differs from it.
            dev2Login.setFlag(System.currentTimeMillis());
            rc = scDevice.loginDevice(loginInfo[0], loginInfo[1], loginInfo[2], loginInfo[3], ip, loginType, dev2Login.getDvrId(), p2pType, dev2Login.getFlag(), 0);
        }
        dev2Login.setLoginThreadRunning(false);
        return rc;
    }

    /**
     * With delete true, the first entry with this dvrId is removed from the list before the
     * wrapper logout.
     */
    public void deviceLogout(int dvrId, boolean isUseDDNSid, int type, String ddnsId, boolean delete) {
        if (delete) {
            int pos = getRaySharpDeviceInPos(dvrId);
            if (pos >= 0) {
                devicesList.remove(pos);
            }
        }

        if (scDevice != null) {
            scDevice.logoutDevice(dvrId);
        }
    }


    /**
     * logout
     *
     * @param dev2Logout raysharpdevice
     */
    public void deviceLogout(RaySharpDevice dev2Logout) {
        // Logs out and clears both login-thread flags. The device stays in the list, and its
        // logged-in state is left unchanged.
        if (scDevice != null && dev2Logout != null) {
            scDevice.logoutDevice(dev2Logout.getDvrId());

            dev2Logout.setLoginThreadRunning(false);
            dev2Logout.setLoginThreadStop(false);
        }
    }

    public RaySharpDevice getRaySharpDeviceByDevName(String name) {
        int size = devicesList.size();

        for (int p = 0; p < size; p++) {
            RaySharpDevice tempDevice = devicesList.get(p);
            // Exact, case-sensitive name match; the first hit wins.
            if (tempDevice != null && tempDevice.getDeviceName() != null && tempDevice.getDeviceName().equals(name)) {
                return tempDevice;
            }
        }
        return null;
    }

    /**
     * Linear scan used by nearly every callback. It returns null when the dvrId is not listed, and
     * most callers then skip the report.
     */
    public RaySharpDevice getRaySharpDeviceByDvrID(int dvr_id) {
        int size = devicesList.size();

        for (int p = 0; p < size; p++) {
            RaySharpDevice tempDevice = devicesList.get(p);
            if (tempDevice != null && tempDevice.getDvrId() == dvr_id) {
                return tempDevice;
            }
        }
        return null;
    }

    public RaySharpDevice getRaySharpDeviceByMacAddr(String macAddr) {
        int size = devicesList.size();

        for (int p = 0; p < size; p++) {
            RaySharpDevice tempDevice = devicesList.get(p);
            // Case-insensitive MAC match; getRaySharpDeviceByMacAddress below uses exact equals
            // instead. A null macAddr never matches.
            if (tempDevice != null && tempDevice.getMacAddr() != null && tempDevice.getMacAddr().equalsIgnoreCase(macAddr)) {
                return tempDevice;
            }
        }
        return null;
    }

    public RaySharpDevice getRaySharpDeviceByDDNSID(String ddnsid) {
        int size = devicesList.size();
        for (int p = 0; p < size; p++) {
            RaySharpDevice tempDevice = devicesList.get(p);
            if (tempDevice != null && tempDevice.getDdnsid() != null && tempDevice.getDdnsid().equals(ddnsid)) {
                return tempDevice;
            }
        }
        return null;
    }

    public RaySharpDevice getRaySharpDeviceByMacAddress(String macAddr) {
        int size = devicesList.size();
        // Exact, case-sensitive MAC match, with debug logging of the lookup and its result.
        Timber.d("==>getRaySharpDeviceByMacAddress: %s", macAddr);
        for (int p = 0; p < size; p++) {
            RaySharpDevice tempDevice = devicesList.get(p);
            if (tempDevice != null && tempDevice.getMacAddr() != null && tempDevice.getMacAddr().equals(macAddr)) {
                Timber.d("getRaySharpDeviceByMacAddress return [%s] : %s", p, tempDevice.getDeviceName());
                return tempDevice;
            }
        }
        Timber.d("<==getRaySharpDeviceByMacAddress null");
        return null;
    }

    /**
     * delete devices by push id
     *
     * @param ownerid
     */
    public void deleteDeviceByPushId(String ownerid) {
        // Removes every device whose push id equals ownerid; a null ownerid removes nothing.
        List<RaySharpDevice> removes = new ArrayList<>();
        for (int p = 0; p < devicesList.size(); p++) {
            RaySharpDevice device = devicesList.get(p);
            if (device != null && device.getPushId() != null && device.getPushId().equals(ownerid)) {
                removes.add(device);
            }
            devicesList.removeAll(removes);
        }
    }

    /**
     * First device whose push id equals pushId; onCreateCallBack uses it to map a SydeFen uid to a
     * device.
     */
    public RaySharpDevice getRaySharpDeviceByPushID(String pushId) {
        int size = devicesList.size();
        for (int p = 0; p < size; p++) {
            RaySharpDevice tempDevice = devicesList.get(p);
            if (tempDevice != null && tempDevice.getPushId() != null && tempDevice.getPushId().equals(pushId)) {
                return tempDevice;
            }
        }
        return null;
    }

    /**
     * Index of the first device with this dvrId, or -1; deviceLogout uses it to remove by
     * position.
     */
    public int getRaySharpDeviceInPos(int dvr_id) {
        int size = devicesList.size();
        for (int p = 0; p < size; p++) {
            RaySharpDevice tempDevice = devicesList.get(p);
            if (tempDevice != null && tempDevice.getDvrId() == dvr_id) {
                return p;
            }
        }
        return -1;
    }

    /**
     * Passing null silences the play UI messages, since every sender checks for null.
     */
    public void setPlayHandler(Handler playHandler) {
        this.playHandler = playHandler;
    }

    /**
     * Most paths check addDevHandler for null, but viewInfoUpdate cases 1, 2 and 1002 send to it
     * directly, so it has to be set before those reports arrive.
     */
    public void setAddDevHandler(Handler addDevHandler) {
        this.addDevHandler = addDevHandler;
    }

    public void setAlarmListHandler(Handler alarmListHandler) {
        this.AlarmListHandler = alarmListHandler;
    }

    private HashSet<Long> loadedLiveViews = new HashSet<>();

    public void clearLoadedLiveViews() {
        loadedLiveViews.clear();
    }

    @Override
    public void viewInfoUpdate(int what, int reserved, int flag, int obj1, int obj2, long lParam) {
        Timber.d("viewInfoUpdate: type  %s, data: %s", what, reserved);
        switch (what) {
            case 0: {
                // Login and connection state for obj1. An unknown dvrId returns early, so no 226
                // is sent for it.
                RaySharpDevice obtain_device = getRaySharpDeviceByDvrID(obj1);
                if (obtain_device == null) {
                    Timber.d("dev is null");
                    return;
                }
                // Hard failures go to localHandler as 602, which marks the device offline; this
                // happens on top of the branches below.
                if (reserved == PlayInfo.NetMsgLoginFail.getValue() ||
                        reserved == PlayInfo.NetMsgLoginNoRight.getValue() ||
                        reserved == PlayInfo.NetMsgConnectFail.getValue() ||
                        reserved == PlayInfo.NetMsgLoginNoUserName.getValue() ||
                        reserved == PlayInfo.NetMsgLoginPasswordError.getValue()) {
                    Message message = localHandler.obtainMessage();
                    message.what = 602;
                    message.arg2 = obj1;
                    localHandler.sendMessage(message);
                }
                // Success resets the DDNS failure counter and starts the delayed 601 then 604
                // sequence on localHandler.
                if (reserved == PlayInfo.NetMsgLoginSuccess.getValue()) {
                    obtain_device.setConnectCount(0);
                    obtain_device.setConnectStatus(reserved);
                    if (localHandler != null) {
                        Message localDeviceMessage = localHandler.obtainMessage();
                        localDeviceMessage.what = 601;
                        localDeviceMessage.arg2 = obj1;
                        localHandler.sendMessage(localDeviceMessage);
                    }
                } else {
                    // A relay notice matters only for p2pType 6 devices; it leaves the logged-in
                    // state alone and sends nothing else.
                    if (reserved == PlayInfo.NetTypeP2PRelay.getValue()) {
                        if (obtain_device.getP2pType() == 6) {
                            obtain_device.setP2pConnectStatus(PlayInfo.NetTypeP2PRelay.getValue());
                        }
                    } else {
                        if (reserved == PlayInfo.NetMsgLoginPasswordError.getValue() ||
                                reserved == PlayInfo.NetMsgLoginNoRight.getValue() ||
                                reserved == PlayInfo.NetMsgLoginNoUserName.getValue()) {
                            if (playHandler != null) {
                                Message obtain = playHandler.obtainMessage();
                                obtain.what = 125;
                                obtain.arg1 = obj1;
                            }
                        }

                        // Failures the add-device UI must act on become 602 with close=true, and
                        // connect-start becomes 614. Any other code keeps the Message default what
                        // of 0 and is sent anyway, with the code in arg1.
                        if (addDevHandler != null) {
                            Message obtain = addDevHandler.obtainMessage();
                            obtain.arg1 = reserved;
                            obtain.arg2 = obj1;
                            if (reserved == PlayInfo.NetMsgLoginPasswordError.getValue() ||
                                    reserved == PlayInfo.NetMsgLoginNoRight.getValue() ||
                                    reserved == PlayInfo.NetMsgLoginNoUserName.getValue() ||
                                    reserved == PlayInfo.NetMsgLoginFail.getValue() ||
                                    reserved == PlayInfo.NetMsgOverMaxUser.getValue() ||
                                    reserved == PlayInfo.NetMsgConnectFail.getValue()) {
                                obtain.what = 602;
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("close", true);
                                obtain.setData(bundle);
                            } else if (reserved == PlayInfo.NetMsgConnectStart.getValue()) {
                                obtain.what = 614;
                            }
                            addDevHandler.sendMessage(obtain);
                        } else if (localHandler != null) {
                            if (reserved == PlayInfo.NetMsgLoginPasswordError.getValue() ||
                                    reserved == PlayInfo.NetMsgLoginNoRight.getValue() ||
                                    reserved == PlayInfo.NetMsgLoginNoUserName.getValue() || reserved == PlayInfo.NetMsgOverMaxUser.getValue()) {

                                Message obtain = localHandler.obtainMessage();
                                obtain.what = 602;
                                obtain.arg1 = reserved;
                                obtain.arg2 = obj1;
                                localHandler.sendMessage(obtain);
                            }
                        }
                        // Every code that is neither success nor relay marks the device logged out
                        // and stores the code as its connect status.
                        obtain_device.setLogined(false);
                        obtain_device.setConnectStatus(reserved);
                        if (obtain_device != null) {
                            if (obtain_device.isUseDDNSid()) {//ddns connect
                                // For DDNS devices, connect and login failures are counted. Trace:
                                // deviceLogin sets the count to 0; the first ten failures raise it
                                // to 10; the eleventh finds 10, sets resetPort, resets the count
                                // and asks localHandler to log in again. That next deviceLogin
                                // then resets the address in the wrapper first.
                                if (reserved == PlayInfo.NetMsgConnectFail.getValue() ||
                                        reserved == PlayInfo.NetMsgLoginFail.getValue()) {
                                    int temp = obtain_device.getConnectCount();
                                    if (temp == 10) {
                                        obtain_device.setResetPort(true);
                                        obtain_device.setConnectCount(0);
                                        if (localHandler != null) {
                                            Message obtain = localHandler.obtainMessage();
                                            obtain.what = LIVE_VIEW_CHECK;
                                            obtain.arg1 = obj1;
                                            localHandler.sendMessage(obtain);
                                        }
                                    } else {
                                        obtain_device.setConnectCount(temp + 1);
                                    }
                                }
                            }
                        }
                        refreshDevListState(obj1, reserved);
                    }
                }
            }
            break;
            case 1: {
                RaySharpDevice obtain_device = getRaySharpDeviceByDvrID(obj1);
                // Preview stream states map one-to-one onto RaySharpIntentConstants codes for
                // addDevHandler; codes not listed send nothing here.
                if (reserved == PlayInfo.NetMsgPreviewWaitLogin.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_WAIT_LOGIN;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgPreviewOpenStream.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_OPEN_STREAM;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgPreviewOpenStreamSuccess.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_OPEN_STREAM_SUCCESS;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgPreviewOpenStreamFail.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.arg1 = obj1;
                    // Only the open-fail case carries data: the dvrId in arg1 and, when a login
                    // response exists, the physical channel count in arg2.
                    if (obtain_device != null && obtain_device.getLoginRsp() != null) {
                        obtain.arg2 = obtain_device.getLoginRsp().getChannelNum();
                    }
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_OPEN_STREAM_FAIL;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgPreviewStreamClosed.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_STREAM_CLOSED;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgPreviewDevOffLine.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_DEV_OFF_LIVE;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgPreviewDevOnLine.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_DEV_ON_LIVE;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgPreviewCloseVideo.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_CLOSE_VIDEO;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgPreviewMaxPrevNumErr.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_PREVIEW_MAX_PREV_NUM_ERR;
                    addDevHandler.sendMessage(obtain);
                }
            }
            break;
            case 2:
                // Record playback states, mapped the same way as the preview states; none of them
                // read obj1.
                if (reserved == PlayInfo.NetMsgRecordPlayOpenStreamSuccess.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_RECORD_PLAY_OPEN_STREAM_SUCCESS;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgRecordPlayNoData.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_RECORD_PLAY_NO_DATA;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgRecordPlayMutexPlayback.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_RECORD_PLAY_MUTEX_PLAYBACK;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgRecordPlayOpenStreamFail.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_RECORD_PLAY_OPEN_STREAM_FAIL;
                    addDevHandler.sendMessage(obtain);
                } else if (reserved == PlayInfo.NetMsgRecordPlayClosed.getValue()) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = RaySharpIntentConstants.NET_MSG_RECORD_PLAY_CLOSED;
                    addDevHandler.sendMessage(obtain);
                }
                break;
            case 4: {
                // Channel status is ready for obj1. A report for an unknown device, or one whose
                // flag differs from the latest login, returns before the 226 forward. The work
                // goes to localHandler as 1110, with the report code in arg1.
                RaySharpDevice device = getRaySharpDeviceByDvrID(obj1);
                if (device == null || device.getFlag() != lParam) {
                    return;
                }
                if (localHandler != null) {
                    Message obtain = localHandler.obtainMessage();
                    obtain.what = 1110;
                    obtain.arg1 = reserved;
                    obtain.arg2 = obj1;
                    localHandler.sendMessage(obtain);
                }
                // Drops the device's Timer reference, so a login that follows does not schedule
                // the delayed channel re-request of 604.
                if (device.mTimer != null) {
                    device.mTimer = null;
                }
            }
            break;
            case 7: {
                // Posts 1990 to playHandler with the device's current channel count, which
                // includes the extra zero channel when case 10 added it.
                RaySharpDevice device = getRaySharpDeviceByDvrID(obj1);
                if (device == null || device.getFlag() != lParam) {
                    return;
                }
                if (playHandler != null) {
                    Message msg = playHandler.obtainMessage();
                    msg.what = 1990;
                    msg.arg1 = obj1;
                    msg.arg2 = device.getChannelNum();
                    playHandler.sendMessage(msg);
                }
            }
            break;
            case 8: {
                // Marks the zero channel closed on a device that has one, then posts 1990 with the
                // physical channel count from the login response after 100 ms.
                RaySharpDevice device = getRaySharpDeviceByDvrID(obj1);
                if (device == null || device.getFlag() != lParam || device.getLoginRsp() == null) {
                    return;
                }
                if (device.getLoginRsp().getZeroChFlag() == 1) {
                    device.setOpenZeroChannel(false);
                }
                if (playHandler != null) {
                    Message msg = playHandler.obtainMessage();
                    msg.what = 1990;
                    msg.arg1 = obj1;
                    msg.arg2 = device.getLoginRsp().getChannelNum();
                    playHandler.sendMessageDelayed(msg, 100);
                }
            }
            break;
            case 9: {
                // Counterpart of case 8: marks the zero channel open and posts 1980.
                RaySharpDevice device = getRaySharpDeviceByDvrID(obj1);
                if (device == null || device.getFlag() != lParam || device.getLoginRsp() == null) {
                    return;
                }
                if (device.getLoginRsp().getZeroChFlag() == 1) {
                    device.setOpenZeroChannel(true);
                }
                if (playHandler != null) {
                    Message msg = playHandler.obtainMessage();
                    msg.what = 1980;
                    msg.arg1 = obj1;
                    msg.arg2 = device.getLoginRsp().getChannelNum();
                    playHandler.sendMessageDelayed(msg, 100);
                }
            }
            break;
            case 10: {
                // Zero-channel switch, with no flag check. flag 2 closes the zero channel; on a
                // device whose login response has zeroChFlag 1, the count becomes physical + 1 (8
                // channels become 9) and 1990 is posted. Any other flag opens it, sets the count
                // back to the physical number and posts 1980.
                RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(obj1);
                if (currentDevice == null || currentDevice.getLoginRsp() == null) {
                    return;
                }
                if (flag == 2) {
                    currentDevice.setOpenZeroChannel(false);
                    if (currentDevice.getLoginRsp().getZeroChFlag() == 1) {

                        currentDevice.setChannelNum(currentDevice.getLoginRsp().getChannelNum() + 1);
                        if (playHandler != null) {
                            Message msg = playHandler.obtainMessage();
                            msg.what = 1990;
                            msg.arg1 = obj1;
                            msg.arg2 = currentDevice.getLoginRsp().getChannelNum();
                            playHandler.sendMessageDelayed(msg, 100);
                        }
                    }
                } else {
                    currentDevice.setOpenZeroChannel(true);
                    currentDevice.setChannelNum(currentDevice.getLoginRsp().getChannelNum());
                    if (playHandler != null) {
                        Message msg = playHandler.obtainMessage();
                        msg.what = 1980;
                        msg.arg1 = obj1;
                        msg.arg2 = currentDevice.getLoginRsp().getChannelNum();
                        playHandler.sendMessageDelayed(msg, 100);
                    }
                }
            }
            break;
            case 1002: {
                // Wraps obj1, obj2 and lParam into a PlayVideoData for addDevHandler as 208.
                Message obtain = addDevHandler.obtainMessage();
                obtain.what = 208;
                obtain.obj = new PlayVideoData(obj1, obj2, lParam);
                addDevHandler.sendMessage(obtain);
            }
            break;
            default:
                break;
        }
        // Sent for every report that reaches this point, including what values the switch does not
        // handle.
        if (playHandler != null) {
            Message msg = playHandler.obtainMessage();
            msg.what = 226;
            msg.arg1 = obj1;
            msg.arg2 = obj2;
            Bundle bundle = new Bundle();
            bundle.putLong("flag", lParam);
            bundle.putInt("data", reserved);
            msg.setData(bundle);
            playHandler.sendMessage(msg);
        }
    }

    private void refreshDevListState(int dvrId, int loinRes) {
        // Broadcasts LOGIN_DATA_CHANGE with dvrId and status only while RaySharpUtil.isTable is
        // set; otherwise it does nothing.
        if (RaySharpUtil.isTable) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("dvrId", dvrId);
            bundle.putInt("status", loinRes);
            intent.putExtras(bundle);
            intent.setAction("com.raysharp.rxcamhd.LOGIN_DATA_CHANGE");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Re-login on a new thread. It waits, polling once a second, for any running login to stop,
     * then calls deviceLogin once. An unknown dvrId ends the thread at once.
     */
    private void loginDevAgainByDvrId(final int dvrId) {
        new Thread() {
            @Override
            public void run() {
                RaySharpDevice device = getRaySharpDeviceByDvrID(dvrId);
                // The device is fetched once, and the loop ends only after its single deviceLogin
                // call.
                while (device != null) {
                    if (device.isLoginThreadRunning()) {
                        device.setLoginThreadStop(true);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        device.setLoginThreadStop(false);
                        deviceLogin(device);
                        break;
                    }
                }
            }
        }.start();
    }

    /**
     * Device-search report from the observer interface; this manager ignores it.
     */
    @Override
    public void viewInfoUpdate(int status,
                               int port,
                               byte[] macAddress,
                               byte[] id,
                               byte[] devType,
                               byte[] version,
                               byte[] IPAddr,
                               byte[] NetMask,
                               byte[] gateway,
                               byte[] DeviceName
    ) {

    }

    //sydefen
    @Override
    public void onCreateCallBack(String uid, int linkLocalPort, int netMode) {
        // Result of creating a SydeFen tunnel for uid, matched to a device by push id. A positive
        // local port together with a positive net mode means the tunnel is up; anything else
        // counts as a failure.
        RaySharpDevice dev = getRaySharpDeviceByPushID(uid);
        if (dev != null) {
            if (linkLocalPort > 0 && netMode > 0) {
                // netMode 1 is stored as direct P2P and 2 as relay. Other positive modes still
                // store the port and log in.
                if (netMode == 1) {
                    dev.setP2pConnectStatus(PlayInfo.NetTypeP2P.getValue());
                }
                if (netMode == 2) {
                    dev.setP2pConnectStatus(PlayInfo.NetTypeP2PRelay.getValue());
                }
                dev.setP2pLocalPort(linkLocalPort);

                if (!dev.isLogined()) {
                    dev.setFlag(System.currentTimeMillis());
                    scDevice.loginDevice("127.0.0.1", String.valueOf(linkLocalPort),
                            dev.getUsrName(), dev.getUsrPassword(), dev.getDdnsid(), 0, dev.getDvrId(), 2, dev.getFlag(), 0);
                }
            } else {
                // A requested stop ends the attempt here with no retry.
                if (dev.isLoginThreadStop()) {
                    dev.setLoginThreadRunning(false);
                    dev.setLoginThreadStop(false);
                    return;
                }
                if (addDevHandler != null) {
                    Message obtain = addDevHandler.obtainMessage();
                    obtain.what = 602;
                    obtain.arg1 = PlayInfo.NetMsgConnectFail.getValue();
                    obtain.arg2 = dev.getDvrId();
                    addDevHandler.sendMessage(obtain);
                }
                // Blocks the callback thread for 0.5 s between the failure notice and the re-login
                // request posted to localHandler.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                if (localHandler != null) {
                    Message obtain = localHandler.obtainMessage();
                    obtain.what = LIVE_VIEW_CHECK;
                    obtain.arg1 = dev.getDvrId();
                    localHandler.sendMessage(obtain);
                }
            }
            // Reached on success and on the retry path; the stop path has already cleared this
            // flag.
            dev.setLoginThreadRunning(false);

        } else {
            // A uid with no matching device has its tunnel destroyed.
            SydeFenClient.destroyByUID(uid);
        }
    }

    /**
     * set push parameter
     *
     * @param dvrId
     * @param pushInfo
     * @return error info
     */
    public int setPushParameter(int dvrId, PushInfoData pushInfo) {
        Timber.d("testPush setPushParameter[%s]: %s", dvrId, pushInfo);
        // Returns 1 without contacting the device while the notification repository reports the
        // app is not in the foreground. It returns -1 for an unknown or logged-out device, and the
        // wrapper's result otherwise.
        if (!OldNotificationRepository.INSTANCE.isForeGround()) {
            Timber.d("testPush return 1");
            return 1;
        }

        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);

        if (scDevice != null && currentDevice != null && currentDevice.isLogined()) {
            Timber.d("testPush scDevice.setPushParameter[%s]: %s", dvrId, pushInfo);
            return scDevice.setPushParameter(dvrId, pushInfo);
        }
        return -1;
    }

    public int setAmazonPushParameter(int dvrId, AmazonPushConfigData pushInfo) {
        // Same result convention as setPushParameter, but the background test uses
        // RaySharpUtil.isApplicationBroughtToBackground.
        if (RaySharpUtil.isApplicationBroughtToBackground()) {
            return 1;
        }
        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);

        if (scDevice != null && currentDevice != null && currentDevice.isLogined()) {
            return scDevice.setAmazonPushConfig(dvrId, pushInfo);
        }
        return -1;
    }

    public int setAmazonAccountInfo(int dvrId, AmazonAccountInfo accountInfo) {
        // No foreground test here: -1 for an unknown or logged-out device, otherwise the wrapper's
        // result.
        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);
        if (scDevice != null && currentDevice != null && currentDevice.isLogined()) {
            return scDevice.setAmazonAccountInfo(dvrId, accountInfo);
        }
        return -1;
    }

    /**
     * device type channel status request
     *
     * @param dvrId
     */
    public void getChanneslStatus(int dvrId) {
        // Reloads every channel's status for a device of type 1 or 6 and rebuilds its DevAbility
        // from scratch. Each device-level flag is an OR over the channels: the device has an
        // ability when at least one channel has it, and its status is true when any channel is in
        // state 2.
        if (scDevice == null) {
            return;
        }
        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);
        int deviceType = 0;
        if (currentDevice == null || currentDevice.getLoginRsp() == null) {
            return;
        } else {
            // The wrapper is asked for getChannelNum() entries before the logged-in and type
            // checks. A null result or a logged-out device leaves everything unchanged.
            ArrayList<RemoteChnStatusRptData> chnStatusRpts = scDevice.getChanneslStatus(dvrId, currentDevice.getChannelNum());
            if (chnStatusRpts != null && currentDevice.isLogined()) {
                deviceType = RaySharpUtil.getDeviceType(currentDevice);
                if (deviceType != 1 && deviceType != 6) {
                    return;
                }
                ArrayList<RemoteChnStatusRptData> chnStatusList = currentDevice.getChnStatusList();
                // The stored list object is reused by clearing and refilling it, so code holding a
                // reference to it sees the new entries.
                chnStatusList.clear();
                if (chnStatusRpts != null && chnStatusRpts.size() > 0) {
                    // An empty report leaves the list empty, which leaves every device-level flag
                    // false.
                    chnStatusList.addAll(chnStatusRpts);
                }
                int length = chnStatusList.size();
                byte[] result = null;
                DevAbility tempDevAbility = new DevAbility();
                for (int i = 0; i < length; i++) {
                    DevChnInfoData chnInfo = chnStatusList.get(i).getChnInfo();
                    // The abilities word in the form checkOneChannelAbility reads, where position
                    // 31 - n answers bit n.
                    result = RaySharpUtil.int2Bytes(chnInfo.getAbilities());
                    ChannelAbility channelAbility = new ChannelAbility();
                    channelAbility.setStatus(chnInfo.getCurChnState() == 2 ? true : false);
                    if (!tempDevAbility.isStatus() && chnInfo.getCurChnState() == 2) {
                        tempDevAbility.setStatus(true);
                    }

                    channelAbility.setMainStreamAbility(checkOneChannelAbility(0, result));
                    if (!tempDevAbility.isMainStreamAbility() && channelAbility.isMainStreamAbility()) {
                        tempDevAbility.setMainStreamAbility(true);
                    }

                    channelAbility.setSubStreamAbility(checkOneChannelAbility(1, result));
                    if (!tempDevAbility.isSubStreamAbility() && channelAbility.isSubStreamAbility()) {
                        tempDevAbility.setSubStreamAbility(true);
                    }

                    channelAbility.setSnapStreamAbility(checkOneChannelAbility(2, result));
                    if (!tempDevAbility.isSnapStreamAbility() && channelAbility.isSnapStreamAbility()) {
                        tempDevAbility.setSnapStreamAbility(true);
                    }

                    channelAbility.setOSDAbility(checkOneChannelAbility(3, result));
                    if (!tempDevAbility.isOSDAbility() && channelAbility.isOSDAbility()) {
                        tempDevAbility.setOSDAbility(true);
                    }

                    channelAbility.setColorAbility(checkOneChannelAbility(4, result));
                    if (!tempDevAbility.isColorAbility() && channelAbility.isColorAbility()) {
                        tempDevAbility.setColorAbility(true);
                    }

                    channelAbility.setTimeAbility(checkOneChannelAbility(5, result));
                    if (!tempDevAbility.isTimeAbility() && channelAbility.isTimeAbility()) {
                        tempDevAbility.setTimeAbility(true);
                    }

                    channelAbility.setCoverAbility(checkOneChannelAbility(6, result));
                    if (!tempDevAbility.isCoverAbility() && channelAbility.isCoverAbility()) {
                        tempDevAbility.setCoverAbility(true);
                    }

                    channelAbility.setMotionSetAbility(checkOneChannelAbility(7, result));
                    if (!tempDevAbility.isMotionSetAbility() && channelAbility.isMotionSetAbility()) {
                        tempDevAbility.setMotionSetAbility(true);
                    }

                    channelAbility.setMotionAreaAbility(checkOneChannelAbility(8, result));
                    if (!tempDevAbility.isMotionAreaAbility() && channelAbility.isMotionAreaAbility()) {
                        tempDevAbility.setMotionAreaAbility(true);
                    }

                    channelAbility.setIOAbility(checkOneChannelAbility(9, result));
                    if (!tempDevAbility.isIOAbility() && channelAbility.isIOAbility()) {
                        tempDevAbility.setIOAbility(true);
                    }

                    channelAbility.setPTZAbility(checkOneChannelAbility(10, result));
                    if (!tempDevAbility.isPTZAbility() && channelAbility.isPTZAbility()) {
                        tempDevAbility.setPTZAbility(true);
                    }

                    channelAbility.setImageAbility(checkOneChannelAbility(11, result));
                    if (!tempDevAbility.isImageAbility() && channelAbility.isImageAbility()) {
                        tempDevAbility.setImageAbility(true);
                    }

                    channelAbility.setTIIPCAbility(checkOneChannelAbility(12, result));
                    if (!tempDevAbility.isTIIPCAbility() && channelAbility.isTIIPCAbility()) {
                        tempDevAbility.setTIIPCAbility(true);
                    }

                    // Fish-eye (bit 19) is recorded per channel only; DevAbility gets no
                    // device-level flag for it.
                    channelAbility.setFishEyeAbility(checkOneChannelAbility(19, result));
                    tempDevAbility.getChnAbilityList().add(channelAbility);
                }
                // The new DevAbility replaces the old one in a single assignment.
                currentDevice.setDevAbility(tempDevAbility);
            }
        }
    }

    /**
     * device type channel status change report
     *
     * @param dvrId
     */
    public void getOneChannelStatus(int dvrId) {
        // Applies a single-channel report: it updates that channel's abilities, protocol and state
        // in the stored list, then rebuilds the per-channel ability list from the whole list.
        if (scDevice == null) {
            return;
        }
        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);
        if (currentDevice == null || currentDevice.getLoginRsp() == null) {
            return;
        } else {
            DevStatRptData chnStatusRpt = scDevice.getOneChannelStatus(dvrId);
            if (chnStatusRpt != null && currentDevice.isLogined()) {
                int deviceType = RaySharpUtil.getDeviceType(currentDevice);
                if (deviceType != 1 && deviceType != 6) {
                    return;
                }
                ArrayList<RemoteChnStatusRptData> chnStatusList = currentDevice.getChnStatusList();
                // The report's channel index must be below the list size. Example: with 4 channels
                // stored, a report for channel 3 is applied and one for channel 4 changes nothing.
                if (chnStatusList.size() > 0 && chnStatusRpt.getChannel() < chnStatusList.size()) {
                    DevChnInfoData chnInfo = chnStatusList.get(chnStatusRpt.getChannel()).getChnInfo();
                    chnInfo.setAbilities(chnStatusRpt.getAbilities());
                    chnInfo.setProtocolType(chnStatusRpt.getProtocolType());
                    chnInfo.setCurChnState(chnStatusRpt.getStatus());

                    int length = chnStatusList.size();
                    byte[] result = null;
                    // This path reuses the existing DevAbility and clears only its channel list.
                    // The device-level flags are only ever set to true here, so a flag set earlier
                    // stays set.
                    DevAbility tempDevAbility = currentDevice.getDevAbility();
                    tempDevAbility.getChnAbilityList().clear();
                    for (int i = 0; i < length; i++) {
                        DevChnInfoData tempChnInfo = chnStatusList.get(i).getChnInfo();
                        result = RaySharpUtil.int2Bytes(tempChnInfo.getAbilities());
                        ChannelAbility channelAbility = new ChannelAbility();
                        channelAbility.setStatus(tempChnInfo.getCurChnState() == 2 ? true : false);
                        if (!tempDevAbility.isStatus() && tempChnInfo.getCurChnState() == 2) {
                            tempDevAbility.setStatus(true);
                        }

                        channelAbility.setMainStreamAbility(checkOneChannelAbility(0, result));
                        if (!tempDevAbility.isMainStreamAbility() && channelAbility.isMainStreamAbility()) {
                            tempDevAbility.setMainStreamAbility(true);
                        }

                        channelAbility.setSubStreamAbility(checkOneChannelAbility(1, result));
                        if (!tempDevAbility.isSubStreamAbility() && channelAbility.isSubStreamAbility()) {
                            tempDevAbility.setSubStreamAbility(true);
                        }

                        channelAbility.setSnapStreamAbility(checkOneChannelAbility(2, result));
                        if (!tempDevAbility.isSnapStreamAbility() && channelAbility.isSnapStreamAbility()) {
                            tempDevAbility.setSnapStreamAbility(true);
                        }

                        channelAbility.setOSDAbility(checkOneChannelAbility(3, result));
                        if (!tempDevAbility.isOSDAbility() && channelAbility.isOSDAbility()) {
                            tempDevAbility.setOSDAbility(true);
                        }

                        channelAbility.setColorAbility(checkOneChannelAbility(4, result));
                        if (!tempDevAbility.isColorAbility() && channelAbility.isColorAbility()) {
                            tempDevAbility.setColorAbility(true);
                        }

                        channelAbility.setTimeAbility(checkOneChannelAbility(5, result));
                        if (!tempDevAbility.isTimeAbility() && channelAbility.isTimeAbility()) {
                            tempDevAbility.setTimeAbility(true);
                        }

                        channelAbility.setCoverAbility(checkOneChannelAbility(6, result));
                        if (!tempDevAbility.isCoverAbility() && channelAbility.isCoverAbility()) {
                            tempDevAbility.setCoverAbility(true);
                        }

                        channelAbility.setMotionSetAbility(checkOneChannelAbility(7, result));
                        if (!tempDevAbility.isMotionSetAbility() && channelAbility.isMotionSetAbility()) {
                            tempDevAbility.setMotionSetAbility(true);
                        }

                        channelAbility.setMotionAreaAbility(checkOneChannelAbility(8, result));
                        if (!tempDevAbility.isMotionAreaAbility() && channelAbility.isMotionAreaAbility()) {
                            tempDevAbility.setMotionAreaAbility(true);
                        }

                        channelAbility.setIOAbility(checkOneChannelAbility(9, result));
                        if (!tempDevAbility.isIOAbility() && channelAbility.isIOAbility()) {
                            tempDevAbility.setIOAbility(true);
                        }

                        channelAbility.setPTZAbility(checkOneChannelAbility(10, result));
                        if (!tempDevAbility.isPTZAbility() && channelAbility.isPTZAbility()) {
                            tempDevAbility.setPTZAbility(true);
                        }

                        channelAbility.setImageAbility(checkOneChannelAbility(11, result));
                        if (!tempDevAbility.isImageAbility() && channelAbility.isImageAbility()) {
                            tempDevAbility.setImageAbility(true);
                        }

                        channelAbility.setTIIPCAbility(checkOneChannelAbility(12, result));
                        if (!tempDevAbility.isTIIPCAbility() && channelAbility.isTIIPCAbility()) {
                            tempDevAbility.setTIIPCAbility(true);
                        }

                        channelAbility.setFishEyeAbility(checkOneChannelAbility(19, result));
                        tempDevAbility.getChnAbilityList().add(channelAbility);
                    }
                }
            }
        }
    }

    /**
     * check channel
     *
     * @param type
     * @param result
     * @return
     */
    private boolean checkOneChannelAbility(int type, byte[] result) {
        // Reads result[31 - type] and treats only the character '1' as set, so bit 0 is the last
        // of 32 positions: type 0 reads index 31, type 2 index 29 and type 19 index 12. A null
        // array means no ability. type must lie in 0..31, or the index falls outside the array.
        if (result == null) {
            return false;
        }
        return result[31 - type] == '1' ? true : false;
    }

    /**
     * check right
     *
     * @param dvrId
     * @param channel
     * @param type
     * @return
     */
    public boolean checkStatusRight(int dvrId, int channel, int type) {
        // Answers from the cached DevAbility only. Types 0 to 3 need the channel's status plus, in
        // order, main stream, sub stream, snapshot or OSD ability. Any other type, an unknown or
        // logged-out device, or a channel at or past the list size gives false.
        if (scDevice == null) {
            return false;
        }
        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);
        if (currentDevice == null || currentDevice.getLoginRsp() == null || !currentDevice.isLogined()) {
            return false;
        }
        DevAbility devAbility = currentDevice.getDevAbility();
        if (devAbility == null || devAbility.getChnAbilityList() == null)
            return false;
        if (channel >= devAbility.getChnAbilityList().size()) {
            return false;
        }
        ChannelAbility chn = devAbility.getChnAbilityList().get(channel);
        if (chn == null) {
            return false;
        }
        switch (type) {
            case 0:
                if (chn.isStatus() && chn.isMainStreamAbility()) {
                    return true;
                }
                break;
            case 1:
                if (chn.isStatus() && chn.isSubStreamAbility()) {
                    return true;
                }
                break;
            case 2:
                if (chn.isStatus() && chn.isSnapStreamAbility()) {
                    return true;
                }
                break;
            case 3:
                if (chn.isStatus() && chn.isOSDAbility()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Device is lined
     *
     * @param dvrId   dvr_id
     * @param channel st_xx
     * @return
     */
    public boolean checkChannleIsOnline(final int dvrId, int channel) {
        // For types 1 and 6, a channel is online when its CurChnState is 2 and its index is below
        // both the login response's channel count and the stored list size. IPC devices are always
        // online. Any other type, or a device without a login response, is offline.
        boolean isOnLine = false;
        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);
        if (currentDevice.getLoginRsp() != null) {
            int deviceType = RaySharpUtil.getDeviceType(currentDevice);
            if (deviceType == 1 || deviceType == 6) {
                ArrayList<RemoteChnStatusRptData> chnStatusList = currentDevice.getChnStatusList();
                int length = chnStatusList.size();
                int maxChannel = currentDevice.getLoginRsp().getChannelNum();
                // When the device has a zero channel that is not open, the last index of the
                // current channel count is online before any list check. Example: with 8 physical
                // channels raised to 9 by viewInfoUpdate case 10, channel 8 returns true.
                if (currentDevice.getLoginRsp() != null && currentDevice.getLoginRsp().getZeroChFlag() == 1 && !currentDevice.isOpenZeroChannel()) {
                    if (channel == currentDevice.getChannelNum() - 1) {
                        return true;
                    }
                }
                // Then, in order: an empty status list, no channels in the login response, and an
                // index at or above that count all give false.
                if (length <= 0) {
                    return false;
                }
                if (maxChannel <= 0) {
                    return false;
                }

                if (channel >= maxChannel) {
                    return false;
                }
                if (channel < length && channel >= 0) {
                    DevChnInfoData chnInfo = chnStatusList.get(channel).getChnInfo();
                    if (chnInfo.getCurChnState() == 2) {
                        isOnLine = true;
                    }
                }
            } else if (RaySharpUtil.isDeviceIPC(currentDevice)) {
                isOnLine = true;
            }
        }
        return isOnLine;
    }

    /**
     * check stream type
     *
     * @param dvrId      dvr_id
     * @param channel    index
     * @param streamType stream_type
     * @return
     */
    public boolean checkSupportStreamType(int dvrId, int channel, int streamType) {
        // Type 0 supports only streams 0 and 1, and types 2, 3 and 4 support every stream except
        // 2. Types 1 and 6 need the channel online and ability bit streamType set. Any other type,
        // or a device without a login response, gives false.
        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);
        boolean status = false;
        if (currentDevice == null || currentDevice.getLoginRsp() == null) {
            return status;
        }

        int deviceType = RaySharpUtil.getDeviceType(currentDevice);
        if (deviceType == 0) {
            if (streamType == 0 || streamType == 1) {
                status = true;
            } else {
                status = false;
            }
        } else if (deviceType == 2 ||
                deviceType == 3 ||
                deviceType == 4) {
            if (streamType != 2) {
                status = true;
            } else {
                status = false;
            }
        } else if (deviceType == 1 || deviceType == 6) {
            // The online check comes first, so an offline channel supports no stream even when its
            // ability bit is set. Example: for an online channel, streamType 1 reads position 30
            // of its abilities.
            boolean online = checkChannleIsOnline(dvrId, channel);
            if (!online) {
                return false;
            }
            ArrayList<RemoteChnStatusRptData> chnStatusList = currentDevice.getChnStatusList();
            int length = chnStatusList.size();
            if (length <= 0 || channel >= length || channel < 0) {
                return false;
            }
            DevChnInfoData mChnInfo = chnStatusList.get(channel).getChnInfo();
            byte[] result = RaySharpUtil.int2Bytes(mChnInfo.getAbilities());
            status = checkOneChannelAbility(streamType, result);
        }
        return status;
    }

    /**
     * device channel status refresh
     *
     * @param dvrId
     * @param result
     */
    private void refreshVideoStatus(int dvrId, int result) {
        // Local broadcast REFRESH_VIDEOSTATUS with the dvrId and report type; it is sent whether
        // or not anything changed.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("dvrId", dvrId);
        bundle.putInt("type", result);
        intent.putExtras(bundle);
        intent.setAction("com.raysharp.intent.action.REFRESH_VIDEOSTATUS");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void channelStatusCallback(int what, int dvrId, String data) {

        // Channel status delivered as JSON is parsed with Gson into a list of
        // RemoteChnStatusRptData and then handled like getChanneslStatus for devices of type 1 or
        // 6.
        Gson gson = new Gson();
        Type type = new TypeToken<List<RemoteChnStatusRptData>>() {

        }.getType();
        ArrayList<RemoteChnStatusRptData> chnStatusRpts = gson.fromJson(data, type);
        RaySharpDevice currentDevice = getRaySharpDeviceByDvrID(dvrId);
        // A null parse result, an unknown device, a missing login response or a logged-out device
        // leave the stored state alone.
        if (currentDevice == null || currentDevice.getLoginRsp() == null) {
            return;
        } else {
            if (chnStatusRpts != null && currentDevice.isLogined()) {
                int deviceType = RaySharpUtil.getDeviceType(currentDevice);
                if (deviceType != 1 && deviceType != 6) {
                    return;
                }
                // Unlike getChanneslStatus, the device gets a brand-new list, so references to the
                // old list keep the old entries.
                currentDevice.setChnStatusList(new ArrayList<RemoteChnStatusRptData>());
                ArrayList<RemoteChnStatusRptData> chnStatusList = currentDevice.getChnStatusList();
                if (chnStatusRpts != null && chnStatusRpts.size() > 0) {
                    chnStatusList.addAll(chnStatusRpts);
                }

                int length = chnStatusList.size();
                byte[] result = null;
                DevAbility tempDevAbility = new DevAbility();
                for (int i = 0; i < length; i++) {
                    DevChnInfoData tempChnInfo = chnStatusList.get(i).getChnInfo();
                    result = RaySharpUtil.int2Bytes(tempChnInfo.getAbilities());
                    ChannelAbility channelAbility = new ChannelAbility();
                    channelAbility.setStatus(tempChnInfo.getCurChnState() == 2 ? true : false);
                    if (!tempDevAbility.isStatus() && tempChnInfo.getCurChnState() == 2) {
                        tempDevAbility.setStatus(true);
                    }

                    channelAbility.setMainStreamAbility(checkOneChannelAbility(0, result));
                    if (!tempDevAbility.isMainStreamAbility() && channelAbility.isMainStreamAbility()) {
                        tempDevAbility.setMainStreamAbility(true);
                    }

                    channelAbility.setSubStreamAbility(checkOneChannelAbility(1, result));
                    if (!tempDevAbility.isSubStreamAbility() && channelAbility.isSubStreamAbility()) {
                        tempDevAbility.setSubStreamAbility(true);
                    }

                    channelAbility.setSnapStreamAbility(checkOneChannelAbility(2, result));
                    if (!tempDevAbility.isSnapStreamAbility() && channelAbility.isSnapStreamAbility()) {
                        tempDevAbility.setSnapStreamAbility(true);
                    }

                    channelAbility.setOSDAbility(checkOneChannelAbility(3, result));
                    if (!tempDevAbility.isOSDAbility() && channelAbility.isOSDAbility()) {
                        tempDevAbility.setOSDAbility(true);
                    }

                    channelAbility.setColorAbility(checkOneChannelAbility(4, result));
                    if (!tempDevAbility.isColorAbility() && channelAbility.isColorAbility()) {
                        tempDevAbility.setColorAbility(true);
                    }

                    channelAbility.setTimeAbility(checkOneChannelAbility(5, result));
                    if (!tempDevAbility.isTimeAbility() && channelAbility.isTimeAbility()) {
                        tempDevAbility.setTimeAbility(true);
                    }

                    channelAbility.setCoverAbility(checkOneChannelAbility(6, result));
                    if (!tempDevAbility.isCoverAbility() && channelAbility.isCoverAbility()) {
                        tempDevAbility.setCoverAbility(true);
                    }

                    channelAbility.setMotionSetAbility(checkOneChannelAbility(7, result));
                    if (!tempDevAbility.isMotionSetAbility() && channelAbility.isMotionSetAbility()) {
                        tempDevAbility.setMotionSetAbility(true);
                    }

                    channelAbility.setMotionAreaAbility(checkOneChannelAbility(8, result));
                    if (!tempDevAbility.isMotionAreaAbility() && channelAbility.isMotionAreaAbility()) {
                        tempDevAbility.setMotionAreaAbility(true);
                    }

                    channelAbility.setIOAbility(checkOneChannelAbility(9, result));
                    if (!tempDevAbility.isIOAbility() && channelAbility.isIOAbility()) {
                        tempDevAbility.setIOAbility(true);
                    }

                    channelAbility.setPTZAbility(checkOneChannelAbility(10, result));
                    if (!tempDevAbility.isPTZAbility() && channelAbility.isPTZAbility()) {
                        tempDevAbility.setPTZAbility(true);
                    }

                    channelAbility.setImageAbility(checkOneChannelAbility(11, result));
                    if (!tempDevAbility.isImageAbility() && channelAbility.isImageAbility()) {
                        tempDevAbility.setImageAbility(true);
                    }

                    channelAbility.setTIIPCAbility(checkOneChannelAbility(12, result));
                    if (!tempDevAbility.isTIIPCAbility() && channelAbility.isTIIPCAbility()) {
                        tempDevAbility.setTIIPCAbility(true);
                    }

                    channelAbility.setFishEyeAbility(checkOneChannelAbility(19, result));

                    tempDevAbility.getChnAbilityList().add(channelAbility);
                }
                // Once the new abilities are stored, addDevHandler gets 601 with res=1, and
                // REFRESH_VIDEOSTATUS is broadcast with the ordinal of MsgRemoteCHStatusReq as its
                // type.
                currentDevice.setDevAbility(tempDevAbility);
                if (deviceType == 1 || deviceType == 6) {
                    if (addDevHandler != null) {
                        Message obtain = addDevHandler.obtainMessage();
                        obtain.what = 601;
                        obtain.arg2 = dvrId;
                        Bundle bundle = new Bundle();
                        bundle.putInt("res", 1);
                        obtain.setData(bundle);
                        addDevHandler.sendMessage(obtain);
                    }
                }
                refreshVideoStatus(dvrId, PlayInfo.MsgRemoteCHStatusReq.ordinal());
            }
        }
    }

    /**
     * Per-view status report from the observer interface; nothing is done with it.
     */
    @Override
    public void viewUpdate(int dvrId, int status, long flag) {

    }

    /**
     * Zero-channel ability report, ignored here; zero-channel state is tracked through
     * viewInfoUpdate cases 8 to 10 instead.
     */
    @Override
    public void zeroChannelUpdate(
            int streamType,
            int phySlaverChannel,
            byte[] abilities) {
    }

    /**
     * device type register push event
     *
     * @param context
     * @param currentDevice
     */
    public void subscribeNotification(
            Context context,
            RaySharpDevice currentDevice) {
        // Asks PushRegisterIntentService to enable push for the device. Push types 1 and 4
        // register with the MAC from the login response, and other types with the stored push id.
        // Without a login response no service is started.
        Intent intent = new Intent(context, PushRegisterIntentService.class);
        Bundle bundle = new Bundle();
        if (currentDevice.getLoginRsp() != null) {
            if (currentDevice.getLoginRsp().getPushType() == 1 || currentDevice.getLoginRsp().getPushType() == 4) {
                bundle.putString("pushid", RaySharpUtil.byteToUTF8Str(currentDevice.getLoginRsp().getMacAddr()));
                Timber.d("testPush subscribeNotification - 2 %s, %s", RaySharpUtil.byteToUTF8Str(currentDevice.getLoginRsp().getMacAddr()), currentDevice.getLoginRsp().getPushType());
            } else {
                bundle.putString("pushid", currentDevice.getPushId());
            }
            bundle.putInt("pushtype", currentDevice.getLoginRsp().getPushType());
        }
        bundle.putString("devicename", currentDevice.getDeviceName());
        bundle.putInt("dvrId", currentDevice.getDvrId());
        if (currentDevice.getLoginRsp() != null) {
            intent.putExtras(bundle);
            intent.setAction("com.raysharp.intent.action.ENABLE_DEVICE_PUSH");
            context.startService(intent);
        }
    }

    /**
     * device type remote push event
     *
     * @param context
     * @param currentDevice
     */
    public void unsubscribeNotification(Context context, RaySharpDevice currentDevice) {
        // Same payload as subscribeNotification, sent with the DISABLE_DEVICE_PUSH action.
        Intent intent = new Intent(context, PushRegisterIntentService.class);
        Bundle bundle = new Bundle();
        if (currentDevice.getLoginRsp() != null) {
            if (currentDevice.getLoginRsp().getPushType() == 1 || currentDevice.getLoginRsp().getPushType() == 4) {
                bundle.putString("pushid", RaySharpUtil.byteToUTF8Str(currentDevice.getLoginRsp().getMacAddr()));
            } else {
                bundle.putString("pushid", currentDevice.getPushId());
            }
            bundle.putInt("pushtype", currentDevice.getLoginRsp().getPushType());
        }
        bundle.putString("devicename", currentDevice.getDeviceName());
        bundle.putInt("dvrId", currentDevice.getDvrId());
        if (currentDevice.getLoginRsp() != null) {
            intent.putExtras(bundle);
            intent.setAction("com.raysharp.intent.action.DISABLE_DEVICE_PUSH");
            // startService can throw IllegalStateException when the platform refuses a service
            // start, for example while the app is in the background. The exception is logged
            // rather than passed on, and a null context skips the start.
            try {
                if (context != null)
                    context.startService(intent);
            } catch (IllegalStateException ex) {
                Timber.e(ex);
            }
        }
    }
}
