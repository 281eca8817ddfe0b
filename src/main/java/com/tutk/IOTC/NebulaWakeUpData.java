/*
 * Plain holder for an address, port, packet bytes and timing.
 */
package com.tutk.IOTC;

public class NebulaWakeUpData {
	public String ip;
	public int port;
	public byte[] sleep_alive_packet;
	public int packet_size;
	public int login_interval_sec;
}
