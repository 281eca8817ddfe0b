/*
 * Plain holder for a client's four public identifier and key strings.
 */
package com.tutk.IOTC;

public class NebulaClientInfo {
	public String public_udid;
	public String secret_id;
	public String psk;
	public String identity;
}
