/*
 * The receiving code fills it through setInfo, then the caller reads both values; before that,
 * host is null and port 0.
 */
package com.altevel.test;

/** The sender's address of a datagram that udp.UdpRecvfromTimeOut received, copied out for the caller. */
public class recvAddressOut {
	protected String host;
	protected int port;

	public void setInfo(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
