/*
 * Serializable holder for a schedule configuration made of int arrays for hour lists, two byte
 * arrays, a two-dimensional byte array and a few int scalars, each with a getter and a setter.
 * Nothing is computed here. Setters store the given reference and getters return it, so a caller
 * that edits a returned array edits the array held by this object. No array length is checked, and
 * every array field is null until its setter runs.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfScheduleData implements Serializable {
    /**
     * Same literal value as the other Serializable models in this package; changing it breaks
     * reading earlier serialized copies of this class.
     */
    private static final long serialVersionUID = 1234567890L;
    /**
     * None of the int[] hour lists has a fixed length here; whatever length the caller passes is
     * kept as is.
     */
    private int[] normalHourList;
    private int[] motionHourList;
    private int[] alarmHourList;
    private int structSize;
    private int channelMask;
    private int[] intelligentHourList;
    private int smartScheduleEnable;
    private int scheduleMode;
    /**
     * The two resolution fields are byte arrays, unlike the int hour lists, so their elements
     * range only from -128 to 127.
     */
    private byte[] smartNormalResolution;
    private byte[] smartAlarmResolution;
    private int[] smartNormalHourList;
    private int[] smartAlarmHourList;
    private int[] subNormalHourList;
    private int[] subMotionHourList;
    private int[] subAlarmHourList;
    private int[] subIntelligentHourList;
    /**
     * An array of arrays: each row is its own byte array, and rows may differ in length or be
     * null, since the setter takes whatever array is passed.
     */
    private byte[][] halfHour;

    public int[] getNormalHourList() {
        return normalHourList;
    }

    public void setNormalHourList(int[] normalHourList) {
        this.normalHourList = normalHourList;
    }

    public int[] getMotionHourList() {
        return motionHourList;
    }

    public void setMotionHourList(int[] motionHourList) {
        this.motionHourList = motionHourList;
    }

    public int[] getAlarmHourList() {
        return alarmHourList;
    }

    public void setAlarmHourList(int[] alarmHourList) {
        this.alarmHourList = alarmHourList;
    }

    /**
     * The getters from here to getHalfHour have their setters grouped further down rather than
     * beside them.
     */
    public int getStructSize() {
        return structSize;
    }

    public int getChannelMask() {
        return channelMask;
    }

    public int[] getIntelligentHourList() {
        return intelligentHourList;
    }

    public int getSmartScheduleEnable() {
        return smartScheduleEnable;
    }

    public int getScheduleMode() {
        return scheduleMode;
    }

    public byte[] getSmartNormalResolution() {
        return smartNormalResolution;
    }

    public byte[] getSmartAlarmResolution() {
        return smartAlarmResolution;
    }

    public int[] getSmartNormalHourList() {
        return smartNormalHourList;
    }

    public int[] getSmartAlarmHourList() {
        return smartAlarmHourList;
    }

    public int[] getSubNormalHourList() {
        return subNormalHourList;
    }

    public int[] getSubMotionHourList() {
        return subMotionHourList;
    }

    public int[] getSubAlarmHourList() {
        return subAlarmHourList;
    }

    public int[] getSubIntelligentHourList() {
        return subIntelligentHourList;
    }

    /**
     * Returns the outer array itself, so changing a row or an element through it changes this
     * object's schedule.
     */
    public byte[][] getHalfHour() {
        return halfHour;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    public void setChannelMask(int channelMask) {
        this.channelMask = channelMask;
    }

    public void setIntelligentHourList(int[] intelligentHourList) {
        this.intelligentHourList = intelligentHourList;
    }

    public void setSmartScheduleEnable(int smartScheduleEnable) {
        this.smartScheduleEnable = smartScheduleEnable;
    }

    public void setScheduleMode(int scheduleMode) {
        this.scheduleMode = scheduleMode;
    }

    public void setSmartNormalResolution(byte[] smartNormalResolution) {
        this.smartNormalResolution = smartNormalResolution;
    }

    public void setSmartAlarmResolution(byte[] smartAlarmResolution) {
        this.smartAlarmResolution = smartAlarmResolution;
    }

    public void setSmartNormalHourList(int[] smartNormalHourList) {
        this.smartNormalHourList = smartNormalHourList;
    }

    public void setSmartAlarmHourList(int[] smartAlarmHourList) {
        this.smartAlarmHourList = smartAlarmHourList;
    }

    public void setSubNormalHourList(int[] subNormalHourList) {
        this.subNormalHourList = subNormalHourList;
    }

    public void setSubMotionHourList(int[] subMotionHourList) {
        this.subMotionHourList = subMotionHourList;
    }

    public void setSubAlarmHourList(int[] subAlarmHourList) {
        this.subAlarmHourList = subAlarmHourList;
    }

    public void setSubIntelligentHourList(int[] subIntelligentHourList) {
        this.subIntelligentHourList = subIntelligentHourList;
    }

    /**
     * Stores only the outer array reference; the rows stay shared with the caller.
     */
    public void setHalfHour(byte[][] halfHour) {
        this.halfHour = halfHour;
    }
}
