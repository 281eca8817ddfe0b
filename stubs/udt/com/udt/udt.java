// Stand-in for the native UDT library (com.udt.udt, a JNI wrapper of UDT, UDP-based transfer) that
// EyeSocket uses to reach a device: no such device is here, so every connect, bind, read and write
// fails as it would with the device absent; start-up, handles, close and clean-up succeed.
package com.udt;

public class udt {
	public int startup(int flag) {
		return 0;
	}

	/** One handle per instance: EyeSocket builds a new udt for each connect. */
	public int init() {
		return 1;
	}

	public int initUdp() {
		return 1;
	}

	public int connectUdt(int handle, String host, int port) {
		return -1;
	}

	public int bindUdt(int handle, String host, int port, int udpSocketFd) {
		return -1;
	}

	public int udtWrite(int handle, byte[] buffer, int offset, int length) {
		return -1;
	}

	public int udtRead(int handle, byte[] buffer, int offset, int length) {
		return -1;
	}

	public int udtClose(int handle) {
		return 0;
	}

	public int cleanup(int flag) {
		return 0;
	}
}
