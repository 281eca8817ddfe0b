/*
 * Pairs a device name with a push id, a company id and a deletion flag; the strings are stored
 * exactly as passed, including null.
 */
package com.norrazo.raysharp.models;

public class PushData {
    private String mDeviceName;
    private String mPushId;
    private String mCompanyId;
    /**
     * Public as well as wrapped by ismDelFlag and setmDelFlag; the setter only assigns, so writing
     * the field directly has the same effect as calling it.
     */
    public boolean mDelFlag = false;

    /**
     * Leaves mDelFlag false; use the four-argument form to create an entry that is already
     * flagged.
     */
    public PushData(String DeviceName, String PushId, String CompanyId) {
        mDeviceName = DeviceName;
        mPushId     = PushId;
        mCompanyId  = CompanyId;
    }

    public PushData(String mDeviceName, String mPushId, String mCompanyId, boolean mDelFlag) {
        this.mDeviceName = mDeviceName;
        this.mPushId = mPushId;
        this.mCompanyId = mCompanyId;
        this.mDelFlag = mDelFlag;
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
