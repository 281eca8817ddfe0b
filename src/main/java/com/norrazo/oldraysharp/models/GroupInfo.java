/*
 * Represents a device entry with a name, an ID string, a numeric DVR ID, favorite and selection
 * flags, and a list of ChildInfo entries.
 */
package com.norrazo.oldraysharp.models;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {

	private String deviceName;// device name
	/**
	 * Created empty and never replaced. getListChilds hands out this same list, so callers add or
	 * remove entries through it.
	 */
	private List<ChildInfo> listChilds = new ArrayList<>();
	private boolean isFavorite = false;
	private boolean isSelect = false;
	private String deviceId;// device ID

	/**
	 * Not set by the constructor, so it reads 0 until setDvrId is called.
	 */
	private int dvrId;

	public GroupInfo(String deviceName, String deviceId) {
		super();
		this.deviceName = deviceName;
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public List<ChildInfo> getListChilds() {
		return listChilds;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getDvrId() {
		return dvrId;
	}

	public void setDvrId(int dvrId) {
		this.dvrId = dvrId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

}
