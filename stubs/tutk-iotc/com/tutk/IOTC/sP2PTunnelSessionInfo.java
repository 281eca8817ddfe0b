// Stand-in for the TUTK P2P tunnel SDK's session info structure (filled by the stand-in tunnel).
package com.tutk.IOTC;

public class sP2PTunnelSessionInfo {
    public int SID;
    public String UID;

    @Override
    public String toString() {
        return "sP2PTunnelSessionInfo(SID=" + SID + ", UID=" + UID + ")";
    }
}
