/*
 * Plain holder for a size value, an int, a token byte array and a second byte array, with getters
 * and setters. It does not implement Serializable.
 */
package com.norrazo.oldraysharp.models;

public class DropBoxInfo {
    private int structSize;
    private int reserver;
    private byte[] token;
    private byte[] reserver1;

    public int getStructSize() {
        return structSize;
    }

    public void setStructSize(int structSize) {
        this.structSize = structSize;
    }

    /**
     * Autoboxes the int field, so the result is never null.
     */
    public Integer getReserver() {
        return reserver;
    }

    public void setReserver(int reserver) {
        this.reserver = reserver;
    }

    public byte[] getToken() {
        return token;
    }

    public void setToken(byte[] token) {
        this.token = token;
    }

    public byte[] getReserver1() {
        return reserver1;
    }

    public void setReserver1(byte[] reserver1) {
        this.reserver1 = reserver1;
    }
}
