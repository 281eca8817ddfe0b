/*
 * Public-field holder for one channel snapshot: device name, dvrId, channel, a flag and the image
 * path.
 */
package com.norrazo.oldraysharp.models;

public class SnapshotInfo {
    public int channel;
    public String devName;
    public int dvrId;
    public boolean gotPic;
    public String imagepath;

}
