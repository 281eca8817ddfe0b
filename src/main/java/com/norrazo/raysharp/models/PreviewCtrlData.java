/*
 * Holds a set of preview control values, together with the device id and channel they target, all
 * as ints. There is only the implicit no-argument constructor, so every field starts at 0 and is
 * filled through setters, and toString prints every field for logging. Several field names match
 * those in PreviewChangeInfo, so values moving between the two must be copied field by field.
 */
package com.norrazo.raysharp.models;

public class PreviewCtrlData {
    /**
     * Starts at 0 and is not derived from the other fields; a caller that needs it set must call
     * setStructsize.
     */
    private int Structsize  = 0;
    /**
     * Stored as given; the class does not build it from channel or check it against channel.
     */
    private int channelmask = 0;

    private int FloodLightMode     = 0;
    private int AudioAlarmSwitch   = 0;
    private int FloodLightValue    = 0;
    private int IntCrossSwitch     = 0;
    private int PreviewAudioEnable = 0;
    private int FlashLight         = 0;
    private int LineOutVolume      = 0;
    /**
     * Starts at 0 like the other control values; every setter in the class stores its int without
     * a range check.
     */
    private int OperBtn            = 0;
    private int reserve            = 0;
    /**
     * No initializer, so both start at 0, whereas PlayVideoData uses -1 for an unassigned device
     * and channel; here a 0 cannot distinguish "unset" from id 0 or channel 0.
     */
    private int dvrId;
    private int channel;


    public int getDvrId() {
        return dvrId;
    }

    public void setDvrId(int dvrId) {
        this.dvrId = dvrId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getStructsize() {
        return Structsize;
    }

    public void setStructsize(int structsize) {
        Structsize = structsize;
    }

    public int getChannelmask() {
        return channelmask;
    }

    public void setChannelmask(int channelmask) {
        this.channelmask = channelmask;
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

    public int getIntCrossSwitch() {
        return IntCrossSwitch;
    }

    public void setIntCrossSwitch(int intCrossSwitch) {
        IntCrossSwitch = intCrossSwitch;
    }

    public int getPreviewAudioEnable() {
        return PreviewAudioEnable;
    }

    public void setPreviewAudioEnable(int previewAudioEnable) {
        PreviewAudioEnable = previewAudioEnable;
    }

    public int getFlashLight() {
        return FlashLight;
    }

    public void setFlashLight(int flashLight) {
        FlashLight = flashLight;
    }

    public int getLineOutVolume() {
        return LineOutVolume;
    }

    public void setLineOutVolume(int lineOutVolume) {
        LineOutVolume = lineOutVolume;
    }

    public int getReserve() {
        return reserve;
    }

    public void setReserve(int reserve) {
        this.reserve = reserve;
    }

    public int getOperBtn() {
        return OperBtn;
    }

    public void setOperBtn(int operBtn) {
        OperBtn = operBtn;
    }

    /**
     * Lists all thirteen fields, including dvrId and channel; a new field must be added here by
     * hand to appear in the output.
     */
    @Override public String toString() {
        return "PreviewCtrlData{" +
                "Structsize=" + Structsize +
                ", channelmask=" + channelmask +
                ", FloodLightMode=" + FloodLightMode +
                ", AudioAlarmSwitch=" + AudioAlarmSwitch +
                ", FloodLightValue=" + FloodLightValue +
                ", IntCrossSwitch=" + IntCrossSwitch +
                ", PreviewAudioEnable=" + PreviewAudioEnable +
                ", FlashLight=" + FlashLight +
                ", LineOutVolume=" + LineOutVolume +
                ", OperBtn=" + OperBtn +
                ", reserve=" + reserve +
                ", dvrId=" + dvrId +
                ", channel=" + channel +
                '}';
    }
}
