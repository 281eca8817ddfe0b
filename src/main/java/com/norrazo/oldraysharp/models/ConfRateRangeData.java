/*
 * Holds five int values for one rate range: a minimum and maximum frame rate, a width, a height
 * and a bitrate value. Each has a plain getter and setter. It is Serializable, and no setter
 * checks its input, so the minimum may exceed the maximum.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfRateRangeData implements Serializable {
    /**
     * Changing this value makes earlier serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1234567890L;
    private int frameRateMin;
    private int frameRateMax;
    private int resolutionWidth;
    private int resolutionHight;
    private int bitrateRange;

    public int getFrameRateMin() {
        return frameRateMin;
    }

    public void setFrameRateMin(int frameRateMin) {
        this.frameRateMin = frameRateMin;
    }

    public int getFrameRateMax() {
        return frameRateMax;
    }

    public void setFrameRateMax(int frameRateMax) {
        this.frameRateMax = frameRateMax;
    }

    public int getResolutionWidth() {
        return resolutionWidth;
    }

    public void setResolutionWidth(int resolutionWidth) {
        this.resolutionWidth = resolutionWidth;
    }

    public int getResolutionHight() {
        return resolutionHight;
    }

    public void setResolutionHight(int resolutionHight) {
        this.resolutionHight = resolutionHight;
    }

    public int getBitrateRange() {
        return bitrateRange;
    }

    public void setBitrateRange(int bitrateRange) {
        this.bitrateRange = bitrateRange;
    }
}
