/*
 * Pairs a device name and string id with a list of ChildInfo entries, favourite and selection
 * flags and an int dvrId.
 */
package com.norrazo.raysharp.models;

import com.norrazo.oldraysharp.models.ChildInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
	private String 			deviceName;
	/**
	 * Created empty with the object and never replaced, as there is no setter; getListChilds
	 * returns this same list, so callers add or remove children through it.
	 */
	private List<ChildInfo> listChilds = new ArrayList<ChildInfo>();
	private boolean			isFavorite = false;
	private boolean			isSelect = false;
	private int				dvrId;
	private String          deviceId;

	/**
	 * Sets only name and id; both flags start false and dvrId at 0.
	 */
	public GroupInfo(String deviceName,String deviceId){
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
