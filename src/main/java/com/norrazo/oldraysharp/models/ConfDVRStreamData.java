/*
 * Serializable bundle of three ints and a list of main-stream entries. Each field has a plain
 * getter and setter.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfDVRStreamData implements Serializable{
	/**
	 * A fixed UID keeps older serialized data readable after compatible class changes; changing it
	 * makes those streams fail to deserialize.
	 */
	private static final long serialVersionUID = 1234567890L;
	private int streamType;
	private int resolutionMode;
	private int structSize;
	/**
	 * Null until set. The setter stores the caller's list and the getter hands it back, so edits
	 * are shared. Its elements are ConfMainStreamData, which is also Serializable.
	 */
	private ArrayList<ConfMainStreamData> confMainStreamDatas;
	public int getResolutionMode() {
		return resolutionMode;
	}
	public void setResolutionMode(int resolutionMode) {
		this.resolutionMode = resolutionMode;
	}
	public int getStreamType() {
		return streamType;
	}
	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	public ArrayList<ConfMainStreamData> getConfMainStreamDatas() {
		return confMainStreamDatas;
	}
	public void setConfMainStreamDatas(ArrayList<ConfMainStreamData> confMainStreamDatas) {
		this.confMainStreamDatas = confMainStreamDatas;
	}
	public int getStructSize() {
		return structSize;
	}
	public void setStructSize(int structSize) {
		this.structSize = structSize;
	}
}
