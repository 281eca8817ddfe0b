/*
 * Holds one set of floodlight, siren, motion-region and alarm-link settings as a plain mutable
 * bean: each field has a getter and setter that read or write it with no checks, and toString
 * prints them all. There is no constructor, so every int starts at 0 and every array at null until
 * a setter runs. Array setters keep the caller's array itself and array getters hand back that
 * same array, so the caller and this object share it.
 */
package com.norrazo.raysharp.models;

import java.util.Arrays;

public class FloodLightCtrlData {
	/**
	 * Values are stored as given; no setter checks sign, range or consistency with another field,
	 * so a negative BrightTime, for example, is kept unchanged.
	 */
	private int StructSize;
	private int ChannelMask;
	private int BrightTime;
	private int FloodLightMode;
	private int FloodLightValue;
	private int FloodLightSwitch;
	private int StrobeFrequency;
	private int MbRow;
	private int MbCol;
	private int Sensitivity;
	/**
	 * The only byte array in the class; its length is whatever array the setter receives, since
	 * nothing here allocates or sizes it.
	 */
	private byte[] TimeSchedule;
	private int AlarmOutTime;
	private int RecordDelayTime;
	private int EmailLink;
	private int RecordSwitch;
	private int AlarmOut;
	private int SensitivityExNight;
	private int loudAlarmLink;
	private int SirenSwitch;
	private int SirenValue;
	private int SirenTime;
	/**
	 * This C-style declaration and those below mean the same as int[]; none of these arrays is
	 * allocated here, so reading an element before its setter runs throws NullPointerException.
	 */
	private int reserved[];
	private int DualTalkVolume;

	private int RegionSetting3531[];
	private int MotionNum[];
	private int Sensitivities[];
	private int RectMaxNum;
	private int x;
	private int y;
	private int w;
	private int h;

	public int getDualTalkVolume() {
		return DualTalkVolume;
	}

	public void setDualTalkVolume(int dualTalkVolume) {
		DualTalkVolume = dualTalkVolume;
	}

	public int getStructSize() {
		return StructSize;
	}

	public void setStructSize(int structSize) {
		StructSize = structSize;
	}

	public int getChannelMask() {
		return ChannelMask;
	}

	public void setChannelMask(int channelMask) {
		ChannelMask = channelMask;
	}

	public int getBrightTime() {
		return BrightTime;
	}

	public void setBrightTime(int brightTime) {
		BrightTime = brightTime;
	}

	public int getFloodLightMode() {
		return FloodLightMode;
	}

	public void setFloodLightMode(int floodLightMode) {
		FloodLightMode = floodLightMode;
	}

	public int getFloodLightValue() {
		return FloodLightValue;
	}

	public void setFloodLightValue(int floodLightValue) {
		FloodLightValue = floodLightValue;
	}

	public int getFloodLightSwitch() {
		return FloodLightSwitch;
	}

	public void setFloodLightSwitch(int floodLightSwitch) {
		FloodLightSwitch = floodLightSwitch;
	}

	public int getStrobeFrequency() {
		return StrobeFrequency;
	}

	public void setStrobeFrequency(int strobeFrequency) {
		StrobeFrequency = strobeFrequency;
	}

	public int getMbRow() {
		return MbRow;
	}

	public void setMbRow(int mbRow) {
		MbRow = mbRow;
	}

	public int getMbCol() {
		return MbCol;
	}

	public void setMbCol(int mbCol) {
		MbCol = mbCol;
	}

	public int getSensitivity() {
		return Sensitivity;
	}

	public void setSensitivity(int sensitivity) {
		Sensitivity = sensitivity;
	}

	/**
	 * Returns the stored array, not a copy: writing an element through it changes this object's
	 * schedule and what toString prints.
	 */
	public byte[] getTimeSchedule() {
		return TimeSchedule;
	}

	/**
	 * Keeps the reference passed in, so later edits the caller makes to that array show up here;
	 * passing null returns the field to its starting state.
	 */
	public void setTimeSchedule(byte[] timeSchedule) {
		TimeSchedule = timeSchedule;
	}

	public int getAlarmOutTime() {
		return AlarmOutTime;
	}

	public void setAlarmOutTime(int alarmOutTime) {
		AlarmOutTime = alarmOutTime;
	}

	public int getRecordDelayTime() {
		return RecordDelayTime;
	}

	public void setRecordDelayTime(int recordDelayTime) {
		RecordDelayTime = recordDelayTime;
	}

	public int getEmailLink() {
		return EmailLink;
	}

	public void setEmailLink(int emailLink) {
		EmailLink = emailLink;
	}

	public int getRecordSwitch() {
		return RecordSwitch;
	}

	public void setRecordSwitch(int recordSwitch) {
		RecordSwitch = recordSwitch;
	}

	public int getAlarmOut() {
		return AlarmOut;
	}

	public void setAlarmOut(int alarmOut) {
		AlarmOut = alarmOut;
	}

	public int getSensitivityExNight() {
		return SensitivityExNight;
	}

	public void setSensitivityExNight(int sensitivityExNight) {
		SensitivityExNight = sensitivityExNight;
	}

	public int getLoudAlarmLink() {
		return loudAlarmLink;
	}

	public void setLoudAlarmLink(int loudAlarmLink) {
		this.loudAlarmLink = loudAlarmLink;
	}

	public int getSirenSwitch() {
		return SirenSwitch;
	}

	public void setSirenSwitch(int sirenSwitch) {
		SirenSwitch = sirenSwitch;
	}

	public int getSirenValue() {
		return SirenValue;
	}

	public void setSirenValue(int sirenValue) {
		SirenValue = sirenValue;
	}

	public int getSirenTime() {
		return SirenTime;
	}

	public void setSirenTime(int sirenTime) {
		SirenTime = sirenTime;
	}

	/**
	 * Like the other array getters, hands out the live array, which is null until set.
	 */
	public int[] getReserved() {
		return reserved;
	}

	public void setReserved(int[] reserved) {
		this.reserved = reserved;
	}

	public int[] getRegionSetting3531() {
		return RegionSetting3531;
	}

	public void setRegionSetting3531(int[] regionSetting3531) {
		RegionSetting3531 = regionSetting3531;
	}

	public int[] getMotionNum() {
		return MotionNum;
	}

	public void setMotionNum(int[] motionNum) {
		MotionNum = motionNum;
	}

	public int[] getSensitivities() {
		return Sensitivities;
	}

	/**
	 * Sensitivities is separate from the single Sensitivity int; setting one leaves the other
	 * untouched.
	 */
	public void setSensitivities(int[] sensitivities) {
		Sensitivities = sensitivities;
	}

	public int getRectMaxNum() {
		return RectMaxNum;
	}

	public void setRectMaxNum(int rectMaxNum) {
		RectMaxNum = rectMaxNum;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	/**
	 * Prints every field in declaration order; arrays go through Arrays.toString, which gives null
	 * for an unset array and the elements otherwise, e.g. a TimeSchedule of {1, 0, 1} prints as
	 * [1, 0, 1].
	 */
	@Override
	public String toString() {
		return "FloodLightCtrlData{" +
				"StructSize=" + StructSize +
				", ChannelMask=" + ChannelMask +
				", BrightTime=" + BrightTime +
				", FloodLightMode=" + FloodLightMode +
				", FloodLightValue=" + FloodLightValue +
				", FloodLightSwitch=" + FloodLightSwitch +
				", StrobeFrequency=" + StrobeFrequency +
				", MbRow=" + MbRow +
				", MbCol=" + MbCol +
				", Sensitivity=" + Sensitivity +
				", TimeSchedule=" + Arrays.toString(TimeSchedule) +
				", AlarmOutTime=" + AlarmOutTime +
				", RecordDelayTime=" + RecordDelayTime +
				", EmailLink=" + EmailLink +
				", RecordSwitch=" + RecordSwitch +
				", AlarmOut=" + AlarmOut +
				", SensitivityExNight=" + SensitivityExNight +
				", loudAlarmLink=" + loudAlarmLink +
				", SirenSwitch=" + SirenSwitch +
				", SirenValue=" + SirenValue +
				", SirenTime=" + SirenTime +
				", reserved=" + Arrays.toString(reserved) +
				", DualTalkVolume=" + DualTalkVolume +
				", RegionSetting3531=" + Arrays.toString(RegionSetting3531) +
				", MotionNum=" + Arrays.toString(MotionNum) +
				", Sensitivities=" + Arrays.toString(Sensitivities) +
				", RectMaxNum=" + RectMaxNum +
				", x=" + x +
				", y=" + y +
				", w=" + w +
				", h=" + h +
				'}';
	}


}
