/*
 * Keeps the app-wide list of video devices, runs their logins and logouts through the SDK wrapper
 * in scDevice, and turns SDK callbacks into Handler messages and local broadcasts. Logins run on
 * background threads that coordinate through each device's login-running and login-stop flags, so
 * a new login first stops and waits out an older one. Results come back through viewInfoUpdate,
 * onCreateCallBack and channelStatusCallback, which post numeric codes to the private
 * ProcessHandler or to the handlers the UI registers. A login success passes through codes 601 and
 * then 604, which store the login response, MAC, push id and user rights. For device types 1 and 6
 * it then reads per-channel status, from which per-channel and device-wide ability flags are
 * rebuilt.
 */
package com.norrazo.raysharp;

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
import com.norrazo.oldraysharp.RaySharpDevice;
import com.norrazo.raysharp.interfaces.DataObserver;
import com.norrazo.oldraysharp.models.AmazonAccountInfo;
import com.norrazo.oldraysharp.models.AmazonPushConfigData;
import com.norrazo.oldraysharp.models.ChannelAbility;
import com.norrazo.oldraysharp.models.DevAbility;
import com.norrazo.oldraysharp.models.DevChnInfoData;
import com.norrazo.oldraysharp.models.DevStatRptData;
import com.norrazo.raysharp.models.PlayInfo;
import com.norrazo.raysharp.models.PlayVideoData;
import com.norrazo.oldraysharp.models.PushInfoData;
import com.norrazo.raysharp.models.RemoteChnStatusRptData;
import com.norrazo.raysharp.models.UserRightParam;
import com.norrazo.raysharp.utils.DDNSHttpQuery;
import com.norrazo.raysharp.utils.DataUpdater;
import com.norrazo.oldraysharp.utils.RaySharpUtil;
import com.norrazo.services.PushRegisterIntentService;
import com.norrazo.ui.main.notifications.NotificationRepository;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Singleton that receives both the SDK data-observer callbacks and the client callbacks for
 * push-id based connections, so both streams of events update the same device list.
 */
public class RaySharpDevicesManager implements DataObserver, SydeFenClient.SydeFenCallBack {
    private static final String TAG = RaySharpDevicesManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static RaySharpDevicesManager devicesManager = null;
    /**
     * Kept in ascending dvrId order by insertDevice and getAllDevices; insertDevices keeps the
     * caller's order until the next of those calls sorts it.
     */
    private List<RaySharpDevice> devicesList = new ArrayList<RaySharpDevice>();
    //DVR SDK
    public RaySharpWrapper scDevice = null;
    /**
     * Registered by the add-device UI through setAddDevHandler; every send to it in this class is
     * skipped while it is null.
     */
    private Handler addDevHandler = null;
    /**
     * Internal ProcessHandler created in the constructor; the login flow posts codes 601, 602,
     * 604, 609 and 1110 to it.
     */
    private Handler localHandler = null;
    /**
     * Registered through setPlayHandler; viewInfoUpdate sends it codes 1980, 1990 and 226 when it
     * is non-null.
     */
    private Handler playHandler = null;
    private Handler AlarmListHandler = null;
    /**
     * Orders devices by ascending dvrId, e.g. ids 7, 2, 5 sort to 2, 5, 7.
     */
    Comparator<RaySharpDevice> comparator = new Comparator<RaySharpDevice>() {
        @Override
        public int compare(RaySharpDevice device1, RaySharpDevice device2) {
            return device1.getDvrId() - device2.getDvrId();
        }
    };
    private HashSet<Long> loadedLiveViews = new HashSet<>();
    /**
     * Application context taken when the singleton is built; used here only to get the
     * LocalBroadcastManager.
     */
    private Context mContext = NorraZoApplication.Companion.getContext();


    /**
     * Synchronized, so concurrent first calls still build a single instance. The first call runs
     * the constructor, which creates a Handler bound to the calling thread's Looper, so that
     * thread must have one.
     */
    public static synchronized RaySharpDevicesManager getInstance() {
        if (devicesManager == null) {
            devicesManager = new RaySharpDevicesManager();
        }
        return devicesManager;
    }

    /**
     * 功能描述：设备管理构造函数
     */
    private RaySharpDevicesManager() {
        // The wrapper is fetched and initialized before any login can be issued through it.
        scDevice = RaySharpWrapper.getInstance();
        scDevice.init();

        localHandler = new ProcessHandler(this);
        // Registering as an observer is what delivers the DataObserver callbacks below to this
        // instance.
        DataUpdater.getInstance().registerObserver(this);
    }

    /**
     * 功能描述：添加设备
     */
    public void insertDevice(RaySharpDevice dev) {
        // Adds dev or folds it into a matching stored entry, then re-sorts; a null dev is ignored.
        if (dev == null) {
            return;
        }
        RaySharpDevice dup = null;
        for (int i = 0; i < devicesList.size(); i++) {
            RaySharpDevice devTemp = devicesList.get(i);
            if (devTemp != null) {
                // A stored entry matches on equal push id or DDNS id, or on equal MAC or IP when
                // the stored value is non-empty; only the first match in list order is used.
                // Example: stored IP X with MAC M1 and incoming IP X with MAC M2 match on the IP.
                if ((devTemp.getPushId() != null && devTemp.getPushId().equals(dev.getPushId()))
                        || (devTemp.getDdnsid() != null && devTemp.getDdnsid().equals(dev.getDdnsid()))
                        || (devTemp.getMacAddr() != null && devTemp.getMacAddr().length() != 0 && devTemp.getMacAddr().equals(dev.getMacAddr()))
                        || (devTemp.getDeviceIP() != null && devTemp.getDeviceIP().length() != 0 && devTemp.getDeviceIP().equals(dev.getDeviceIP()))) {
                    dup = devTemp;
                    break;
                }
            }
        }
        // On a match the stored object stays in the list with its other fields, but all four
        // identifiers are copied from dev, null included; in the example above the stored MAC
        // becomes M2.
        if (dup != null) {
            dup.setPushId(dev.getPushId());
            dup.setDdnsid(dev.getDdnsid());
            dup.setMacAddr(dev.getMacAddr());
            dup.setDeviceIP(dev.getDeviceIP());
        } else {
            devicesList.add(dev);
        }
        Collections.sort(devicesList, comparator);
    }

    /**
     * Replaces the whole list with the non-null entries of deviceList, without merging or sorting.
     * A null array leaves the current list untouched.
     */
    public void insertDevices(RaySharpDevice[] deviceList) {
        if (deviceList == null) {
            return;
        }
        devicesList.clear();
        for (int i = 0; i < deviceList.length; i++) {
            if (deviceList[i] != null) {
                devicesList.add(deviceList[i]);
            }
        }
    }

    /**
     * 功能描述：获取所以设备信息
     *
     * @return RaySharpDevice[] 设备列表
     */
    public RaySharpDevice[] getAllDevices() {
        // Returns a sorted snapshot array, or null rather than an empty array when no devices are
        // known, so callers must check for null. Sorting here also reorders the shared list
        // itself.
        int count = devicesList.size();
        RaySharpDevice[] dev = null;
        if (count > 0) {
            Collections.sort(devicesList, comparator);
            dev = new RaySharpDevice[count];
            for (int i = 0; i < count; i++) {
                dev[i] = devicesList.get(i);
            }
        }
        return dev;
    }

    /**
     * Returns the dvrId of the first device whose push id equals pushID, or -1 when none matches.
     */
    public int getDvrId(String pushID) {

        for (RaySharpDevice dev : devicesList) {
            if (dev.getPushId() != null && dev.getPushId().equals(pushID)) {
                return dev.getDvrId();
            }
        }
        return -1;
    }

    /**
     * Returns the MAC of the first device with dvrId hDvr; null when none matches or that device
     * has no MAC yet.
     */
    public String getMacId(int hDvr) {

        for (RaySharpDevice dev : devicesList) {
            if (dev.getDvrId() == hDvr) {
                return dev.getMacAddr();
            }
        }
        return null;
    }

    /**
     * 功能描述：注销所有设备
     */
    public void logoutAllDevices() {
        // Logs every device out through the SDK and then empties the list, unlike
        // logoutAllDevicesNoDel, which keeps the entries.
        int count = devicesList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                RaySharpDevice dev = devicesList.get(i);
                // Passing re=false stops deviceLogout from removing entries by index while this
                // loop walks the list; the list is cleared once after the loop.
                deviceLogout(dev.getDvrId(), dev.isUseDDNSid(), dev.getP2pType(), dev.getDdnsid(), false);
            }
            devicesList.clear();
        }
    }

    /**
     * 功能描述：重置所有设备的登录状态
     */
    public void logoutAllDevicesNoDel() {
        // Logs every device out but keeps the entries, resetting logged-in state and channel count
        // so a later loginAllDev starts from a clean state.
        int count = devicesList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                RaySharpDevice dev = devicesList.get(i);
                if (this.scDevice != null) {
                    this.scDevice.logoutDevice(dev.getDvrId());
                }
                dev.setLogined(false);
                dev.setChannelNum(0);
                // Each device gets its own 601 message with its dvrId in arg2, so the add-device
                // UI hears about every device separately.
                if (this.addDevHandler != null) {
                    Message msg = this.addDevHandler.obtainMessage();
                    msg.what = 601;
                    msg.arg2 = dev.getDvrId();
                    this.addDevHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Empties the device list and the loaded-live-view set without any SDK logout; call
     * logoutAllDevices first when sessions must also be closed.
     */
    public void deInit() {
        this.loadedLiveViews.clear();
        devicesList.clear();
    }

    /**
     * 功能描述：注册所有设备并登录
     */
    public void loginAllDev(final Context context) {
        // Starts one background thread per device and returns at once; each thread waits for that
        // device's previous login to end and then runs deviceLogin.
        int count = devicesList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final RaySharpDevice dev = devicesList.get(i);
                new Thread() {
                    public void run() {
                        // Setting the stop flag while an older login runs makes its DDNS retry
                        // loop in deviceLogin give up; this thread re-checks once a second until
                        // that login clears its running flag.
                        while (dev.isLoginThreadRunning()) {
                            dev.setLoginThreadStop(true);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                        }
                        // Clears the stop flag so the new login is not aborted by the request
                        // aimed at the old one.
                        dev.setLoginThreadStop(false);
                        int ret = deviceLogin(dev);
                        // -1 comes back when deviceLogin got no device, was stopped, or the SDK
                        // call itself returned -1; only then is the device marked logged out here,
                        // and other outcomes are left to the SDK callbacks.
                        if (ret == -1) {
                            dev.setLogined(false);
                            return;
                        }
                    }

                }.start();
            }
        }
    }

    /**
     * 功能描述：注册指定设备并登录
     *
     */
    public void loginDev(final RaySharpDevice dev) {
        // Same stop-wait-login sequence as loginAllDev for one device, on its own background
        // thread.
        new Thread() {
            public void run() {
                while (dev.isLoginThreadRunning()) {
                    dev.setLoginThreadStop(true);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                dev.setLoginThreadStop(false);
                int ret = deviceLogin(dev);
                if (ret == -1) {
                    dev.setLogined(false);
                    return;
                }
            }

        }.start();
    }

    /**
     * Removes by equals() without logging the device out; returns whether it was present.
     */
    public boolean deleteDevices(RaySharpDevice DeviceObject) {
        return devicesList.remove(DeviceObject);
    }

    public void deleteAllDevices() {
        devicesList.clear();
    }

    /**
     * 设备登录
     */
    public int deviceLogin(RaySharpDevice dev) {
        // Blocks its thread: for DDNS devices of P2P type 0 it repeats the DDNS lookup until it
        // succeeds or the stop flag is set. Returns -1 for a null device or a stopped lookup,
        // otherwise whatever the SDK login or reset call returns.
        if (null == dev)
            return -1;

        // The add-device UI receives connect-start (code 614) before any blocking work begins.
        if (null != addDevHandler) {
            Message msg = addDevHandler.obtainMessage();
            msg.what = 614;
            msg.arg1 = PlayInfo.NetMsgConnectStart.getValue();
            msg.arg2 = dev.getDvrId();
            addDevHandler.sendMessage(msg);
        }

        int dvrid = -1;

        //set reset port flag
        if (dev.isResetPort() && dev.isUseDDNSid()) {
            // With the reset flag set on a DDNS device, its address is first reset to the loopback
            // address with port -1.
            int retValue = scDevice.resetIPAndPort(dev.getDvrId(), "127.0.0.1", -1);
        }

        // From here until each return, isLoginThreadRunning() is true; loginDev, loginAllDev and
        // loginDevAgainByDvrId wait on exactly this flag.
        dev.setLoginThreadRunning(true);
        String ddnsId = dev.getDdnsid();
        // A new attempt restarts the failure counter that viewInfoUpdate uses to trigger a port
        // reset after repeated failures.
        dev.setConnectCount(0);
        String deviceIP = dev.getDeviceIP();
        int devicePort = dev.getDevicePort();
        int p2pType = 0;
        int loginType = 0;
        // The P2P type is derived from the DDNS id itself; type 0 means the id must first be
        // resolved to an IP and port over HTTP, any other type logs in by the id directly.
        if (dev.isUseDDNSid()) {
            p2pType = RaySharpUtil.checkDDNSIDType(dev.getDdnsid());
            dev.setP2pType(p2pType);

            if (dev.getP2pType() == 0) {
                DDNSHttpQuery ddnsQuery = new DDNSHttpQuery();
                // Element 0 of the result is the IP and element 1 the port; null means the lookup
                // failed.
                ArrayList<String> query = ddnsQuery.getQueryResult(ddnsId);

                // keep querying until the DDNS lookup succeeds or the login thread is stopped
                while (true) {
                    // The stop check comes before the success check, so a stop request wins even
                    // after a successful lookup; both flags are cleared so the next login starts
                    // clean.
                    if (dev.isLoginThreadStop()) {
                        dev.setLoginThreadRunning(false);
                        dev.setLoginThreadStop(false);
                        return -1;
                    }
                    if (query != null) {
                        break;
                    }
                    // Each failed round takes about one second: 500 ms, a connect-fail notice, 500
                    // ms, a connect-start notice, then a new lookup, so ten failed rounds take
                    // roughly ten seconds.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    if (this.addDevHandler != null) {
                        Message msg = this.addDevHandler.obtainMessage();
                        msg.what = 614;
                        msg.arg1 = PlayInfo.NetMsgConnectFail.getValue();
                        msg.arg2 = dev.getDvrId();
                        this.addDevHandler.sendMessage(msg);
                    }

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    if (this.addDevHandler != null) {
                        Message msg = this.addDevHandler.obtainMessage();
                        msg.what = 614;
                        msg.arg1 = PlayInfo.NetMsgConnectStart.getValue();
                        msg.arg2 = dev.getDvrId();
                        this.addDevHandler.sendMessage(msg);
                    }
                    query = ddnsQuery.getQueryResult(ddnsId);
                }
                deviceIP = query.get(0);
                // A port text that is not a number makes Integer.parseInt throw, which ends this
                // login thread.
                devicePort = Integer.parseInt(query.get(1));
            }
            // loginType 1 logs in by DDNS id; 0 logs in by IP and port, either configured or
            // resolved above.
            if (dev != null && dev.isUseDDNSid() && dev.getP2pType() != 0) {
                loginType = 1;
            }
        }
        dev.setLoginType(loginType);

        String[] strArray = new String[4];
        // Example: a DDNS device of nonzero P2P type sends its DDNS id as the address, a type-0
        // DDNS device sends the resolved IP, and a non-DDNS device sends its configured IP.
        strArray[0] = loginType == 1 ? dev.getDdnsid() : deviceIP;
        strArray[1] = String.valueOf(devicePort);
        strArray[2] = dev.getUsrName();
        strArray[3] = dev.getUsrPassword();
        // A null password is sent as a single space rather than null.
        if (strArray[3] == null) {
            strArray[3] = " ";
        }

        // Drops the previous login response so no stale one is kept while this attempt is pending;
        // code 604 stores the new one.
        dev.setLoginRsp(null);
        // A reset-port P2P device re-targets its existing dvrId with the DDNS id and port instead
        // of logging in again.
        if (dev.isResetPort() && dev.isUseDDNSid() && dev.getP2pType() != 0) {
            dvrid = scDevice.resetIPAndPort(dev.getDvrId(), strArray[0], devicePort);
        } else {
            // The timestamp flag marks this attempt; viewInfoUpdate cases 4, 7, 8 and 9 drop
            // events whose msg differs from it, so events from an older attempt are ignored.
            dev.setFlag(System.currentTimeMillis());
            dvrid = scDevice.loginDevice(strArray[0], strArray[1], strArray[2], strArray[3], ddnsId, loginType, dev.getDvrId(), p2pType,
                    dev.getFlag(), 0);
        }
        dev.setLoginThreadRunning(false);
        return dvrid;
    }

    /**
     * 设备注销
     *
     * @param dvrId 设备id
     */
    public void deviceLogout(int dvrId, boolean useDdnsId, int p2pType, String ddnsid, boolean re) {
        // Logs out through the SDK for dvrId; the device is also removed from the list only when
        // re is true.
        if (re) {
            int pos = getRaySharpDeviceInPos(dvrId);
            if (pos >= 0) {
                devicesList.remove(pos);
            }
        }
        if (scDevice != null)
            scDevice.logoutDevice(dvrId);
    }

    /**
     * Logs out through the SDK and clears both login-thread flags so a following login neither
     * waits nor aborts; the device stays in the list. Does nothing when scDevice or dev is null.
     */
    public void deviceLogout(RaySharpDevice dev) {
        if (scDevice != null && dev != null) {
            scDevice.logoutDevice(dev.getDvrId());
            if (dev.isUseDDNSid()) {
                int p2ptype = dev.getP2pType();
            }
            dev.setLoginThreadRunning(false);
            dev.setLoginThreadStop(false);
        }
    }

    /**
     * 获取指定的设备
     *
     * @param devName 设备名称
     * @return RaySharpDevice 设备信息
     */
    public RaySharpDevice getRaySharpDeviceByDevName(String devName) {
        // Linear lookup by exact, case-sensitive device name; returns the first match or null.
        int count = devicesList.size();
        for (int i = 0; i < count; i++) {
            RaySharpDevice dev = devicesList.get(i);
            if (dev != null && dev.getDeviceName() != null && dev.getDeviceName().equals(devName)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * 获取指定的设备
     *
     * @param dvrId 设备ID
     * @return RaySharpDevice 设备信息
     */
    public RaySharpDevice getRaySharpDeviceByDvrID(int dvrId) {
        // Linear lookup by dvrId returning the first match or null; the handler and callback paths
        // use it to find the device an event refers to.
        int count = devicesList.size();
        for (int i = 0; i < count; i++) {
            RaySharpDevice dev = devicesList.get(i);
            if (dev != null && dev.getDvrId() == dvrId) {
                return dev;
            }
        }
        return null;
    }

    /**
     * 获取指定的设备
     *
     * @param MacAddr 设备MAC地址
     * @return RaySharpDevice 设备信息
     */
    public RaySharpDevice getRaySharpDeviceByMacAddr(String MacAddr) {
        // Case-insensitive MAC lookup; getRaySharpDeviceByMacAddress below is the case-sensitive
        // variant with logging.
        int count = devicesList.size();
        for (int i = 0; i < count; i++) {
            RaySharpDevice dev = devicesList.get(i);
            if (dev != null && dev.getMacAddr() != null && dev.getMacAddr().equalsIgnoreCase(MacAddr)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Exact DDNS-id lookup; returns the first match or null.
     */
    public RaySharpDevice getRaySharpDeviceByDDNSID(String DDNSID) {
        int count = devicesList.size();
        for (int i = 0; i < count; i++) {
            RaySharpDevice dev = devicesList.get(i);
            if (dev != null && dev.getDdnsid() != null && dev.getDdnsid().equals(DDNSID)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Case-sensitive MAC lookup that logs its input, then either the matched index and name or the
     * miss.
     */
    public RaySharpDevice getRaySharpDeviceByMacAddress(String MacaddrString) {
        int count = devicesList.size();
        Timber.d("==>getRaySharpDeviceByMacAddress: %s", MacaddrString);
        for (int i = 0; i < count; i++) {
            RaySharpDevice dev = devicesList.get(i);
            if (dev != null && dev.getMacAddr() != null && dev.getMacAddr().equals(MacaddrString)) {
                Timber.d("getRaySharpDeviceByMacAddress return [%s] : %s", i, dev.getDeviceName());
                return dev;
            }
        }
        Timber.d("<==getRaySharpDeviceByMacAddress null");
        return null;
    }


    /**
     * Removes every device with this push id, not just the first; matches are gathered first so
     * the list is not changed while it is being walked.
     */
    public void deleteDeviceByPushId(String pushId) {
        List<RaySharpDevice> devicesToBeRemoved = new ArrayList<>();
        for (int i = 0; i < devicesList.size(); i++) {
            RaySharpDevice dev = devicesList.get(i);
            if (dev != null && dev.getPushId() != null && dev.getPushId().equals(pushId)) {
                devicesToBeRemoved.add(dev);
            }
        }
        devicesList.removeAll(devicesToBeRemoved);
    }

    /**
     * Returns the first device with an equal push id, or null; onCreateCallBack routes its events
     * through this lookup.
     */
    public RaySharpDevice getRaySharpDeviceByPushID(String pushID) {
        int count = devicesList.size();
        for (int i = 0; i < count; i++) {
            RaySharpDevice dev = devicesList.get(i);
            if (dev != null && dev.getPushId() != null && dev.getPushId().equals(pushID)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Returns the list index of the device with dvrId, or -1; the index holds only until the list
     * is next changed or sorted.
     */
    public int getRaySharpDeviceInPos(int dvrId) {
        int count = devicesList.size();
        for (int i = 0; i < count; i++) {
            RaySharpDevice dev = devicesList.get(i);
            if (dev != null && dev.getDvrId() == dvrId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Passing null stops play messages; every send to this handler checks for null first.
     */
    public void setPlayHandler(Handler phandler) {
        this.playHandler = phandler;
    }

    public void setAddDevHandler(Handler handler) {
        this.addDevHandler = handler;
    }

    public void setAlarmListHandler(Handler handler) {
        this.AlarmListHandler = handler;
    }

    public void clearLoadedLiveViews() {
        this.loadedLiveViews.clear();
    }

    /**
     * Internal handler for login-state codes. It holds the manager weakly and drops messages once
     * the manager is gone, and it runs on the Looper of the thread that built the manager, so SDK
     * callbacks that post here get their state changes handled on that thread.
     */
    static class ProcessHandler extends Handler {
        WeakReference<RaySharpDevicesManager> mWeakReference;

        public ProcessHandler(RaySharpDevicesManager manager) {
            mWeakReference = new WeakReference<RaySharpDevicesManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            final RaySharpDevicesManager mDevicesManager = mWeakReference.get();
            if (mDevicesManager == null) {
                return;
            }

            switch (msg.what) {
                // 602 marks the device logged out with connect status -1.
                case 602:  // logout device
                {
                    RaySharpDevice dev = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    if (dev != null) {
                        dev.setLogined(false);
                        dev.setConnectStatus(-1);
                    }
                    break;
                }
                case 605:// login failed
                {
                    if (mDevicesManager.playHandler != null) {
                        Message msg2 = mDevicesManager.playHandler.obtainMessage();
                        msg2.what = 125;
                        msg2.arg1 = msg.arg2;
                    }
                    // The device is marked logged out with connect status -1, the same as code
                    // 602.
                    RaySharpDevice dev = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    if (dev != null) {
                        dev.setLogined(false);
                        dev.setConnectStatus(-1);
                    }

                    break;
                }
                // 601 is the first step after a login success: a short-lived thread waits one
                // second and then posts 604 with the same arg1 and arg2, so the success work runs
                // about one second later on this handler's thread.
                case 601: {
                    int dvrId = msg.arg2;
                    int data = msg.arg1;
                    new Thread() {
                        public void run() {
                            RaySharpDevice dev = mDevicesManager.getRaySharpDeviceByDvrID(dvrId);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                Timber.e(e);
                            }
                            if (null != mDevicesManager.localHandler) {
                                Message msg1 = mDevicesManager.localHandler.obtainMessage();
                                msg1.what = 604;
                                msg1.arg1 = data;
                                msg1.arg2 = dvrId;
                                mDevicesManager.localHandler.sendMessage(msg1);
                            }
                            super.run();
                        }
                    }.start();
                    break;
                }
                case 609: {
                    // 609 starts a fresh login on a new thread for the dvrId in arg1, after
                    // stopping and waiting out any login still running.
                    mDevicesManager.loginDevAgainByDvrId(msg.arg1);
                    break;
                }
                case 604: {
                    // login succeeded: load login response and device info
                    final RaySharpDevice dev = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    if (dev != null) {
                        dev.setLogined(true);
                        dev.setConnectStatus(msg.arg1);
                        // The login response is read from the SDK now; when it is null, channel
                        // count, stored MAC and user rights keep their old values and the MAC used
                        // for the push id below is empty.
                        dev.setLoginRsp(mDevicesManager.scDevice.getLoginRsp(msg.arg2));
                        String macAddr;
                        if (dev.getLoginRsp() != null) {
                            dev.setChannelNum(dev.getLoginRsp().getChannelNum());
                            // MAC, version and P2P id arrive as byte arrays and are converted to
                            // strings with byteToUTF8Str.
                            macAddr = RaySharpUtil.byteToUTF8Str(dev.getLoginRsp().getMacAddr());
                            RaySharpUtil.byteToUTF8Str(dev.getLoginRsp().getDevVersion());
                            dev.setMacAddr(macAddr);
                            // The SDK fills a new rights object, which then replaces the device's
                            // stored rights.
                            UserRightParam userRight = new UserRightParam();
                            mDevicesManager.scDevice.getUserRight(msg.arg2, userRight);
                            dev.setUsrRight(userRight);
                        } else {
                            macAddr = "";
                        }
                        // For devices without a DDNS id, or with P2P type 0, the push id is set to
                        // the device's P2P id when it is non-empty. Otherwise it
                        // falls back to the MAC address, which is empty when there is no login
                        // response.
                        if (!dev.isUseDDNSid() || dev.isUseDDNSid() && dev.getP2pType() == 0) {
                            String p2pId = null;
                            if (dev.getLoginRsp() != null && dev.getLoginRsp().getP2pId() != null) {
                                p2pId = RaySharpUtil.byteToUTF8Str(dev.getLoginRsp().getP2pId());
                            }
                            if (p2pId != null && !p2pId.equals("")) {
                                dev.setPushId(p2pId);
                            } else {
                                dev.setPushId(macAddr);
                            }
                        }
                        dev.setDeviceType(mDevicesManager.scDevice.getDeviceType(msg.arg2));
                        // Only a login response with zero-channel flag 1 triggers the zero-channel
                        // status check.
                        if (dev != null && dev.getLoginRsp() != null && dev.getLoginRsp().getZeroChFlag() == 1) {
                            mDevicesManager.scDevice.checkZeroChannelStatus(msg.arg2);
                        }
                        // Types 1 and 6 have per-channel status: the SDK is asked to initialize it
                        // here, and the add-device UI hears of the success only later, from code
                        // 1110 or channelStatusCallback. Every other type is reported at once
                        // through the 601 below.
                        int type = RaySharpUtil.getDeviceType(dev);
                        if ((type == 1 || type == 6) && dev.getLoginRsp() != null) {
                            mDevicesManager.scDevice.initChanneslStatus(dev.getDvrId(),
                                    dev.getLoginRsp().getChannelNum());
                        }
                        // When the device has a timer, channel-status initialization is retried
                        // once after 5000 ms, regardless of device type, provided a login response
                        // exists then; viewInfoUpdate case 4 drops the timer reference once a
                        // matching status event arrives.
                        if (dev.mTimer != null) {
                            dev.mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (dev.getLoginRsp() != null) {
                                        mDevicesManager.scDevice.initChanneslStatus(dev.getDvrId(),
                                                dev.getLoginRsp().getChannelNum());
                                    }
                                }
                            }, 5000);
                        }
                        // Bundle key res set to 1 goes with the 601 sent to the add-device UI
                        // here, in code 1110 and in channelStatusCallback.
                        if (type != 1 && type != 6 && mDevicesManager.addDevHandler != null) {
                            Message msg1 = mDevicesManager.addDevHandler.obtainMessage();
                            msg1.what = 601;
                            msg1.arg2 = msg.arg2;
                            Bundle bundle = new Bundle();
                            bundle.putInt("res", 1);
                            msg1.setData(bundle);
                            mDevicesManager.addDevHandler.sendMessage(msg1);
                        }
                    }
                    // Broadcasts the new status for every 604, even when the dvrId is no longer in
                    // the list.
                    mDevicesManager.refreshDevListState(msg.arg2, msg.arg1);
                    break;
                }
                // 611 stops any login in progress, logs the device out through the SDK without
                // removing it, and marks it offline.
                case 611: {
                    RaySharpDevice dev = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    if (dev != null) {
                        dev.setLoginThreadRunning(false);
                        dev.setLoginThreadStop(true);
                        mDevicesManager.deviceLogout(dev.getDvrId(), dev.isUseDDNSid(), dev.getP2pType(),
                                dev.getDdnsid(), false);
                    }
                    if (dev != null) {
                        dev.setLogined(false);
                        dev.setConnectStatus(-1);
                    }
                    break;
                }
                // 1110 comes from viewInfoUpdate case 4 after the login flag matched. A
                // device-status report updates one channel and broadcasts a video-status change;
                // any other value re-reads every channel.
                case 1110: {
                    if (msg.arg1 == PlayInfo.MsgDevStatReport.getValue()) {
                        mDevicesManager.getOneChannelStatus(msg.arg2);
                        mDevicesManager.refreshVideoStatus(msg.arg2, msg.arg1);
                    } else {
                        mDevicesManager.getChanneslStatus(msg.arg2);
                    }
                    int type = 0;
                    RaySharpDevice dev = mDevicesManager.getRaySharpDeviceByDvrID(msg.arg2);
                    type = RaySharpUtil.getDeviceType(dev);
                    // Types 1 and 6 report login success to the add-device UI only now that
                    // channel status has been read.
                    if (type == 1 || type == 6) {
                        if (null != mDevicesManager.addDevHandler) {
                            Message msg1 = mDevicesManager.addDevHandler.obtainMessage();
                            msg1.what = 601;
                            msg1.arg2 = msg.arg2;
                            Bundle bundle = new Bundle();
                            bundle.putInt("res", 1);
                            msg1.setData(bundle);
                            mDevicesManager.addDevHandler.sendMessage(msg1);
                        }
                    }
                    mDevicesManager.refreshDevListState(msg.arg2, msg.arg1);
                    break;
                }
                default:
                    break;

            }
        }
    }

    /**
     * Records the channel id and frame type in the repository each time a frame update arrives.
     */
    @Override
    public void viewUpdate(int id, int frameType, long size) {
        RaySharpRepository.INSTANCE.addLoadedChannel(id, frameType);
    }

    /**
     * Central SDK status callback. videoType picks the event family: 0 login state, 1 preview, 2
     * record playback, 4 channel status, 7 to 10 channel-count and zero-channel changes, 1002 a
     * video-data notice. currentView carries the dvrId and lastData the status value. Unless a
     * case returns early, the event is also forwarded to the play UI as code 226 at the end.
     */
    @Override
    public void viewInfoUpdate(int videoType, int lastData, int updateData, int currentView, int showWindowNum, long msg) {
        Timber.d("viewInfoUpdate: type  %s, data: %s", videoType, lastData);
        switch (videoType) {
            case 0: {
                RaySharpDevice dev = getRaySharpDeviceByDvrID(currentView);
                if (dev == null) {
                    Timber.d("dev is null");
                    return;
                }
                // Any of these five failures marks the device offline through code 602 on the
                // internal handler, on top of the handling further down.
                if (lastData == PlayInfo.NetMsgLoginFail.getValue() || lastData == PlayInfo.NetMsgLoginNoRight.getValue()
                        || lastData == PlayInfo.NetMsgConnectFail.getValue() || lastData == PlayInfo.NetMsgLoginNoUserName.getValue()
                        || lastData == PlayInfo.NetMsgLoginPasswordError.getValue()) {

                    Message msg1 = localHandler.obtainMessage();
                    msg1.what = 602;
                    msg1.arg2 = currentView;
                    localHandler.sendMessage(msg1);
                }

                // Success resets the failure counter and goes through 601 and then 604, which
                // loads the login response about one second later.
                if (lastData == PlayInfo.NetMsgLoginSuccess.getValue()) {
                    // save dev state for update UI
                    dev.setConnectCount(0);
                    dev.setConnectStatus(lastData);
                    if (null != localHandler) {
                        Message msg1 = localHandler.obtainMessage();
                        msg1.what = 601;
                        msg1.arg2 = currentView;
                        localHandler.sendMessage(msg1);
                    }
                } else if (lastData == PlayInfo.NetTypeP2PRelay.getValue()) {   //update p2p relay mode , user logined, not update ability and channel status
                    // Only devices of P2P type 6 record relay mode; logged-in state is left as it
                    // is.
                    if (dev.getP2pType() == 6) {
                        dev.setP2pConnectStatus(PlayInfo.NetTypeP2PRelay.getValue());
                    }
                } else {
                    // save dev state for update UI
                    if (lastData == PlayInfo.NetMsgLoginPasswordError.getValue()
                            || lastData == PlayInfo.NetMsgLoginNoRight.getValue() || lastData == PlayInfo.NetMsgLoginNoUserName.getValue()) {

                        if (playHandler != null) {
                            Message msg2 = playHandler.obtainMessage();
                            msg2.what = 125;
                            msg2.arg1 = currentView;
                        }
                    }

                    // With the add-device UI present, the six failure values go out as 602 with
                    // close=true, connect-start as 614, and any other value with code 0, since
                    // obtainMessage leaves what at 0. Without it, only credential, rights and
                    // max-user failures reach the internal handler as 602.
                    if (addDevHandler != null) {
                        Message msg1 = addDevHandler.obtainMessage();
                        msg1.arg1 = lastData;
                        msg1.arg2 = currentView;
                        if (lastData == PlayInfo.NetMsgLoginPasswordError.getValue() || lastData == PlayInfo.NetMsgLoginNoRight.getValue()
                                || lastData == PlayInfo.NetMsgLoginNoUserName.getValue() || lastData == PlayInfo.NetMsgLoginFail.getValue()
                                || lastData == PlayInfo.NetMsgOverMaxUser.getValue() || lastData == PlayInfo.NetMsgConnectFail.getValue()) {
                            msg1.what = 602;
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("close", true);
                            msg1.setData(bundle);
                        } else if (lastData == PlayInfo.NetMsgConnectStart.getValue()) {
                            msg1.what = 614;
                        }
                        addDevHandler.sendMessage(msg1);
                    } else if (null != localHandler) {
                        if (lastData == PlayInfo.NetMsgLoginPasswordError.getValue() || lastData == PlayInfo.NetMsgLoginNoRight.getValue()
                                || lastData == PlayInfo.NetMsgLoginNoUserName.getValue() || lastData == PlayInfo.NetMsgOverMaxUser.getValue()) {
                            Message msg1 = localHandler.obtainMessage();
                            msg1.what = 602;
                            msg1.arg1 = lastData;
                            msg1.arg2 = currentView;
                            localHandler.sendMessage(msg1);
                        }
                    }

                    // Every value on this branch, connect-start included, marks the device logged
                    // out and becomes its connect status.
                    dev.setLogined(false);
                    dev.setConnectStatus(lastData);

                    // DDNS devices count connect and login failures; once the count has reached
                    // 10, the next failure sets the reset-port flag, zeroes the count and posts
                    // 609. Example: ten failures raise the count from 0 to 10, so the eleventh
                    // starts the relogin, which then takes the reset-port path in deviceLogin.
                    if (dev != null && dev.isUseDDNSid()) {
                        if ((lastData == PlayInfo.NetMsgConnectFail.getValue() || lastData == PlayInfo.NetMsgLoginFail.getValue())) {
                            int count = dev.getConnectCount();
                            if (count == 10) {
                                dev.setResetPort(true);
                                dev.setConnectCount(0);

                                if (null != localHandler) {
                                    Message msg1 = localHandler.obtainMessage();
                                    msg1.what = 609;
                                    msg1.arg1 = currentView;
                                    localHandler.sendMessage(msg1);
                                }
                            } else {
                                dev.setConnectCount(count + 1);
                            }
                        }
                    }
                    // Only this branch broadcasts directly; a success is broadcast later from code
                    // 604.
                    refreshDevListState(currentView, lastData);
                }
                break;
            }
            case 1: {
                RaySharpDevice dev = this.getRaySharpDeviceByDvrID(currentView);
                // Preview events are mapped to add-device handler codes 13 through 21.
                if (addDevHandler == null) {
                    break;
                }
                if (lastData == PlayInfo.NetMsgPreviewWaitLogin.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 13;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgPreviewOpenStream.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 14;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgPreviewOpenStreamSuccess.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 15;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgPreviewOpenStreamFail.getValue()) {
                    // Only the open-stream failure carries data: arg1 is the dvrId and arg2 the
                    // login response's channel count when known, otherwise 0.
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.arg1 = currentView;
                    if (dev != null && dev.getLoginRsp() != null) {
                        msg1.arg2 = dev.getLoginRsp().getChannelNum();
                    }
                    msg1.what = 16;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgPreviewStreamClosed.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 17;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgPreviewDevOffLine.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 18;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgPreviewDevOnLine.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 19;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgPreviewCloseVideo.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 20;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgPreviewMaxPrevNumErr.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 21;
                    addDevHandler.sendMessage(msg1);
                }
                break;
            }
            case 2: {
                // Playback events are mapped to add-device handler codes 22 through 28.
                if (addDevHandler == null) {
                    break;
                }
                if (lastData == PlayInfo.NetMsgRecordPlayOpenStreamSuccess.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 26;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgRecordPlayNoData.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 23;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgRecordPlayMutexPlayback.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 28;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgRecordPlayOpenStreamFail.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 27;
                    addDevHandler.sendMessage(msg1);
                } else if (lastData == PlayInfo.NetMsgRecordPlayClosed.getValue()) {
                    Message msg1 = addDevHandler.obtainMessage();
                    msg1.what = 22;
                    addDevHandler.sendMessage(msg1);
                }
                break;
            }
            case 4: {
                RaySharpDevice dev = this.getRaySharpDeviceByDvrID(currentView);
                // Only events whose msg equals the flag of the device's current login are
                // accepted; the others return before the 226 forward.
                if (dev == null || dev.getFlag() != msg) {
                    return;
                } else {
                    // Posting 1110 moves the channel-status read onto the internal handler's
                    // thread.
                    if (null != localHandler) {
                        Message msgTemp = this.localHandler.obtainMessage();
                        msgTemp.what = 1110;
                        msgTemp.arg1 = lastData;
                        msgTemp.arg2 = currentView;
                        localHandler.sendMessage(msgTemp);
                    }

                    // A later 604 then finds no timer and schedules no 5000 ms retry.
                    if (dev.mTimer != null) {
                        dev.mTimer = null;
                    }
                }
                break;
            }
            case 1002: {
                if (addDevHandler != null) {
                    Message msgTemp = this.addDevHandler.obtainMessage();
                    msgTemp.what = 208;
                    // PlayVideoData bundles the dvrId, window number and msg value for the
                    // add-device UI.
                    msgTemp.obj = new PlayVideoData(currentView, showWindowNum, msg);
                    addDevHandler.sendMessage(msgTemp);
                }
                break;
            }
            case 7: {
                // Forwards the device's current channel count, which includes the zero channel
                // while it is closed, as code 1990.
                RaySharpDevice dev = this.getRaySharpDeviceByDvrID(currentView);
                if (dev == null || dev.getFlag() != msg)
                    return;

                if (playHandler != null) {
                    Message msg1 = playHandler.obtainMessage();
                    msg1.what = 1990;
                    msg1.arg1 = currentView;
                    msg1.arg2 = dev.getChannelNum();
                    playHandler.sendMessage(msg1);
                }
                break;
            }
            case 8: {
                RaySharpDevice dev = this.getRaySharpDeviceByDvrID(currentView);
                if (dev == null || dev.getFlag() != msg) {
                    return;
                }
                // With a login response, the zero channel is marked closed when the device has
                // one, and 1990 is sent with the login response's channel count after a 100 ms
                // delay.
                if (dev.getLoginRsp() == null) {
                    return;
                } else {
                    if (dev.getLoginRsp() != null && dev.getLoginRsp().getZeroChFlag() == 1) {
                        dev.setOpenZeroChannel(false);
                    }

                    if (playHandler != null) {
                        Message msg1 = playHandler.obtainMessage();
                        msg1.what = 1990;
                        msg1.arg1 = currentView;
                        msg1.arg2 = dev.getLoginRsp().getChannelNum();
                        playHandler.sendMessageDelayed(msg1, 100);
                    }
                }
                break;
            }
            case 9: {

                RaySharpDevice dev = this.getRaySharpDeviceByDvrID(currentView);
                if (dev == null || dev.getFlag() != msg) {
                    return;
                }
                // Mirror of case 8: the zero channel is marked open and 1980 is sent with the
                // login response's channel count after 100 ms.
                if (dev.getLoginRsp() == null) {
                    return;
                } else {
                    if (dev.getLoginRsp() != null && dev.getLoginRsp().getZeroChFlag() == 1) {
                        dev.setOpenZeroChannel(true);
                    }

                    if (playHandler != null) {
                        Message msg1 = playHandler.obtainMessage();
                        msg1.what = 1980;
                        msg1.arg1 = currentView;
                        msg1.arg2 = dev.getLoginRsp().getChannelNum();
                        playHandler.sendMessageDelayed(msg1, 100);
                    }
                }
                break;
            }
            case 10: {
                RaySharpDevice dev = this.getRaySharpDeviceByDvrID(currentView);
                if (dev == null || dev.getLoginRsp() == null) {
                    return;
                }

                // An update value of 2 closes the zero channel and counts it as one extra channel
                // when the device has one. Any other value opens it and restores the plain channel
                // count.
                if (updateData == 2) {
                    dev.setOpenZeroChannel(false);
                    if (dev.getLoginRsp().getZeroChFlag() == 1) {
                        // Example: a login response with 8 channels and zero-channel flag 1 gives
                        // channelNum 9, and checkChannleIsOnline then treats index 8 as the zero
                        // channel.
                        dev.setChannelNum(dev.getLoginRsp().getChannelNum() + 1);
                        if (playHandler != null) {
                            Message msg1 = playHandler.obtainMessage();
                            msg1.what = 1990;
                            msg1.arg1 = currentView;
                            msg1.arg2 = dev.getLoginRsp().getChannelNum();
                            playHandler.sendMessageDelayed(msg1, 100);
                        }
                    }
                } else {
                    dev.setOpenZeroChannel(true);
                    // Opening restores channelNum to the login response's count, e.g. from 9 back
                    // to 8; 1980 is sent even when the device has no zero channel.
                    dev.setChannelNum(dev.getLoginRsp().getChannelNum());
                    if (playHandler != null) {
                        Message msg1 = playHandler.obtainMessage();
                        msg1.what = 1980;
                        msg1.arg1 = currentView;
                        msg1.arg2 = dev.getLoginRsp().getChannelNum();
                        playHandler.sendMessageDelayed(msg1, 100);
                    }
                }
                break;
            }
        }
        // Reached by every case that did not return, including videoType values no case handles;
        // bundle keys flag and data carry msg and lastData.
        if (playHandler != null) {
            Message msg2 = playHandler.obtainMessage();
            msg2.what = 226;
            msg2.arg1 = currentView;
            msg2.arg2 = showWindowNum;
            Bundle bundle = new Bundle();
            bundle.putLong("flag", msg);
            bundle.putInt("data", lastData);
            msg2.setData(bundle);
            playHandler.sendMessage(msg2);
        }
    }

    /**
     * Zero-channel byte updates are ignored here.
     */
    @Override
    public void zeroChannelUpdate(int currentView, int param, byte[] updateData) {

    }

    @Override
    public void viewInfoUpdate(int videoType, int currentView, byte[] updateData1, byte[] updateData2, byte[] updateData3, byte[] updateData4, byte[] updateData5,
                               byte[] updateData6, byte[] updateData7, byte[] updateData8) {

    }

    /**
     * Broadcasts the dvrId and status only when the isTable flag is set; otherwise nothing
     * happens.
     */
    private void refreshDevListState(int id, int info) {
        if (RaySharpUtil.isTable) {
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putInt("dvrId", id);
            data.putInt("status", info);
            intent.putExtras(data);
            intent.setAction("com.raysharp.rxcamhd.LOGIN_DATA_CHANGE");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    /**
     * Relogin used by code 609. The device is looked up once when the thread starts; if it is not
     * in the list the thread ends at once.
     */
    private void loginDevAgainByDvrId(final int currentView) {
        new Thread() {
            public void run() {
                RaySharpDevice dev = getRaySharpDeviceByDvrID(currentView);
                while (dev != null) {
                    if (dev.isLoginThreadRunning()) {
                        dev.setLoginThreadStop(true);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        // After a stop request the loop re-checks once a second until the older
                        // login clears its running flag, then logs in exactly once.
                        continue;
                    } else {
                        dev.setLoginThreadStop(false);
                        deviceLogin(dev);
                        break;
                    }
                }
            }

        }.start();
    }

    /**
     * Callback keyed by push id. A positive misson and cmdId mean the connection is ready: misson
     * is used as a local port and cmdId 1 or 2 records direct or relay mode. Any other pair is
     * handled as a failure that leads to a relogin through 609.
     */
    @Override
    public void onCreateCallBack(final String pushID, int misson, int cmdId) {
        final RaySharpDevice dev = getRaySharpDeviceByPushID(pushID);
        if (dev != null) {
            if (misson > 0 && cmdId > 0) {
                if (cmdId == 1) {
                    dev.setP2pConnectStatus(PlayInfo.NetTypeP2P.getValue());
                }

                if (cmdId == 2) {
                    dev.setP2pConnectStatus(PlayInfo.NetTypeP2PRelay.getValue());
                }

                // If not yet logged in, logs in at the loopback address on that port with
                // loginType 0 and P2P type 2, stamping a new flag so the events from this login
                // are accepted; e.g. misson 23000 means port 23000.
                dev.setP2pLocalPort(misson);
                if (!dev.isLogined()) {
                    dev.setFlag(System.currentTimeMillis());
                    scDevice.loginDevice("127.0.0.1", String.valueOf(misson), dev.getUsrName(), dev.getUsrPassword(), dev.getDdnsid(), 0, dev.getDvrId(), 2,
                            dev.getFlag(), 0);
                }
            } else {
                // A pending stop request ends the attempt quietly: both flags are cleared and no
                // failure notice or relogin is sent.
                if (dev.isLoginThreadStop()) {
                    dev.setLoginThreadRunning(false);
                    dev.setLoginThreadStop(false);
                    return;
                }

                if (this.addDevHandler != null) {
                    Message msg = this.addDevHandler.obtainMessage();
                    msg.what = 602;
                    msg.arg1 = PlayInfo.NetMsgConnectFail.getValue();
                    msg.arg2 = dev.getDvrId();
                    this.addDevHandler.sendMessage(msg);
                }

                // Blocks the callback thread for 500 ms between the failure notice and the relogin
                // request.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

                if (localHandler != null) {
                    Message msg = localHandler.obtainMessage();
                    msg.what = 609;
                    msg.arg1 = dev.getDvrId();
                    localHandler.sendMessage(msg);
                }
            }
            // Reached on the success path and on the failure path that requests a relogin.
            dev.setLoginThreadRunning(false);
        } else {
            // No matching device, so the SydeFen session for this push id is destroyed.
            SydeFenClient.destroyByUID(pushID);
        }
    }

    /**
     * Sends push settings to the SDK only when the notification repository reports foreground;
     * otherwise returns 1 without calling the SDK. Returns -1 for an unknown or logged-out device,
     * else the SDK's result.
     */
    public int setPushParameter(int handle, PushInfoData notificationNetParam) {
        Timber.d("testPush setPushParameter[%s]: %s", handle, notificationNetParam);
        boolean isPush = NotificationRepository.INSTANCE.isForeGround();
        if (!isPush) {
            Timber.d("testPush return 1");
            return 1;
        }

        RaySharpDevice dev = getRaySharpDeviceByDvrID(handle);

        if (scDevice != null && dev != null && dev.isLogined()) {
            Timber.d("testPush scDevice.setPushParameter[%s]: %s", handle, notificationNetParam);
            return scDevice.setPushParameter(handle, notificationNetParam);
        }
        return -1;
    }

    /**
     * Returns 1 without calling the SDK while the app is in the background, -1 for an unknown or
     * logged-out device, else the SDK's result.
     */
    public int setAmazonPushParameter(int handle, AmazonPushConfigData param) {
        if (RaySharpUtil.isApplicationBroughtToBackground()) {
            return 1;
        }
        RaySharpDevice dev = getRaySharpDeviceByDvrID(handle);
        if (scDevice != null && dev != null && dev.isLogined()) {
            return scDevice.setAmazonPushConfig(handle, param);
        }
        return -1;
    }

    /**
     * No foreground check here; returns -1 for an unknown or logged-out device, else the SDK's
     * result.
     */
    public int setAmazonAccountInfo(int handle, AmazonAccountInfo accountInfo) {
        RaySharpDevice dev = getRaySharpDeviceByDvrID(handle);
        if (scDevice != null && dev != null && dev.isLogined()) {
            return scDevice.setAmazonAccountInfo(handle, accountInfo);
        }
        return -1;
    }

    /**
     * Re-reads every channel's status and rebuilds the ability summary. Only logged-in devices of
     * type 1 or 6 with a login response are updated, and the status list is refilled in place, so
     * anyone holding that list object sees the new entries.
     */
    public void getChanneslStatus(int handle) {
        if (scDevice == null)
            return;

        RaySharpDevice dev = getRaySharpDeviceByDvrID(handle);
        if (dev != null && dev.getLoginRsp() != null) {
            // Asks for getChannelNum() entries, which is one more than the login response's count
            // while the zero channel is closed.
            ArrayList<RemoteChnStatusRptData> dwStatus = scDevice.getChanneslStatus(handle, dev.getChannelNum());
            if (dwStatus != null && dev.isLogined()) {
                int type = RaySharpUtil.getDeviceType(dev);
                if (type != 1 && type != 6)
                    return;

                ArrayList<RemoteChnStatusRptData> rChnStatusLst = dev.getChnStatusList();
                // Cleared before refilling, so an empty SDK result leaves an empty list and an
                // ability summary with no channels.
                rChnStatusLst.clear();
                if (dwStatus != null && dwStatus.size() > 0) {
                    rChnStatusLst.addAll(dwStatus);
                }

                int channelCount = rChnStatusLst.size();
                DevAbility devAbility = new DevAbility();
                // Each channel gets its own flags from ability positions 0 to 12 and 19, and
                // counts as on when its state is 2; each device-wide flag becomes true as soon as
                // any channel has it. Position 19 is kept per channel only.
                for (int i = 0; i < channelCount; i++) {
                    DevChnInfoData stateRpt = rChnStatusLst.get(i).getChnInfo();
                    byte[] byAbilties = RaySharpUtil.int2Bytes(stateRpt.getAbilities());
                    ChannelAbility channelAbility = new ChannelAbility();
                    channelAbility.setStatus(stateRpt.getCurChnState() == 2);
                    if (!devAbility.isStatus() && stateRpt.getCurChnState() == 2) {
                        devAbility.setStatus(true);
                    }

                    channelAbility.setMainStreamAbility(checkOneChannelAbility(0, byAbilties));
                    if (!devAbility.isMainStreamAbility() && channelAbility.isMainStreamAbility()) {
                        devAbility.setMainStreamAbility(true);
                    }

                    channelAbility.setSubStreamAbility(checkOneChannelAbility(1, byAbilties));
                    if (!devAbility.isSubStreamAbility() && channelAbility.isSubStreamAbility()) {
                        devAbility.setSubStreamAbility(true);
                    }

                    channelAbility.setSnapStreamAbility(checkOneChannelAbility(2, byAbilties));
                    if (!devAbility.isSnapStreamAbility() && channelAbility.isSnapStreamAbility()) {
                        devAbility.setSnapStreamAbility(true);
                    }

                    channelAbility.setOSDAbility(checkOneChannelAbility(3, byAbilties));
                    if (!devAbility.isOSDAbility() && channelAbility.isOSDAbility()) {
                        devAbility.setOSDAbility(true);
                    }

                    channelAbility.setColorAbility(checkOneChannelAbility(4, byAbilties));
                    if (!devAbility.isColorAbility() && channelAbility.isColorAbility()) {
                        devAbility.setColorAbility(true);
                    }

                    channelAbility.setTimeAbility(checkOneChannelAbility(5, byAbilties));
                    if (!devAbility.isTimeAbility() && channelAbility.isTimeAbility()) {
                        devAbility.setTimeAbility(true);
                    }

                    channelAbility.setCoverAbility(checkOneChannelAbility(6, byAbilties));
                    if (!devAbility.isCoverAbility() && channelAbility.isCoverAbility()) {
                        devAbility.setCoverAbility(true);
                    }

                    channelAbility.setMotionSetAbility(checkOneChannelAbility(7, byAbilties));
                    if (!devAbility.isMotionSetAbility() && channelAbility.isMotionSetAbility()) {
                        devAbility.setMotionSetAbility(true);
                    }

                    channelAbility.setMotionAreaAbility(checkOneChannelAbility(8, byAbilties));
                    if (!devAbility.isMotionAreaAbility() && channelAbility.isMotionAreaAbility()) {
                        devAbility.setMotionAreaAbility(true);
                    }

                    channelAbility.setIOAbility(checkOneChannelAbility(9, byAbilties));
                    if (!devAbility.isIOAbility() && channelAbility.isIOAbility()) {
                        devAbility.setIOAbility(true);
                    }

                    channelAbility.setPTZAbility(checkOneChannelAbility(10, byAbilties));
                    if (!devAbility.isPTZAbility() && channelAbility.isPTZAbility()) {
                        devAbility.setPTZAbility(true);
                    }
                    channelAbility.setImageAbility(checkOneChannelAbility(11, byAbilties));
                    if (!devAbility.isImageAbility() && channelAbility.isImageAbility()) {
                        devAbility.setImageAbility(true);
                    }

                    channelAbility.setTIIPCAbility(checkOneChannelAbility(12, byAbilties));
                    if (!devAbility.isTIIPCAbility() && channelAbility.isTIIPCAbility()) {
                        devAbility.setTIIPCAbility(true);
                    }

                    channelAbility.setFishEyeAbility(checkOneChannelAbility(19, byAbilties));
                    devAbility.getChnAbilityList().add(channelAbility);
                }
                dev.setDevAbility(devAbility);
            }
        }
    }

    /**
     * Applies one channel's status report to the stored list and rebuilds the ability summary,
     * under the same device-type and login conditions as getChanneslStatus.
     */
    public void getOneChannelStatus(int handle) {
        if (scDevice == null)
            return;

        RaySharpDevice dev = getRaySharpDeviceByDvrID(handle);
        if (dev != null && dev.getLoginRsp() != null) {
            DevStatRptData dwStatus = scDevice.getOneChannelStatus(handle);
            if (dwStatus != null && dev.isLogined()) {
                int type = RaySharpUtil.getDeviceType(dev);
                if (type != 1 && type != 6)
                    return;

                ArrayList<RemoteChnStatusRptData> rChnStatusLst = dev.getChnStatusList();
                // Applies the report to its channel only when that channel index lies within the
                // current list. The ability loop below then rebuilds the ability list from all
                // channels.
                if (rChnStatusLst.size() > 0 && dwStatus.getChannel() < rChnStatusLst.size()) {
                    // The report's channel field is the list index; abilities, protocol type and
                    // state of that entry are overwritten.
                    DevChnInfoData stateRpt = rChnStatusLst.get(dwStatus.getChannel()).getChnInfo();
                    stateRpt.setAbilities(dwStatus.getAbilities());
                    stateRpt.setProtocolType(dwStatus.getProtocolType());
                    stateRpt.setCurChnState(dwStatus.getStatus());

                    // The summary is rebuilt from every channel, not just the updated one, exactly
                    // as in getChanneslStatus.
                    int channelCount = rChnStatusLst.size();
                    DevAbility devAbility = new DevAbility();
                    for (int i = 0; i < channelCount; i++) {
                        stateRpt = rChnStatusLst.get(i).getChnInfo();
                        byte[] byAbilties = RaySharpUtil.int2Bytes(stateRpt.getAbilities());
                        ChannelAbility channelAbility = new ChannelAbility();
                        channelAbility.setStatus(stateRpt.getCurChnState() == 2);
                        if (!devAbility.isStatus() && stateRpt.getCurChnState() == 2) {
                            devAbility.setStatus(true);
                        }

                        channelAbility.setMainStreamAbility(checkOneChannelAbility(0, byAbilties));
                        if (!devAbility.isMainStreamAbility() && channelAbility.isMainStreamAbility()) {
                            devAbility.setMainStreamAbility(true);
                        }

                        channelAbility.setSubStreamAbility(checkOneChannelAbility(1, byAbilties));
                        if (!devAbility.isSubStreamAbility() && channelAbility.isSubStreamAbility()) {
                            devAbility.setSubStreamAbility(true);
                        }

                        channelAbility.setSnapStreamAbility(checkOneChannelAbility(2, byAbilties));
                        if (!devAbility.isSnapStreamAbility() && channelAbility.isSnapStreamAbility()) {
                            devAbility.setSnapStreamAbility(true);
                        }

                        channelAbility.setOSDAbility(checkOneChannelAbility(3, byAbilties));
                        if (!devAbility.isOSDAbility() && channelAbility.isOSDAbility()) {
                            devAbility.setOSDAbility(true);
                        }

                        channelAbility.setColorAbility(checkOneChannelAbility(4, byAbilties));
                        if (!devAbility.isColorAbility() && channelAbility.isColorAbility()) {
                            devAbility.setColorAbility(true);
                        }

                        channelAbility.setTimeAbility(checkOneChannelAbility(5, byAbilties));
                        if (!devAbility.isTimeAbility() && channelAbility.isTimeAbility()) {
                            devAbility.setTimeAbility(true);
                        }

                        channelAbility.setCoverAbility(checkOneChannelAbility(6, byAbilties));
                        if (!devAbility.isCoverAbility() && channelAbility.isCoverAbility()) {
                            devAbility.setCoverAbility(true);
                        }

                        channelAbility.setMotionSetAbility(checkOneChannelAbility(7, byAbilties));
                        if (!devAbility.isMotionSetAbility() && channelAbility.isMotionSetAbility()) {
                            devAbility.setMotionSetAbility(true);
                        }

                        channelAbility.setMotionAreaAbility(checkOneChannelAbility(8, byAbilties));
                        if (!devAbility.isMotionAreaAbility() && channelAbility.isMotionAreaAbility()) {
                            devAbility.setMotionAreaAbility(true);
                        }

                        channelAbility.setIOAbility(checkOneChannelAbility(9, byAbilties));
                        if (!devAbility.isIOAbility() && channelAbility.isIOAbility()) {
                            devAbility.setIOAbility(true);
                        }

                        channelAbility.setPTZAbility(checkOneChannelAbility(10, byAbilties));
                        if (!devAbility.isPTZAbility() && channelAbility.isPTZAbility()) {
                            devAbility.setPTZAbility(true);
                        }

                        channelAbility.setImageAbility(checkOneChannelAbility(11, byAbilties));
                        if (!devAbility.isImageAbility() && channelAbility.isImageAbility()) {
                            devAbility.setImageAbility(true);
                        }

                        channelAbility.setTIIPCAbility(checkOneChannelAbility(12, byAbilties));
                        if (!devAbility.isTIIPCAbility() && channelAbility.isTIIPCAbility()) {
                            devAbility.setTIIPCAbility(true);
                        }

                        channelAbility.setFishEyeAbility(checkOneChannelAbility(19, byAbilties));
                        devAbility.getChnAbilityList().add(channelAbility);
                    }
                    dev.setDevAbility(devAbility);
                }
            }
        }
    }

    /**
     * Reads the array as 32 characters counted from the end: position abilityIndex is byte 31
     * minus abilityIndex, and it is set when that byte is 49, the ASCII character '1'. Example:
     * index 0 reads byte 31 and index 19 reads byte 12. A null array means no ability; a shorter
     * array makes the index go out of range.
     */
    private boolean checkOneChannelAbility(int abilityIndex, byte[] byAbilties) {
        if (byAbilties == null)
            return false;

        int dwabilityIndex = 32 - abilityIndex - 1;
        if (byAbilties[dwabilityIndex] == 49)
            return true;
        else
            return false;
    }

    /**
     * True only when the channel is on and supports the stream type: 0 main, 1 sub, 2 snapshot, 3
     * OSD. Any other type, a logged-out device, a missing summary or an index past its end gives
     * false; channelIndex must not be negative, since only the upper bound is checked.
     */
    public boolean checkStatusRight(int handle, int channelIndex, int streamType) {
        if (scDevice == null)
            return false;

        RaySharpDevice dev = getRaySharpDeviceByDvrID(handle);
        if (dev != null && dev.getLoginRsp() != null && dev.isLogined()) {
            DevAbility rDevAblt = dev.getDevAbility();
            if (rDevAblt == null || rDevAblt.getChnAbilityList() == null)
                return false;

            if (channelIndex >= rDevAblt.getChnAbilityList().size()) {
                return false;
            }

            ChannelAbility channelAbility = rDevAblt.getChnAbilityList().get(channelIndex);
            if (channelAbility == null)
                return false;

            switch (streamType) {
                case 0: {
                    if (channelAbility.isStatus() && channelAbility.isMainStreamAbility())
                        return true;
                    break;
                }
                case 1: {
                    if (channelAbility.isStatus() && channelAbility.isSubStreamAbility())
                        return true;
                    break;
                }
                case 2: {
                    if (channelAbility.isStatus() && channelAbility.isSnapStreamAbility())
                        return true;
                    break;
                }
                case 3: {
                    if (channelAbility.isStatus() && channelAbility.isOSDAbility())
                        return true;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Types 1 and 6 are answered from the stored channel list, IPC devices count as always online,
     * and anything else, or a device without a login response, counts as offline.
     */
    public boolean checkChannleIsOnline(int handle, int channelIndex) {
        RaySharpDevice dev = getRaySharpDeviceByDvrID(handle);
        if (dev != null) {
            if (dev.getLoginRsp() != null) {
                int type = RaySharpUtil.getDeviceType(dev);
                if (type == 1 || type == 6) {
                    ArrayList<RemoteChnStatusRptData> rChnStatusLst = dev.getChnStatusList();

                    int channelCount = rChnStatusLst.size();
                    // dwVideoLostState holds the login response's channel count and bounds the
                    // index below.
                    int dwVideoLostState = dev.getLoginRsp().getChannelNum();

                    // While the zero channel is closed, the last index of the enlarged count is
                    // always online. Example: 8 channels plus the zero channel give channelNum 9,
                    // so index 8 returns true before the list is consulted.
                    if (dev.getLoginRsp() != null && dev.getLoginRsp().getZeroChFlag() == 1) {
                        if (!dev.isOpenZeroChannel()) {
                            if (channelIndex == dev.getChannelNum() - 1) {
                                return true;
                            }
                        }
                    }

                    // Otherwise the index must lie below both the login count and the list size
                    // and the channel state must be 2. Example: count 8, list of 8, index 3 with
                    // state 2 gives true; index 8 gives false, and a negative index also falls
                    // through to false.
                    if (channelCount <= 0 || dwVideoLostState <= 0) {
                        return false;
                    } else {
                        if (channelIndex >= dwVideoLostState) {
                            return false;
                        } else if (channelIndex < channelCount && channelIndex >= 0) {
                            DevChnInfoData stateRpt = rChnStatusLst.get(channelIndex).getChnInfo();
                            if (stateRpt.getCurChnState() == 2) {
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }
                } else if (RaySharpUtil.isDeviceIPC(dev)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Device type 0 supports streams 0 and 1; types 2, 3 and 4 support every type except 2; types
     * 1 and 6 need the channel online and the stream's ability position set, using the stream type
     * itself as that position. Other types, or no login response, give false.
     */
    public boolean checkSupportStreamType(int handle, int channelIndex, int streamType) {
        RaySharpDevice dev = getRaySharpDeviceByDvrID(handle);
        if (dev != null) {
            if (dev.getLoginRsp() != null) {
                int devType = RaySharpUtil.getDeviceType(dev);
                if (devType == 0) {
                    if (streamType == 0 || streamType == 1)
                        return true;
                } else if (devType == 2 || devType == 3 || devType == 4) {
                    if (streamType != 2)
                        return true;
                    else
                        return false;
                } else if (devType == 1 || devType == 6) {
                    boolean isOnline = checkChannleIsOnline(handle, channelIndex);
                    if (isOnline) {
                        ArrayList<RemoteChnStatusRptData> rChnStatusLst = dev.getChnStatusList();
                        int channelCount = rChnStatusLst.size();
                        if (channelCount > 0 && channelIndex < channelCount && channelIndex >= 0) {
                            DevChnInfoData stateRpt = rChnStatusLst.get(channelIndex).getChnInfo();
                            byte[] byAbilties = RaySharpUtil.int2Bytes(stateRpt.getAbilities());
                            return checkOneChannelAbility(streamType, byAbilties);
                        }
                    }
                }
            }

        }
        return false;
    }

    /**
     * Sends a local broadcast with extras dvrId and type; unlike refreshDevListState it is not
     * gated by the isTable flag.
     */
    private void refreshVideoStatus(int dvrId, int fourceType) {
        Intent intent = new Intent();
        Bundle data = new Bundle();
        data.putInt("dvrId", dvrId);
        data.putInt("type", fourceType);
        intent.putExtras(data);
        intent.setAction("com.raysharp.intent.action.REFRESH_VIDEOSTATUS");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Channel status arrives as JSON text and is parsed with Gson into status records. It is
     * ignored unless the device is known, logged in, has a login response and is type 1 or 6; Gson
     * returns null for null or empty input, which also ends here.
     */
    @Override
    public void channelStatusCallback(int repeticao, int hDvr, String result) {
        Gson gson = new Gson();
        ArrayList<RemoteChnStatusRptData> dwStatus = gson.fromJson(result, new TypeToken<List<RemoteChnStatusRptData>>() {
        }.getType());

        RaySharpDevice dev = getRaySharpDeviceByDvrID(hDvr);
        if (dev == null || dev.getLoginRsp() == null || dwStatus == null || !dev.isLogined())
            return;

        int type = RaySharpUtil.getDeviceType(dev);
        if (type != 1 && type != 6)
            return;

        // The parsed list is set on the device, and the ability list below is built from it.
        dev.setChnStatusList(dwStatus);
        // Reads back the list just stored; the loop is the same ability rebuild as in
        // getChanneslStatus.
        ArrayList<RemoteChnStatusRptData> rChnStatusLst = dev.getChnStatusList();

        int channelCount = rChnStatusLst.size();
        DevAbility devAbility = new DevAbility();
        for (int i = 0; i < channelCount; i++) {
            DevChnInfoData stateRpt = rChnStatusLst.get(i).getChnInfo();
            byte[] byAbilties = RaySharpUtil.int2Bytes(stateRpt.getAbilities());
            ChannelAbility channelAbility = new ChannelAbility();
            channelAbility.setStatus(stateRpt.getCurChnState() == 2);
            if (!devAbility.isStatus() && stateRpt.getCurChnState() == 2) {
                devAbility.setStatus(true);
            }

            channelAbility.setMainStreamAbility(checkOneChannelAbility(0, byAbilties));
            if (!devAbility.isMainStreamAbility() && channelAbility.isMainStreamAbility()) {
                devAbility.setMainStreamAbility(true);
            }

            channelAbility.setSubStreamAbility(checkOneChannelAbility(1, byAbilties));
            if (!devAbility.isSubStreamAbility() && channelAbility.isSubStreamAbility()) {
                devAbility.setSubStreamAbility(true);
            }
            channelAbility.setSnapStreamAbility(checkOneChannelAbility(2, byAbilties));
            if (!devAbility.isSnapStreamAbility() && channelAbility.isSnapStreamAbility()) {
                devAbility.setSnapStreamAbility(true);
            }

            channelAbility.setOSDAbility(checkOneChannelAbility(3, byAbilties));
            if (!devAbility.isOSDAbility() && channelAbility.isOSDAbility()) {
                devAbility.setOSDAbility(true);
            }

            channelAbility.setColorAbility(checkOneChannelAbility(4, byAbilties));
            if (!devAbility.isColorAbility() && channelAbility.isColorAbility()) {
                devAbility.setColorAbility(true);
            }

            channelAbility.setTimeAbility(checkOneChannelAbility(5, byAbilties));
            if (!devAbility.isTimeAbility() && channelAbility.isTimeAbility()) {
                devAbility.setTimeAbility(true);
            }

            channelAbility.setCoverAbility(checkOneChannelAbility(6, byAbilties));
            if (!devAbility.isCoverAbility() && channelAbility.isCoverAbility()) {
                devAbility.setCoverAbility(true);
            }

            channelAbility.setMotionSetAbility(checkOneChannelAbility(7, byAbilties));
            if (!devAbility.isMotionSetAbility() && channelAbility.isMotionSetAbility()) {
                devAbility.setMotionSetAbility(true);
            }

            channelAbility.setMotionAreaAbility(checkOneChannelAbility(8, byAbilties));
            if (!devAbility.isMotionAreaAbility() && channelAbility.isMotionAreaAbility()) {
                devAbility.setMotionAreaAbility(true);
            }

            channelAbility.setIOAbility(checkOneChannelAbility(9, byAbilties));
            if (!devAbility.isIOAbility() && channelAbility.isIOAbility()) {
                devAbility.setIOAbility(true);
            }

            channelAbility.setPTZAbility(checkOneChannelAbility(10, byAbilties));
            if (!devAbility.isPTZAbility() && channelAbility.isPTZAbility()) {
                devAbility.setPTZAbility(true);
            }

            channelAbility.setImageAbility(checkOneChannelAbility(11, byAbilties));
            if (!devAbility.isImageAbility() && channelAbility.isImageAbility()) {
                devAbility.setImageAbility(true);
            }

            channelAbility.setTIIPCAbility(checkOneChannelAbility(12, byAbilties));
            if (!devAbility.isTIIPCAbility() && channelAbility.isTIIPCAbility()) {
                devAbility.setTIIPCAbility(true);
            }

            channelAbility.setFishEyeAbility(checkOneChannelAbility(19, byAbilties));
            devAbility.getChnAbilityList().add(channelAbility);
        }
        dev.setDevAbility(devAbility);

        // Always true after the type check above, so types 1 and 6 get their login-success 601 at
        // this point.
        if (type == 1 || type == 6) {
            if (null != addDevHandler) {
                Message msg1 = addDevHandler.obtainMessage();
                msg1.what = 601;
                msg1.arg2 = hDvr;
                Bundle bundle = new Bundle();
                bundle.putInt("res", 1);
                msg1.setData(bundle);
                addDevHandler.sendMessage(msg1);
            }
        }
        refreshVideoStatus(hDvr, PlayInfo.MsgRemoteCHStatusReq.ordinal());
    }

    /**
     * Starts the push-registration service with the enable action. The push id is the login
     * response's MAC for push types 1 and 4, otherwise the stored push id; without a login
     * response the service is not started.
     */
    public void subscribeNotification(Context context, RaySharpDevice dev) {
        Intent intent = new Intent(context, PushRegisterIntentService.class);
        Bundle data = new Bundle();
        if (dev.getLoginRsp() != null) {
            if (dev.getLoginRsp().getPushType() == 1 || dev.getLoginRsp().getPushType() == 4) {
                String macAddr = RaySharpUtil.byteToUTF8Str(dev.getLoginRsp().getMacAddr());
                Timber.d("testPush subscribeNotification - 2 %s, %s", macAddr, dev.getLoginRsp().getPushType());
                data.putString("pushid", macAddr);
            } else {
                data.putString("pushid", dev.getPushId());
            }
            data.putInt("pushtype", dev.getLoginRsp().getPushType());
        }
        data.putString("devicename", dev.getDeviceName());
        data.putInt("dvrId", dev.getDvrId());
        if (dev.getLoginRsp() != null) {
            intent.putExtras(data);
            intent.setAction("com.raysharp.intent.action.ENABLE_DEVICE_PUSH");
            context.startService(intent);
        }
    }

    /**
     * Mirror of subscribeNotification with the disable action. A null context skips the start, and
     * an IllegalStateException from startService, which Android throws when a background app may
     * not start a service, is logged instead of thrown.
     */
    public void unsubscribeNotification(Context context, RaySharpDevice dev) {
        Intent intent = new Intent(context, PushRegisterIntentService.class);
        Bundle data = new Bundle();
        if (dev.getLoginRsp() != null) {
            if (dev.getLoginRsp().getPushType() == 1 || dev.getLoginRsp().getPushType() == 4) {
                data.putString("pushid", RaySharpUtil.byteToUTF8Str(dev.getLoginRsp().getMacAddr()));
            } else {
                data.putString("pushid", dev.getPushId());
            }
            data.putInt("pushtype", dev.getLoginRsp().getPushType());
        }
        data.putString("devicename", dev.getDeviceName());
        data.putInt("dvrId", dev.getDvrId());
        if (dev.getLoginRsp() != null) {
            intent.putExtras(data);
            intent.setAction("com.raysharp.intent.action.DISABLE_DEVICE_PUSH");
            if (context != null) {
                try {
                    context.startService(intent);
                } catch (IllegalStateException e) {
                    Timber.e(e);
                }
            }
        }
    }
}
