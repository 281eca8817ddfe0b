/*
 * Serializable holder for sub-stream settings kept as fourteen int fields with getters and
 * setters. Besides the accessors, copy overwrites every field of this object with values read from
 * another instance through its getters. That lets one object be refreshed in place while
 * references to it stay valid. Because all fields are primitives, the copied object shares no
 * state with its source.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfSubStreamData implements Serializable {
    /**
     * Same literal UID as the other models here; changing it makes earlier serialized copies
     * unreadable.
     */
    private static final long serialVersionUID = 1234567890L;
    private int structSize;
    private int channelMask;
    private int subBitrate;
    private int subVideo;
    private int subAudio;
    private int subResolution;
    private int subFps;
    private int ipcState;
    private int resolutionType;
    private int vbr;
    private int bitrateType;
    private int videoQuality;
    private int iFrameInterval;
    /**
     * Any new field must also be added to copy below, or copy will leave that field at its old
     * value.
     */
    private int customSubBitrate;

    public int getSubVideo() {
        return subVideo;
    }

    public void setSubVideo(int subVideo) {
        this.subVideo = subVideo;
    }

    public int getSubFps() {
        return subFps;
    }

    public void setSubFps(int subFps) {
        this.subFps = subFps;
    }

    public int getSubBitrate() {
        return subBitrate;
    }

    public void setSubBitrate(int subBitrate) {
        this.subBitrate = subBitrate;
    }

    public int getSubAudio() {
        return subAudio;
    }

    public void setSubAudio(int subAudio) {
        this.subAudio = subAudio;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public int getSubResolution() {
        return subResolution;
    }

    public void setSubResolution(int subResolution) {
        this.subResolution = subResolution;
    }

    public int getIpcState() {
        return ipcState;
    }

    public void setIpcState(int ipcState) {
        this.ipcState = ipcState;
    }

    public int getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(int resolutionType) {
        this.resolutionType = resolutionType;
    }

    public int getVbr() {
        return vbr;
    }

    public void setVbr(int vbr) {
        this.vbr = vbr;
    }

    public int getBitrateType() {
        return bitrateType;
    }

    public void setBitrateType(int bitrateType) {
        this.bitrateType = bitrateType;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Named with a lowercase i so bean tooling sees the property as iFrameInterval.
     */
    public int getiFrameInterval() {
        return iFrameInterval;
    }

    public void setiFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public int getCustomSubBitrate() {
        return customSubBitrate;
    }

    public void setCustomSubBitrate(int customSubBitrate) {
        this.customSubBitrate = customSubBitrate;
    }

    public int getStructSize() {
        return structSize;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    /**
     * Assigns all fourteen fields from the argument, one by one. A null argument throws
     * NullPointerException at the first getter call, before any field has changed. Example: if the
     * source has subFps 15 and subBitrate 512 and this object has 25 and 1024, this object reads
     * 15 and 512 after the call, and later changes to the source do not affect it.
     */
    public void copy(ConfSubStreamData confSubStreamData) {
        this.structSize = confSubStreamData.getStructSize();
        this.channelMask = confSubStreamData.getChannelMask();
        this.subBitrate = confSubStreamData.getSubBitrate();
        this.subVideo = confSubStreamData.getSubVideo();
        this.subResolution = confSubStreamData.getSubResolution();
        this.subFps = confSubStreamData.getSubFps();
        this.subAudio = confSubStreamData.getSubAudio();
        this.ipcState = confSubStreamData.getIpcState();
        this.resolutionType = confSubStreamData.getResolutionType();
        this.vbr = confSubStreamData.getVbr();
        this.bitrateType = confSubStreamData.getBitrateType();
        this.videoQuality = confSubStreamData.getVideoQuality();
        this.iFrameInterval = confSubStreamData.getiFrameInterval();
        this.customSubBitrate = confSubStreamData.getCustomSubBitrate();
    }
}
