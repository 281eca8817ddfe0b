/*
 * Serializable holder for one channel's live-overlay settings: fourteen ints and one byte array.
 * Every field has a getter and a setter, and all getters come before the setters. None of them
 * validates or derives anything.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfNVRLiveData implements Serializable {
	
	private static final long serialVersionUID = 1234567890L;
	private int channelMask;
	/**
	 * Any int is accepted; no range is enforced here.
	 */
	private int fgAlpha;
	/**
	 * Name and date-time positions are stored as independent X and Y ints, with no check that they
	 * fit on any screen.
	 */
	private int chnNamePosX;
	private int chnNamePosY;
	private int dateTimePosX;
	private int dateTimePosY;
	/**
	 * The only reference field: null until set, and stored and returned as the same array with no
	 * copy.
	 */
	private byte[] chnName;
	/**
	 * Flags are ints rather than booleans, so values other than 0 and 1 are kept as is.
	 */
	private int showChnNameFlag;
	private int showDateTimeFlag;
	private int timeMode;
	private int dateMode;
	private int flickerCtrl;
	private int displayRule;
	private int covert;
	/**
	 * Stored only; nothing here computes or checks it.
	 */
	private int structSize;
	
	public int getStructSize() {
		return structSize;
	}

	public int getChannelMask() {
		return channelMask;
	}

	public int getChnNamePosX() {
		return chnNamePosX;
	}

	public int getChnNamePosY() {
		return chnNamePosY;
	}

	public int getDateTimePosX() {
		return dateTimePosX;
	}

	public int getDateTimePosY() {
		return dateTimePosY;
	}

	public byte[] getChnName() {
		return chnName;
	}

	public int getShowChnNameFlag() {
		return showChnNameFlag;
	}

	public int getShowDateTimeFlag() {
		return showDateTimeFlag;
	}

	public int getTimeMode() {
		return timeMode;
	}

	public int getDateMode() {
		return dateMode;
	}

	public int getFlickerCtrl() {
		return flickerCtrl;
	}

	public int getDisplayRule() {
		return displayRule;
	}

	public int getCovert() {
		return covert;
	}

	public int getFgAlpha() {
		return fgAlpha;
	}

	public void setStructSize(int structSize) {
		this.structSize = structSize;
	}

	public void setChannelMask(int channelMask) {
		this.channelMask = channelMask;
	}

	public void setChnNamePosX(int chnNamePosX) {
		this.chnNamePosX = chnNamePosX;
	}

	public void setChnNamePosY(int chnNamePosY) {
		this.chnNamePosY = chnNamePosY;
	}

	public void setDateTimePosX(int dateTimePosX) {
		this.dateTimePosX = dateTimePosX;
	}

	public void setDateTimePosY(int dateTimePosY) {
		this.dateTimePosY = dateTimePosY;
	}

	public void setChnName(byte[] chnName) {
		this.chnName = chnName;
	}

	public void setShowChnNameFlag(int showChnNameFlag) {
		this.showChnNameFlag = showChnNameFlag;
	}

	public void setShowDateTimeFlag(int showDateTimeFlag) {
		this.showDateTimeFlag = showDateTimeFlag;
	}

	public void setTimeMode(int timeMode) {
		this.timeMode = timeMode;
	}

	public void setDateMode(int dateMode) {
		this.dateMode = dateMode;
	}

	public void setFlickerCtrl(int flickerCtrl) {
		this.flickerCtrl = flickerCtrl;
	}

	public void setDisplayRule(int displayRule) {
		this.displayRule = displayRule;
	}

	public void setCovert(int covert) {
		this.covert = covert;
	}

	public void setFgAlpha(int fgAlpha) {
		this.fgAlpha = fgAlpha;
	}

}
