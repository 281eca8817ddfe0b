/*
 * Carries a struct size and one DevChnInfoData as a Serializable value with a fixed
 * serialVersionUID, so serialized copies stay readable as long as the field set does not change.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class RemoteChnStatusRptData implements Serializable {
    private static final long serialVersionUID = 1234567890L;

    private int structSize;
    /**
     * Serializing an instance whose chnInfo is non-null requires DevChnInfoData to implement
     * Serializable.
     */
    private DevChnInfoData chnInfo;

    public int getStructSize() {
        return structSize;
    }

    public DevChnInfoData getChnInfo() {
        return chnInfo;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setChnInfo(DevChnInfoData chnInfo) {
        this.chnInfo = chnInfo;
    }

    @Override
    public String toString() {
        return "RemoteChnStatusRptData{" +
                "structSize=" + structSize +
                ", chnInfo=" + chnInfo +
                '}';
    }
}
