/*
 * Wraps a set of native device, decoding and networking libraries behind one Java class. A static
 * initializer loads the libraries when the class is first used. A lazily created singleton owns a
 * shared AudioPlayer. Static methods forward device, frame and update events to the one registered
 * DataReceiverInterface, and the native methods carry the calls the other way. The receiver and
 * the player live in static fields, so every instance shares them. Events that arrive before
 * setDataUpdater is called are dropped, and audio calls made before the first getInstance are
 * ignored.
 */
package com.norrazo.raysharp;

import com.norrazo.raysharp.interfaces.DataReceiverInterface;
import com.norrazo.oldraysharp.models.AmazonAccountInfo;
import com.norrazo.oldraysharp.models.AmazonPushConfigData;
import com.norrazo.oldraysharp.models.ChannelParam;
import com.norrazo.oldraysharp.models.ConfDVRStreamData;
import com.norrazo.oldraysharp.models.ConfInfoData;
import com.norrazo.oldraysharp.models.ConfLiveData;
import com.norrazo.oldraysharp.models.ConfLiveOsdSetData;
import com.norrazo.oldraysharp.models.ConfNVRLiveData;
import com.norrazo.oldraysharp.models.ConfNetworkData;
import com.norrazo.oldraysharp.models.ConfScheduleData;
import com.norrazo.oldraysharp.models.ConfStreamData;
import com.norrazo.oldraysharp.models.ConfSubStreamData;
import com.norrazo.oldraysharp.models.ConfUserData;
import com.norrazo.oldraysharp.models.DevStatRptData;
import com.norrazo.oldraysharp.models.DeviceProperty;
import com.norrazo.oldraysharp.models.DropBoxInfo;
import com.norrazo.raysharp.models.FloodLightCtrlData;
import com.norrazo.raysharp.models.IoAlarmTypeSettingData;
import com.norrazo.raysharp.models.LoginRsp;
import com.norrazo.raysharp.models.PreviewCtrlData;
import com.norrazo.oldraysharp.models.PushInfoData;
import com.norrazo.raysharp.models.RemoteChnStatusRptData;
import com.norrazo.raysharp.models.SearchChannelObject;
import com.norrazo.raysharp.models.UserRightParam;
import com.norrazo.raysharp.utils.AudioPlayer;

import java.util.ArrayList;

import timber.log.Timber;

public class RaySharpAPI {
    private static final String TAG = RaySharpAPI.class.getSimpleName();

    /**
     * Static receiver for every forwarding method below. It stays null until setDataUpdater is
     * called, and while it is null each forwarding method returns without doing anything, so those
     * events are lost rather than queued.
     */
    private static DataReceiverInterface dataUpdater = null;

    /**
     * Singleton slot that getInstance fills and destroyAll clears, so a later getInstance builds a
     * fresh instance.
     */
    private static RaySharpAPI raySharpAPI = null;

    /**
     * Static, so it outlives any one instance. It is created only when the first instance is built
     * and is never set back to null here. An instance created after destroyAll therefore reuses
     * this same player object.
     */
    private static AudioPlayer audioPlayer = null;

    // Load the native libraries; the ffmpeg build depends on NEON support
    static {
        // Picks one of two decoder library sets from the NEON flag. Each load has its own try, so
        // a missing library is only logged and the remaining loads still run. The failure shows up
        // later as an UnsatisfiedLinkError when a native method bound to that library is called.
        if (RaySharpConstants.CPU_ENABLED_NEON) {
            try {
                System.loadLibrary("avcodec");
                System.loadLibrary("avutil");
            } catch (UnsatisfiedLinkError e) {
                Timber.e("can't load ffmpeg library");
            }
        } else {
            try {
                // The library name comes from a constant rather than a literal, unlike the loads
                // in the other branch.
                System.loadLibrary(RaySharpConstants.DisabledNeonLibraryPath);
            } catch (UnsatisfiedLinkError e) {
                Timber.e("can't load disabled neon ffmpeg library");
            }
        }
        // These loads run whichever decoder branch was taken, each one logged separately if it
        // fails.
        try {
            System.loadLibrary("t2u");
        } catch (UnsatisfiedLinkError e) {
            Timber.e("can't load t2u library");
        }
        try {
            System.loadLibrary("P2PTunnelAPIs");
        } catch (UnsatisfiedLinkError e) {
            Timber.e("can't load P2PTunnelAPIs library");
        }
        try {
            System.loadLibrary("HW_H265dec_Andr");
        } catch (UnsatisfiedLinkError e) {
            Timber.e("can't load HW_H265dec_Andr library");
        }
        try {
            System.loadLibrary("RSIOSNet");
        } catch (UnsatisfiedLinkError e) {
            Timber.e("can't load RSIOSNet library");
        }
    }

    /**
     * Private, so instances come only from getInstance. The null check keeps a second
     * construction, such as one after destroyAll, from replacing the existing player.
     */
    private RaySharpAPI() {

        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
    }

    /**
     * Synchronized so that two threads making the first call together cannot build two instances
     * with separate lifetimes.
     */
    public static synchronized RaySharpAPI getInstance() {

        if (raySharpAPI == null) {
            raySharpAPI = new RaySharpAPI();
        }
        return raySharpAPI;
    }

    /**
     * Passes SDK id, size and timestamp unchanged to viewUpdate. It does nothing if no receiver is
     * registered.
     */
    public static void requestRender(int nSdkId, int nSize, long nTimeStamp) {
        if (dataUpdater != null) {
            dataUpdater.viewUpdate(nSdkId, nSize, nTimeStamp);
        }
    }

    /**
     * Relays device, channel, SDK id, frame width and height, and an index to the receiver in the
     * same order they arrive.
     */
    public static void update(int nDevId, int nChnId, int nSdkId, int nWidth, int nHeight,
                              long nIndex) {
        if (dataUpdater != null) {
            dataUpdater.update(nDevId, nChnId, nSdkId, nWidth, nHeight, nIndex);
        }
    }

    /**
     * An instance method that writes the static field, so the receiver it sets is shared by every
     * caller. A later call replaces the earlier receiver, and passing null stops all forwarding.
     */
    public void setDataUpdater(DataReceiverInterface dataUpdater) {
        RaySharpAPI.dataUpdater = dataUpdater;
    }

    /**
     * Hands the status code and each raw byte array to the receiver as they are. No decoding or
     * copying happens here, so the receiver sees the same array objects.
     */
    public static void onlineUpdate(int nSdkID, int nStatus, byte[] sysType, byte[] mainSoftVer,
                                    byte[] slaveSoftVer, byte[] webUiVer, byte[] internetToPlat,
                                    byte[] plat, byte[] updateDetail, byte[] newAppVer) {
        if (dataUpdater != null) {
            dataUpdater.onlineUpdate(nSdkID, nStatus, sysType, mainSoftVer, slaveSoftVer, webUiVer,
                    internetToPlat, plat, updateDetail, newAppVer);
        }
    }

    /**
     * Static, but it depends on the player that the constructor creates. A call before the first
     * getInstance finds the player null and is ignored. Once a player exists, the rate, format and
     * channel configuration are passed straight to its init.
     */
    public static void initAudio(int sampleRateInHz, int audioFormat, int channelConfig) {
        if (audioPlayer != null) {
            audioPlayer.init(sampleRateInHz, audioFormat, channelConfig);
        }
    }

    /**
     * Writes the audio bytes to the shared player. Like initAudio, it does nothing until an
     * instance has created the player.
     */
    public static void write(byte[] audioData, long timestamp) {
        if (audioPlayer != null) {
            audioPlayer.write(audioData);
        }
    }

    /**
     * Starts playback on the shared player. Because the player is static, this affects audio for
     * every user of the class.
     */
    public void audioPlay() {
        if (audioPlayer != null) {
            audioPlayer.play();
        }
    }

    /**
     * Stops playback on the shared player without releasing it, so audioPlay can start it again.
     */
    public void audioStop() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Destroys the shared player but leaves the static reference set, so the null checks elsewhere
     * still pass afterwards.
     */
    public void audioDestroy() {
        if (audioPlayer != null) {
            audioPlayer.destroy();
        }
    }

    /**
     * Tears down in this order: audio player, then native state through the private destroy, then
     * the singleton slot. Clearing the slot last means getInstance still returns this instance
     * while the teardown is running.
     */
    public void destroyAll() {
        audioDestroy();
        destroy();
        raySharpAPI = null;
    }

    /**
     * Forwards the SDK id, decode id and image buffer to zerochannelResUpdate. The device id is
     * not part of that call.
     */
    public static void zeroChannelUpdate(int nDevId, int nSdkId, int nDecID, byte[] bufVirImg) {
        if (dataUpdater != null) {
            dataUpdater.zerochannelResUpdate(nSdkId, nDecID, bufVirImg);
        }
    }

    /**
     * Relays a channel status change for a device handle, with the channel id and name string, to
     * the receiver.
     */
    public static void channelStatusCallback(int nDeviceHandle, int nChannelID, String name) {
        if (dataUpdater != null) {
            dataUpdater.channelStatusCallback(nDeviceHandle, nChannelID, name);
        }
    }

    //jni+
    public native int init();

    /**
     * Private, so the only path to native teardown is destroyAll, which releases audio first.
     */
    private native void destroy();

    public native int getUiType(int nDeviceHandle);

    /**
     * Takes a P2P id string and a check type and returns an int. The matching releaseP2P and
     * getP2PId take a device handle.
     */
    public native int initP2P(String strP2PID, int eCheckType);

    public native void releaseP2P(int nDeviceHandle);

    public native String getP2PId(int nDeviceHandle);

    public native int searchDev(String ip, int port);

    /**
     * The login fields come in as a single String array, together with port, login type, check
     * type, a long handle and an int nRet.
     */
    public native int login(String[] loginInfo, int port, int loginType, int checkType, long deviceHandle, int nRet);

    /**
     * Many entries in this block come in init, get and set groups for the same data type, each
     * keyed by the device handle, for example initSubStreamParameter, getSubStreamParameter and
     * setSubStreamParameter.
     */
    public native int initSubStreamParameter(int nDeviceHandle);

    public native ArrayList<ConfSubStreamData> getSubStreamParameter(int nDeviceHandle, int nChannel);

    public native LoginRsp getLoginRsp(int nDeviceHandle);

    public native int checkDeviceProductName(int nDeviceHandle);

    public native int getChannelNum(int nDeviceHandle);

    public native ConfNetworkData getNetworkParameter(int nDeviceHandle);

    public native ArrayList<ConfUserData> getUserParameter(int nDeviceHandle);

    public native ConfLiveOsdSetData getConfLiveOsdSetData(int nDeviceHandle);

    public native int initLiveParameter(int nDeviceHandle);

    public native int initNVRLiveParameter(int nDeviceHandle);

    public native ArrayList<ConfLiveData> getConfLiveDataList(int nDeviceHandle);

    public native ArrayList<ConfNVRLiveData> getNVRConfLiveDataList(int nDeviceHandle, int nChannel);

    public native ConfLiveOsdSetData getNVRConfLiveOsdSetData(int nDeviceHandle);

    public native int initIoAlarmTypeParameter(int nDeviceHandle);

    public native ArrayList<IoAlarmTypeSettingData> getIoAlarmTypeDataList(int nDeviceHandle);

    public native int setIoAlarmTypeParameter(int nDeviceHandle, ArrayList<IoAlarmTypeSettingData> ioAlarmTypeDataList);

    public native int checkPasswordRight(int nDeviceHandle, String userName);

    public native int setUserParameter(int nDeviceHandle, ArrayList<ConfUserData> confUserDataList);

    public native int initUserParameter(int nDeviceHandle);

    public native int initScheduleParameter(int nDeviceHandle);

    public native ArrayList<ConfScheduleData> getScheduleParameter(int nDeviceHandle);

    public native int setNetworkParameter(int nDeviceHandle, ConfNetworkData confNetworkData);

    public native int setScheduleParameter(int nDeviceHandle, ArrayList<ConfScheduleData> confScheuleDataList);

    public native int initInfoParameter(int nDeviceHandle);

    public native ConfInfoData getInfoParameter(int nDeviceHandle);

    public native void changeStreamType(int nDeviceHandle, int nChannel, int streamType);

    public native void sendVideoActiveReq(int nDeviceHandle, int nChannel);

    /**
     * Starts live video for one channel at the requested stream type. The target window is passed
     * as a long, and liveStop ends the stream by handle and channel only.
     */
    public native int liveStart(int nDeviceHandle, int nChannel, int streamType, long lWindow);

    public native int liveStop(int nDeviceHandle, int nChannel);

    public native int startDualTalk(int nDeviceHandle);

    /**
     * Variant of startDualTalk that adds send and receive format codes. startDualTalkFull takes
     * the same arguments.
     */
    public native int startDualTalkNew(int nDeviceHandle, int snedfmt, int realfmt);

    public native int startDualTalkFull(int nDeviceHandle, int snedfmt, int realfmt);

    public native void stopDualTalk(int nDeviceHandle);

    public native void touchToStopDualTalk(int nDeviceHandle);

    public native void sendRecordData(byte[] pData, int nSize, int nFmt);

    public native int liveMute(int nDeviceHandle, int nChannel, int enableMute);

    public native byte[] getChannelName(int channel);

    public native int setLiveParameter(int nDeviceHandle, ArrayList<ConfLiveData> confLiveDataList, ConfLiveOsdSetData liveOsdSetData);

    public native int setNVRLiveParameter(int nDeviceHandle, ArrayList<ConfNVRLiveData> confNVRLiveDataList, ConfLiveOsdSetData liveOsdSetData);

    public native int isAdmin(int nDeviceHandle);

    public native void setNativeMediaMode(int videoFormat);

    public native int stopPlaySync(boolean cMplayer);

    public native void playFFSync(int speed);

    /**
     * The playback range is one date plus separate begin and end hour, minute and second fields,
     * with no end date, followed by the isAll flag, a style value and an x, y and width for
     * placement.
     */
    public native int playStart(int nDev, int nChn, int year, int month, int day,
                                int beginHour, int beginMinute, int beginSecond,
                                int endHour, int endMinute, int endSecond,
                                boolean isAll, long style, int x, int y, int width);

    public native void setCruise(boolean strCruise);

    public native int ptzControl(int nDeviceHandle, int mode, int ari, int ari1, int ari2, int ari3);

    /**
     * Month and day record searches take device and channel numbers plus a type. They also take a
     * long handle and an int nRet, the same trailing pair that login has.
     */
    public native int searchMonth(int nDev, int nChn, int nYear, int nMonth, int nType, long deviceHandle, int nRet);

    public native int searchDay(int nDev, int nChn, int nYear, int nMonth, int nDay, int nType, long SDK_HANDLE, int nRet);

    public native int playPause(int nDev, int nChn);

    public native int playResume(int nDev, int nChn);

    public native int playSingleFrame(int nDev, int nChn);

    public native void playFF(int nDev, int nChn, int nStreamType, int speed);

    public native int playStop(int nDev, int nChn, boolean isAll);

    public native int playSeek(int nDev, int nChn, int year, int month, int day, int beginHour, int beginMinute, int beginSecond, int endHour, int endMinute, int endSecond, boolean isAll);

    public native int initCustomStreamParameter(int nDeviceHandle, int streamChnId);

    public native ArrayList<ConfStreamData> getCustomStreamParameter(int nDeviceHandle);

    public native int setCustomStreamParameter(int nDeviceHandle, int streamChnId, ArrayList<ConfStreamData> confStreamDataList);

    public native void initGLSources();

    /**
     * Draws one SDK channel into the window at the given index, inside the rectangle at rx, ry
     * with the given width and height. The flags select the main screen and split-window mode.
     */
    public native int render(int nSdkId, int nChn, boolean isMainScreen, int windowIndex, int rx, int ry, int width, int height, boolean isSplitWindow);

    public native int searchOnlineDev(int nRet);

    public native void opengl2Init(boolean isOpengl2, int nRet);

    /**
     * Local file playback is keyed by path and has its own pause, resume, step, fast-forward, seek
     * and stop calls, none of which take a device handle.
     */
    public native int localStart(String filePath);

    public native int localPause();

    public native int localResume();

    public native int localStep();

    public native long getPlayTimeSync();

    public native int localPlayFF(int speed);

    public native void snapshotCapture();

    public native int localStop();

    public native void localPlayMute(int mute);

    public native void releaseSnapshotCapture();

    public native void setTouchToJni(float x, float y, float size, int style);

    public native void initFishEyeSource(int nRet);

    public native void setFishWindow(int windowIndex, int scene);

    public native void releaseFishEyeSource();

    public native int initStreamParameter(int nDeviceHandle, int nCh, int streamType);

    public native ArrayList<ConfStreamData> getStreamParameter(int nDeviceHandle, int streamType);

    public native int setStreamParameter(int nDeviceHandle, int nCh, ArrayList<ConfStreamData> confStreamDataList);

    public native void sendVideoCount(int nDeviceHandle, int nChannel);

    public native int playReplayRecord(int nDeviceHandle, int index);

    public native String decodeQRcode(String result);

    public native int playRecordStart(int nDeviceHandle, int index, String filePath);

    public native int playRecordStop(int nDeviceHandle, int isAdmin);

    public native String decodeDevPwd(String mac);

    public native void setFishMode(int id);

    public native String encodeDevPwd(String s);

    public native int playPauseSync();

    public native String encodeQRcode(String userId);

    public native int getFourScreenModeIndex();

    public native int initMainStreamParameter(int nDeviceHandle);

    public native ConfDVRStreamData getMainStreamParameter(int nDeviceHandle, int nChannel);

    public native int setMainStreamParameter(int nDeviceHandle, ConfDVRStreamData confDVRStreamData);

    public native int getDeviceType(int nRet);

    public native void upGradge(int nDeviceHandle);

    public native void checkUpGradgeFtpNewVersion(int nDeviceHandle);

    public native int loginOut(int nDeviceHandle);

    public native int playResumeSync();

    public native int playSingleFrameSync();

    /**
     * Takes a caller-supplied DeviceProperty object alongside the check type and returns an int
     * status. getParam, setParam and getUserRight follow the same shape with their own parameter
     * objects.
     */
    public native int getDeviceProperty(int checkVideoType, DeviceProperty deviceProperty);

    public native int getParam(int nSdkID, int checkVideoType, ChannelParam channelParam);

    public native int setParam(int nSdkID, int checkVideoType, ChannelParam channelParam);

    public native int getUserRight(int checkVideoType, UserRightParam userRightParam);

    public native int startPlaySync();

    public native void playMute(int nDeviceHandle, int isAdmin, int mute);

    public native long getPlayTime(int nDeviceHandle, int checkVideoType);

    public native long getLocalTime();

    public native ArrayList<SearchChannelObject> searchDayDetail(int nDeviceHandle, int checkVideoType);

    public native int localSeek(long videoTime);

    public native ArrayList<Long> getLocalRange();

    /**
     * Preview control follows the same init, get and set pattern. The setter takes a
     * PreviewCtrlData object, and the getter returns one.
     */
    public native int initLivePreviewCtrl(int nDeviceHandle, int nChannel);

    public native PreviewCtrlData getLivePreviewCtrl(int nDeviceHandle);

    public native int setLivePreviewCtrl(int nDeviceHandle, PreviewCtrlData previewCtrlDataBak);

    public native int snapshot(int checkVideoType, int recordEdit, String filePath, int fmt);

    public native int initNetworkParameter(int nSdkID);

    public native int initChanneslStatus(int nSdkID, int param);

    public native ArrayList<RemoteChnStatusRptData> getChanneslStatus(int nSdkID, int param);

    public native int setPushParameter(int nSdkID, PushInfoData arg);

    public native DevStatRptData getOneChannelStatus(int nSdkID);

    public native void setZeroChannelInfo(int nSevID, int channel, int isChecked);

    public native void getZeroChannelInfo(int nSdkID);

    public native int checkZeroChannelStatus(int nSdkID);

    /**
     * Creates and destroys a sync handle. The sync-suffixed playback calls such as startPlaySync
     * and playPauseSync take no device or channel arguments.
     */
    public native int createSyncHandle();

    public native void destroySyncHandle();

    public native FloodLightCtrlData getFloodLightCtrl(int nSdkID);

    /**
     * Flood light control follows the same init, get and set pattern. Init takes a flood light id,
     * and set takes a FloodLightCtrlData object.
     */
    public native int initFloodLightCtrl(int nSdkID, int floodLightId);

    public native int setFloodLightCtrl(int nSdkID, FloodLightCtrlData floodLightCtrlDataBak);

    public native int resetUserPassword(int nSdkID, String passwordStr);

    public native int resetIPAndPort(int nSdkID, String mac, int saveMode);

    public native int setAmazonAccountInfo(int nSdkID, AmazonAccountInfo amazonAccountInfo);

    public native int setAmazonPushConfig(int nSdkID, AmazonPushConfigData amazonPushConfigData);

    public native int setDorpBoxParameter(int nSdkID, int channel, DropBoxInfo dropBoxInfo);

    public native int holdOnToStartTalk(int nSdkID);

    public native void setFocusedView(int nSdkID, int channelId);

    public native int setSubStreamParameter(int sdkID, ArrayList<ConfSubStreamData> confSubStreamDataList);

    /**
     * Live recording starts with a handle, channel and file path. liveStopRecord takes only a
     * channel and a format code, without the handle.
     */
    public native int liveStartRecord(int sdkID, int channel, String filePath);

    public native int liveStopRecord(int channel, int fmt);
    //jni-
}
