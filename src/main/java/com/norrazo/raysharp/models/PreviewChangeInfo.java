/*
 * Carries preview-side light, alarm and volume settings for one channel as int fields that all
 * start at 0. The only constructor takes three of them, and the rest are filled in afterwards
 * through setters; nothing is validated or derived.
 */
package com.norrazo.raysharp.models;

public class PreviewChangeInfo {
    private int FloodLightMode = 0;
    private int AudioAlarmSwitch = 0;
    private int FloodLightValue  = 0;
    private int FlashLight       = 0;
    private int LineOutVolume    = 0;
    /**
     * Starts at 0 and is never computed from the other fields; callers must set it explicitly.
     */
    private int Structsize       = 0;
    private int chn              = 0;
    private int reserve          = 0;

    /**
     * The third argument sets FlashLight, not FloodLightValue; FloodLightValue, LineOutVolume,
     * Structsize, chn and reserve stay 0 until their setters are called.
     */
    public PreviewChangeInfo(int floodLightMode,int audioAlarmSwitch,int flashLight) {
        FloodLightMode = floodLightMode;

        AudioAlarmSwitch = audioAlarmSwitch;
        FlashLight       = flashLight;
    }

    public int getFloodLightMode() {
        return FloodLightMode;
    }

    public void setFloodLightMode(int floodLightMode) {
        FloodLightMode = floodLightMode;
    }

    public int getAudioAlarmSwitch() {
        return AudioAlarmSwitch;
    }

    public void setAudioAlarmSwitch(int audioAlarmSwitch) {
        AudioAlarmSwitch = audioAlarmSwitch;
    }

    public int getFloodLightValue() {
        return FloodLightValue;
    }

    public void setFloodLightValue(int floodLightValue) {
        FloodLightValue = floodLightValue;
    }

    public int getLineOutVolume() {
        return LineOutVolume;
    }

    public void setLineOutVolume(int lineOutVolume) {
        LineOutVolume = lineOutVolume;
    }

    public int getStructsize() {
        return Structsize;
    }

    public void setStructsize(int structsize) {
        Structsize = structsize;
    }

    public int getChn() {
        return chn;
    }

    public void setChn(int chn) {
        this.chn = chn;
    }


    public int getFlashLight() {
        return FlashLight;
    }

    public void setFlashLight(int flashLight) {
        FlashLight = flashLight;
    }

    public int getReserve() {
        return reserve;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }
}
