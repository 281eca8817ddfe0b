/*
 * Describes one record file found by a search: its type, size, device id and channel, and start
 * and end times split into hour, minute and second. All fields are public ints that start at 0 and
 * are set directly without checks; toString prints them all.
 */
package com.norrazo.raysharp.models;

public class SearchChannelObject {

    public int    type      = 0;
    public int    fileSize  = 0;
    public int    dvrId     = 0;
    public int    channel   = 0;
    public int    startHour = 0;
    public int    startMin  = 0;
    public int    startSec  = 0;
    public int    endHour   = 0;
    public int    endMin    = 0;
    public int    endSec    = 0;

    @Override public String toString() {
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
