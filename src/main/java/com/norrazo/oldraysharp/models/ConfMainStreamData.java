/*
 * Serializable record of thirteen int stream settings with getters and setters. copy overwrites
 * all thirteen fields in place from another instance. Every field is a primitive int, so the
 * target keeps no link to the source afterwards.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfMainStreamData implements Serializable{
	/**
	 * Fixed UID; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1234567890L;
	private int structSize;
	private int channelMask;
	private int mainBitrate;
	private int mainResolution;
	private int mainFps;
	private int mainAudio;
	private int mainResolution960;
	private int resolutionType;
	private int vbr;
	private int bitrateType;
	private int videoQuality;
	private int customMainBitrate;
	/**
	 * Its accessors are named getiFrameInterval and setiFrameInterval with a lowercase i, and copy
	 * calls them by those names.
	 */
	private int iFrameInterval;
	public int getMainBitrate() {
		return mainBitrate;
	}
	public void setMainBitrate(int mainBitrate) {
		this.mainBitrate = mainBitrate;
	}
	public int getMainFps() {
		return mainFps;
	}
	public void setMainFps(int mainFps) {
		this.mainFps = mainFps;
	}
	public int getMainAudio() {
		return mainAudio;
	}
	public void setMainAudio(int mainAudio) {
		this.mainAudio = mainAudio;
	}
	public int getChannelMask() {
		return channelMask;
	}
	public void setChannelMask(int channelMask) {
		this.channelMask = channelMask;
	}
	public int getMainResolution() {
		return mainResolution;
	}
	public void setMainResolution(int mainResolution) {
		this.mainResolution = mainResolution;
	}
	public int getMainResolution960() {
		return mainResolution960;
	}
	public void setMainResolution960(int mainResolution960) {
		this.mainResolution960 = mainResolution960;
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
	public int getCustomMainBitrate() {
		return customMainBitrate;
	}
	public void setCustomMainBitrate(int customMainBitrate) {
		this.customMainBitrate = customMainBitrate;
	}
	public int getiFrameInterval() {
		return iFrameInterval;
	}
	public void setiFrameInterval(int iFrameInterval) {
		this.iFrameInterval = iFrameInterval;
	}
	public int getStructSize() {
		return structSize;
	}
	public void setStructSize(int structSize) {
		this.structSize = structSize;
	}

	/**
	 * Reads every value through the source's getters. A null argument throws NullPointerException
	 * before any field changes, and copying an instance onto itself leaves it unchanged. A field
	 * added later must also be added here, or the target keeps its old value for it. For example,
	 * copying from a source with mainFps 25 sets this.mainFps to 25 whatever it held before.
	 */
	public void copy(ConfMainStreamData confMainStreamData){
		// Field order here does not matter because each assignment reads only the source.
		this.structSize = confMainStreamData.getStructSize();
		this.channelMask = confMainStreamData.getChannelMask();
		this.mainBitrate = confMainStreamData.getMainBitrate();
		this.mainResolution = confMainStreamData.getMainResolution();
		this.mainFps = confMainStreamData.getMainFps();
		this.mainAudio = confMainStreamData.getMainAudio();
		this.mainResolution960 = confMainStreamData.getMainResolution960();
		this.resolutionType = confMainStreamData.getResolutionType();
		this.vbr = confMainStreamData.getVbr();
		this.bitrateType = confMainStreamData.getBitrateType();
		this.videoQuality = confMainStreamData.getVideoQuality();
		this.customMainBitrate = confMainStreamData.getCustomMainBitrate();
		this.iFrameInterval = confMainStreamData.getiFrameInterval();
	}
}
