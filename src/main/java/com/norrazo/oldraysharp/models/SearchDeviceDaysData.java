/*
 * Parameter bundle for a per-day or per-month recording search. Each of the four constructors
 * fills a different subset of fields, and any field a constructor skips keeps its default: 0 for
 * ints and flag, null for deviceName, false for isSearchMonth and -1 for streamType. Setters can
 * fill the rest afterwards, so a caller must know which constructor produced an object before
 * trusting a field.
 */
package com.norrazo.oldraysharp.models;

public class SearchDeviceDaysData {
    private int year;
    private int month;
    private int days;
    private String deviceName;
    private int channel;
    private int dvrId;
    private long flag;
    private boolean isSearchMonth = false;
    /**
     * Stays -1 unless the five- or six-argument constructor or setStreamType supplies a value.
     */
    private int streamType = -1;

    /**
     * Leaves year and channel at 0.
     */
    public SearchDeviceDaysData(int m, int d, String name, int dvrid, long flag, int stream) {
        this.month = m;
        this.days = d;
        this.deviceName = name;
        this.dvrId = dvrid;
        this.flag = flag;
        this.streamType = stream;
    }

    /**
     * Leaves dvrId, channel and flag at 0 and streamType at -1.
     */
    public SearchDeviceDaysData(int y, int m, int d, String name) {
        this.year = y;
        this.month = m;
        this.days = d;
        this.deviceName = name;
    }

    /**
     * Sets only dvrId, days and flag; for example (2, 15, 1L) gives year 0, month 0, channel 0,
     * deviceName null and streamType -1.
     */
    public SearchDeviceDaysData(int dvrid, int d, long flag) {
        this.dvrId = dvrid;
        this.days = d;
        this.flag = flag;
    }

    /**
     * Watch the argument order: channel comes second, before days, while the field assignments run
     * in a different order.
     */
    public SearchDeviceDaysData(int dvrid, int channel, int d, long flag, int stream) {
        this.dvrId = dvrid;
        this.days = d;
        this.flag = flag;
        this.channel = channel;
        this.streamType = stream;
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

    /**
     * isSearchMonth changes only through setSearchMonth; no constructor sets it.
     */
    public boolean isSearchMonth() {
        return isSearchMonth;
    }

    public void setSearchMonth(boolean searchMonth) {
        isSearchMonth = searchMonth;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }
}
