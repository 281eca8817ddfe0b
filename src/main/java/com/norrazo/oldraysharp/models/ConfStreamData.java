/*
 * Serializable holder for one stream's encoding settings: int values for bitrate, frame rate,
 * key-frame interval, encoder types, switches and a channel mask, plus a list of ConfRateRangeData
 * ranges. Every member is a plain getter or setter with no checks or derived values. The range
 * list is held by reference and stays null until setRangeList is called, so iterating it before
 * then throws NullPointerException.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfStreamData implements Serializable {
    /**
     * Serializing this object also serializes every ConfRateRangeData in rangeList, which works
     * because that class is Serializable too.
     */
    private static final long serialVersionUID = 1234567890L;
    private int num;
    private int bitrate;
    private int customBitrate;
    private int fps;
    private int iFrameInterval;
    private int resolutionsetIndex;
    private int bitrateType;
    private int videoQuality;
    private int videoSwitch;
    private int audioSwitch;
    private int videoEncType;
    private int audioEncType;
    private int haveAudio;
    private int bitRateMode;
    private int profileLevel;
    /**
     * Declared as ArrayList, a Serializable type, so the setter accepts only an ArrayList while
     * the getter hands it back as a List.
     */
    private ArrayList<ConfRateRangeData> rangeList;
    private int channelMask;


    public int getBitRateMode() {
        return bitRateMode;
    }

    public void setBitRateMode(int bitRateMode) {
        this.bitRateMode = bitRateMode;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getCustomBitrate() {
        return customBitrate;
    }

    public void setCustomBitrate(int customBitrate) {
        this.customBitrate = customBitrate;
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

    public int getAudioSwitch() {
        return audioSwitch;
    }

    public void setAudioSwitch(int audioSwitch) {
        this.audioSwitch = audioSwitch;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * The lowercase i after get keeps the bean property name iFrameInterval for tools that derive
     * names from accessors.
     */
    public int getiFrameInterval() {
        return iFrameInterval;
    }

    public void setiFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getResolutionsetIndex() {
        return resolutionsetIndex;
    }

    public void setResolutionsetIndex(int resolutionsetIndex) {
        this.resolutionsetIndex = resolutionsetIndex;
    }

    public int getHaveAudio() {
        return haveAudio;
    }

    public void setHaveAudio(int haveAudio) {
        this.haveAudio = haveAudio;
    }

    public int getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(int videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public int getAudioEncType() {
        return audioEncType;
    }

    public void setAudioEncType(int audioEncType) {
        this.audioEncType = audioEncType;
    }

    public int getVideoEncType() {
        return videoEncType;
    }

    public void setVideoEncType(int videoEncType) {
        this.videoEncType = videoEncType;
    }

    public int getProfileLevel() {
        return profileLevel;
    }

    public void setProfileLevel(int profileLevel) {
        this.profileLevel = profileLevel;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing ranges through it changes
     * this object, and it is null if never set.
     */
    public List<ConfRateRangeData> getRangeList() {
        return rangeList;
    }

    /**
     * Keeps the caller's list instance, so later changes the caller makes to that list also show
     * up here.
     */
    public void setRangeList(ArrayList<ConfRateRangeData> rangeList) {
        this.rangeList = rangeList;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }
}
