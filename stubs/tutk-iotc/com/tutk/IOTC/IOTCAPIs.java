// Stand-in for the TUTK IOTC SDK (native libIOTCAPIs): a session is alive while the stand-in tunnel
// holds it.
package com.tutk.IOTC;

import java.net.InetSocketAddress;

public class IOTCAPIs {
    public static final int IOTC_ER_INVALID_SID = -14;

    public static int IOTC_Set_Log_Path(String path, int maxSize) {
        return 0;
    }

    public static int IOTC_Session_Check_Ex(int sid, St_SInfoEx info) {
        InetSocketAddress address = P2PTunnelAPIs.sessions.get(sid);
        if (address == null) return IOTC_ER_INVALID_SID;
        info.RemoteIP = address.getHostString();
        info.RemotePort = address.getPort();
        return 0;
    }
}
