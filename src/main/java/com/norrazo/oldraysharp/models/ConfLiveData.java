/*
 * Serializable holder for per-channel live settings: two byte arrays and seven ints, each with a
 * plain getter and setter and no checks.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfLiveData implements Serializable {
	
	/**
	 * Reuses the UID value found in the sibling classes here; a UID applies per class, so the
	 * shared number causes no clash.
	 */
	private static final long serialVersionUID = 1234567890L;
	/**
	 * Null until set, and stored by reference: the caller's array is kept with no copy and no
	 * length limit.
	 */
	private byte[] channelName;
	private int position;
	private int preview;
	private int previewTimeSet;
	private int recordTimeSet;
	/**
	 * Stored only; nothing in this class compares it with the real size of any data.
	 */
	private int structSize;
	private int channelMask;
	private int flickerCtrl;
	/**
	 * Same handling as channelName: a nullable, uncopied byte array of any length.
	 */
	private byte[] honeyChnName;
	
	public byte[] getChannelName() {
		return channelName;
	}
	public void setChannelName(byte[] channelName) {
		this.channelName = channelName;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getPreview() {
		return preview;
	}
	public void setPreview(int preview) {
		this.preview = preview;
	}
	public int getPreviewTimeSet() {
		return previewTimeSet;
	}
	public void setPreviewTimeSet(int previewTimeSet) {
		this.previewTimeSet = previewTimeSet;
	}
	public int getRecordTimeSet() {
		return recordTimeSet;
	}
	public void setRecordTimeSet(int recordTimeSet) {
		this.recordTimeSet = recordTimeSet;
	}
	public int getStructSize() {
		return structSize;
	}
	public void setStructSize(int structSize) {
		this.structSize = structSize;
	}
	public int getChannelMask() {
		return channelMask;
	}
	public void setChannelMask(int channelMask) {
		this.channelMask = channelMask;
	}
	public int getFlickerCtrl() {
		return flickerCtrl;
	}
	public void setFlickerCtrl(int flickerCtrl) {
		this.flickerCtrl = flickerCtrl;
	}
	public byte[] getHoneyChnName() {
		return honeyChnName;
	}
	public void setHoneyChnName(byte[] honeyChnName) {
		this.honeyChnName = honeyChnName;
	}

}
