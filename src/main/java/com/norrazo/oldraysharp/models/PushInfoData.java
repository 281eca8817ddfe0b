/*
 * A mutable holder filled through setters only. Each setter stores its argument as given.
 */
package com.norrazo.oldraysharp.models;

/**
 * A recorder's push registration, handed to the SDK's setPushParameter: which push service, on or
 * off, and the phone's token, channel, keys and name as bytes.
 */
public class PushInfoData {
    /**
     * Fields that are never set stay 0 or null.
     */
    private int pushType;
    private int pushFlag;
    private int deviceType;
    private int status;
    /**
     * Byte arrays are kept by reference, not copied, so later changes to the caller's array show
     * here too.
     */
    private byte[] deviceToken;
    private byte[] channelID;
    private byte[] apiKey;
    private byte[] secretKey;
    private byte[] deviceName;

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setPushFlag(int pushFlag) {
        this.pushFlag = pushFlag;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDeviceToken(byte[] deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setChannelID(byte[] channelID) {
        this.channelID = channelID;
    }

    public void setApiKey(byte[] apiKey) {
        this.apiKey = apiKey;
    }

    public void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey;
    }

    public void setDeviceName(byte[] deviceName) {
        this.deviceName = deviceName;
    }
}
