/*
 * Android Parcelable item that ties a dvrId and a channel to naming, display and selection state.
 * Only dvrId, channel and deviceName cross a Parcel, written and read in that order. An instance
 * rebuilt through CREATOR therefore gets field defaults for everything else: null strings, a fresh
 * empty media list, isOnline true and other flags false.
 */
package com.norrazo.oldraysharp.models;

import com.norrazo.raysharp.models.MediaInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ChildInfo implements Parcelable {
    private String deviceName;
    private String name;
    private int channel;
    /**
     * Initialized to an empty list, so the getter returns non-null unless a caller passes null to
     * the setter. The setter keeps the caller's list itself, so later edits to that list show
     * through here.
     */
    private List<MediaInfo> mediaInfoList = new ArrayList<MediaInfo>();
    private boolean isStop = false;
    private String imageName;
    private boolean isSelect = false;
    private int channels;
    private int dvrId;
    private String days;
    /**
     * Unlike the other flags, this one defaults to true, and it stays true after unparcelling
     * because the parcel does not carry it.
     */
    private boolean isOnline = true;
    private boolean clicked = false;
    private int favoriteFlag = 0;

    public int getDvrId() {
        return dvrId;
    }

    public void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public int getFavoriteFlag() {
        return favoriteFlag;
    }

    public void setFavoriteFlag(int favoriteFlag) {
        this.favoriteFlag = favoriteFlag;
    }

    /**
     * Sets only the two parcelled ids; deviceName, name and imageName stay null.
     */
    public ChildInfo(int dvrId, int channel) {
        this.dvrId = dvrId;
        this.channel = channel;
    }

    /**
     * Reads must match writeToParcel exactly: an int for dvrId, an int for channel, then a string
     * for deviceName. Changing one side alone shifts every later read.
     */
    public ChildInfo(Parcel in) {
        this.dvrId = in.readInt();
        this.channel = in.readInt();
        this.deviceName = in.readString();
    }

    /**
     * Leaves dvrId at 0; use the five-argument form when the id is known.
     */
    public ChildInfo(String deviceName, String name, int channel, String imageName) {
        this.deviceName = deviceName;
        this.name = name;
        this.channel = channel;
        this.imageName = imageName;
    }

    public ChildInfo(String deviceName, String name, int channel, String imageName, int dvrId) {
        this.deviceName = deviceName;
        this.name = name;
        this.channel = channel;
        this.imageName = imageName;
        this.dvrId = dvrId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MediaInfo> getMediaInfoList() {
        return mediaInfoList;
    }

    public void setMediaInfoList(List<MediaInfo> mediaInfoList) {
        this.mediaInfoList = mediaInfoList;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isStop() {
        return isStop;
    }

    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    /**
     * Android uses this static field to rebuild instances; createFromParcel hands the Parcel to
     * the Parcel constructor, and newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<ChildInfo> CREATOR = new Parcelable.Creator<ChildInfo>() {
        public ChildInfo createFromParcel(Parcel in) {
            return new ChildInfo(in);
        }

        public ChildInfo[] newArray(int size) {
            return new ChildInfo[size];
        }
    };

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * Returns 0, meaning the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only three fields; name, imageName, days, the media list and every flag are lost
     * across a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dvrId);
        dest.writeInt(this.channel);
        dest.writeString(this.deviceName);
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
