/*
 * Serializable holder of network settings: thirteen ints and twelve byte arrays, each with a plain
 * getter and setter. Setters store values as given, with no parsing, copying or range checks.
 */
package com.norrazo.oldraysharp.models;

import java.io.Serializable;

public class ConfNetworkData implements Serializable {

	private static final long serialVersionUID = 1234567890L;

	private int networkMode;
	/**
	 * Ports are plain ints with no bound check, so values above 65535 or below 0 are kept
	 * unchanged.
	 */
	private int port;
	private int webPort;
	/**
	 * Address-like fields hold raw bytes, null until set. The array is kept by reference, so later
	 * changes by the caller show here.
	 */
	private byte[] ipAddress;
	private byte[] netMask;
	private byte[] gateway;
	private byte[] dns1;
	private byte[] dns2;
	/**
	 * Stored only; nothing in this class sets it from the other fields.
	 */
	private int structSize;
	private int useUPNP;
	private int mobilePort;
	private byte[] pPPOEuser;
	/**
	 * Not marked transient, so Java serialization writes it out with the other fields, as it does
	 * wirelessPwd.
	 */
	private byte[] password;
	private byte[] apn;
	private byte[] dialCode;
	private byte[] wirelessUser;
	private byte[] wirelessPwd;
	private int encodeFlag;
	/**
	 * Accessor names keep the field's lowercase first letter (getwANWkIn, setwANWkIn), as do the
	 * pPPoE accessors.
	 */
	private int wANWkIn;
	private int pPPoEState;
	/**
	 * Another raw byte array, null until set and stored without copying.
	 */
	private byte[] pPPoEIPaddr;
	private int bandWidth;
	private int rtspAuthType;
	private int useVideoPwd;
	/**
	 * Like port, webPort and mobilePort, this int has no range validation.
	 */
	private int ipKBPort;

	public int getNetworkMode() {
		return networkMode;
	}

	public void setNetworkMode(int networkMode) {
		this.networkMode = networkMode;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getWebPort() {
		return webPort;
	}

	public void setWebPort(int webPort) {
		this.webPort = webPort;
	}

	public byte[] getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(byte[] ipAddress) {
		this.ipAddress = ipAddress;
	}

	public byte[] getNetMask() {
		return netMask;
	}

	public void setNetMask(byte[] netMask) {
		this.netMask = netMask;
	}

	public byte[] getGateway() {
		return gateway;
	}

	public void setGateway(byte[] gateway) {
		this.gateway = gateway;
	}

	public byte[] getDns1() {
		return dns1;
	}

	public void setDns1(byte[] dns1) {
		this.dns1 = dns1;
	}

	public byte[] getDns2() {
		return dns2;
	}

	public void setDns2(byte[] dns2) {
		this.dns2 = dns2;
	}

	public int getUseUPNP() {
		return useUPNP;
	}

	public void setUseUPNP(int useUPNP) {
		this.useUPNP = useUPNP;
	}

	public int getStructSize() {
		return structSize;
	}

	public int getMobilePort() {
		return mobilePort;
	}

	public byte[] getpPPOEuser() {
		return pPPOEuser;
	}

	public byte[] getPassword() {
		return password;
	}

	public byte[] getApn() {
		return apn;
	}

	public byte[] getDialCode() {
		return dialCode;
	}

	public byte[] getWirelessUser() {
		return wirelessUser;
	}

	public byte[] getWirelessPwd() {
		return wirelessPwd;
	}

	public int getEncodeFlag() {
		return encodeFlag;
	}

	public int getwANWkIn() {
		return wANWkIn;
	}

	public int getpPPoEState() {
		return pPPoEState;
	}

	public byte[] getpPPoEIPaddr() {
		return pPPoEIPaddr;
	}

	public int getBandWidth() {
		return bandWidth;
	}

	public int getRtspAuthType() {
		return rtspAuthType;
	}

	public int getUseVideoPwd() {
		return useVideoPwd;
	}

	public int getIpKBPort() {
		return ipKBPort;
	}

	public void setStructSize(int structSize) {
		this.structSize = structSize;
	}

	public void setMobilePort(int mobilePort) {
		this.mobilePort = mobilePort;
	}

	public void setpPPOEuser(byte[] pPPOEuser) {
		this.pPPOEuser = pPPOEuser;
	}

	public void setPassword(byte[] password) {
		this.password = password;
	}

	public void setApn(byte[] apn) {
		this.apn = apn;
	}

	public void setDialCode(byte[] dialCode) {
		this.dialCode = dialCode;
	}

	public void setWirelessUser(byte[] wirelessUser) {
		this.wirelessUser = wirelessUser;
	}

	public void setWirelessPwd(byte[] wirelessPwd) {
		this.wirelessPwd = wirelessPwd;
	}

	public void setEncodeFlag(int encodeFlag) {
		this.encodeFlag = encodeFlag;
	}

	public void setwANWkIn(int wANWkIn) {
		this.wANWkIn = wANWkIn;
	}

	public void setpPPoEState(int pPPoEState) {
		this.pPPoEState = pPPoEState;
	}

	public void setpPPoEIPaddr(byte[] pPPoEIPaddr) {
		this.pPPoEIPaddr = pPPoEIPaddr;
	}

	public void setBandWidth(int bandWidth) {
		this.bandWidth = bandWidth;
	}

	public void setRtspAuthType(int rtspAuthType) {
		this.rtspAuthType = rtspAuthType;
	}

	public void setUseVideoPwd(int useVideoPwd) {
		this.useVideoPwd = useVideoPwd;
	}

	public void setIpKBPort(int ipKBPort) {
		this.ipKBPort = ipKBPort;
	}

}
