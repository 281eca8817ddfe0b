/*
 * Holds one channel's settings in public fields. Its clone() relies on Object.clone, so each copy
 * shares the original's channelName array.
 */
package com.norrazo.oldraysharp.models;

public class ChannelParam implements Cloneable {
	public int channelIndex = 0;
	/**
	 * Starts as a zeroed 20-byte buffer, but the public field can be replaced with an array of any
	 * length.
	 */
	public byte[] channelName = new byte[20];
	public byte channelResolution = 0;
	public int channelBitrate = 0;
	public byte channelfps = 0;
	public byte channelaudio = 0;

	@Override
	public ChannelParam clone() throws CloneNotSupportedException {
		return (ChannelParam) super.clone();
	}
}
