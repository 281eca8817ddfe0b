/*
 * Public-field record that ties a device channel to an image path and records whether a picture
 * was obtained.
 */
package com.norrazo.raysharp.models;

public class SnapshotInfo {
	public int channel;
	public int dvrId;
	public String devName;
	public String imagepath;
	public boolean gotPic;
}
