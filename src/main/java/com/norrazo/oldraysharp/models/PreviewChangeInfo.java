/*
 * Holds preview-related device settings: light mode, audio alarm mode, LED brightness, speaker
 * volume and flashlight state, alongside a struct size, a channel and a reserve field. The
 * constructor fills only the light mode, audio alarm mode and flashlight state; the rest stay 0
 * until their setters run.
 */
package com.norrazo.oldraysharp.models;

public class PreviewChangeInfo {
    /**
     * Plain ints with no link to the other fields; nothing here computes Structsize.
     */
    private int Structsize;
    private int chn;
    private int FloodLightMode;  //灯光模式 0=稳定模式 1=闪烁模式

    /**
     * Arguments map in order to FloodLightMode, AudioAlarmSwitch and FlashLight; none is
     * range-checked, so a value such as 5 is stored as given.
     */
    public PreviewChangeInfo(int lightModel, int audioAlarmModel, int flashLight) {
        FloodLightMode = lightModel;
        AudioAlarmSwitch = audioAlarmModel;
        FlashLight = flashLight;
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

    private int AudioAlarmSwitch;  //声音报警模式 0=无 1=三分钟 2=立即

    public int getFloodLightValue() {
        return FloodLightValue;
    }

    public void setFloodLightValue(int floodLightValue) {
        FloodLightValue = floodLightValue;
    }

    private int FloodLightValue; //LED亮度 0~100

    public int getLineOutVolume() {
        return LineOutVolume;
    }

    public void setLineOutVolume(int lineOutVolume) {
        LineOutVolume = lineOutVolume;
    }

    private int LineOutVolume; //喇叭声音大小 1~7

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

    private int FlashLight;    //手电筒状态  0:关 1:开

    public int getReserve() {
        return reserve;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    private int reserve;
}
