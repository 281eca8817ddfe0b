/*
 * Collects preview control settings for a device: light mode, alarm mode, brightness, indicator,
 * screen audio, flashlight and speaker values, plus an OperBtn value, a channel mask, a struct
 * size and a reserve field, with dvrId and channel kept alongside. There is no explicit
 * constructor, so every field starts at 0 until set, and setters store any int without checking
 * the ranges given in the field comments. toString prints all thirteen fields in declaration
 * order.
 */
package com.norrazo.oldraysharp.models;

public class PreviewCtrlData {
    /**
     * Structsize and channelmask start at 0 and are not derived from other fields here; callers
     * set them explicitly.
     */
    private int Structsize;
    private int channelmask;
    private int FloodLightMode;  //灯光模式 0=稳定模式 1=闪烁模式
    private int AudioAlarmSwitch;  //声音报警模式 0=无 1=三分钟 2=立即
    private int FloodLightValue; //LED亮度 0~100
    private int IntCrossSwitch; //快速对接指示灯开关 0:关闭, 1:打开
    private int PreviewAudioEnable;    //设置液晶屏声音的开关 0:设置关闭 1:设置打开
    private int FlashLight;    //手电筒状态  0:关 1:开
    private int LineOutVolume; //喇叭声音大小 0~7   主机音量控制
    /**
     * OperBtn and reserve carry no range comment; any int is stored.
     */
    private int OperBtn;
    private int reserve;
    /**
     * dvrId and channel start at 0 here, unlike the -1 starting values in PlayVideoData, so a 0
     * cannot be told apart from an unset value.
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

    /**
     * Stores the value unchecked; setFloodLightValue(120) keeps 120 even though the field comment
     * gives 0~100.
     */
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
     * Prints every field in declaration order; a new instance gives Structsize=0 through
     * channel=0.
     */
    @Override
    public String toString() {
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
