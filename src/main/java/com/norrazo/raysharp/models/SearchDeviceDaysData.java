/*
 * Mutable holder for the parameters of a day-level device search. Each of the four constructors
 * fills a different subset of fields and leaves the rest at their defaults, and the setters can
 * change any field later.
 */
package com.norrazo.raysharp.models;

public class SearchDeviceDaysData {
	private int year;
	private int month;
	private int days;
	private String deviceName;
	private int channel;
	private int dvrId;
	private long flag;
	/**
	 * Starts false; no constructor takes it, so only setSearchMonth changes it.
	 */
	private boolean isSearchMonth = false;
	/**
	 * Stays -1 unless the five- or six-argument constructor or setStreamType supplies a value.
	 */
	private int streamType = -1;
	
	/**
	 * Sets only the date parts and the device name; dvrId, channel and flag stay 0, and streamType
	 * stays -1.
	 */
	public SearchDeviceDaysData(int year, int month, int days,
			String deviceName) {
		super();
		this.year = year;
		this.month = month;
		this.days = days;
		this.deviceName = deviceName;
	}
	
	public SearchDeviceDaysData(int dvrId, int days, long flag) {
		super();
		this.dvrId = dvrId;
		this.days = days;
		this.flag = flag;
	}

	/**
	 * Leaves year and channel at 0.
	 */
	public SearchDeviceDaysData(int month, int days,
			String deviceName, int dvrId, long flag, int streamType) {
		super();
		this.month = month;
		this.days = days;
		this.deviceName = deviceName;
		this.dvrId = dvrId;
		this.flag = flag;
		this.streamType = streamType;
	}

	/**
	 * Passes dvrId, days and flag to the three-argument constructor, then adds channel and
	 * streamType; year and month stay 0 and deviceName stays null.
	 */
	public SearchDeviceDaysData(int dvrId, int channel, int days, long flag, int streamType) {
		this(dvrId, days, flag);
		this.channel = channel;
		this.streamType = streamType;
	}
	
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getDvrId() {
		return dvrId;
	}

	public void setDvrId(int dvrId) {
		this.dvrId = dvrId;
	}

	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}

	public boolean isSearchMonth() {
		return isSearchMonth;
	}

	public void setSearchMonth(boolean isSearchMonth) {
		this.isSearchMonth = isSearchMonth;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
}
