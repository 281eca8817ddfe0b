/*
 * Holds one DVR's numeric ID, its name and a list of channel numbers. The list is created empty
 * and the getter returns that same object, so callers fill it in place.
 */
package com.norrazo.oldraysharp.models;

import java.util.ArrayList;

public class DvrInfo
{
    public ArrayList<Integer> channelList=new ArrayList<Integer>();

    public ArrayList<Integer> getChannelList() {
        return channelList;
    }

    private int dvrID;
    private String dvrName;

    public String getDvrName() {
        return dvrName;
    }

    public void setDvrName(String dvrName) {
        this.dvrName = dvrName;
    }

    public int getDvrID() {
        return dvrID;
    }

    public void setDvrID(int dvrID) {
        this.dvrID = dvrID;
    }

}
