/*
 * Keeps both ends of one relayed connection together so they are shut down as a unit; both are
 * fixed at construction.
 */
package com.sydefen.comm;

import java.io.IOException;
import java.net.Socket;

/**
 * One relayed connection: the app's local socket and the EyeSocket to the device that its bytes
 * are copied to and from. clean() closes both; closing the EyeSocket stops the copying threads.
 */
public class ConnManager2 {
	private final Socket localSocket;
	private final EyeSocket eyeSocket;

	public ConnManager2(Socket localSocket, EyeSocket eyeSocket) {
		this.localSocket = localSocket;
		this.eyeSocket = eyeSocket;
	}

	public Socket getLocalSocket() {
		return localSocket;
	}

	public EyeSocket getEyeSocket() {
		return eyeSocket;
	}

	public void clean() {
		// The device side is closed before the local socket.
		eyeSocket.close(true);
		try {
			// A close failure is printed and swallowed, so clean() never throws.
			localSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
