/*
 * Mutable public fields; the String fields default to the text NULL, not to a null reference.
 */
package com.norrazo.oldraysharp.models;

public class DeviceProperty {
    public short id = 0;
    public int type = 0;
    public String version = "NULL";
    public String name = "NULL";
    public String macAddress = "NULL";
    public String productName = "NULL";
}
