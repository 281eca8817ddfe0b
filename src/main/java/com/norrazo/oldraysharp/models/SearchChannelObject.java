/*
 * Mutable record of one recording search entry: type, file size, dvrId and channel. The start and
 * end times are split into separate hour, minute and second fields rather than held as a single
 * timestamp.
 */
package com.norrazo.oldraysharp.models;

public class SearchChannelObject {
    public int type;
    public int fileSize;
    public int dvrId;
    public int channel;
    public int startHour;
    public int startMin;
    public int startSec;
    public int endHour;
    public int endMin;
    public int endSec;

    /**
     * Zeroes every field, which matches Java's default for ints, so a fresh object describes
     * channel 0 from 00:00:00 to 00:00:00.
     */
    public SearchChannelObject() {
        type = 0;
        fileSize = 0;
        dvrId = 0;
        channel = 0;
        startHour = 0;
        startMin = 0;
        startSec = 0;
        endHour = 0;
        endMin = 0;
        endSec = 0;
    }

    @Override
    public String toString() {
        return "SearchChannelObject{" +
                "type=" + type +
                ", fileSize=" + fileSize +
                ", dvrId=" + dvrId +
                ", channel=" + channel +
                ", startHour=" + startHour +
                ", startMin=" + startMin +
                ", startSec=" + startSec +
                ", endHour=" + endHour +
                ", endMin=" + endMin +
                ", endSec=" + endSec +
                '}';
    }
}
