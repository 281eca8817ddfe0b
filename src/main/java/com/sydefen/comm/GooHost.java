/*
 * Reads the server host and ports from system properties once, when the class loads, into
 * one-element arrays.
 */
package com.sydefen.comm;

/**
 * The servers SydeFenPack asks for a device's address, tried in order: the terminal servers
 * (UDP, TERMINAL_*) and the G servers (TCP, GSERVER_*). They are a setting, the system properties
 * sydefen.host, sydefen.terminal.port and sydefen.gserver.port, and default to this machine.
 */
public class GooHost {
	/**
	 * Evaluated once at class load, so setting the property later changes nothing.
	 */
	private static final String HOST = System.getProperty("sydefen.host", "localhost");

	public static final String[] TERMINAL_ADDRESS = { HOST };
	/**
	 * Integer.getInteger falls back to the default when the property is missing or not a number.
	 */
	public static final int[] TERMINAL_PORT = { Integer.getInteger("sydefen.terminal.port", 8000) };
	public static final String[] GSERVER_IP = { HOST };
	public static final int[] GSERVER_PORT = { Integer.getInteger("sydefen.gserver.port", 8001) };
}
