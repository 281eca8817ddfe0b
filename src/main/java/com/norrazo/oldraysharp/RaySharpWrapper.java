/*
 * Funnels the app's device work through one shared RaySharpAPI object. That work covers login and
 * logout, live view, remote and synchronized playback, recording, snapshots, configuration reads
 * and writes, two-way talk, fisheye rendering and a local file player. One wrapper is made lazily
 * by getInstance and dropped by destroyAll. The API reference sits in a static field that the
 * constructor, the static snapshot methods and the local-player methods fill when it is null.
 * Nearly every method forwards its arguments unchanged. The few that add logic do so with null or
 * range guards, a boolean-to-int mapping, a logout run on its own thread, and a call to audioStop
 * before live and playback commands.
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
import com.norrazo.oldraysharp.utils.DataUpdater;

import java.util.ArrayList;

/**
 * Only getInstance and loginDevice are synchronized. Every other method calls the shared API
 * without locking here, so concurrent callers are ordered only by whatever RaySharpAPI does
 * itself.
 */
public class RaySharpWrapper {
    private static int AUTO_DVRID = 1;

    public static final int TUNNEL_ER_DISCONNECTED = -30006;
    /**
     * Shared by the singleton and by the static methods, and public, so outside code can read or
     * replace it. destroyAll does not reset it, so a wrapper built after destroyAll keeps using
     * the same reference.
     */
    public static RaySharpAPI raySharpAPI;
    /**
     * Set by the first getInstance call and reset to null by destroyAll, so the next getInstance
     * builds a fresh wrapper.
     */
    private static RaySharpWrapper raySharpWrapper;
    private DataReceiverInterface updater = null;

    /**
     * Private, so instances come only from getInstance. It fetches the API only when the static
     * field is still null, keeping any reference already stored by a static method.
     */
    private RaySharpWrapper() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
    }

    /**
     * Synchronized so two threads calling it at once cannot each create a wrapper. After
     * destroyAll it returns a new instance.
     */
    public static synchronized RaySharpWrapper getInstance() {
        if (raySharpWrapper == null) {
            raySharpWrapper = new RaySharpWrapper();
        }
        return raySharpWrapper;
    }

    /**
     * Hands the DataUpdater singleton to the API; callers cannot choose a different receiver
     * through this method.
     */
    public void setDataUpdater() {
        raySharpAPI.setDataUpdater(DataUpdater.getInstance());
    }

    public int init() {
        return raySharpAPI.init();
    }

    /**
     * Forwarded as is. deInitP2P later undoes these through releaseP2P.
     */
    public int initP2P(String serverKey, int loginType) {
        return raySharpAPI.initP2P(serverKey, loginType);
    }

    public void releaseP2P(int loginType) {
        raySharpAPI.releaseP2P(loginType);
    }

    public void opengl2Init(boolean isRenderEmptyFrame, int displayMode) {
        raySharpAPI.opengl2Init(isRenderEmptyFrame, displayMode);
    }

    /**
     * Synchronized, so logins through this wrapper run one at a time. The four connection strings
     * are packed into a positional array in the order ip, port, username, password, and the API's
     * login receives them in that order. The ints and the channel bitmap pass through unchanged.
     */
    public synchronized int loginDevice(String ip, String port, String username, String password, String uuid, int loginClientType, int dvrId, int loginType, long chnBitMap, int MS_EnablePictureDoubleBuffer) {
        String[] param = new String[4];
        param[0] = ip;
        param[1] = port;
        param[2] = username;
        param[3] = password;
        // Any null string returns -1 without calling the API, and the array built above is then
        // simply discarded. Example: a null password yields -1 even when ip, port and username are
        // set.
        if (ip == null || port == null || username == null || password == null) {
            return -1;
        }
        return raySharpAPI.login(param, dvrId, loginClientType, loginType, chnBitMap, MS_EnablePictureDoubleBuffer);
    }

    public int getDeviceType(int dvrId) {
        return raySharpAPI.getDeviceType(dvrId);
    }

    /**
     * Runs loginOut on a new thread and returns 1 at once. The return value therefore never
     * reflects whether logout worked, and the device may still be logged in when the caller
     * carries on. dvrId is final so the anonymous thread can capture it.
     */
    public int logoutDevice(final int dvrId) {
        new Thread() {
            @Override
            public void run() {
                raySharpAPI.loginOut(dvrId);
            }
        }.start();
        return 1;
    }

    /**
     * Like the live stop and mute calls and most playback calls below, this calls audioStop before
     * forwarding. The record calls just after it do not.
     */
    public int liveStart(int dvrId, int channel, int mode, long chnBitMap) {
        raySharpAPI.audioStop();
        return raySharpAPI.liveStart(dvrId, channel, mode, chnBitMap);
    }

    public int liveStop(int dvrId, int channel) {
        raySharpAPI.audioStop();
        return raySharpAPI.liveStop(dvrId, channel);
    }

    public int liveMute(int dvrId, int channel, int value) {
        raySharpAPI.audioStop();
        return raySharpAPI.liveMute(dvrId, channel, value);
    }

    public int liveStartRecord(int dvrId, int channel, String fileName) {
        return raySharpAPI.liveStartRecord(dvrId, channel, fileName);
    }

    public int liveStopRecord(int dvrId, int channel) {
        return raySharpAPI.liveStopRecord(dvrId, channel);
    }

    /**
     * Static, so it can run before any wrapper exists; the null check fetches the API itself in
     * that case.
     */
    public static void snapshotCapture() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        raySharpAPI.snapshotCapture();
    }

    /**
     * Uses the same on-demand lookup as the static snapshot calls before forwarding the path and
     * scale size.
     */
    public int snapshot(int dvrId, int channel, String imagePath, int scaleSize) {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.snapshot(dvrId, channel, imagePath, scaleSize);
    }

    public static void releaseSnapshotCapture() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        raySharpAPI.releaseSnapshotCapture();
    }

    public void setFocusedView(int dvrId, int channel) {
        raySharpAPI.setFocusedView(dvrId, channel);
    }

    /**
     * The start time arrives as separate year, month, day, hour, minute and second fields,
     * followed by an end hour, minute and second. None of them are checked here, so an impossible
     * date reaches the API as given.
     */
    public int playStart(int dvrId, int channel, int year, int month, int day, int hourOfDay, int minute, int second, int endHour, int endMinute, int endSecond, boolean isEndTime, long chnBitMap, int method, int playBackCut, int openSD) {
        raySharpAPI.audioStop();
        return raySharpAPI.playStart(dvrId, channel, year, month, day, hourOfDay, minute, second, endHour, endMinute, endSecond, isEndTime, chnBitMap, method, playBackCut, openSD);
    }

    public int playPause(int dvrId, int channel) {
        raySharpAPI.audioStop();
        return raySharpAPI.playPause(dvrId, channel);
    }

    public int playResume(int dvrId, int channel) {
        raySharpAPI.audioStop();
        return raySharpAPI.playResume(dvrId, channel);
    }

    public int playSingleFrame(int dvrId, int channel) {
        raySharpAPI.audioStop();
        return raySharpAPI.playSingleFrame(dvrId, channel);
    }

    public void playMute(int dvrId, int channel, int value) {
        raySharpAPI.audioStop();
        raySharpAPI.playMute(dvrId, channel, value);
    }

    public void playFF(int dvrId, int channel, int mrate, int MS_Speed) {
        raySharpAPI.audioStop();
        raySharpAPI.playFF(dvrId, channel, mrate, MS_Speed);
    }

    /**
     * Takes the same split time fields as playStart. isDragFinish passes through untouched, and
     * audioStop still runs first.
     */
    public int playSeek(int dvrId, int channel, int year, int month, int day, int hourOfDay, int minute, int second, int endHour, int endMinute, int endSecond, boolean isDragFinish) {
        raySharpAPI.audioStop();
        return raySharpAPI.playSeek(dvrId, channel, year, month, day, hourOfDay, minute, second, endHour, endMinute, endSecond, isDragFinish);
    }

    /**
     * Unlike the playback controls around it, this does not call audioStop first.
     */
    public int playReplayRecord(int dvrId, int channel) {
        return raySharpAPI.playReplayRecord(dvrId, channel);
    }

    public int playStop(int dvrId, int channel, boolean isSetEndTime) {
        raySharpAPI.audioStop();
        return raySharpAPI.playStop(dvrId, channel, isSetEndTime);
    }

    /**
     * Recording during playback leaves audio alone; only the start and stop calls are forwarded.
     */
    public int playRecordStart(int dvrId, int channel, String fileName) {
        return raySharpAPI.playRecordStart(dvrId, channel, fileName);
    }

    public int playRecordStop(int dvrId, int channel) {
        return raySharpAPI.playRecordStop(dvrId, channel);
    }

    public long getPlayTime(int dvrId, int channel) {
        return raySharpAPI.getPlayTime(dvrId, channel);
    }

    /**
     * The Sync methods carry no dvrId or channel, so which streams they affect is decided inside
     * the API, not by anything passed here.
     */
    public int startPlaySync() {
        return raySharpAPI.startPlaySync();
    }

    /**
     * isStopJniPlay is passed straight through; the wrapper adds nothing around stopping
     * synchronized play.
     */
    public int stopPlaySync(boolean isStopJniPlay) {
        return raySharpAPI.stopPlaySync(isStopJniPlay);
    }

    public long getPlayTimeSync() {
        return raySharpAPI.getPlayTimeSync();
    }

    public void playFFSync(int MS_Speed) {
        raySharpAPI.playFFSync(MS_Speed);
    }

    public int playPauseSync() {
        return raySharpAPI.playPauseSync();
    }

    public int playResumeSync() {
        return raySharpAPI.playResumeSync();
    }

    public int playSingleFrameSync() {
        return raySharpAPI.playSingleFrameSync();
    }

    /**
     * Only the API's result code comes back; param is the object handed over for the given type,
     * which is not checked here.
     */
    public int getParam(int dvrId, int type, ChannelParam param) {
        return raySharpAPI.getParam(dvrId, type, param);
    }

    public int setParam(int dvrId, int type, ChannelParam param) {
        return raySharpAPI.setParam(dvrId, type, param);
    }

    /**
     * Inverts the flag for the native call: true sends 0 and false sends 1. Example:
     * setMediaMode(false) ends in setNativeMediaMode(1).
     */
    public void setMediaMode(boolean flag) {
        int mediaMode;
        if (!flag) {
            mediaMode = 1;
        } else {
            mediaMode = 0;
        }
        raySharpAPI.setNativeMediaMode(mediaMode);
    }

    /**
     * Forwards to getDeviceProperty, so the API-side name differs from this one.
     */
    public int getDeviceInfo(int dvrId, DeviceProperty deviceProperty) {
        return raySharpAPI.getDeviceProperty(dvrId, deviceProperty);
    }

    public int getUserRight(int dvrId, UserRightParam userRightPram) {
        return raySharpAPI.getUserRight(dvrId, userRightPram);
    }

    /**
     * Picture position, size, device type and the multi-view flag go through unchanged; no bounds
     * are checked.
     */
    public int render(int dvrId, int channel, boolean isSync, int pictureLeft, int pictureTop, int width, int height, int deviceType,boolean isMultiView) {
        return raySharpAPI.render(dvrId, channel, isSync, pictureLeft, pictureTop, width, height, deviceType,isMultiView);
    }

    public int resetUserPassword(int dvrId, String newPassword) {
        return raySharpAPI.resetUserPassword(dvrId, newPassword);
    }

    public int checkPasswordRight(int dvrId, String password) {
        return raySharpAPI.checkPasswordRight(dvrId, password);
    }

    public int checkDeviceProductName(int dvrId) {
        return raySharpAPI.checkDeviceProductName(dvrId);
    }

    /**
     * The old address is an int while the old port is a String, matching the API call's parameter
     * types.
     */
    public int resetIPAndPort(int oldNetIp, String oldNetPort, int loginClientType) {
        return raySharpAPI.resetIPAndPort(oldNetIp, oldNetPort, loginClientType);
    }

    /**
     * Returns the raw bytes from the API; any decoding into names is left to the caller.
     */
    public byte[] getChannelName(int dvrId) {
        return raySharpAPI.getChannelName(dvrId);
    }

    /**
     * Has no argument guard, unlike searchDay below.
     */
    public int searchMonth(int dvrId, int position, int year, int month, int searchDate, long chnBitMap, int searchType) {
        return raySharpAPI.searchMonth(dvrId, position, year, month, searchDate, chnBitMap, searchType);
    }

    /**
     * Rejects a dvrId of 0 or below, or a negative position, with -1 before reaching the API.
     * Example: searchDay(0, 2, ...) and searchDay(1, -1, ...) both return -1, while searchDay(1,
     * 0, ...) is forwarded.
     */
    public int searchDay(int dvrId, int position, int year, int month, int searchDate, int chnNum, long chnBitMap, int searchType) {
        if (dvrId <= 0 || position < 0) {
            return -1;
        }
        return raySharpAPI.searchDay(dvrId, position, year, month, searchDate, chnNum, chnBitMap, searchType);
    }

    /**
     * dvrId and chnNum are not checked here, unlike searchDay.
     */
    public ArrayList<SearchChannelObject> searchDayDetail(int dvrId, int chnNum) {
        return raySharpAPI.searchDayDetail(dvrId, chnNum);
    }

    /**
     * Does nothing when the API field is null, and the wrapper is then not cleared either.
     * Otherwise it tears down the API and drops the singleton but keeps the API reference. It is
     * not synchronized, unlike getInstance.
     */
    public static void destroyAll() {
        if (null != raySharpAPI) {
            raySharpAPI.destroyAll();
            raySharpWrapper = null;
        }
    }

    /**
     * Calls releaseP2P with 3, then with 4 on each of the two following calls.
     */
    public void deInitP2P() {
        releaseP2P(3);
        releaseP2P(4);
        releaseP2P(4);
    }

    /**
     * Settings come as init, get and set calls for each area, such as info, live, sub stream, main
     * stream, network, schedule and user. Each is forwarded unchanged, and the wrapper does not
     * enforce calling init before get, so any order the API relies on is the caller's to keep.
     */
    public int initInfoParameter(int dvrId) {
        return raySharpAPI.initInfoParameter(dvrId);
    }

    public ConfInfoData getInfoParameter(int dvrId) {
        return raySharpAPI.getInfoParameter(dvrId);
    }

    public int initLiveParameter(int dvrId) {
        return raySharpAPI.initLiveParameter(dvrId);
    }

    public ConfLiveOsdSetData getConfLiveOsdSetData(int dvrId) {
        return raySharpAPI.getConfLiveOsdSetData(dvrId);
    }

    public ArrayList<ConfLiveData> getConfLiveDataList(int dvrId) {
        return raySharpAPI.getConfLiveDataList(dvrId);
    }

    public int setLiveParameter(int dvrId, ArrayList<ConfLiveData> liveChannelDatas, ConfLiveOsdSetData liveOsdData) {
        return raySharpAPI.setLiveParameter(dvrId, liveChannelDatas, liveOsdData);
    }

    public int initSubStreamParameter(int dvrId) {
        return raySharpAPI.initSubStreamParameter(dvrId);
    }

    /**
     * Here maxChn comes before dvrId, the reverse of most methods, so two ints swapped by mistake
     * would still compile.
     */
    public ArrayList<ConfSubStreamData> getSubStreamParameter(int maxChn, int dvrId) {
        return raySharpAPI.getSubStreamParameter(maxChn, dvrId);
    }

    public int setSubStreamParameter(int dvrId, ArrayList<ConfSubStreamData> liveSubDatas) {
        return raySharpAPI.setSubStreamParameter(dvrId, liveSubDatas);
    }

    public int initMainStreamParameter(int dvrId) {
        return raySharpAPI.initMainStreamParameter(dvrId);
    }

    /**
     * Same maxChn-then-dvrId argument order as getSubStreamParameter.
     */
    public ConfDVRStreamData getMainStreamParameter(int maxChn, int dvrId) {
        return raySharpAPI.getMainStreamParameter(maxChn, dvrId);
    }

    public int setMainStreamParameter(int dvrId, ConfDVRStreamData liveMainDatas) {
        return raySharpAPI.setMainStreamParameter(dvrId, liveMainDatas);
    }

    public int initNetworkParameter(int dvrId) {
        return raySharpAPI.initNetworkParameter(dvrId);
    }

    public ConfNetworkData getNetworkParameter(int dvrId) {
        return raySharpAPI.getNetworkParameter(dvrId);
    }

    public int setNetworkParameter(int dvrId, ConfNetworkData networkData) {
        return raySharpAPI.setNetworkParameter(dvrId, networkData);
    }

    public int initScheduleParameter(int dvrId) {
        return raySharpAPI.initScheduleParameter(dvrId);
    }

    public ArrayList<ConfScheduleData> getScheduleParameter(int dvrId) {
        return raySharpAPI.getScheduleParameter(dvrId);
    }

    public int setScheduleParameter(int dvrId, ArrayList<ConfScheduleData> scheduleDatas) {
        return raySharpAPI.setScheduleParameter(dvrId, scheduleDatas);
    }

    public int initUserParameter(int dvrId) {
        return raySharpAPI.initUserParameter(dvrId);
    }

    public ArrayList<ConfUserData> getUserParameter(int dvrId) {
        return raySharpAPI.getUserParameter(dvrId);
    }

    public int setUserParameter(int dvrId, ArrayList<ConfUserData> userDatas) {
        return raySharpAPI.setUserParameter(dvrId, userDatas);
    }

    /**
     * Both ints are forwarded as given; the second is not range-checked.
     */
    public void sendVideoCount(int dvrId, int i) {
        raySharpAPI.sendVideoCount(dvrId, i);
    }

    public int setPushParameter(int dvrId, PushInfoData pushInfoData) {
        return raySharpAPI.setPushParameter(dvrId, pushInfoData);
    }

    public LoginRsp getLoginRsp(int dvrId) {
        return raySharpAPI.getLoginRsp(dvrId);
    }

    /**
     * The init call takes sensorNum and videoIn along with dvrId; the matching get takes a
     * streamNum instead.
     */
    public int initStreamParameter(int dvrId, int sensorNum, int videoIn) {
        return raySharpAPI.initStreamParameter(dvrId, sensorNum, videoIn);
    }

    public ArrayList<ConfStreamData> getStreamParameter(int dvrId, int streamNum) {
        return raySharpAPI.getStreamParameter(dvrId, streamNum);
    }

    /**
     * recIndex is forwarded with the list; the list is not checked for null or size here.
     */
    public int setStreamParameter(int dvrId, int recIndex, ArrayList<ConfStreamData> streamDatas) {
        return raySharpAPI.setStreamParameter(dvrId, recIndex, streamDatas);
    }

    /**
     * The dataNum count goes to the API as given; the matching getters take dvrId alone or dvrId
     * plus channelNum.
     */
    public int initChanneslStatus(int dvrId, int dataNum) {
        return raySharpAPI.initChanneslStatus(dvrId, dataNum);
    }

    public DevStatRptData getOneChannelStatus(int dvrId) {
        return raySharpAPI.getOneChannelStatus(dvrId);
    }

    public ArrayList<RemoteChnStatusRptData> getChanneslStatus(int dvrId, int channelNum) {
        return raySharpAPI.getChanneslStatus(dvrId, channelNum);
    }

    public int initNVRLiveParameter(int dvrId) {
        return raySharpAPI.initNVRLiveParameter(dvrId);
    }

    public ConfLiveOsdSetData getNVRConfLiveOsdSetData(int dvrId) {
        return raySharpAPI.getNVRConfLiveOsdSetData(dvrId);
    }

    /**
     * Takes sensor and videoIn rather than a dvrId, unlike its init and set partners.
     */
    public ArrayList<ConfNVRLiveData> getNVRConfLiveDataList(int sensor, int videoIn) {
        return raySharpAPI.getNVRConfLiveDataList(sensor, videoIn);
    }

    public int setNVRLiveParameter(int dvrId, ArrayList<ConfNVRLiveData> liveChannelDatas, ConfLiveOsdSetData liveOsdData) {
        return raySharpAPI.setNVRLiveParameter(dvrId, liveChannelDatas, liveOsdData);
    }

    public void sendVideoActiveReq(int dvrId, int channel) {
        raySharpAPI.sendVideoActiveReq(dvrId, channel);
    }

    /**
     * Several entry points start talk with different arguments. Stopping goes through
     * touchToStopDualTalk or stopDualTalk.
     */
    public int startDualTalkNew(int dvrId, int aflag, int streamTye) {
        return raySharpAPI.startDualTalkNew(dvrId, aflag, streamTye);
    }

    public int startDualTalkFull(int dvrId, int dualtalkType, int channel) {
        return raySharpAPI.startDualTalkFull(dvrId, dualtalkType, channel);
    }

    public int startDualTalk(int dvrId) {
        return raySharpAPI.startDualTalk(dvrId);
    }

    public int holdOnToStartTalk(int dvrId) {
        return raySharpAPI.holdOnToStartTalk(dvrId);
    }

    public void touchToStopDualTalk(int dvrId) {
        raySharpAPI.touchToStopDualTalk(dvrId);
    }

    public void stopDualTalk(int dvrId) {
        raySharpAPI.stopDualTalk(dvrId);
    }

    /**
     * nVoiceLen is passed beside the buffer and is not compared with its length here.
     */
    public void sendRecordData(byte[] aVoiceBuffer, int nVoiceLen, int dvrId) {
        raySharpAPI.sendRecordData(aVoiceBuffer, nVoiceLen, dvrId);
    }

    /**
     * Maps to audioStop, the same call the live and playback methods make before their commands.
     */
    public void soundRecordStop() {
        raySharpAPI.audioStop();
    }

    public int searchDev(String serverKey, int searchDeviceCount) {
        return raySharpAPI.searchDev(serverKey, searchDeviceCount);
    }

    public int searchOnlineDev(int searchDeviceCount) {
        return raySharpAPI.searchOnlineDev(searchDeviceCount);
    }

    public ArrayList<IoAlarmTypeSettingData> getIoAlarmTypeDataList(int dvrId) {
        return raySharpAPI.getIoAlarmTypeDataList(dvrId);
    }

    public int setIoAlarmTypeParameter(int dvrId, ArrayList<IoAlarmTypeSettingData> iodatas) {
        return raySharpAPI.setIoAlarmTypeParameter(dvrId, iodatas);
    }

    /**
     * Forwards to setDorpBoxParameter, the API's own spelling, with optFlag unchecked.
     */
    public int setDropBoxParameter(int dvrId, int optFlag, DropBoxInfo dropBoxComData) {
        return raySharpAPI.setDorpBoxParameter(dvrId, optFlag, dropBoxComData);
    }

    public int initIoAlarmTypeParameter(int dvrId) {
        return raySharpAPI.initIoAlarmTypeParameter(dvrId);
    }

    /**
     * The fisheye and touch calls that follow take no dvrId or channel.
     */
    public void setFishMode(int fishEyeMode) {
        raySharpAPI.setFishMode(fishEyeMode);
    }

    /**
     * Offsets, scale factor and action code go to the API unchanged.
     */
    public void setTouchToJni(float xOffset, float yOffset, float scaleFactor, int action) {
        raySharpAPI.setTouchToJni(xOffset, yOffset, scaleFactor, action);
    }

    public void setCruise(boolean isCruise) {
        raySharpAPI.setCruise(isCruise);
    }

    public void setFishWindow(int fishEyeMode, int isPTZ) {
        raySharpAPI.setFishWindow(fishEyeMode, isPTZ);
    }

    public int initCustomStreamParameter(int dvrId, int sensorNum) {
        return raySharpAPI.initCustomStreamParameter(dvrId, sensorNum);
    }

    public ArrayList<ConfStreamData> getCustomStreamParameter(int dvrId) {
        return raySharpAPI.getCustomStreamParameter(dvrId);
    }

    /**
     * declineFlag and the list pass through unchanged to the API's set call.
     */
    public int setCustomStreamParameter(int dvrId, int declineFlag, ArrayList<ConfStreamData> streamDatas) {
        return raySharpAPI.setCustomStreamParameter(dvrId, declineFlag, streamDatas);
    }

    public int getFourScreenModeIndex() {
        return raySharpAPI.getFourScreenModeIndex();
    }

    public void releaseFishEyeSource() {
        raySharpAPI.releaseFishEyeSource();
    }

    public void changeStreamType(int dvrId, int streamType, int channel) {
        raySharpAPI.changeStreamType(dvrId, streamType, channel);
    }

    /**
     * Paired with releaseFishEyeSource above; the wrapper does not track whether the source is
     * already set up.
     */
    public void initFishEyeSource(int fishEyeMode) {
        raySharpAPI.initFishEyeSource(fishEyeMode);
    }

    public void initGLSources() {
        raySharpAPI.initGLSources();
    }

    /**
     * Preview control follows the init, get and set pattern, with chnNum given only at init.
     */
    public int initLivePreviewCtrl(int dvrId, int chnNum) {
        return raySharpAPI.initLivePreviewCtrl(dvrId, chnNum);
    }

    public PreviewCtrlData getLivePreviewCtrl(int dvrId) {
        return raySharpAPI.getLivePreviewCtrl(dvrId);
    }

    public int setLivePreviewCtrl(int dvrId, PreviewCtrlData previewCtrlData) {
        return raySharpAPI.setLivePreviewCtrl(dvrId, previewCtrlData);
    }

    /**
     * Floodlight control uses the same init, get and set shape as preview control.
     */
    public int initFloodLightCtrl(int dvrId, int chnNum) {
        return raySharpAPI.initFloodLightCtrl(dvrId, chnNum);
    }

    public FloodLightCtrlData getFloodLightCtrl(int dvrId) {
        return raySharpAPI.getFloodLightCtrl(dvrId);
    }

    public int setFloodLightCtrl(int dvrId, FloodLightCtrlData floodLightCtrlData) {
        return raySharpAPI.setFloodLightCtrl(dvrId, floodLightCtrlData);
    }

    /**
     * Both Amazon setters forward their data object with dvrId and return the API's code.
     */
    public int setAmazonPushConfig(int dvrId, AmazonPushConfigData amazonPushConfigData) {
        return raySharpAPI.setAmazonPushConfig(dvrId, amazonPushConfigData);
    }

    public int setAmazonAccountInfo(int dvrId, AmazonAccountInfo amazonAccountInfo) {
        return raySharpAPI.setAmazonAccountInfo(dvrId, amazonAccountInfo);
    }

    /**
     * Returns nothing, so this method hands no zero-channel data back to its caller.
     */
    public void getZeroChannelInfo(int dvrId) {
        raySharpAPI.getZeroChannelInfo(dvrId);
    }

    /**
     * Takes no dvrId, unlike the zero-channel get and check calls around it.
     */
    public void setZeroChannelInfo(int openFlag, int sendFlag, int splitFlag) {
        raySharpAPI.setZeroChannelInfo(openFlag, sendFlag, splitFlag);
    }

    public int checkZeroChannelStatus(int dvrId) {
        return raySharpAPI.checkZeroChannelStatus(dvrId);
    }

    /**
     * The local player methods take no dvrId. Each fetches the API when the static field is null,
     * as the snapshot calls do, and localPlayerStart hands the file path to localStart.
     */
    public int localPlayerStart(String path) {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localStart(path);
    }

    public int localPlayerPause() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localPause();
    }

    public int localPlayerResume() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localResume();
    }

    public int localPlayerStepIn() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localStep();
    }

    public void localPlayerMute(int hasAudio) {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        raySharpAPI.localPlayMute(hasAudio);
    }

    public int localPlayerSpeed(int iPlaySpeed) {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localPlayFF(iPlaySpeed);
    }

    /**
     * The seek time is a long and goes through unchanged.
     */
    public int localPlayerSeek(long iSeekTime) {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localSeek(iSeekTime);
    }

    /**
     * Returns the list from getLocalRange as is.
     */
    public ArrayList<Long> localPlayerGetDuration() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.getLocalRange();
    }

    /**
     * Returns the boxed Long from getLocalTime without unboxing or checking it.
     */
    public Long localPlayerGetTime() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.getLocalTime();
    }

    public void localPlayerStop() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        raySharpAPI.localStop();
    }

    /**
     * All six ints, including the operation, control and parameter types and play mode, are
     * forwarded without checks.
     */
    public int ptzControl(int dvrId, int channel,int operateType, int ptzControlType, int paramType, int playMode) {
        return raySharpAPI.ptzControl(dvrId, channel,operateType,ptzControlType,paramType,playMode);
    }
}
