/*
 * Serializable holder of a user's permission values as public fields: long channel fields, int
 * switches and stream settings, plus four EX long arrays that are null until assigned.
 */
package com.norrazo.raysharp.models;

import java.io.Serializable;

public class UserRightParam implements Serializable{
	/**
	 * A fixed serialVersionUID lets serialized instances keep deserializing while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1234567890L;
     public long UserSetRight;
     public long PreviewChannel;
     public long BackupChannel;
     public long PlayBackChannel;
     public int Reser;
     public int UserPreview;
     public int UserPlayBack;
     public int UserBackup;
     
     public long PtzControlChannel;
     public int UserPtzControl;
     
     public int MobileStream;
     public int MainStream;
     public int SbuStream;
     
     public long[] PreviewChannelEX;
     public long[] PtzControlChannelEX;
     public long[] BackupChannelEX;
     public long[] PlayBackChannelEX;
}
