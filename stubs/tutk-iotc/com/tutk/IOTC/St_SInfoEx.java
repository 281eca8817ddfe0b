// Stand-in for the TUTK IOTC SDK's session info structure; IOTC_Session_Check_Ex fills it.
package com.tutk.IOTC;

public class St_SInfoEx {
    public String RemoteIP;
    public int RemotePort;
}
