/*
 * Wraps one channel info object together with a struct size; they start as 0 and null until set.
 */
package com.norrazo.raysharp.models;

import com.norrazo.oldraysharp.models.DevChnInfoData;

import java.io.Serializable;

/**
 * Java serialization also writes chnInfo, so serializing succeeds only if chnInfo is null or
 * refers to a serializable object.
 */
public class RemoteChnStatusRptData implements Serializable {

    private static final long serialVersionUID = 1234567890L;
    private int structSize;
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

    /**
     * A null chnInfo prints as "null" through string concatenation.
     */
    @Override public String toString() {
        return "RemoteChnStatusRptData{" +
                "structSize=" + structSize +
                ", chnInfo=" + chnInfo +
                '}';
    }
}
