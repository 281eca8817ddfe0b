/*
 * Holds one discovered device's network and identity fields as raw byte arrays, plus a port number
 * and a selection flag, and can be saved with Java serialization. Callers fill everything through
 * the constructor, then read or replace fields through plain accessors; nothing here parses,
 * copies or checks a field.
 */
package com.norrazo.raysharp.models;

import java.io.Serializable;

public class OnlineDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1234567890L;
    /**
     * Starts false and the constructor does not set it, so a new instance stays unselected until
     * setCheck(true) is called.
     */
    private boolean isCheck = false;

    /**
     * Each array is kept by reference: the constructor, getters and setters pass the same array
     * object, so changing its bytes after a call also changes this instance.
     */
    private byte[] MacAddr;
    private byte[] Id;
    private byte[] DevType;
    private byte[] DevVersion;
    private byte[] Ip;
    private byte[] NetMask;
    private byte[] Gateway;
    private int port;
    private byte[] DeviceName;

    /**
     * Parameters come in a different order from the fields: port first, then MAC address through
     * device name; swapping two byte[] arguments still compiles, so call sites must follow this
     * order.
     */
    public OnlineDeviceInfo(int port, byte[] macAddr, byte[] id, byte[] devType, byte[] devVersion, byte[] ip,
                            byte[] netMask, byte[] gateway, byte[] DeviceName) {
        this.port = port;
        MacAddr = macAddr;
        Id = id;
        DevType = devType;
        DevVersion = devVersion;
        Ip = ip;
        NetMask = netMask;
        Gateway = gateway;
        this.DeviceName = DeviceName;
    }

    public byte[] getMacAddr() {
        return MacAddr;
    }

    public void setMacAddr(byte[] macAddr) {
        MacAddr = macAddr;
    }

    public byte[] getId() {
        return Id;
    }

    public void setId(byte[] id) {
        Id = id;
    }

    public byte[] getDevType() {
        return DevType;
    }

    public void setDevType(byte[] devType) {
        DevType = devType;
    }

    public byte[] getDevVersion() {
        return DevVersion;
    }

    public void setDevVersion(byte[] devVersion) {
        DevVersion = devVersion;
    }

    public byte[] getIp() {
        return Ip;
    }

    public void setIp(byte[] ip) {
        Ip = ip;
    }

    public byte[] getNetMask() {
        return NetMask;
    }

    public void setNetMask(byte[] netMask) {
        NetMask = netMask;
    }

    public byte[] getGateway() {
        return Gateway;
    }

    public void setGateway(byte[] gateway) {
        Gateway = gateway;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public byte[] getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(byte[] deviceName) {
        DeviceName = deviceName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Returns the constant declared as serialVersionUID, which Java serialization compares when it
     * reads a stream back.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
