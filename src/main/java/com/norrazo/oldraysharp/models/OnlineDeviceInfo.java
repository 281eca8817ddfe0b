/*
 * Describes one device found online as a port plus eight raw byte arrays (MAC, id, type, version,
 * IP, netmask, gateway, name), with an isCheck flag that the constructor leaves false. Getters and
 * setters pass the array references through unchanged, so a caller that later edits an array it
 * passed in or got back also changes this object. The class is Serializable, so every field,
 * isCheck included, is written when an instance is serialized.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class OnlineDeviceInfo implements Serializable {
    /**
     * Fixed stream version; changing it makes instances serialized earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1234567890L;
    /**
     * Selection mark kept outside the constructor; it starts false and is changed only through
     * setCheck.
     */
    private boolean isCheck = false;

    /**
     * Stores the given arrays as they are; null arguments are accepted and later returned by the
     * matching getters.
     */
    public OnlineDeviceInfo(int port, byte[] macAddr, byte[] id, byte[] devType, byte[] devVersion, byte[] ip, byte[] netMask, byte[] gateway, byte[] deviceName) {
        this.port = port;
        MacAddr = macAddr;
        Id = id;
        DevType = devType;
        DevVersion = devVersion;
        Ip = ip;
        NetMask = netMask;
        Gateway = gateway;
        DeviceName = deviceName;
    }

    public byte[] getMacAddr() {
        return MacAddr;
    }

    public void setMacAddr(byte[] macAddr) {
        MacAddr = macAddr;
    }

    private byte[] MacAddr;

    public byte[] getId() {
        return Id;
    }

    public void setId(byte[] id) {
        Id = id;
    }

    private byte[] Id;

    public byte[] getDevType() {
        return DevType;
    }

    public void setDevType(byte[] devType) {
        DevType = devType;
    }

    private byte[] DevType;

    public byte[] getDevVersion() {
        return DevVersion;
    }

    public void setDevVersion(byte[] devVersion) {
        DevVersion = devVersion;
    }

    private byte[] DevVersion;

    public byte[] getIp() {
        return Ip;
    }

    public void setIp(byte[] ip) {
        Ip = ip;
    }

    private byte[] Ip;

    public byte[] getNetMask() {
        return NetMask;
    }

    public void setNetMask(byte[] netMask) {
        NetMask = netMask;
    }

    private byte[] NetMask;


    public byte[] getGateway() {
        return Gateway;
    }

    public void setGateway(byte[] gateway) {
        Gateway = gateway;
    }

    private byte[] Gateway;


    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    private int port;

    public byte[] getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(byte[] deviceName) {
        DeviceName = deviceName;
    }

    private byte[] DeviceName;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
