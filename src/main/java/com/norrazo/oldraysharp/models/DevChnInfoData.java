/*
 * Serializable record of a channel's state as a device reports it: a long device type, a long
 * abilities value, and eleven int fields for channel, recording, alarm, disk and schedule state.
 * Fields are set one at a time through setters and read through getters. toString joins all
 * thirteen into one line for logging.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class DevChnInfoData implements Serializable {
    private static final long serialVersionUID = 1234567890L;
    /**
     * devType and abilities are long while the rest are int, so values above Integer.MAX_VALUE fit
     * only in these two fields.
     */
    private long devType;
    private int curChnState;
    private int recState;
    private int curRecType;
    private int mDState;
    private int iOState;
    private int vLossState;
    private int hddState;
    private int mDSchedule;
    private int alarmSchedule;
    private int channelNum;
    private int protocolType;
    /**
     * Held as long here, while DevStatRptData keeps its abilities as an int, so copying this value
     * into that class needs a narrowing cast.
     */
    private long abilities;

    public long getDevType() {
        return devType;
    }

    public int getCurChnState() {
        return curChnState;
    }

    public int getRecState() {
        return recState;
    }

    public int getCurRecType() {
        return curRecType;
    }

    /**
     * The lowercase letter after get keeps bean property names such as mDState, iOState and
     * vLossState intact.
     */
    public int getmDState() {
        return mDState;
    }

    public int getiOState() {
        return iOState;
    }

    public int getvLossState() {
        return vLossState;
    }

    public int getHddState() {
        return hddState;
    }

    public int getmDSchedule() {
        return mDSchedule;
    }

    public int getAlarmSchedule() {
        return alarmSchedule;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public long getAbilities() {
        return abilities;
    }


    /**
     * The setters are grouped after all the getters rather than beside them.
     */
    public void setDevType(long devType) {
        this.devType = devType;
    }

    public void setCurChnState(int curChnState) {
        this.curChnState = curChnState;
    }

    public void setRecState(int recState) {
        this.recState = recState;
    }

    public void setCurRecType(int curRecType) {
        this.curRecType = curRecType;
    }

    public void setmDState(int mDState) {
        this.mDState = mDState;
    }

    public void setiOState(int iOState) {
        this.iOState = iOState;
    }

    public void setvLossState(int vLossState) {
        this.vLossState = vLossState;
    }

    public void setHddState(int hddState) {
        this.hddState = hddState;
    }

    public void setmDSchedule(int mDSchedule) {
        this.mDSchedule = mDSchedule;
    }

    public void setAlarmSchedule(int alarmSchedule) {
        this.alarmSchedule = alarmSchedule;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setAbilities(long abilities) {
        this.abilities = abilities;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. For a new instance it yields
        // DevChnInfoData{devType=0, curChnState=0, ..., abilities=0}, since all fields default to
        // zero.
        return "DevChnInfoData{" +
                "devType=" + devType +
                ", curChnState=" + curChnState +
                ", recState=" + recState +
                ", curRecType=" + curRecType +
                ", mDState=" + mDState +
                ", iOState=" + iOState +
                ", vLossState=" + vLossState +
                ", hddState=" + hddState +
                ", mDSchedule=" + mDSchedule +
                ", alarmSchedule=" + alarmSchedule +
                ", channelNum=" + channelNum +
                ", protocolType=" + protocolType +
                ", abilities=" + abilities +
                '}';
    }
}
