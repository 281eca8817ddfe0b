/*
 * Holds a large set of device values, such as channel, alarm and audio counts, frame-rate limits,
 * sub-stream bounds, feature flags and raw MAC, P2P id and version bytes, as a serializable bean.
 * Each getter and setter reads or writes one field without checks, so whatever the filling code
 * supplies is kept as given. The two page-control fields start at -1 and the other fields at 0,
 * null or false, so -1 read from a page-control field means no setter has run unless -1 itself was
 * set.
 */
package com.norrazo.raysharp.models;

import java.io.Serializable;
import java.util.Arrays;

public class LoginRsp implements Serializable {

	/**
	 * A serialVersionUID belongs to its own class, so sharing this value with another class has no
	 * effect on either; changing it makes data serialized beforehand fail to load into this class.
	 */
	private static final long serialVersionUID = 1234567890L;
	/**
	 * This, p2pId and devVersion are the only byte arrays; their setters store the caller's array
	 * and getters return it, so an edit through either side changes this object.
	 */
	private byte[] macAddr;
	private byte[] p2pId;
	private int isAdmin;
	private int channelNum;
	private int uiType;
	/**
	 * The only long field; a value past the int range, e.g. 3000000000, passes through its getter
	 * and setter intact.
	 */
	private long devType;
	private int pushType;
	private int resolutionMode;
	private int vbrFlag;
	private int videoFormat;
	private int subStreamRestrict;
	private int totalFPS;
	private int maxChFps;
	private int audioNum;
	private int bitrateMode;
	private int totalFPS960;
	private int maxTotalFPS;
	private int videoActivateSwitch;
	private int totalFrameRes;
	private int frameAutoFlag;
	private int subStreamMin;
	private int subStreamMax;
	private int c32PasswordFlag;
	private int newAapterQTParamFlag;
	private int c3GFlagSwitch;
	private int c3GFlag;
	private int hybirdDVRFlag;
	private int AnalogChNum;
	private int DualtalkShowTag;
	/**
	 * Starts at -1 rather than 0, so getPageControl returns -1 until setPageControl is called; a
	 * check for an unset value must compare with -1, not 0.
	 */
	private int PageControl = -1;
	private int DevPlayBackCap;
	private int isIPCFishEye;
	private int AlarmInNum;
	private int AlarmOutNum;
	private int fishEyeflag;
	private byte[] devVersion;
	private int MsgdropboxParamflag;
	private int ControlBit;
	/**
	 * Same -1 start as PageControl but independent of it; setting one does not touch the other.
	 */
	private int PageControl2=-1;
	private int TalkMode;
	private int SNSUsrInfoID;
	private int ZeroChFlag;
	private boolean openZeroChannel;

	public byte[] getMacAddr() {
		return macAddr;
	}
	public void setMacAddr(byte[] macAddr) {
		this.macAddr = macAddr;
	}
	public byte[] getP2pId() {
		return p2pId;
	}
	public void setP2pId(byte[] p2pId) {
		this.p2pId = p2pId;
	}
	public byte[] getDevVersion() {
		return devVersion;
	}
	public void setDevVersion(byte[] devVersion) {
		this.devVersion = devVersion;
	}
	public int getIsAdmin() {
		return isAdmin;
	}
	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}
	public int getChannelNum() {
		return channelNum;
	}
	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}
	public int getUiType() {
		return uiType;
	}
	public void setUiType(int uiType) {
		this.uiType = uiType;
	}
	public int getPushType() {
		return pushType;
	}
	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public long getDevType() {
		return devType;
	}

	/**
	 * Takes a long, so an int argument widens by sign: an int of -1 is stored as -1, not as
	 * 4294967295.
	 */
	public void setDevType(long devType) {
		this.devType = devType;
	}
	public int getResolutionMode() {
		return resolutionMode;
	}
	public void setResolutionMode(int resolutionMode) {
		this.resolutionMode = resolutionMode;
	}
	public int getMaxTotalFPS() {
		return maxTotalFPS;
	}
	public void setMaxTotalFPS(int maxTotalFPS) {
		this.maxTotalFPS = maxTotalFPS;
	}
	public int getVbrFlag() {
		return vbrFlag;
	}
	public void setVbrFlag(int vbrFlag) {
		this.vbrFlag = vbrFlag;
	}
	public int getVideoFormat() {
		return videoFormat;
	}
	public void setVideoFormat(int videoFormat) {
		this.videoFormat = videoFormat;
	}
	public int getSubStreamRestrict() {
		return subStreamRestrict;
	}
	public void setSubStreamRestrict(int subStreamRestrict) {
		this.subStreamRestrict = subStreamRestrict;
	}
	public int getTotalFPS() {
		return totalFPS;
	}
	public void setTotalFPS(int totalFPS) {
		this.totalFPS = totalFPS;
	}
	public int getMaxChFps() {
		return maxChFps;
	}
	public void setMaxChFps(int maxChFps) {
		this.maxChFps = maxChFps;
	}
	public int getAudioNum() {
		return audioNum;
	}
	public void setAudioNum(int audioNum) {
		this.audioNum = audioNum;
	}
	public int getBitrateMode() {
		return bitrateMode;
	}
	public void setBitrateMode(int bitrateMode) {
		this.bitrateMode = bitrateMode;
	}
	public int getTotalFPS960() {
		return totalFPS960;
	}
	public void setTotalFPS960(int totalFPS960) {
		this.totalFPS960 = totalFPS960;
	}
	public int getVideoActivateSwitch() {
		return videoActivateSwitch;
	}
	public void setVideoActivateSwitch(int videoActivateSwitch) {
		this.videoActivateSwitch = videoActivateSwitch;
	}
	public int getTotalFrameRes() {
		return totalFrameRes;
	}
	public void setTotalFrameRes(int totalFrameRes) {
		this.totalFrameRes = totalFrameRes;
	}
	public int getFrameAutoFlag() {
		return frameAutoFlag;
	}
	public void setFrameAutoFlag(int frameAutoFlag) {
		this.frameAutoFlag = frameAutoFlag;
	}
	public int getSubStreamMin() {
		return subStreamMin;
	}
	public void setSubStreamMin(int subStreamMin) {
		this.subStreamMin = subStreamMin;
	}
	public int getSubStreamMax() {
		return subStreamMax;
	}
	public void setSubStreamMax(int subStreamMax) {
		this.subStreamMax = subStreamMax;
	}
	public int getC32PasswordFlag() {
		return c32PasswordFlag;
	}
	public void setC32PasswordFlag(int c32PasswordFlag) {
		this.c32PasswordFlag = c32PasswordFlag;
	}
	public int getNewAapterQTParamFlag() {
		return newAapterQTParamFlag;
	}
	public void setNewAapterQTParamFlag(int newAapterQTParamFlag) {
		this.newAapterQTParamFlag = newAapterQTParamFlag;
	}
	public int getC3GFlagSwitch() {
		return c3GFlagSwitch;
	}

	public int getC3GFlag() {
		return c3GFlag;
	}
	/**
	 * No this. is needed: the parameter c3gFlagSwitch differs from the field c3GFlagSwitch only in
	 * case, and Java names are case sensitive, so the left side can only be the field. Renaming
	 * the parameter to match the field exactly would make this line assign the parameter to
	 * itself.
	 */
	public void setC3GFlagSwitch(int c3gFlagSwitch) {
		c3GFlagSwitch = c3gFlagSwitch;
	}
	public void setC3GFlag(int c3gFlag) {
		c3GFlag = c3gFlag;
	}

	public int getHybirdDVRFlag() {
		return hybirdDVRFlag;
	}

	public void setHybirdDVRFlag(int hybirdDVRFlag) {
		this.hybirdDVRFlag = hybirdDVRFlag;
	}
	public int getAnalogChNum() {
		return AnalogChNum;
	}

	/**
	 * Same case-only split: analogChNum is the parameter and AnalogChNum the field.
	 */
	public void setAnalogChNum(int analogChNum) {
		AnalogChNum = analogChNum;
	}

	public int getDualtalkShowTag() {
		return DualtalkShowTag;
	}

	public void setDualtalkShowTag(int dualtalkShowTag) {
		DualtalkShowTag = dualtalkShowTag;
	}


	public int getPageControl() {
		return PageControl;
	}

	public void setPageControl(int pageControl) {
		PageControl = pageControl;
	}

	public int getDevPlayBackCap() {
		return DevPlayBackCap;
	}
	public void setDevPlayBackCap(int devPlayBackCap) {
		DevPlayBackCap = devPlayBackCap;
	}
	public int getIsIPCFishEye() {
		return isIPCFishEye;
	}
	public void setIsIPCFishEye(int isIPCFishEye) {
		this.isIPCFishEye = isIPCFishEye;
	}
	public int getAlarmInNum() {
		return AlarmInNum;
	}
	public void setAlarmInNum(int alarmInNum) {
		AlarmInNum = alarmInNum;
	}
	public int getAlarmOutNum() {
		return AlarmOutNum;
	}
	public void setAlarmOutNum(int alarmOutNum) {
		AlarmOutNum = alarmOutNum;
	}
	public int getFishEyeflag() {
		return fishEyeflag;
	}
	public void setFishEyeflag(int fishEyeflag) {
		this.fishEyeflag = fishEyeflag;
	}
	public int getMsgdropboxParamflag() {
		return MsgdropboxParamflag;
	}
	public void setMsgdropboxParamflag(int msgdropboxParamflag) {
		MsgdropboxParamflag = msgdropboxParamflag;
	}
	public int getControlBit() {
		return ControlBit;
	}
	public void setControlBit(int controlBit) {
		ControlBit = controlBit;
	}
	public int getPageControl2() {
		return PageControl2;
	}
	public void setPageControl2(int pageControl2) {
		PageControl2 = pageControl2;
	}
	public int getTalkMode() {
		return TalkMode;
	}
	public void setTalkMode(int talkMode) {
		TalkMode = talkMode;
	}

	public int getSNSUsrInfoID() {
		return SNSUsrInfoID;
	}
	public void setSNSUsrInfoID(int sNSUsrInfoID) {
		SNSUsrInfoID = sNSUsrInfoID;
	}
	public int getZeroChFlag() {
		return ZeroChFlag;
	}

	public void setZeroChFlag(int zeroChFlag) {
		ZeroChFlag = zeroChFlag;
	}

	/**
	 * Prints fields in declaration order from macAddr through ControlBit, skipping devVersion;
	 * PageControl2, TalkMode, SNSUsrInfoID and ZeroChFlag are not part of the output. Byte arrays
	 * print as signed numbers via Arrays.toString, e.g. bytes 0x0A and 0xFF as [10, -1], and a
	 * null array as null.
	 */
	@Override
	public String toString() {
		return "LoginRsp{" +
				"macAddr=" + Arrays.toString(macAddr) +
				", p2pId=" + Arrays.toString(p2pId) +
				", isAdmin=" + isAdmin +
				", channelNum=" + channelNum +
				", uiType=" + uiType +
				", devType=" + devType +
				", pushType=" + pushType +
				", resolutionMode=" + resolutionMode +
				", vbrFlag=" + vbrFlag +
				", videoFormat=" + videoFormat +
				", subStreamRestrict=" + subStreamRestrict +
				", totalFPS=" + totalFPS +
				", maxChFps=" + maxChFps +
				", audioNum=" + audioNum +
				", bitrateMode=" + bitrateMode +
				", totalFPS960=" + totalFPS960 +
				", maxTotalFPS=" + maxTotalFPS +
				", videoActivateSwitch=" + videoActivateSwitch +
				", totalFrameRes=" + totalFrameRes +
				", frameAutoFlag=" + frameAutoFlag +
				", subStreamMin=" + subStreamMin +
				", subStreamMax=" + subStreamMax +
				", c32PasswordFlag=" + c32PasswordFlag +
				", newAapterQTParamFlag=" + newAapterQTParamFlag +
				", c3GFlagSwitch=" + c3GFlagSwitch +
				", c3GFlag=" + c3GFlag +
				", hybirdDVRFlag=" + hybirdDVRFlag +
				", AnalogChNum=" + AnalogChNum +
				", DualtalkShowTag=" + DualtalkShowTag +
				", PageControl=" + PageControl +
				", DevPlayBackCap=" + DevPlayBackCap +
				", isIPCFishEye=" + isIPCFishEye +
				", AlarmInNum=" + AlarmInNum +
				", AlarmOutNum=" + AlarmOutNum +
				", fishEyeflag=" + fishEyeflag +
				", MsgdropboxParamflag=" + MsgdropboxParamflag +
				", ControlBit=" + ControlBit +
				'}';
	}


}
