/*
 * Carries the playback state for one video stream. This covers which device and channel it shows,
 * the stream type and window position, and flags for loading, stop, pause, recording, audio and
 * drag. It also holds the date searched for recordings, the search results and the device ability
 * flags. Every field is a plain value with a getter and setter and no logic linking fields, so
 * callers must keep related fields consistent themselves. A fresh instance is stopped and has -1
 * ids, and toString dumps every field in declaration order.
 */
package com.norrazo.oldraysharp.models;

import java.util.Arrays;

public class PlayVideoData {
    /**
     * isUsed and setUsed guard this with the instance lock, which getDvrId, setDvrId and
     * setChannel also take, so those calls from different threads are serialized against each
     * other.
     */
    private boolean isUsed;
    /**
     * Starts as an empty string rather than null, so toString prints deviceName='' on a fresh
     * instance.
     */
    private String deviceName = "";
    /**
     * -1 marks no device chosen yet; the no-argument constructor keeps it and the three-argument
     * one replaces it.
     */
    private int dvrId = -1;
    private int channel = -1;
    /**
     * Earlier device and channel, kept apart from dvrId and channel; no method here copies between
     * the pairs, so a caller recording a switch must set both pairs itself.
     */
    private int oldDvrId = -1;
    private int oldChannel = -1;
    private boolean isReopen;
    private boolean isLoading = false;
    private boolean isPlayed = false;
    /**
     * A fresh instance counts as stopped, while isPlayed, isLoading and isPause start false.
     */
    private boolean isStop = true;
    private boolean isRecording = false;
    private boolean isPause = false;
    private boolean isSingleFrame = false;
    private boolean isUsedBeforeSaveStatus = false;//是否被选择在之前保存了状态 也就是被选择了之后退了界面 又进入
    /**
     * -1 until a stream type is set; oldStreamType holds an earlier one the same way and changes
     * only by an explicit setter call.
     */
    private int streamType = -1;
    private int oldStreamType = -1;
    /**
     * -1 until a position is assigned.
     */
    private int position = -1;//现在所在界面的位置
    /**
     * Starts at 4, and the setter stores any int without a range check.
     */
    private int playSpeedIndex = 4;
    private boolean isDragingTimeBar = false;
    /**
     * Date parts default to 0 and accept any int; nothing checks that they form a real date, so
     * month 13 or day 0 is stored as given.
     */
    private int year;//有录像的年
    private int month;//有录像的月
    private int day;//有录像的日
    private int oldYear;//之前的年
    private int oldMonth;//之前的月
    private int oldDay;//之前的日
    /**
     * -1 is the starting value and lies outside the 0/1/2 codes listed.
     */
    private int alarmType = -1;//查询报警信息日历 报警类型  0:全部 1:移动报警  2:本地报警
    /**
     * The array reference is kept as passed, not copied; it is null until set, and toString then
     * prints null.
     */
    private SearchChannelObject[] searchChannelObjects;//录像搜索数据对象
    private boolean isOpenAudio = false;
    private boolean isProgressDrag = false;
    private boolean isProgressDragRun = false;
    /**
     * Both counters start at 0 and change only through their setters, so an increment is a
     * separate read and write by the caller with no lock.
     */
    private int largeTimeCount = 0;
    private int playCount = 0;
    private boolean isPlaySearchChannelDay = false;
    private boolean isPlaySuccessful = false;
    private boolean isPush = false;
    /**
     * Starts true, as do isStop and enableTalk; every other boolean here starts false.
     */
    private boolean isNotOnlyShowTime = true;
    /**
     * Set only by the three-argument constructor or setFlag; 0 otherwise.
     */
    private long flag;
    private boolean isRelayModeStop = false;//是否中继模式停止 只有中继模式停止下 没有这个状态的保留
    private boolean isRelayMode = false;//是否中继模式 跳转 主动设置 随时间变化会不正确
    private boolean isChannelOffline;
    /**
     * Device mode and ability values default to 0 or false until a caller copies them in.
     */
    private int disPlayMode;
    private int installationMode;
    private boolean isFishEyeAbility;
    private boolean isShowTalkBtn;
    private boolean isFloodLightMode;
    private boolean isAudioAlarmModel;
    private boolean enableTalk = true;


    /**
     * Leaves every field at its declared starting value.
     */
    public PlayVideoData() {
    }

    /**
     * Assigns dvrId and channel directly rather than through the synchronized setters; all other
     * fields keep their starting values.
     */
    public PlayVideoData(int dvrId, int channel, long flag) {
        this.dvrId = dvrId;
        this.channel = channel;
        this.flag = flag;
    }

    public int getPlaySpeedIndex() {
        return playSpeedIndex;
    }

    public void setPlaySpeedIndex(int playSpeedIndex) {
        this.playSpeedIndex = playSpeedIndex;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getOldStreamType() {
        return oldStreamType;
    }

    public void setOldStreamType(int oldStreamType) {
        this.oldStreamType = oldStreamType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    /**
     * Synchronized on this instance, so the read is ordered against setUsed calls from other
     * threads.
     */
    public synchronized boolean isUsed() {
        return isUsed;
    }

    public synchronized void setUsed(boolean used) {
        isUsed = used;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Shares the instance lock with setDvrId, setChannel and the used accessors.
     */
    public synchronized int getDvrId() {
        return dvrId;
    }

    public synchronized void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public int getChannel() {
        return channel;
    }

    public synchronized void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isReopen() {
        return isReopen;
    }

    public void setReopen(boolean reopen) {
        isReopen = reopen;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean recording) {
        isRecording = recording;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public boolean isDragingTimeBar() {
        return isDragingTimeBar;
    }

    public void setDragingTimeBar(boolean dragingTimeBar) {
        isDragingTimeBar = dragingTimeBar;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Returns the stored array itself, so edits to its elements show up in this object.
     */
    public SearchChannelObject[] getSearchChannelObjects() {
        return searchChannelObjects;
    }

    public void setSearchChannelObjects(SearchChannelObject[] searchChannelObjects) {
        this.searchChannelObjects = searchChannelObjects;
    }

    public boolean isOpenAudio() {
        return isOpenAudio;
    }

    public void setOpenAudio(boolean openAudio) {
        isOpenAudio = openAudio;
    }

    public boolean isProgressDrag() {
        return isProgressDrag;
    }

    public void setProgressDrag(boolean progressDrag) {
        isProgressDrag = progressDrag;
    }

    public boolean isProgressDragRun() {
        return isProgressDragRun;
    }

    public void setProgressDragRun(boolean progressDragRun) {
        isProgressDragRun = progressDragRun;
    }

    public int getLargeTimeCount() {
        return largeTimeCount;
    }

    public void setLargeTimeCount(int largeTimeCount) {
        this.largeTimeCount = largeTimeCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public boolean isPlaySuccessful() {
        return isPlaySuccessful;
    }

    public void setPlaySuccessful(boolean playSuccessful) {
        isPlaySuccessful = playSuccessful;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean push) {
        isPush = push;
    }

    public boolean isNotOnlyShowTime() {
        return isNotOnlyShowTime;
    }

    public void setNotOnlyShowTime(boolean notOnlyShowTime) {
        isNotOnlyShowTime = notOnlyShowTime;
    }

    /**
     * Old values come back as last set; they start at -1 for dvrId and channel and at 0 for the
     * date parts.
     */
    public int getOldDvrId() {
        return oldDvrId;
    }

    public int getOldChannel() {
        return oldChannel;
    }

    public int getOldYear() {
        return oldYear;
    }

    public int getOldMonth() {
        return oldMonth;
    }

    public int getOldDay() {
        return oldDay;
    }

    public void setOldDvrId(int oldDvrId) {
        this.oldDvrId = oldDvrId;
    }

    public void setOldChannel(int oldChannel) {
        this.oldChannel = oldChannel;
    }

    public void setOldYear(int oldYear) {
        this.oldYear = oldYear;
    }

    public void setOldMonth(int oldMonth) {
        this.oldMonth = oldMonth;
    }

    public void setOldDay(int oldDay) {
        this.oldDay = oldDay;
    }

    public long getFlag() {
        return flag;
    }

    public void setFlag(long flag) {
        this.flag = flag;
    }

    public boolean isSingleFrame() {
        return isSingleFrame;
    }

    public void setSingleFrame(boolean singleFrame) {
        isSingleFrame = singleFrame;
    }

    /**
     * Returns -1 until setAlarmType has been called.
     */
    public int getAlarmType() {
        return alarmType;
    }

    public boolean isPlaySearchChannelDay() {
        return isPlaySearchChannelDay;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setPlaySearchChannelDay(boolean playSearchChannelDay) {
        isPlaySearchChannelDay = playSearchChannelDay;
    }

    public boolean isUsedBeforeSaveStatus() {
        return isUsedBeforeSaveStatus;
    }

    public void setUsedBeforeSaveStatus(boolean usedBeforeSaveStatus) {
        isUsedBeforeSaveStatus = usedBeforeSaveStatus;
    }

    public boolean isRelayModeStop() {
        return isRelayModeStop;
    }

    public void setRelayModeStop(boolean relayModeStop) {
        isRelayModeStop = relayModeStop;
    }

    public boolean isRelayMode() {
        return isRelayMode;
    }

    public void setRelayMode(boolean relayMode) {
        isRelayMode = relayMode;
    }


    public boolean isChannelOffline() {
        return isChannelOffline;
    }

    public void setChannelOffline(boolean channelOffline) {
        isChannelOffline = channelOffline;
    }

    public int getDisPlayMode() {
        return disPlayMode;
    }

    public void setDisPlayMode(int disPlayMode) {
        this.disPlayMode = disPlayMode;
    }

    public int getInstallationMode() {
        return installationMode;
    }

    public void setInstallationMode(int installationMode) {
        this.installationMode = installationMode;
    }

    public boolean isFishEyeAbility() {
        return isFishEyeAbility;
    }

    public void setFishEyeAbility(boolean fishEyeAbility) {
        isFishEyeAbility = fishEyeAbility;
    }

    public boolean isFloodLightMode() {
        return isFloodLightMode;
    }

    public void setFloodLightMode(boolean floodLightMode) {
        isFloodLightMode = floodLightMode;
    }

    public boolean isAudioAlarmModel() {
        return isAudioAlarmModel;
    }

    public void setAudioAlarmModel(boolean audioAlarmModel) {
        isAudioAlarmModel = audioAlarmModel;
    }

    public boolean isShowTalkBtn() {
        return isShowTalkBtn;
    }

    public void setShowTalkBtn(boolean showTalkBtn) {
        isShowTalkBtn = showTalkBtn;
    }

    public boolean isEnableTalk() {
        return enableTalk;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order. A fresh no-argument instance begins
        // isUsed=false, deviceName='', dvrId=-1, channel=-1. searchChannelObjects goes through
        // Arrays.toString, which gives null for a missing array or a bracketed list using each
        // element's own toString.
        return "PlayVideoData{" +
                "isUsed=" + isUsed +
                ", deviceName='" + deviceName + '\'' +
                ", dvrId=" + dvrId +
                ", channel=" + channel +
                ", oldDvrId=" + oldDvrId +
                ", oldChannel=" + oldChannel +
                ", isReopen=" + isReopen +
                ", isLoading=" + isLoading +
                ", isPlayed=" + isPlayed +
                ", isStop=" + isStop +
                ", isRecording=" + isRecording +
                ", isPause=" + isPause +
                ", isSingleFrame=" + isSingleFrame +
                ", isUsedBeforeSaveStatus=" + isUsedBeforeSaveStatus +
                ", streamType=" + streamType +
                ", oldStreamType=" + oldStreamType +
                ", position=" + position +
                ", playSpeedIndex=" + playSpeedIndex +
                ", isDragingTimeBar=" + isDragingTimeBar +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", oldYear=" + oldYear +
                ", oldMonth=" + oldMonth +
                ", oldDay=" + oldDay +
                ", alarmType=" + alarmType +
                ", searchChannelObjects=" + Arrays.toString(searchChannelObjects) +
                ", isOpenAudio=" + isOpenAudio +
                ", isProgressDrag=" + isProgressDrag +
                ", isProgressDragRun=" + isProgressDragRun +
                ", largeTimeCount=" + largeTimeCount +
                ", playCount=" + playCount +
                ", isPlaySearchChannelDay=" + isPlaySearchChannelDay +
                ", isPlaySuccessful=" + isPlaySuccessful +
                ", isPush=" + isPush +
                ", isNotOnlyShowTime=" + isNotOnlyShowTime +
                ", flag=" + flag +
                ", isRelayModeStop=" + isRelayModeStop +
                ", isRelayMode=" + isRelayMode +
                ", isChannelOffline=" + isChannelOffline +
                ", disPlayMode=" + disPlayMode +
                ", installationMode=" + installationMode +
                ", isFishEyeAbility=" + isFishEyeAbility +
                ", isShowTalkBtn=" + isShowTalkBtn +
                ", isFloodLightMode=" + isFloodLightMode +
                ", isAudioAlarmModel=" + isAudioAlarmModel +
                ", enableTalk=" + enableTalk +
                '}';
    }
}
