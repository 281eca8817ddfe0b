/*
 * Holds one push registration: a device name, push id and company id plus a deletion flag. It is
 * built with or without an explicit flag and read or changed through m-prefixed getters and
 * setters. mDelFlag is public, so callers can also set it directly without going through
 * setmDelFlag.
 */
package com.norrazo.oldraysharp.models;

public class PushData {
    private String mDeviceName;
    private String mPushId;
    private String mCompanyId;
    public boolean mDelFlag;

    /**
     * This three-argument form always starts with mDelFlag set to false.
     */
    public PushData(String name, String id, String company) {
        mDeviceName = name;
        mPushId = id;
        mCompanyId = company;
        mDelFlag = false;
    }

    public PushData(String name, String id, String company,boolean flag) {
        mDeviceName = name;
        mPushId = id;
        mCompanyId = company;
        mDelFlag = flag;
    }

    public String getmDeviceName() {
        return mDeviceName;
    }

    public void setmDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getmPushId() {
        return mPushId;
    }

    public void setmPushId(String mPushId) {
        this.mPushId = mPushId;
    }

    public String getmCompanyId() {
        return mCompanyId;
    }

    public void setmCompanyId(String mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public boolean ismDelFlag() {
        return mDelFlag;
    }

    public void setmDelFlag(boolean mDelFlag) {
        this.mDelFlag = mDelFlag;
    }
}
