/*
 * Exposes the device SDK to the rest of the app through one lazily created wrapper that forwards
 * nearly every call unchanged to a RaySharpAPI object held in a static field. Remote calls are
 * keyed by a dvrId handle, usually with a channel number, and return the API's int status as is.
 * Live view, most playback controls and the mute calls first call the API's audioStop and then
 * forward. Configuration follows one shape per group: an init call, a getter returning a model
 * object or list, and a setter that hands the object back. The static snapshot methods and the
 * local file player fetch the API themselves if the field is null, so they work before getInstance
 * has run.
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
import com.norrazo.raysharp.utils.DataUpdater;

import java.util.ArrayList;

public class RaySharpWrapper {
    public static final int TUNNEL_ER_DISCONNECTED = -30006;
    /**
     * Shared by every wrapper and by the static methods. It is public, so other code can read or
     * replace it. destroyAll leaves it set, so a wrapper built after teardown wraps the same API
     * object again.
     */
    public static RaySharpAPI raySharpAPI;
    /**
     * Lazily created singleton. destroyAll resets it to null, so the next getInstance builds a
     * fresh wrapper.
     */
    private static RaySharpWrapper raySharpWrapper = null;
    private static int AUTO_DVRID = 1;
    private DataReceiverInterface updater = null;

    /**
     * Private, so only getInstance constructs. An API object already in the static field is kept
     * rather than fetched again.
     */
    private RaySharpWrapper() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
    }

    /**
     * Static synchronized, so the null check and the creation run under the class lock and two
     * threads cannot each build a wrapper. This lock is not the instance lock that loginDevice
     * takes.
     */
    public static synchronized RaySharpWrapper getInstance() {
        if (raySharpWrapper == null)
            raySharpWrapper = new RaySharpWrapper();
        return raySharpWrapper;
    }

    /**
     * Hands the DataUpdater singleton to the API. The updater field of this class is not touched.
     */
    public void setDataUpdater() {
        raySharpAPI.setDataUpdater(DataUpdater.getInstance());
    }

    public int init() {
        return raySharpAPI.init();
    }

    /**
     * Forwards the config string and count unchanged and returns the API's status.
     */
    public int initP2P(String masterSlaveConfig, int count) {
        return raySharpAPI.initP2P(masterSlaveConfig,count);
    }
    public void releaseP2P(int id)
    {
        raySharpAPI.releaseP2P(id);
    }
    public void opengl2Init(boolean iopen,int width)
    {
        raySharpAPI.opengl2Init(iopen,width);
    }
    /**
     * Synchronized on the wrapper instance, so logins through it run one at a time. The argument
     * order changes on the way down: this method takes loginMode before port, while the API call
     * receives port before loginMode.
     */
    public synchronized int loginDevice(String deviceAddress, String userName,
                                        String userPassword, String deviceSerial,
                                        String associateIP, int loginMode,
                                        int port, int loginType, long timeout, int mediaMode) {
        // The four credential strings go into fixed positions: address at 0, user name at 1,
        // password at 2 and serial at 3.
        String[] paramArray=new String[4];
        paramArray[0]=deviceAddress;
        paramArray[1]=userName;
        paramArray[2]=userPassword;
        paramArray[3]=deviceSerial;
        // Any null credential returns -1 without calling the API. Empty strings are not null and
        // still pass through.
        if(paramArray[0]==null || paramArray[1]==null || paramArray[2]==null || paramArray[3]==null)
            return -1;
        return raySharpAPI.login(paramArray, port, loginMode, loginType, timeout, mediaMode);
    }

    public int getDeviceType(int dvrId)
    {
        return  raySharpAPI.getDeviceType(dvrId);
    }

    /**
     * Runs the API logout on a new thread, so the caller never blocks. The returned 1 is constant
     * and says nothing about the outcome. The logout may still be running after this method
     * returns, so callers cannot assume the dvrId is already released.
     */
    public int logoutDevice(final int dvrId) {

        Thread thread1 = new Thread() {
            public void run() {
                   raySharpAPI.loginOut( dvrId);
            }
        };
        thread1.start();
        return 1;
    }

    public int liveStart(int dvrId,
                         int nChannelNo,
                         int nStreamType,
                         long dwWndID
                         ) {
        // audioStop runs before the forward here, as it does in liveStop and liveMute. Audio is
        // therefore stopped whenever live video is started, stopped or muted.
        raySharpAPI.audioStop();
        return raySharpAPI.liveStart(dvrId, nChannelNo,nStreamType,dwWndID);
    }


    public int liveStop(int dvrId, int nChannelNo) {
        raySharpAPI.audioStop();
        return raySharpAPI.liveStop( dvrId, nChannelNo);
    }

    public int liveMute(int dvrId, int nChannelNo, int nMute) {//1 mute
        raySharpAPI.audioStop();
        return raySharpAPI.liveMute(dvrId,nChannelNo,nMute);
    }


    /**
     * Unlike the live view calls, starting and stopping a recording does not call audioStop first.
     */
    public int liveStartRecord(int dvrId, int nChannelNo, String fileName) {
        return raySharpAPI.liveStartRecord(dvrId,nChannelNo,fileName);
    }

    public int liveStopRecord(int dvrId, int nChannelNo) {
        return raySharpAPI.liveStopRecord(dvrId,nChannelNo);
    }


    /**
     * Static, so it can run before any wrapper exists. It fetches the API itself while the shared
     * field is still null.
     */
    public static void snapshotCapture() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        raySharpAPI.snapshotCapture();
    }

    /**
     * Re-checks the field even though the constructor filled it, because the public static field
     * can be set to null from outside.
     */
    public int snapshot(int dvrId, int nChannelNo, String fileName, int nFileType) {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.snapshot(dvrId, nChannelNo, fileName, nFileType);
    }



    /**
     * Static counterpart of snapshotCapture, with the same lazy fetch of the API.
     */
    public static void releaseSnapshotCapture() {
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        raySharpAPI.releaseSnapshotCapture();
    }

    public void setFocusedView(int dvrId, int view)//view from 1 to 16
    {
        raySharpAPI.setFocusedView(dvrId,view);
    }
    //PlayStart
    public int playStart(int dvrId,
                         int nChannelNo,
                         int nYear,
                         int nMonth,
                         int nDay,
                         int nHour,
                         int nMinute,
                         int nSecond,
                         int nEHour,
                         int nEMinute,
                         int nESecond,
                         boolean bUseWinID,
                         long dwWndID,
                         int alertEvent,
                         int nStreamType,
                         int nFileType) {
        // Stops audio, then forwards all sixteen arguments in the same order. The start time has
        // date and time fields, but the end time carries only hour, minute and second.
        raySharpAPI.audioStop();
        return raySharpAPI.playStart(dvrId,nChannelNo,nYear,nMonth,nDay,nHour,nMinute,nSecond,
                nEHour,nEMinute,nESecond,bUseWinID,dwWndID,alertEvent,nStreamType,nFileType);
    }


    public int playPause(int dvrId, int nChannelNo) {
        raySharpAPI.audioStop();
        return raySharpAPI.playPause(dvrId, nChannelNo);
    }

    public int playResume(int dvrId, int nChannelNo) {
        raySharpAPI.audioStop();
        return raySharpAPI.playResume(dvrId, nChannelNo);
    }

    public int playSingleFrame(int dvrId, int nChannelNo) {
        raySharpAPI.audioStop();
        return raySharpAPI.playSingleFrame(dvrId, nChannelNo);
    }

    public void playMute(int dvrId, int nChannelNo, int isMute) {//isMute 1 mute 0 unmute
        raySharpAPI.audioStop();
        raySharpAPI.playMute(dvrId, nChannelNo, isMute);
    }

    /**
     * speedType and realOrCal are forwarded unchanged, after audioStop. Their meaning is left to
     * the API.
     */
    public void playFF(int dvrId, int nChannelNo, int speedType, int realOrCal) {
        raySharpAPI.audioStop();
        raySharpAPI.playFF(dvrId, nChannelNo, speedType, realOrCal);
    }

    /**
     * Takes the same time fields as playStart plus a flag, stops audio, and forwards everything in
     * order.
     */
    public int playSeek(int dvrId,
                        int nChannelNo,
                        int nYear,
                        int nMonth,
                        int nDay,
                        int nHour,
                        int nMinute,
                        int nSecond,
                        int nEHour,
                        int nEMinute,
                        int nESecond,
                        boolean isUseCurrentPlayBack) {
        raySharpAPI.audioStop();
        return raySharpAPI.playSeek(dvrId, nChannelNo, nYear, nMonth, nDay, nHour, nMinute, nSecond,
                nEHour, nEMinute, nESecond, isUseCurrentPlayBack);
    }


    /**
     * No audioStop here, unlike the play, pause, resume, seek and stop controls.
     */
    public int playReplayRecord(int dvrId, int nChannelNo) {
        return raySharpAPI.playReplayRecord(dvrId, nChannelNo);
    }

    public int playStop(int dvrId, int nChannelNo, boolean isCycPlayback) {
        raySharpAPI.audioStop();
        return raySharpAPI.playStop(dvrId, nChannelNo, isCycPlayback);
    }

    /**
     * Recording from playback skips audioStop, like live recording, and passes the path through.
     */
    public int playRecordStart(int dvrId, int nChannelNo, String recPath) {
        return raySharpAPI.playRecordStart(dvrId, nChannelNo, recPath);
    }

    public int playRecordStop(int dvrId, int nChannelNo) {
        return raySharpAPI.playRecordStop(dvrId, nChannelNo);
    }

    /**
     * Returns the API's long unchanged. The wrapper applies no unit conversion.
     */
    public long getPlayTime(int dvrId, int nChannelNo) {
        return raySharpAPI.getPlayTime(dvrId, nChannelNo);
    }

    /**
     * The Sync family takes no dvrId or channel. Each call forwards only its own arguments, and
     * none of them call audioStop.
     */
    public int startPlaySync() {
        return raySharpAPI.startPlaySync();
    }

    public int stopPlaySync(boolean isExpic) {
        return raySharpAPI.stopPlaySync(isExpic);
    }

    public long getPlayTimeSync() {
        return raySharpAPI.getPlayTimeSync();
    }

    public void playFFSync(int speedType) {
        raySharpAPI.playFFSync(speedType);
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
     * The caller supplies the ChannelParam object, and the API receives that same reference.
     */
    public int getParam(int dvrId, int channel, ChannelParam param) {
        return raySharpAPI.getParam(dvrId, channel, param);
    }

    public int setParam(int dvrId, int channel, ChannelParam param) {
        return raySharpAPI.setParam(dvrId, channel, param);
    }

    /**
     * Inverts the flag into the native int: false becomes 1 and true becomes 0. For example,
     * setMediaMode(true) sends 0.
     */
    public void setMediaMode(boolean mode) {
        raySharpAPI.setNativeMediaMode(mode==false?1:0);
    }

    /**
     * Forwards to the API method getDeviceProperty with the caller's DeviceProperty object.
     */
    public int getDeviceInfo(int dvrId, DeviceProperty param) {
        return raySharpAPI.getDeviceProperty( dvrId, param);
    }

    public int getUserRight(int dvrId, UserRightParam param) {
        return raySharpAPI.getUserRight( dvrId, param);
    }

    /**
     * All nine arguments pass straight through. left, right, top and bottom are forwarded in that
     * order, not as x, y, width and height.
     */
    public int render(int dvrId,
                      int index,
                      boolean isMainStream,
                      int left,
                      int right,
                      int top,
                      int bottom,
                      int pixelTotal,
                      boolean isOpenGL ) {
        return raySharpAPI.render(dvrId,index,isMainStream,left, right,top, bottom, pixelTotal, isOpenGL);
    }

    public int resetUserPassword(int dvrId, String resetPwd)
    {
         return raySharpAPI.resetUserPassword(dvrId,resetPwd);
    }

    public int checkPasswordRight(int dvrId, String checkPwd)
    {
        return raySharpAPI.checkPasswordRight( dvrId, checkPwd);
    }

    public int checkDeviceProductName(int dvrId)
    {
        return raySharpAPI.checkDeviceProductName(dvrId);
    }

    public int resetIPAndPort(int dvrId, String ip, int port)
    {
        return raySharpAPI.resetIPAndPort(dvrId, ip, port);
    }

    /**
     * Takes only a channel and no dvrId. It returns the raw bytes from the API, so any text
     * decoding is up to the caller.
     */
    public byte[] getChannelName(int channel) {
        return raySharpAPI.getChannelName(channel);
    }

    /**
     * No argument check here, unlike searchDay. Every value, including a zero or negative dvrId,
     * reaches the API.
     */
    public int searchMonth(int dvrId, int i, int year, int month, int type, long ADULTMASKs, int EVENTMASKs) {
        int ret;
        ret = raySharpAPI.searchMonth(dvrId, i, year, month, type, ADULTMASKs, EVENTMASKs);
        return ret;
    }

    public int searchDay(int dvrId, int i, int year, int month, int day, int type, long ADULTMASKs, int EVENTMASKs) {
        int ret;
        // Rejects a dvrId of 0 or below and a negative channel index with -1 before calling the
        // API. For example, searchDay(0, 2, ...) returns -1, while searchDay(1, 0, ...) is
        // forwarded because channel 0 is allowed.
        if(dvrId <=0 || i < 0)
            return -1;
        ret = raySharpAPI.searchDay(dvrId, i, year, month, day, type, ADULTMASKs, EVENTMASKs);
        return ret;
    }

    /**
     * Returns the API's list of SearchChannelObject directly. The wrapper neither copies it nor
     * checks it for null.
     */
    public ArrayList<SearchChannelObject> searchDayDetail(int dvrId,int channel) {
        return raySharpAPI.searchDayDetail(dvrId,channel);
    }

    /**
     * Static teardown that acts only when the API field is set. It calls destroyAll on the API and
     * drops the wrapper singleton but keeps the API reference. When the field is null, nothing
     * happens and the wrapper singleton stays.
     */
    public static void destroyAll() {
        if (raySharpAPI != null) {
            raySharpAPI.destroyAll();
            raySharpWrapper = null;
        }
    }

    public void deInitP2P() {
       releaseP2P(3);
       releaseP2P(4);
       releaseP2P(4);
    }

    /**
     * Starts the info group. The matching getter takes the same dvrId and returns the ConfInfoData
     * from the API.
     */
    public int initInfoParameter(int dvrId) {
        return  raySharpAPI.initInfoParameter(dvrId);
    }

    public ConfInfoData getInfoParameter(int dvrId) {
        return raySharpAPI.getInfoParameter(dvrId);
    }

    public int initLiveParameter(int dvrId) {
        return  raySharpAPI.initLiveParameter(dvrId);
    }
    public ConfLiveOsdSetData getConfLiveOsdSetData(int dvrId){
        return raySharpAPI.getConfLiveOsdSetData(dvrId);
    }
    public ArrayList<ConfLiveData> getConfLiveDataList(int dvrId){
        return raySharpAPI.getConfLiveDataList(dvrId);
    }
    /**
     * The channel list and the OSD object go to the API together in one call, passed as given.
     */
    public int setLiveParameter(int dvrId, ArrayList<ConfLiveData> confLiveDataList, ConfLiveOsdSetData confLiveOsdSetData){
        return raySharpAPI.setLiveParameter(dvrId,confLiveDataList,confLiveOsdSetData);
    }


    public int initSubStreamParameter(int dvrId){
        return raySharpAPI.initSubStreamParameter(dvrId);
    }

    /**
     * BPStream is forwarded unchanged alongside the device handle.
     */
    public ArrayList<ConfSubStreamData> getSubStreamParameter(int dvrId,int BPStream){
        return raySharpAPI.getSubStreamParameter(dvrId,BPStream);
    }
    public int setSubStreamParameter(int dvrId,ArrayList<ConfSubStreamData> list){
        return raySharpAPI.setSubStreamParameter(dvrId,list);
    }


    public int initMainStreamParameter(int dvrId) {
        return  raySharpAPI.initMainStreamParameter(dvrId);
    }
    /**
     * The main-stream getter takes a channel, but the setter takes only the data object and dvrId.
     */
    public ConfDVRStreamData getMainStreamParameter(int dvrId,int channel){
        return raySharpAPI.getMainStreamParameter(dvrId,channel);
    }
    public int setMainStreamParameter(int dvrId,ConfDVRStreamData data){
        return raySharpAPI.setMainStreamParameter(dvrId,data);
    }

    public int initNetworkParameter(int dvrId){
        return raySharpAPI.initNetworkParameter(dvrId);
    }
    public ConfNetworkData getNetworkParameter(int dvrId){
        return raySharpAPI.getNetworkParameter(dvrId);
    }

    public int setNetworkParameter(int dvrId,ConfNetworkData confNetworkData){
        return raySharpAPI.setNetworkParameter(dvrId,confNetworkData);
    }

    public int initScheduleParameter(int dvrId) {
        return  raySharpAPI.initScheduleParameter(dvrId);
    }

    public ArrayList<ConfScheduleData> getScheduleParameter(int dvrId){
        return raySharpAPI.getScheduleParameter(dvrId);
    }

    public int setScheduleParameter(int dvrId,ArrayList<ConfScheduleData> list){
        return raySharpAPI.setScheduleParameter(dvrId,list);
    }

    public int initUserParameter(int dvrId) {
        return  raySharpAPI.initUserParameter(dvrId);
    }

    public ArrayList<ConfUserData> getUserParameter(int dvrId){
        return raySharpAPI.getUserParameter(dvrId);
    }

    public int setUserParameter(int dvrId, ArrayList<ConfUserData> list){
        return raySharpAPI.setUserParameter(dvrId, list);
    }

    /**
     * Returns no value to the caller; the count is forwarded as is.
     */
    public void sendVideoCount(int dvrId, int count){
        raySharpAPI.sendVideoCount(dvrId, count);
    }

    public int setPushParameter(int dvrId,PushInfoData config)
    {
        return raySharpAPI.setPushParameter(dvrId,config);
    }

    public LoginRsp getLoginRsp(int dvrId) {
        return raySharpAPI.getLoginRsp(dvrId);
    }

    /**
     * mode and channelNum reach the API untouched. The matching setter takes mode again, while the
     * getter takes a channel instead.
     */
    public int initStreamParameter(int dvrId, int mode ,int channelNum) {
        return  raySharpAPI.initStreamParameter(dvrId, mode, channelNum);
    }
    public ArrayList<ConfStreamData> getStreamParameter(int dvrId, int channel){
        return raySharpAPI.getStreamParameter(dvrId, channel);
    }

    public int setStreamParameter(int dvrId, int mode ,ArrayList<ConfStreamData> list){
        return raySharpAPI.setStreamParameter(dvrId, mode, list);
    }

    /**
     * autoPush is forwarded as is. The two getters below differ: one takes only dvrId and returns
     * a single DevStatRptData, the other takes a channel and returns a list.
     */
    public int initChanneslStatus(int dvrId, int autoPush) {
        return raySharpAPI.initChanneslStatus(dvrId, autoPush);
    }

    public DevStatRptData getOneChannelStatus(int dvrId){
        return raySharpAPI.getOneChannelStatus(dvrId);
    }

    public ArrayList<RemoteChnStatusRptData> getChanneslStatus(int dvrId, int channel){
        return raySharpAPI.getChanneslStatus(dvrId, channel);
    }

    public int initNVRLiveParameter(int dvrId){
        return raySharpAPI.initNVRLiveParameter(dvrId);
    }
    public ConfLiveOsdSetData getNVRConfLiveOsdSetData(int dvrId){
        return raySharpAPI.getNVRConfLiveOsdSetData(dvrId);
    }
    /**
     * The NVR live getter takes a channel, unlike getConfLiveDataList, which takes only dvrId.
     */
    public ArrayList<ConfNVRLiveData> getNVRConfLiveDataList(int dvrId, int channel){
        return raySharpAPI.getNVRConfLiveDataList(dvrId, channel);
    }
    public int setNVRLiveParameter(int dvrId, ArrayList<ConfNVRLiveData> confLiveDataList, ConfLiveOsdSetData confLiveOsdSetData){
        return raySharpAPI.setNVRLiveParameter(dvrId,confLiveDataList,confLiveOsdSetData);
    }
    public void sendVideoActiveReq(int deviceId, int channel ){
        raySharpAPI.sendVideoActiveReq(deviceId, channel);
    }

    /**
     * Three ways to start talk: the New and Full forms take audio format values and no dvrId,
     * while startDualTalk takes only the device handle.
     */
    public int startDualTalkNew(int audioType, int sampleRate, int bitWidth) {
        return raySharpAPI.startDualTalkNew(audioType, sampleRate, bitWidth);
    }

    public int startDualTalkFull(int audioType, int sampleRate, int bitWidth) {
        return raySharpAPI.startDualTalkFull(audioType, sampleRate, bitWidth);
    }

    public int startDualTalk(int dvrId) {
        return raySharpAPI.startDualTalk(dvrId);
    }

    public int holdOnToStartTalk(int dvrId) {
        return raySharpAPI.holdOnToStartTalk(dvrId);
    }

    /**
     * Forwards an int named bytes. stopDualTalk, by contrast, stops by device handle.
     */
    public void touchToStopDualTalk(int bytes) {
        raySharpAPI.touchToStopDualTalk(bytes);
    }

    public void stopDualTalk(int dvrId) {
        raySharpAPI.stopDualTalk(dvrId);
    }

    /**
     * Buffer and counts are forwarded unchanged. The wrapper does not check the buffer length
     * against count.
     */
    public void sendRecordData(byte[] buf, int mTalkBuff ,int count) {
        raySharpAPI.sendRecordData(buf, mTalkBuff, count);
    }

    /**
     * Only calls audioStop, the same call the live and playback controls make before they forward.
     */
    public void soundRecordStop() {
        raySharpAPI.audioStop();
    }

    /**
     * Returns the API's status. Results of the search are not returned here.
     */
    public int searchDev(String authId, int type){
      return   raySharpAPI.searchDev(authId, type);
    }
    
    public int searchOnlineDev(int type){
      return   raySharpAPI.searchOnlineDev(type);
    }

    public ArrayList<IoAlarmTypeSettingData> getIoAlarmTypeDataList(int dvrId){
        return raySharpAPI.getIoAlarmTypeDataList(dvrId);
    }

    public int setIoAlarmTypeParameter(int dvrId,ArrayList<IoAlarmTypeSettingData> list){
        return raySharpAPI.setIoAlarmTypeParameter(dvrId,list);
    }

    /**
     * Forwards to the API method named setDorpBoxParameter.
     */
    public int setDropBoxParameter(int deviceId, int channel, DropBoxInfo dropBoxInfo){
        return raySharpAPI.setDorpBoxParameter(deviceId, channel, dropBoxInfo);
    }

    public int initIoAlarmTypeParameter(int dvrId){
        return raySharpAPI.initIoAlarmTypeParameter(dvrId);
    }


    /**
     * Fisheye and touch calls take no dvrId and forward their values straight to the API.
     */
    public void setFishMode(int mode){
        raySharpAPI.setFishMode(mode);
    }
    public void setTouchToJni( float changeX , float changeY,float scaleFactor, int type){
        raySharpAPI.setTouchToJni(changeX, changeY,scaleFactor, type);
    }

    public void setCruise(boolean isCruise){
        raySharpAPI.setCruise(isCruise);
    }

    public void setFishWindow(int viewIndex, int isFecth){
        raySharpAPI.setFishWindow(viewIndex, isFecth);
    }

    public int initCustomStreamParameter(int dvrId, int channelNum){
        return raySharpAPI.initCustomStreamParameter(dvrId, channelNum);
    }
    public ArrayList<ConfStreamData> getCustomStreamParameter(int dvrId){
        return raySharpAPI.getCustomStreamParameter(dvrId);
    }

    public int setCustomStreamParameter( int dvrId,  int mode, ArrayList<ConfStreamData> streamDatas){
        return raySharpAPI.setCustomStreamParameter(dvrId, mode, streamDatas);
    }

    /**
     * Returns the API's index unchanged.
     */
    public int getFourScreenModeIndex(){
        return raySharpAPI.getFourScreenModeIndex();
    }
    public void releaseFishEyeSource(){
        raySharpAPI.releaseFishEyeSource();
    }

    public void changeStreamType(int deviceId, int channel, int streamType){
        raySharpAPI.changeStreamType(deviceId,channel,streamType);
    }

    public void initFishEyeSource(int mode){
        raySharpAPI.initFishEyeSource(mode);
    }

    public void initGLSources(){
        raySharpAPI.initGLSources();
    }

    /**
     * Preview control follows the init, get, set shape. The getter takes only dvrId, though the
     * init call takes a channel count.
     */
    public int initLivePreviewCtrl(int dvrId, int channelNum){
        return  raySharpAPI.initLivePreviewCtrl(dvrId, channelNum);
    }

    public PreviewCtrlData getLivePreviewCtrl(int dvrId){
        return  raySharpAPI.getLivePreviewCtrl(dvrId);
    }

    public int setLivePreviewCtrl(int dvrId, PreviewCtrlData previewCtrlData){
        return raySharpAPI.setLivePreviewCtrl(dvrId, previewCtrlData);
    }

    /**
     * Flood light control uses the same init, get, set shape as preview control.
     */
    public int initFloodLightCtrl(int dvrId, int channelNum){
        return  raySharpAPI.initFloodLightCtrl(dvrId, channelNum);
    }

    public FloodLightCtrlData getFloodLightCtrl(int dvrId){
        return  raySharpAPI.getFloodLightCtrl(dvrId);
    }

    public int setFloodLightCtrl(int dvrId, FloodLightCtrlData floodLightCtrlData){
        return raySharpAPI.setFloodLightCtrl(dvrId, floodLightCtrlData);
    }

    public int setAmazonPushConfig(int dvrId, AmazonPushConfigData config)
    {
        return raySharpAPI.setAmazonPushConfig(dvrId,config);
    }

    public int setAmazonAccountInfo(int dvrId, AmazonAccountInfo accountInfo) {
        return raySharpAPI.setAmazonAccountInfo(dvrId, accountInfo);
    }

    /**
     * Returns no value to the caller. Any information from the API call is not passed back through
     * this method.
     */
    public void getZeroChannelInfo(int dvrId){
         raySharpAPI.getZeroChannelInfo(dvrId);
    }
    /**
     * channelNum and onOffStatus are forwarded as given. checkZeroChannelStatus below returns the
     * API's int.
     */
    public void setZeroChannelInfo(int dvrId, int channelNum, int onOffStatus){
         raySharpAPI.setZeroChannelInfo( dvrId, channelNum, onOffStatus);
    }

    public int checkZeroChannelStatus(int dvrId){
          return raySharpAPI.checkZeroChannelStatus(dvrId);
    }

    /**
     * The local player methods take no dvrId and drive playback of a file by path. Each one
     * fetches the API first if the static field is null.
     */
    public int localPlayerStart(String path){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localStart(path);
    }
    public int localPlayerPause(){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localPause();
    }
    public int localPlayerResume(){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localResume();
    }
    public int localPlayerStepIn(){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localStep();
    }
    public void localPlayerMute(int val){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        raySharpAPI.localPlayMute(val);
    }
    public int localPlayerSpeed(int val){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localPlayFF(val);
    }
    /**
     * The long value is forwarded unchanged to localSeek. The wrapper applies no range check.
     */
    public int localPlayerSeek(long val){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.localSeek(val);
    }
    /**
     * Returns the API's list of Long values as is. The wrapper neither copies nor checks it.
     */
    public ArrayList<Long> localPlayerGetDuration(){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.getLocalRange();
    }
    /**
     * Returns the boxed Long exactly as the API gives it.
     */
    public Long localPlayerGetTime(){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        return raySharpAPI.getLocalTime();
    }
    /**
     * Ends local playback through localStop, with the same lazy fetch of the API as the other
     * local player calls.
     */
    public void localPlayerStop(){
        if (raySharpAPI == null)
            raySharpAPI = RaySharpAPI.getInstance();
        raySharpAPI.localStop();
    }
}
