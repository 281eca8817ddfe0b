/*
 * Ties a listening local port to the device it serves, so the port can be found by UID and shut
 * down; both fields are fixed at construction.
 */
package com.sydefen.comm;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * One local port opened for a device: the ServerSocket that SydeFenClient accepts the app's
 * connections on, and the device UID it was opened for. clean() closes the server socket, which
 * ends the accept loop.
 */
public class ConnManager1 {
	private final ServerSocket server;
	private final String uid;

	public ConnManager1(ServerSocket server, String uid) {
		this.server = server;
		this.uid = uid;
	}

	public String getUID() {
		return uid;
	}

	public ServerSocket getServer() {
		return server;
	}

	public void clean() {
		try {
			// A thread blocked in accept() on this socket gets a SocketException once it is
			// closed.
			server.close();
		} catch (IOException e) {
			// Close errors are printed and swallowed, so clean() never throws.
			e.printStackTrace();
		}
	}
}
