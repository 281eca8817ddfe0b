/*
 * Holds capability flags for a device together with a list of per-channel ChannelAbility entries.
 * Every flag starts false and changes only through its setter. The getters keep the is prefix of
 * the fields, while the setters drop it. Unlike the other models here, this class does not
 * implement Serializable, so writing an instance with ObjectOutputStream throws
 * NotSerializableException.
 */
package com.norrazo.oldraysharp.models;

import java.util.ArrayList;
import java.util.List;

public class DevAbility {
    /**
     * The explicit false initializers match the default for boolean fields, so a new DevAbility
     * reports no abilities until its setters are called.
     */
    private boolean isMainStreamAbility = false;
    private boolean isSubStreamAbility = false;
    private boolean isSnapStreamAbility = false;
    private boolean isOSDAbility = false;
    private boolean isColorAbility = false;
    private boolean isTimeAbility = false;
    private boolean isCoverAbility = false;
    private boolean isMotionSetAbility = false;
    private boolean isMotionAreaAbility = false;
    private boolean isIOAbility = false;
    private boolean isPTZAbility = false;
    private boolean isImageAbility = false;
    private boolean isTIIPCAbility = false;
    /**
     * This flag's accessors are isStatus and setStatus, without the Ability suffix used by the
     * other flags.
     */
    private boolean isStatus = false;
    /**
     * Starts as an empty ArrayList, so a new instance returns a non-null list that entries can be
     * added to directly.
     */
    private List<ChannelAbility> chnAbilityList = new ArrayList<>();

    public boolean isMainStreamAbility() {
        return isMainStreamAbility;
    }

    public boolean isSubStreamAbility() {
        return isSubStreamAbility;
    }

    public boolean isSnapStreamAbility() {
        return isSnapStreamAbility;
    }

    public boolean isOSDAbility() {
        return isOSDAbility;
    }

    public boolean isColorAbility() {
        return isColorAbility;
    }

    public boolean isTimeAbility() {
        return isTimeAbility;
    }

    public boolean isCoverAbility() {
        return isCoverAbility;
    }

    public boolean isMotionSetAbility() {
        return isMotionSetAbility;
    }

    public boolean isMotionAreaAbility() {
        return isMotionAreaAbility;
    }

    public boolean isIOAbility() {
        return isIOAbility;
    }

    public boolean isPTZAbility() {
        return isPTZAbility;
    }

    public boolean isImageAbility() {
        return isImageAbility;
    }

    public boolean isTIIPCAbility() {
        return isTIIPCAbility;
    }

    public void setMainStreamAbility(boolean mainStreamAbility) {
        isMainStreamAbility = mainStreamAbility;
    }

    public void setSubStreamAbility(boolean subStreamAbility) {
        isSubStreamAbility = subStreamAbility;
    }

    public void setSnapStreamAbility(boolean snapStreamAbility) {
        isSnapStreamAbility = snapStreamAbility;
    }

    /**
     * Setter names mirror the getters, so OSD, IO, PTZ and TIIPC keep their capital letters.
     */
    public void setOSDAbility(boolean OSDAbility) {
        isOSDAbility = OSDAbility;
    }

    public void setColorAbility(boolean colorAbility) {
        isColorAbility = colorAbility;
    }

    public void setTimeAbility(boolean timeAbility) {
        isTimeAbility = timeAbility;
    }

    public void setCoverAbility(boolean coverAbility) {
        isCoverAbility = coverAbility;
    }

    public void setMotionSetAbility(boolean motionSetAbility) {
        isMotionSetAbility = motionSetAbility;
    }

    public void setMotionAreaAbility(boolean motionAreaAbility) {
        isMotionAreaAbility = motionAreaAbility;
    }

    public void setIOAbility(boolean IOAbility) {
        isIOAbility = IOAbility;
    }

    public void setPTZAbility(boolean PTZAbility) {
        isPTZAbility = PTZAbility;
    }

    public void setImageAbility(boolean imageAbility) {
        isImageAbility = imageAbility;
    }

    public void setTIIPCAbility(boolean TIIPCAbility) {
        isTIIPCAbility = TIIPCAbility;
    }

    /**
     * Returns the stored list itself, so entries added through it become part of this object.
     */
    public List<ChannelAbility> getChnAbilityList() {
        return chnAbilityList;
    }

    /**
     * Replaces the list reference as given. Passing null makes getChnAbilityList return null
     * afterwards, and iterating that result would then throw NullPointerException.
     */
    public void setChnAbilityList(List<ChannelAbility> chnAbilityList) {
        this.chnAbilityList = chnAbilityList;
    }

    public boolean isStatus() {
        return isStatus;
    }

    public void setStatus(boolean status) {
        isStatus = status;
    }
}
