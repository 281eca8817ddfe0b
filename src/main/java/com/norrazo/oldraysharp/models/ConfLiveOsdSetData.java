/*
 * Serializable holder of four ints whose names match a subset of ConfLiveData's fields. Nothing
 * here converts between the two classes, so values must be copied field by field.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfLiveOsdSetData implements Serializable {
	
	private static final long serialVersionUID = 1234567890L;
	/**
	 * No range checks: any int, negative included, is stored as given.
	 */
	private int previewTimeSet;
	private int recordTimeSet;
	private int structSize;
	private int flickerCtrl;
	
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
	public int getFlickerCtrl() {
		return flickerCtrl;
	}
	public void setFlickerCtrl(int flickerCtrl) {
		this.flickerCtrl = flickerCtrl;
	}

}
