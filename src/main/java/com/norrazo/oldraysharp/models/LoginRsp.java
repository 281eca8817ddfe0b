/*
 * Collects the values a device reports on login: MAC and P2P ID bytes, admin status, channel,
 * audio and alarm counts, stream and frame-rate limits, and capability flags. It is a mutable,
 * serializable bean in which each value is copied in through a setter and read back unchanged,
 * with no derivation or validation between fields. PageControl and PageControl2 start at -1, the
 * other ints at 0 and the arrays at null. Byte arrays are kept by reference, so later edits to an
 * array passed in or returned show up here.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;
import java.util.Arrays;

public class LoginRsp implements Serializable{

	/**
	 * Fixed version ID. Serialized LoginRsp data only loads into a class with the same number, so
	 * changing it breaks reading of anything already stored.
	 */
	private static final long serialVersionUID = 1234567890L;
	/**
	 * macAddr and p2pId hold raw bytes exactly as passed to their setters; no length or format is
	 * checked.
	 */
	private byte[] macAddr;// mac
	private byte[] p2pId;// P2P ID
	private int isAdmin;// login user is admin
	private int channelNum;// channel num
	private int uiType;// device UI set
	/**
	 * The only long among these values, so values beyond the int range pass through the getter and
	 * setter without truncation.
	 */
	private long devType;// device type
	private int pushType;

	private int resolutionMode;// resolution mode
	private int vbrFlag;// vbr flag
	private int videoFormat;// video format
	private int subStreamRestrict;// substream restrict
	/**
	 * totalFPS, totalFPS960, maxTotalFPS and maxChFps are stored independently; no limit is
	 * computed from them or enforced between them.
	 */
	private int totalFPS;// total fps
	private int maxChFps;// max fps of each channel
	private int audioNum;// Device Audio channel num
	private int bitrateMode;// bitrate mode
	private int totalFPS960;// total fps of 960
	private int maxTotalFPS;// max total fps
	private int videoActivateSwitch;//video active switch
	private int totalFrameRes;// total fps with resolution
	private int frameAutoFlag;// channel fps adjust automatically when playback
	/**
	 * subStreamMin and subStreamMax are not checked against each other, so min can exceed max if
	 * it is set that way.
	 */
	private int subStreamMin;// substream min width 
	private int subStreamMax;// substream max width 
	private int c32PasswordFlag;// 32bit password flag
	private int newAapterQTParamFlag;
	private int c3GFlagSwitch;
	private int c3GFlag;// 3G flag
	private int hybirdDVRFlag;// hybrid DVR flag
	private int AnalogChNum;// analog channel num
	private int DualtalkShowTag;// dual-channel talkShow
	/**
	 * Starts at -1 rather than 0, so getPageControl returns -1 when no setter has run, and a
	 * caller can tell that apart from a reported 0.
	 */
	private int PageControl=-1;// Page Control
	private int DevPlayBackCap;// play back capacity
	private int isIPCFishEye;// is IPC fish-eye
	private int AlarmInNum;// Alarm in num
	private int AlarmOutNum;// Alarm out num
	private int fishEyeflag;// IPC fish-eye flag
	private int MsgdropboxParamflag;
	private int ControlBit;// Control Bit
	/**
	 * Starts at -1 like PageControl, but the two values are kept independently.
	 */
	private int PageControl2=-1;// Page Control2
	private int TalkMode;// Talk Mode
	private int SNSUsrInfoID;// SNSUsrInfoID
	private int ZeroChFlag;// Zero Ch Flag
	private boolean openZeroChannel;//open zero channel
	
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

	/**
	 * Flags such as isAdmin are ints, not booleans. Any int passes through, so callers decide
	 * which values mean yes.
	 */
	public int getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(int isAdmin) {
		this.isAdmin = isAdmin;
	}

	/**
	 * channelNum and AnalogChNum are separate values; nothing here keeps them consistent with each
	 * other.
	 */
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

	/**
	 * Returns the full long; narrowing it to int at a call site would lose the high bits.
	 */
	public long getDevType() {
		return devType;
	}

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
	 * The parameter c3gFlagSwitch differs from the field c3GFlagSwitch by the case of one letter,
	 * which Java treats as a different name, so the plain assignment reaches the field. Spelling
	 * the parameter exactly like the field would make it assign to itself.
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
	 * Capitalised fields such as AnalogChNum differ from their lower-case parameters, so no this.
	 * is needed here.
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

	/**
	 * Here the parameter has the field's exact name, so this. is what makes the assignment reach
	 * the field.
	 */
	public void setSNSUsrInfoID(int SNSUsrInfoID) {
		this.SNSUsrInfoID = SNSUsrInfoID;
	}

	public int getZeroChFlag() {
		return ZeroChFlag;
	}

	public void setZeroChFlag(int zeroChFlag) {
		ZeroChFlag = zeroChFlag;
	}

	/**
	 * devVersion is declared below these accessors; Java lets methods use a field declared later
	 * in the class.
	 */
	public byte[] getDevVersion() {
		return devVersion;
	}

	public void setDevVersion(byte[] devVersion) {
		this.devVersion = devVersion;
	}

	/**
	 * Byte array kept by reference like macAddr, and null until setDevVersion runs.
	 */
	private byte[] devVersion;// device version
	
	/**
	 * Lists name=value pairs in declaration order, with arrays expanded by Arrays.toString: an
	 * unset macAddr prints as macAddr=null, and {1, -2} prints as macAddr=[1, -2].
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
