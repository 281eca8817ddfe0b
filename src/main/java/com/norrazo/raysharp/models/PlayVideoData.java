/*
 * Keeps the mutable state of one video play window: the device id and channel it shows, playback
 * flags such as loading, paused, stopped and recording, the date being played back, search results
 * and device capability flags. Several fields come in current/old pairs (dvrId, channel, stream
 * type, year, month, day), and the class never copies one into the other, so callers must save the
 * old values themselves before changing the current ones. A few accessors lock on the instance,
 * while the rest are plain reads and writes.
 */
package com.norrazo.raysharp.models;

import java.util.Arrays;

public class PlayVideoData {

    /**
     * No initializer, so a new window starts unused (false); this flag is read and written only
     * through synchronized accessors.
     */
    private boolean       isUsed;
    private String        deviceName     = "";
    /**
     * -1 marks that no device or channel is assigned; the no-argument constructor keeps these,
     * while the three-argument constructor overwrites only dvrId and channel.
     */
    private int           dvrId          = -1;
    private int           channel        = -1;
    /**
     * The old values also start at -1 and change only through their own setters.
     */
    private int           oldDvrId       = -1;
    private int           oldChannel     = -1;
    private boolean       isReopen;
    private boolean       isLoading      = false;
    private boolean       isPlayed       = false;
    /**
     * A fresh window starts stopped (true), while isPlayed and isLoading start false, so a newly
     * built instance reads as idle.
     */
    private boolean       isStop         = true;
    private boolean       isRecording    = false;
    private boolean       isPause        = false;
    private boolean       isSingleFrame  = false;
    private boolean       isUsedBeforeSaveStatus = false;
    /**
     * Stream type and list position start at -1 like the ids, so 0 is a real value and cannot mean
     * "unset".
     */
    private int           streamType     = -1;
    private int           oldStreamType  = -1;
    private int           position       = -1;
    /**
     * Starts at 4; setPlaySpeedIndex stores any int unchanged, so callers must keep it within
     * whatever range they index with.
     */
    private int           playSpeedIndex = 4;
    private boolean       isDragingTimeBar = false;

    /**
     * Date fields have no initializer and start at 0, unlike the ids, which start at -1; test for
     * 0 here when checking whether a date was set.
     */
    private int           year;
    private int           month;
    private int           day;
    private int           oldYear;
    private int           oldMonth;
    private int           oldDay;
    private int           alarmType      = -1;

    /**
     * Null until setSearchChannelObjects is called; the array is stored and returned by reference,
     * not copied.
     */
    private SearchChannelObject[] searchChannelObjects;

    private boolean isOpenAudio          = false;

    private boolean isProgressDrag       = false;
    private boolean isProgressDragRun    = false;
    private int     largeTimeCount       = 0;

    /**
     * Plain counters with no increment method here; callers read, change and write them back
     * through the getter and setter, as two separate calls.
     */
    private int     playCount            = 0;

    private boolean isPlaySearchChannelDay = false;

    private boolean isPlaySuccessful     = false;

    private boolean isPush               = false;

    /**
     * One of three booleans that start true, with isStop and enableTalk; every other boolean in
     * the class starts false.
     */
    private boolean isNotOnlyShowTime = true;
    /**
     * Set by the three-argument constructor or by setFlag; it stays 0 when the no-argument
     * constructor is used.
     */
    private long    flag;

    private boolean isRelayModeStop = false;

    private boolean isRelayMode = false;

    private boolean isChannelOffline;

    /**
     * No initializer, so these ints start at 0 rather than -1.
     */
    private int disPlayMode;

    private int installationMode;

    private boolean isFishEyeAbility;

    private boolean isFloodLightMode;

    private boolean isAudioAlarmModel;

    private boolean isShowTalkBtn = false;

    /**
     * Starts true and is read through isEnableTalk; toString reports it with the other flags.
     */
    private boolean enableTalk = true;

    public PlayVideoData() {
    }

    /**
     * Sets only the device id, channel and flag, and every other field keeps its declared default;
     * for example, new PlayVideoData(2, 5, 0L) has streamType -1, isStop true and playSpeedIndex
     * 4.
     */
    public PlayVideoData(int dvrId, int channel, long flag) {
        this.dvrId   = dvrId;
        this.channel = channel;
        this.flag    = flag;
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

    public void setPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    /**
     * Locks on this instance, so this read waits for any setUsed, setDvrId or setChannel that is
     * running on the same object.
     */
    public synchronized boolean isUsed() {
        return isUsed;
    }

    public synchronized void setUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public synchronized int getDvrId() {
        return dvrId;
    }

    public synchronized void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Synchronized like setDvrId and setUsed, but each call locks separately; to change device and
     * channel as one step, callers must hold the instance lock around both calls.
     */
    public synchronized void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isReopen() {
        return isReopen;
    }

    public void setReopen(boolean isReopen) {
        this.isReopen = isReopen;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean isPause) {
        this.isPause = isPause;
    }

    public boolean isDragingTimeBar() {
        return isDragingTimeBar;
    }

    public void setDragingTimeBar(boolean isDragingTimeBar) {
        this.isDragingTimeBar = isDragingTimeBar;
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
     * Returns the stored array itself, so edits to its elements are seen through this object.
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

    public void setOpenAudio(boolean isOpenAudio) {
        this.isOpenAudio = isOpenAudio;
    }

    public boolean isProgressDrag() {
        return isProgressDrag;
    }

    public void setProgressDrag(boolean isProgressDrag) {
        this.isProgressDrag = isProgressDrag;
    }

    public boolean isProgressDragRun() {
        return isProgressDragRun;
    }

    public void setProgressDragRun(boolean isProgressDragRun) {
        this.isProgressDragRun = isProgressDragRun;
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

    public void setPlaySuccessful(boolean isPlaySuccessful) {
        this.isPlaySuccessful = isPlaySuccessful;
    }

    public boolean isPush() {
        return isPush;
    }

    public void setPush(boolean isPush) {
        this.isPush = isPush;
    }

    public boolean isNotOnlyShowTime() {
        return isNotOnlyShowTime;
    }

    public void setNotOnlyShowTime(boolean isNotOnlyShowTime) {
        this.isNotOnlyShowTime = isNotOnlyShowTime;
    }

    /**
     * Each old-value getter returns what the matching setter stored last, or the field default (-1
     * for ids, 0 for dates) if that setter was never called.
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

    public void setSingleFrame(boolean isSingleFrame) {
        this.isSingleFrame = isSingleFrame;
    }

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
        this.isPlaySearchChannelDay = playSearchChannelDay;
    }

    public boolean isUsedBeforeSaveStatus() {
        return isUsedBeforeSaveStatus;
    }

    public void setUsedBeforeSaveStatus(boolean isUsedBeforeSaveStatus) {
        this.isUsedBeforeSaveStatus = isUsedBeforeSaveStatus;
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

    /**
     * Builds a one-line dump of every field, printing the array element by element through
     * Arrays.toString, which gives "null" when no search results were set; a new field must be
     * added here by hand to appear.
     */
    @Override
    public String toString() {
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
