/*
 * An immutable value for one saved picture or video, built once from a table row. All fields are
 * final and set only through the constructors.
 */
package com.norrazo.raysharp.models;

/** One saved picture or local video of a recorder channel, as DBHelper reads it from its tables. */
public class MediaInfo {
    private final String deviceName;
    private final String deviceId;
    private final int channel;
    private final String mediaName;
    private final String imageName;
    private final String videoName;
    private final String saveTime;
    private final String timeYM;

    /**
     * The seven-argument form passes an empty timeYM to the full constructor.
     */
    public MediaInfo(String deviceName, String deviceId, int channel, String mediaName,
                     String imageName, String videoName, String saveTime) {
        this(deviceName, deviceId, channel, mediaName, imageName, videoName, saveTime, "");
    }

    /**
     * Every argument is stored as given, without checks, so nulls pass straight through to the
     * getters.
     */
    public MediaInfo(String deviceName, String deviceId, int channel, String mediaName,
                     String imageName, String videoName, String saveTime, String timeYM) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.channel = channel;
        this.mediaName = mediaName;
        this.imageName = imageName;
        this.videoName = videoName;
        this.saveTime = saveTime;
        this.timeYM = timeYM;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public String getImageName() {
        return imageName;
    }
}
