/*
 * Wraps a set of native media, device and playback libraries behind one lazily created shared
 * object, and relays callbacks from the native side back into the app. A static initializer loads
 * the shared libraries once, when the class is first used. It picks the codec libraries by the
 * NEON flag in RaySharpConstants, and it logs each failed load instead of throwing. Most methods
 * are native declarations keyed by an integer device handle. Many configuration areas come as
 * init, get and set calls on the same handle. Static callback methods pass events to one shared
 * DataReceiverInterface and pass decoded audio to one shared AudioPlayer, and each does nothing
 * while its target is unset.
 */
package com.norrazo.oldraysharp;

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
import com.norrazo.oldraysharp.models.FloodLightCtrlData;
import com.norrazo.oldraysharp.models.IoAlarmTypeSettingData;
import com.norrazo.oldraysharp.models.LoginRsp;
import com.norrazo.oldraysharp.models.PreviewCtrlData;
import com.norrazo.oldraysharp.models.PushInfoData;
import com.norrazo.oldraysharp.models.RemoteChnStatusRptData;
import com.norrazo.oldraysharp.models.SearchChannelObject;
import com.norrazo.oldraysharp.models.UserRightParam;
import com.norrazo.oldraysharp.utils.AudioPlayer;

import java.util.ArrayList;

import timber.log.Timber;

public class RaySharpAPI {
    static {
        // CPU_ENABLED_NEON is read only here, during class initialization, so it must be set
        // before anything first touches this class; later changes do not alter which codec
        // libraries were loaded.
        if (RaySharpConstants.CPU_ENABLED_NEON) {
            try {
                // Both codec libraries share one try block, so if the first fails to load the
                // second is never attempted, and only one log line is written.
                System.loadLibrary("avcodec");
                System.loadLibrary("avutil");
            } catch (UnsatisfiedLinkError e) {
                Timber.e("can't load ffmpeg library");
            }
        } else {
            try {
                // This value goes to System.loadLibrary, which expects a bare library name without
                // the lib prefix or .so suffix, not a file path.
                System.loadLibrary(RaySharpConstants.DisabledNeonLibraryPath);
            } catch (UnsatisfiedLinkError e) {
                Timber.e("can't load disabled neon ffmpeg library");
            }
        }
        // Each remaining library has its own try block so that one failed load does not stop the
        // rest; a missing library only shows up later, as an UnsatisfiedLinkError on the first
        // call to a native method that needs it.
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

    private static final String TAG = "RaySharpAPI";
    /**
     * Static and shared by every instance; the static callbacks read it, and while it is null they
     * silently drop their events.
     */
    private static DataReceiverInterface dataUpdater = null;
    private static RaySharpAPI raySharpAPI = null;
    /**
     * Set only by the first constructor call and never cleared in this class, so instances created
     * after destroyAll keep using the same player object.
     */
    private static AudioPlayer audioPlayer = null;

    /**
     * Private so that objects come only from getInstance; the null check keeps one player however
     * many times the constructor runs.
     */
    private RaySharpAPI() {
        if (null == audioPlayer) {
            audioPlayer = new AudioPlayer();
        }
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and each build an instance;
     * after destroyAll clears the field, the next call builds a new one.
     */
    public static synchronized RaySharpAPI getInstance() {
        if (null == raySharpAPI) {
            raySharpAPI = new RaySharpAPI();
        }
        return raySharpAPI;
    }

    /**
     * Native methods are bound by name on their first call; if the library holding one failed to
     * load in the static block, that call throws UnsatisfiedLinkError.
     */
    public native int init();

    public native int initP2P(String deviceId, int supoortLReplay);

    public native void releaseP2P(int threadId);

    public native String getP2PId(int id);

    public native int searchDev(String hequestceID, int timeoutMs);

    public native int searchOnlineDev(int timeoutMs);

    public native String encodeQRcode(String oldQRcode);

    public native String decodeQRcode(String newQRcode);

    public native String decodeDevPwd(String newQRcode);

    public native String encodeDevPwd(String devPwd);

    public native int login(String[] loginParams, int usePassword, int commandPort, int timeout, long dvrId, int streamType);

    public native int loginOut(int dvrId);

    public native int getDeviceType(int dvrId);

    public native int getUiType(int dvrId);

    public native int initNetworkParameter(int dvrId);

    /**
     * The caller supplies the DeviceProperty object, which the native side fills in, while the
     * integer result carries the status.
     */
    public native int getDeviceProperty(int dvrId, DeviceProperty property);

    public native LoginRsp getLoginRsp(int dvrId);

    public native int getChannelNum(int dvrId);

    public native byte[] getChannelName(int dvrId);

    public native int initInfoParameter(int dvrId);

    public native ConfInfoData getInfoParameter(int dvrId);

    public native int initLiveParameter(int dvrId);

    public native int initNVRLiveParameter(int dvrId);

    public native ArrayList<ConfNVRLiveData> getNVRConfLiveDataList(int dvrId, int getDataType);

    public native ConfNetworkData getNetworkParameter(int dvrId);

    public native ArrayList<ConfLiveData> getConfLiveDataList(int dvrId);

    public native ConfLiveOsdSetData getConfLiveOsdSetData(int dvrId);

    public native ConfLiveOsdSetData getNVRConfLiveOsdSetData(int dvrId);

    public native int setLiveParameter(int dvrId, ArrayList<ConfLiveData> confLiveData, ConfLiveOsdSetData confLiveOsdSetData);

    public native int setNVRLiveParameter(int dvrId, ArrayList<ConfNVRLiveData> confNVRStaticLiveData, ConfLiveOsdSetData confLiveOsdSetData);

    public native int initMainStreamParameter(int dvrId);

    public native ConfDVRStreamData getMainStreamParameter(int dvrId, int channel);

    public native int setMainStreamParameter(int dvrId, ConfDVRStreamData confDVRStreamData);

    public native int initSubStreamParameter(int dvrId);

    public native ArrayList<ConfSubStreamData> getSubStreamParameter(int dvrId, int channel);

    public native int setSubStreamParameter(int dvrId, ArrayList<ConfSubStreamData> confSubStreamData);

    public native int initUserParameter(int dvrId);

    public native ArrayList<ConfUserData> getUserParameter(int dvrId);

    public native int setUserParameter(int dvrId, ArrayList<ConfUserData> parameter);

    public native int setNetworkParameter(int dvrId, ConfNetworkData networkParameter);

    public native int initScheduleParameter(int dvrId);

    public native ArrayList<ConfScheduleData> getScheduleParameter(int dvrId);

    public native int setScheduleParameter(int dvrId, ArrayList<ConfScheduleData> scheduleParameter);

    public native int setCustomStreamParameter(int dvrId, int channel, ArrayList<ConfStreamData> customParam);

    public native int setStreamParameter(int dvrId, int channel, ArrayList<ConfStreamData> streamParam);

    public native void sendVideoCount(int dvrId, int channel);

    public native void sendVideoActiveReq(int dvrId, int channel);

    public native int setDorpBoxParameter(int dvrId, int channel, DropBoxInfo dropBoxInfo);

    public native void getZeroChannelInfo(int dvrId);

    public native void setFishMode(int fishMode);

    public native void initGLSources();

    public native void initFishEyeSource(int previewMode);

    public native void releaseFishEyeSource();

    public native void setFishWindow(int windowMode, int windowNum);

    public native int render(int dvrId, int channelId, boolean isMain, int textureWidth, int textureHeight, int x, int y, int glTextureId, boolean isSut);

    public native void opengl2Init(boolean init, int fishModel);

    public native void setNativeMediaMode(int nativeMode);

    public native void setZeroChannelInfo(int dvrId, int clientType, int nvrId);

    public native int checkZeroChannelStatus(int id);

    /**
     * Static so it can be invoked without an instance; forwards a redraw request for one channel,
     * plus its id value, to the registered receiver.
     */
    public static void requestRender(int dvrId, int channelId, long id){
        if (null != dataUpdater) {
            dataUpdater.viewUpdate(dvrId, channelId, id);
        }
    }

    /**
     * All six values pass through unchanged, so what type, data, reserve and flag mean is settled
     * between the sender and the receiver, not here.
     */
    public static void update(int type, int data, int reserve, int dvrId, int channelId, long flag){
        if (null != dataUpdater) {
            dataUpdater.update(type, data, reserve, dvrId, channelId, flag);
        }
    }


    /**
     * Although this is an instance method, it writes the static field, so the latest receiver
     * replaces any earlier one for every caller, and passing null turns off every callback.
     */
    public void setDataUpdater(DataReceiverInterface updater) {
        dataUpdater = updater;
    }

    /**
     * Discovery fields arrive as raw byte arrays and are passed on without decoding, so the
     * receiver must turn them into text itself.
     */
    public static void onlineUpdate(int ddnsId, int port, byte[] name, byte[] sn, byte[] gatewayIp, byte[] serverDomain, byte[] serverIp, byte[] manufacturer, byte[] version, byte[] mac){
        if (null != dataUpdater) {
            dataUpdater.onlineUpdate(ddnsId, port, name, sn, gatewayIp, serverDomain, serverIp, manufacturer, version, mac);
        }
    }
    /**
     * This is skipped only if no instance has ever been built, because the constructor is the only
     * place audioPlayer is assigned.
     */
    public static void initAudio(int sampleRateInHz, int channelConfig, int audioFormat){
        if (null != audioPlayer) {
            audioPlayer.init(sampleRateInHz, channelConfig, audioFormat);
        }
    }

    /**
     * The player receives the whole array and never the size value, so output must hold exactly
     * the bytes to be played.
     */
    public static void write(byte[] output, long size) {
        if (null != audioPlayer) {
            audioPlayer.write(output);
        }
    }

    public void audioPlay(){
        if (null != audioPlayer) {
            audioPlayer.play();
        }
    }

    public void audioStop(){
        if (null != audioPlayer) {
            audioPlayer.stop();
        }
    }

    public void audioDestroy(){
        if (null != audioPlayer) {
            audioPlayer.destroy();
        }
    }

    /**
     * Audio is shut down first, then the native side, and finally the shared reference is cleared
     * so that getInstance creates a new object; the registered data receiver stays in place.
     */
    public void destroyAll() {
        audioDestroy();
        destroy();
        raySharpAPI = null;
    }

    /**
     * Private so that native teardown runs only through destroyAll, together with the audio
     * shutdown and the reset of the shared reference.
     */
    private native void destroy();

    public native void sendRecordData(byte[] RecordCommandData, int Length, int RecordTime);

    public native int initCustomStreamParameter(int dvrId, int cha);

    public native ArrayList<ConfStreamData> getCustomStreamParameter(int dvrId);

    public native int initStreamParameter(int dvrId, int cha, int type);

    public native ArrayList<ConfStreamData> getStreamParameter(int dvrId, int type);

    /**
     * Only clientType, nvrId and the raw MAC bytes reach the receiver.
     */
    public static void zeroChannelUpdate(int type, int clientType, int nvrId, byte[] nvrMac) {
        if (dataUpdater != null) {
            dataUpdater.zerochannelResUpdate(clientType, nvrId, nvrMac);
        }
    }

    /**
     * Unlike the byte-array callbacks, this one passes its message as a String, unchanged.
     */
    public static void channelStatusCallback(int dvrId, int type, String strMsg) {
        if (dataUpdater != null) {
            dataUpdater.channelStatusCallback(dvrId, type, strMsg);
        }
    }

    public native int checkPasswordRight(int dvrId, String valueTag);

    public native int checkDeviceProductName(int dvrId);

    public native int initIoAlarmTypeParameter(int dvrId);

    public native int setIoAlarmTypeParameter(int dvrId, ArrayList<IoAlarmTypeSettingData> ioAlarmTypeSettingDataList);

    /**
     * getParam and setParam share a ChannelParam holder, which the get call fills in and the set
     * call reads, with the integer result as the status.
     */
    public native int getParam(int dvrId, int i, ChannelParam channelParam);

    public native int setParam(int dvrId, int i, ChannelParam param);

    public native int getUserRight(int dvrId, UserRightParam userParam);

    public native ArrayList<IoAlarmTypeSettingData> getIoAlarmTypeDataList(int dvrId);

    /**
     * The start is given as a full date and time, but the end only as hour, minute and second, so
     * the end carries no date of its own.
     */
    public native int playStart(int dvrId, int recordId, int year, int month, int day, int hour, int minute, int second, int endHour, int endMinute, int endSecond, boolean isSupportP2P, long fileSize, int fileType, int playRecordId, int glTextureId);

    public native int playStop(int dvrId, int recordId, boolean isSupportP2P);

    public native int playPause(int dvrId, int recordId);

    /**
     * These Sync variants take no device or record handle, unlike playPause and playResume, which
     * name the device and recording they act on.
     */
    public native int playPauseSync();

    public native int playResume(int dvrId, int recordId);

    public native int playResumeSync();

    public native int playSingleFrameSync();

    public native int playSingleFrame(int dvrId, int recordId);

    public native int playSeek(int dvrId, int recordId, int year, int month, int day, int hour, int minute, int second, int endHour, int endMinute, int endSecond, boolean isSupportP2P);

    public native int startPlaySync();

    public native int stopPlaySync(boolean isSupportP2P);

    public native int createSyncHandle();

    public native void destroySyncHandle();

    public native void setFocusedView(int channel, int direction);

    public native long getLocalTime();

    public native void playFF(int dvrId, int channel, int speed, int jumpStatus);

    public native long getPlayTime(int dvrId, int mode);

    public native void playMute(int dvrId, int channel, int bMute);

    public native long getPlayTimeSync();

    public native void playFFSync(int speedStatus);

    public native int resetIPAndPort(int dvrId, String ip, int port);

    public native int resetUserPassword(int dvrId, String strPW);

    public native void changeStreamType(int channelId, int streamType, int splitMode);

    public native int ptzControl(int dvrId, int channel, int controlOrder, int controlAction, int pattern, int Speed);

    public native int initFloodLightCtrl(int mobileHandle, int deviceId);

    public native FloodLightCtrlData getFloodLightCtrl(int deviceId);

    public native int setFloodLightCtrl(int deviceId, FloodLightCtrlData lightData);

    public native void upGradge(int dvrId);

    public native int localStart(String fileName);

    public native int localStop();

    public native int localPause();

    public native int localResume();

    public native int localStep();

    public native int localPlayFF(int mode);

    public native int localSeek(long pos);

    public native void localPlayMute(int state);

    /**
     * The file name is passed to native code as given, so any directory in it, such as one from
     * RaySharpConstants, must already be built by the caller.
     */
    public native int snapshot(int channelId, int flag, String fileName, int rawFileSave);

    public native void snapshotCapture();

    public native void releaseSnapshotCapture();

    public native int initLivePreviewCtrl(int mobileHandle, int dvrId);

    public native PreviewCtrlData getLivePreviewCtrl(int deviceId);

    public native int setLivePreviewCtrl(int deviceId, PreviewCtrlData previewCtrlData);

    public native int getFourScreenModeIndex();

    public native int initChanneslStatus(int deviceId, int notifyRate);

    public native ArrayList<RemoteChnStatusRptData> getChanneslStatus(int connectId, int channelId);

    public native DevStatRptData getOneChannelStatus(int subChannelId);

    public native int setAmazonAccountInfo(int deviceId, AmazonAccountInfo amazonAccountInfo);

    public native int setAmazonPushConfig(int deviceId, AmazonPushConfigData amazonPushConfigData);

    public native int liveStart(int dvrId, int mobileType, int splitMode, long fileLength);

    public native int liveStop(int dvrId, int flag);

    public native int setPushParameter(int deviceId, PushInfoData pushInfoData);

    public native void checkUpGradgeFtpNewVersion(int dvrId);

    public native int liveMute(int dvrId, int itemControl, int index);

    public native int liveStartRecord(int dvrId, int option, String path);

    public native int liveStopRecord(int dvrId, int option);

    public native int playRecordStart(int dvrId, int option, String path);

    public native int playRecordStop(int dvrId, int option);

    public native int playReplayRecord(int dvrId, int option);

    public native int startDualTalkFull(int dvrId, int p2pType, int streamId);

    public native int startDualTalk(int dvrId);

    public native int startDualTalkNew(int dvrId, int p2pType, int streamId);

    public native void stopDualTalk(int dvrId);

    public native void touchToStopDualTalk(int dvrId);

    public native void setTouchToJni(float x, float y, float ratio, int type);

    public native ArrayList<SearchChannelObject> searchDayDetail(int deviceId, int position);

    public native ArrayList<Long> getLocalRange();

    /**
     * searchDay and searchMonth take the date as separate numeric fields and the file type as a
     * long, while the results of a day search are read through searchDayDetail.
     */
    public native int searchDay(int deviceId, int channelIndex, int dateYear, int dateMonth, int dateDay, int streamType, long fileType, int timeStamp);

    public native int searchMonth(int deviceId, int channelIndex, int dateYear, int dateMonth, int streamType, long fileType, int timeStamp);

    public native int holdOnToStartTalk(int dvrId);

    public native int isAdmin(int status);

    public native void setCruise(boolean state);
}
