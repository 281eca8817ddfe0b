/*
 * Carries flood-light, motion-detection, siren and alarm-link settings as a mutable bean: each
 * field has a plain getter and setter, and toString prints the values. Nothing here is validated
 * or derived, so values go in and come out unchanged. Int fields start at 0 and array fields at
 * null until a setter runs. Array fields are kept by reference, so a caller that later edits an
 * array it passed in, or one it got back, changes this object too.
 */
package com.norrazo.oldraysharp.models;

import java.util.Arrays;

public class FloodLightCtrlData {
	private int StructSize;// size
	private int ChannelMask;// channel mask
	private int BrightTime;// light on time
	private int FloodLightMode;// flood light mode
	private int FloodLightValue;//brightness
	private int FloodLightSwitch;// flood light switch
	private int StrobeFrequency;// strobe frequency
	private int MbRow;// motion detect row
	private int MbCol;// motion detect column
	private int Sensitivity;// motion detect sensitivity
	
	/**
	 * Kept as the exact array passed to setTimeSchedule; no length is enforced, so its size is
	 * whatever the caller supplied.
	 */
	private byte[] TimeSchedule;// detection time schedule
	private int AlarmOutTime;//alarm output time
	private int RecordDelayTime;//record lasting time
	private int EmailLink;// send Email when motion detect
	private int RecordSwitch;// motion detect to start recording
	private int AlarmOut;// motion detect to start alarm output
	private int SensitivityExNight;//night sensitivity
	private int loudAlarmLink;// alarm siren switch when detect alarm
	private int SirenSwitch;// alarm siren switch
	private int SirenValue;//alarm siren volume
	private int SirenTime;//alarm siren time
	
	/**
	 * These int arrays stay null until set. toString still works then, because Arrays.toString
	 * renders null as the text null.
	 */
	private int[] reserved;
	private int DualTalkVolume;// volume of dual-channel talk
	private int[] RegionSetting3531;
	private int[] MotionNum;//motion detect region
	private int[] Sensitivities;//motion detect sensitivity
	/**
	 * RectMaxNum and the x, y, w and h values are independent ints; nothing in this class ties
	 * them to the lengths of the arrays above.
	 */
	private int RectMaxNum;// motion detect list max num
	private int x;// x
	private int y;// y
	private int w;// w
	private int h;// h
	/**
	 * The accessors below neither copy nor range-check: any int, including a negative one, is
	 * accepted and returned unchanged.
	 */
	public int getDualTalkVolume() {
		return DualTalkVolume;
	}
	public void setDualTalkVolume(int dualTalkVolume) {
		DualTalkVolume = dualTalkVolume;
	}
	public int getStructSize() {
		return StructSize;
	}
	/**
	 * The field names start with a capital letter and the parameters do not, so these setters can
	 * assign without this. If a parameter were renamed to match its field exactly, the assignment
	 * would silently become a no-op.
	 */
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
	 * Returns the stored array itself, so writing into the result edits this object's schedule.
	 */
	public byte[] getTimeSchedule() {
		return TimeSchedule;
	}
	/**
	 * Stores the caller's array without copying it. Passing null clears the schedule, and toString
	 * then shows TimeSchedule=null.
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
		// The parameter shares the field's exact name, so this. is required; without it the value
		// would be assigned to the parameter and lost.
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
	 * Like the other array accessors, this returns and stores the reserved array by reference.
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
	 * Builds one line of name=value pairs in declaration order, with arrays expanded: a
	 * TimeSchedule of {1, 0} shows as TimeSchedule=[1, 0], and an unset one as TimeSchedule=null.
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
