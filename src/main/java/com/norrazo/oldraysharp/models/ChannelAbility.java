/*
 * Mutable holder of fifteen boolean flags: one status flag and fourteen per-feature ability flags.
 * Every flag starts false and has a matching getter and setter. Callers fill an instance through
 * the setters and later query it through the getters. No method reads or changes more than one
 * flag, so flags never depend on each other.
 */
package com.norrazo.oldraysharp.models;

public class ChannelAbility {

	/**
	 * Kept apart from the ability flags; its accessors are isStatus and setStatus rather than an
	 * ability-style name.
	 */
	private boolean isStatus = false;
	
	/**
	 * Each ability field is named isX, while its setter drops the prefix (setX) and its getter
	 * reuses the field name (isX()).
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
	private boolean isFishEyeAbility = false;

	/**
	 * Adds nothing to the field initializers, so a new instance reports false for status and for
	 * every ability until a setter runs.
	 */
	public ChannelAbility() {

	}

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

	public void setMainStreamAbility(boolean isMainStreamAbility) {
		this.isMainStreamAbility = isMainStreamAbility;
	}

	public void setSubStreamAbility(boolean isSubStreamAbility) {
		this.isSubStreamAbility = isSubStreamAbility;
	}

	public void setSnapStreamAbility(boolean isSnapStreamAbility) {
		this.isSnapStreamAbility = isSnapStreamAbility;
	}

	public void setOSDAbility(boolean isOSDAbility) {
		this.isOSDAbility = isOSDAbility;
	}

	public void setColorAbility(boolean isColorAbility) {
		this.isColorAbility = isColorAbility;
	}

	public void setTimeAbility(boolean isTimeAbility) {
		this.isTimeAbility = isTimeAbility;
	}

	public void setCoverAbility(boolean isCoverAbility) {
		this.isCoverAbility = isCoverAbility;
	}

	public void setMotionSetAbility(boolean isMotionSetAbility) {
		this.isMotionSetAbility = isMotionSetAbility;
	}

	public void setMotionAreaAbility(boolean isMotionAreaAbility) {
		this.isMotionAreaAbility = isMotionAreaAbility;
	}

	public void setIOAbility(boolean isIOAbility) {
		this.isIOAbility = isIOAbility;
	}

	public void setPTZAbility(boolean isPTZAbility) {
		this.isPTZAbility = isPTZAbility;
	}

	public void setImageAbility(boolean isImageAbility) {
		this.isImageAbility = isImageAbility;
	}

	public void setTIIPCAbility(boolean isTIIPCAbility) {
		this.isTIIPCAbility = isTIIPCAbility;
	}

	/**
	 * Like the ability getters, this returns the stored flag as is, with no fallback or derivation
	 * from other flags.
	 */
	public boolean isStatus() {
		return isStatus;
	}

	public void setStatus(boolean isStatus) {
		this.isStatus = isStatus;
	}

	/**
	 * The fish-eye pair follows the status accessors but uses the same one-field get and set
	 * pattern as the other abilities.
	 */
	public boolean isFishEyeAbility() {
		return isFishEyeAbility;
	}

	public void setFishEyeAbility(boolean isFishEyeAbility) {
		this.isFishEyeAbility = isFishEyeAbility;
	}

}
