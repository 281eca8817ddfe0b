/*
 * Serializable record of four int values for one channel (channel, status, protocol type and
 * abilities), with a getter and a setter for each and no checks.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class DevStatRptData implements Serializable {
    private static final long serialVersionUID = 1234567890L;
    private int channel;//通道号
    private int status;
    private int protocolType;
    /**
     * An int here, unlike the long abilities in DevChnInfoData, so only 32 bits are held.
     */
    private int abilities;//能力集

    public int getChannel() {
        return channel;
    }

    public int getStatus() {
        return status;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public int getAbilities() {
        return abilities;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void setAbilities(int abilities) {
        this.abilities = abilities;
    }
}
