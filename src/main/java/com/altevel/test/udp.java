/*
 * Wraps native UDP socket calls from the udp_test library, which the static block loads when the
 * class is first initialized; socket handles are plain ints passed back into each call. The
 * overload taking recvAddressOut receives into a fresh inner recvAddress and then copies its host
 * and port into the caller's object.
 */
package com.altevel.test;

public class udp {
    private int sockFd;

    public class recvAddress {
        protected String host;
        protected int port;

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

    }

    public native int UdpOpen();

    public native void UdpClose(int sockfd);

    public native int UdpSendto(int sockfd, String ip, int port, byte[] buff, int len);

    public native int UdpRecvfromTimeOut(int sockfd, String ip, int port, byte[] buff, int len, int timeout, recvAddress recvAdd);

    public native int UdpOpenAndBind(int localPort);

    public native int UdpRecvfrom(int sockfd, String ip, int port, byte[] buff, int len);

    public native void SockInit();

    public native void SockExit();

    public int UdpOpen(int sockfd) {
        // Keeps the native handle in sockFd as well as returning it.
        sockFd = UdpOpen();
        return sockFd;
    }

    public int UdpRecvfromTimeOut(int sockfd, String ip, int port, byte[] buff, int len, int timeout, recvAddressOut recvAdd, int cmd) {
        recvAddress ret = new recvAddress();
        int retValue = UdpRecvfromTimeOut(sockfd, ip, port, buff, len, timeout, ret);
        recvAdd.setInfo(ret.host, ret.port);
        return retValue;
    }

    static {
        System.loadLibrary("udp_test");
    }
}
