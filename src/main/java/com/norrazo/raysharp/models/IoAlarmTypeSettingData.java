/*
 * Carries one alarm-type setting (email, alarm-output, recording and record-channel ints plus an
 * alarm-output byte array) as a serializable bean with unchecked getters and setters.
 */
package com.norrazo.raysharp.models;

import java.io.Serializable;
import java.util.Arrays;

public class IoAlarmTypeSettingData implements Serializable {

	/**
	 * Fixed value so serialized copies still load after compatible edits to the class; changing it
	 * makes data serialized earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1234567890L;

	private int alarmtype;
	private int sendEmail;
	private int alarmout;
	private int enableRecord;
	private int recordChannel;
	/**
	 * Stored and returned by reference, so the caller's array and this object share one array;
	 * null until set.
	 */
	private byte[] alarmOutManager;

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

	/**
	 * Arrays.toString prints the bytes as numbers, e.g. {1, 0} as [1, 0], and an unset array as
	 * null.
	 */
	@Override
	public String toString() {
		return "IoAlarmTypeSettingData [alarmtype=" + alarmtype + ", sendEmail="
				+ sendEmail + ", alarmout=" + alarmout + ", enableRecord="
				+ enableRecord + ", recordChannel=" + recordChannel
				+ ", alarmOutManager=" + Arrays.toString(alarmOutManager) + "]";
	}
}
