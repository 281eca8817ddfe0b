/*
 * Serializable holder for a device user account: user name and password byte arrays, switch and
 * status ints, a UserRightParam rights object, a mask, and four long arrays of channel values. The
 * accessors only store and return references, without copying or checking them. The four long[]
 * fields are public and also have getters and setters, so code may read or replace them either
 * way.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfUserData implements Serializable {
    private static final long serialVersionUID = 1234567890L;
    private byte[] userName;//登录设备的用户名
    private byte[] password;//登录设备的用户密码
    /**
     * This field and the two c32 password fields below are separate arrays; setting one does not
     * change the others.
     */
    private byte[] password2;
    private int haveSwitch;
    private int haveUser;
    private int userStatus;
    /**
     * Serializing an instance with a non-null userRights requires UserRightParam to be
     * Serializable, or ObjectOutputStream throws NotSerializableException.
     */
    private UserRightParam userRights;//用户权限
    private int structSize;
    private int userMask;
    private byte[] c32Password;
    private byte[] c32Password2;
    /**
     * These arrays are public and start null; writing a field directly and calling its setter have
     * the same effect.
     */
    public long[] BackupChannelEX;
    public long[] PreviewChannelEX;
    public long[]  PlayBackChannelEX;
    public long[] PtzControlChannelEX;

    public byte[] getUserName() {
        return userName;
    }

    public void setUserName(byte[] userName) {
        this.userName = userName;
    }

    public byte[] getPassword() {
        return password;
    }

    public void setPassword(byte[] password) {
        this.password = password;
    }

    public byte[] getPassword2() {
        return password2;
    }

    public void setPassword2(byte[] password2) {
        this.password2 = password2;
    }

    public int getHaveSwitch() {
        return haveSwitch;
    }

    public void setHaveSwitch(int haveSwitch) {
        this.haveSwitch = haveSwitch;
    }

    public int getHaveUser() {
        return haveUser;
    }

    public void setHaveUser(int haveUser) {
        this.haveUser = haveUser;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public UserRightParam getUserRights() {
        return userRights;
    }

    public void setUserRights(UserRightParam userRights) {
        this.userRights = userRights;
    }

    public int getStructSize() {
        return structSize;
    }

    public int getUserMask() {
        return userMask;
    }

    public byte[] getC32Password() {
        return c32Password;
    }

    public byte[] getC32Password2() {
        return c32Password2;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setUserMask(int userMask) {
        this.userMask = userMask;
    }

    public void setC32Password(byte[] c32Password) {
        this.c32Password = c32Password;
    }

    public void setC32Password2(byte[] c32Password2) {
        this.c32Password2 = c32Password2;
    }

    public long[] getBackupChannelEX() {
        return BackupChannelEX;
    }

    public void setBackupChannelEX(long[] backupChannelEX) {
        // Assigns the field without this., which works because the parameter name starts lowercase
        // and the field name starts uppercase.
        BackupChannelEX = backupChannelEX;
    }

    public long[] getPreviewChannelEX() {
        return PreviewChannelEX;
    }

    public void setPreviewChannelEX(long[] previewChannelEX) {
        PreviewChannelEX = previewChannelEX;
    }

    public long[] getPlayBackChannelEX() {
        return PlayBackChannelEX;
    }

    public void setPlayBackChannelEX(long[] playBackChannelEX) {
        PlayBackChannelEX = playBackChannelEX;
    }

    public long[] getPtzControlChannelEX() {
        return PtzControlChannelEX;
    }

    public void setPtzControlChannelEX(long[] ptzControlChannelEX) {
        PtzControlChannelEX = ptzControlChannelEX;
    }

    /**
     * Static, so it can be called without an instance; it returns the same constant that
     * serialization checks.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
