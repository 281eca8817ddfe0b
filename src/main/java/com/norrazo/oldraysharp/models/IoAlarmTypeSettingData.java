/*
 * Holds the settings for one alarm input as a serializable bean with plain accessors and a
 * toString: trigger type, email, alarm-out and recording links, a record channel and a byte array.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;
import java.util.Arrays;

public class IoAlarmTypeSettingData implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable by this class while the field set stays
	 * compatible. Changing the number makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 1234567890L;
	private int alarmtype;//alarm input trigger type
	private int sendEmail;// send Email
	private int alarmout;// alarm out
	private int enableRecord;// record
	private int recordChannel;// record channel
	/**
	 * Stored and returned by reference, and null until set. toString prints its bytes as signed
	 * numbers, for example [1, -1].
	 */
	private byte[] alarmOutManager;// alarm out
	public int getAlarmtype() {
		return alarmtype;
	}
	public void setAlarmtype(int alarmtype) {
		this.alarmtype = alarmtype;
	}
	public int getSendEmail() {
		return sendEmail;
	}
	public void setSendEmail(int sendEmail) {
		this.sendEmail = sendEmail;
	}
	public int getAlarmout() {
		return alarmout;
	}
	public void setAlarmout(int alarmout) {
		this.alarmout = alarmout;
	}
	public int getEnableRecord() {
		return enableRecord;
	}
	public void setEnableRecord(int enableRecord) {
		this.enableRecord = enableRecord;
	}
	public int getRecordChannel() {
		return recordChannel;
	}
	public void setRecordChannel(int recordChannel) {
		this.recordChannel = recordChannel;
	}
	public byte[] getAlarmOutManager() {
		return alarmOutManager;
	}
	public void setAlarmOutManager(byte[] alarmOutManager) {
		this.alarmOutManager = alarmOutManager;
	}
	@Override
	public String toString() {
		return "IoAlarmTypeSettingData [alarmtype=" + alarmtype
				+ ", sendEmail=" + sendEmail + ", alarmout=" + alarmout
				+ ", enableRecord=" + enableRecord + ", recordChannel="
				+ recordChannel + ", alarmOutManager="
				+ Arrays.toString(alarmOutManager) + "]";
	}
}
