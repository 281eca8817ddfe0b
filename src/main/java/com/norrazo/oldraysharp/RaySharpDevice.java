/*
 * Holds one device's connection and session state as a mutable bean: network address and port,
 * credentials, DDNS and P2P settings, login and login-thread flags, per-channel status reports,
 * and model objects filled in after login. The accessors for name, IP, port, user name, password,
 * the DDNS fields, the login flag and the channel-count read lock the instance. Every other
 * accessor reads and writes its field without locking. Each constructed instance owns its own
 * Timer, while a deserialized one has none. Copies made by clone share every referenced object
 * with the source, including the Timer and the channel status list.
 */
package com.norrazo.oldraysharp;

import com.norrazo.oldraysharp.models.DevAbility;
import com.norrazo.oldraysharp.models.LoginRsp;
import com.norrazo.oldraysharp.models.RemoteChnStatusRptData;
import com.norrazo.oldraysharp.models.UserRightParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;

public class RaySharpDevice implements Cloneable, Serializable {
	/**
	 * Java serialization checks this value when reading objects back, so changing it makes
	 * previously serialized devices fail to deserialize.
	 */
	public static final long serialVersionUID = 123456789L;
	/**
	 * Starts at -1 and keeps that value until setIndexid is called.
	 */
	private long indexid = -1;
	private int dvrId = 0;
	/** 设备名称 */
	private String deviceName = "";
	/** 设备地址 */
	private String deviceIP = "";
	/** 设备端口 */
	private int devicePort = 0;
	/** p2p本地端口 */
	private int p2pLocalPort = 0;

	/** 用户名称 */
	private String usrName = "";
	/** 用户密码 */
	private String usrPassword = "";
	/**
	 * The getter takes the instance lock, so a read waits for any synchronized accessor running on
	 * the same device.
	 */
	private int channelNum = 0;

	private String ddnsid = "";

	/**
	 * Stored and returned as given; nothing in this class switches between ddnsid and deviceIP
	 * based on it.
	 */
	private boolean isUseDDNSid = false;
	/**
	 * 设置登录状态: true 已登录 false 未登录
	 */
	private boolean logined = false;

	/** 登录类型 */
	private int loginType = 0;

	/**
	 * Starts at 0 and is changed only through setConnectCount; this class never increments it.
	 */
	private int connectCount = 0;

	/**
	 * 设备类型
	 */
	private int deviceType = 0;

	/**
	 * 设备状态
	 */
	private int connectStatus = -1;

	/** 用户和通道权限信息 */
	private UserRightParam usrRight = null;

	/**
	 * p2p类型
	 */
	private int p2pType = -1;
	/**
	 * 是否使用Push
	 */
	private boolean isUsedPush = false;
	/**
	 * P2P可能使用的pushid
	 */
	private String pushId = "";

	/**
	 * Defaults to -1, like portMapping, p2pType and p2pConnectStatus; nothing here gives meaning
	 * to the values.
	 */
	private int connectionStart = -1;

	private int portMapping = -1;

	/**
	 * p2p连接状态
	 */
	private int p2pConnectStatus = -1;

	/**
	 * This flag and isLoginThreadStop are independent: each has its own setter, and nothing here
	 * keeps them consistent with each other.
	 */
	private boolean isLoginThreadRunning = false;

	private boolean isLoginThreadStop = false;

	private boolean isResetPort = false;

	/**
	 * A plain long with no bit handling in this class; callers decide how it is encoded.
	 */
	private long flag = 0;

	/** 通道状况 */
	private ArrayList<RemoteChnStatusRptData> chnStatusList = new ArrayList<>();
	/**
	 * Null until setDevAbility is called, and toString then prints "null".
	 */
	private DevAbility devAbility;

	/** MAC地址 */
	private String macAddr = ""; // 设备MAC地址

	/** 该设备是否为云端授权设备 */
	private int cloudAuthorize = 0;


	/** 是否开启零通道 */
	private boolean openZeroChannel;


	/**
	 * Null until setLoginRsp is called, and it is not part of the toString output.
	 */
	private LoginRsp loginRsp;

	/**
	 * Transient because Timer is not Serializable; an instance restored by Java deserialization
	 * has this field null.
	 */
	public transient Timer mTimer = null;

	/**
	 * Unlike the other string fields it starts as null rather than "", and toString leaves it out.
	 */
	private String deviceId;


	public RaySharpDevice() {
		// Only this constructor creates the Timer, so instances restored from a stream keep mTimer
		// null and callers must check it before scheduling.
		mTimer = new Timer();
	}

	/**
	 * @return returns the deviceName
	 */
	public synchronized String getDeviceName() {
		return deviceName;
	}

	/**
	 * @param deviceName
	 *            the deviceName to set
	 */
	public synchronized void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	/**
	 * @return returns the deviceIP
	 */
	public synchronized String getDeviceIP() {
		return deviceIP;
	}

	/**
	 * @param deviceIP
	 *            the deviceIP to set
	 */
	public synchronized void setDeviceIP(String deviceIP) {
		this.deviceIP = deviceIP;
	}

	/**
	 * @return returns the devicePort
	 */
	public synchronized int getDevicePort() {
		return devicePort;
	}

	/**
	 * @param devicePort
	 *            the devicePort to set
	 */
	public synchronized void setDevicePort(int devicePort) {
		this.devicePort = devicePort;
	}

	/**
	 * @return returns the usrName
	 */
	public synchronized String getUsrName() {
		return usrName;
	}

	/**
	 * @param usrName
	 *            the usrName to set
	 */
	public synchronized void setUsrName(String usrName) {
		this.usrName = usrName;
	}

	/**
	 * @return returns the usrPassword
	 */
	public synchronized String getUsrPassword() {
		return usrPassword;
	}

	/**
	 * @param usrPassword
	 *            the usrPassword to set
	 */
	public synchronized void setUsrPassword(String usrPassword) {
		this.usrPassword = usrPassword;
	}

	public synchronized int getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(int channelNum) {
		this.channelNum = channelNum;
	}

	public int getDvrId() {
		return dvrId;
	}

	public void setDvrId(int dvrId) {
		this.dvrId = dvrId;
	}

	public synchronized boolean isLogined() {
		return logined;
	}

	public synchronized void setLogined(boolean logined) {
		this.logined = logined;
	}

	public synchronized String getDdnsid() {
		return ddnsid;
	}

	public synchronized void setDdnsid(String ddnsid) {
		this.ddnsid = ddnsid;
	}

	public synchronized boolean isUseDDNSid() {
		return isUseDDNSid;
	}

	public synchronized void setUseDDNSid(boolean isUseDDNSid) {
		this.isUseDDNSid = isUseDDNSid;
	}

	public UserRightParam getUsrRight() {
		return usrRight;
	}

	public void setUsrRight(UserRightParam usrRight) {
		this.usrRight = usrRight;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getConnectStatus() {
		return connectStatus;
	}

	public void setConnectStatus(int connectStatus) {
		this.connectStatus = connectStatus;
	}

	public int getConnectCount() {
		return connectCount;
	}

	public void setConnectCount(int connectCount) {
		this.connectCount = connectCount;
	}

	public int getP2pType() {
		return p2pType;
	}

	public void setP2pType(int p2pType) {
		this.p2pType = p2pType;
	}

	public boolean isUsedPush() {
		return isUsedPush;
	}

	public void setUsedPush(boolean isUsedPush) {
		this.isUsedPush = isUsedPush;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public int getConnectionStart() {
		return connectionStart;
	}

	public void setConnectionStart(int connectionStart) {
		this.connectionStart = connectionStart;
	}

	public int getPortMapping() {
		return portMapping;
	}

	public void setPortMapping(int portMapping) {
		this.portMapping = portMapping;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getP2pConnectStatus() {
		return p2pConnectStatus;
	}

	public void setP2pConnectStatus(int p2pConnectStatus) {
		this.p2pConnectStatus = p2pConnectStatus;
	}

	public boolean isLoginThreadRunning() {
		return isLoginThreadRunning;
	}

	public void setLoginThreadRunning(boolean isLoginThreadRunning) {
		this.isLoginThreadRunning = isLoginThreadRunning;
	}

	public boolean isLoginThreadStop() {
		return isLoginThreadStop;
	}

	public void setLoginThreadStop(boolean isLoginThreadStop) {
		this.isLoginThreadStop = isLoginThreadStop;
	}

	public boolean isResetPort() {
		return isResetPort;
	}

	public void setResetPort(boolean isResetPort) {
		this.isResetPort = isResetPort;
	}

	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}

	public LoginRsp getLoginRsp() {
		return loginRsp;
	}

	public void setLoginRsp(LoginRsp loginRsp) {
		this.loginRsp = loginRsp;
	}

	public int getP2pLocalPort() {
		return p2pLocalPort;
	}

	public void setP2pLocalPort(int p2pLocalPort) {
		this.p2pLocalPort = p2pLocalPort;
	}

	/**
	 * Returns the live list rather than a copy, so adding or removing entries changes this
	 * device's state directly.
	 */
	public ArrayList<RemoteChnStatusRptData> getChnStatusList() {
		return chnStatusList;
	}

	/**
	 * Stores the given reference as is; passing null makes getChnStatusList return null until
	 * another list is set.
	 */
	public void setChnStatusList(ArrayList<RemoteChnStatusRptData> chnStatusList) {
		this.chnStatusList = chnStatusList;
	}

	public DevAbility getDevAbility() {
		return devAbility;
	}

	public void setDevAbility(DevAbility devAbility) {
		this.devAbility = devAbility;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public long getIndexid() {
		return indexid;
	}

	public void setIndexid(long indexid) {
		this.indexid = indexid;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}

	public int getCloudAuthorize() {
		return cloudAuthorize;
	}

	public void setCloudAuthorize(int cloudAuthorize) {
		this.cloudAuthorize = cloudAuthorize;
	}

	public boolean isOpenZeroChannel() {
		return openZeroChannel;
	}

	public void setOpenZeroChannel(boolean openZeroChannel) {
		this.openZeroChannel = openZeroChannel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public String toString() {
		// Prints the fields in declaration order except deviceId, loginRsp and the serial id, and
		// includes the stored password and the Timer reference, which is null after
		// deserialization.
		return "RaySharpDevice{" +
				"indexid=" + indexid +
				", dvrId=" + dvrId +
				", deviceName='" + deviceName + '\'' +
				", deviceIP='" + deviceIP + '\'' +
				", devicePort=" + devicePort +
				", p2pLocalPort=" + p2pLocalPort +
				", usrName='" + usrName + '\'' +
				", macAddr='" + macAddr + '\'' +
				", usrPassword='" + usrPassword + '\'' +
				", channelNum=" + channelNum +
				", ddnsid='" + ddnsid + '\'' +
				", isUseDDNSid=" + isUseDDNSid +
				", logined=" + logined +
				", loginType=" + loginType +
				", connectCount=" + connectCount +
				", deviceType=" + deviceType +
				", connectStatus=" + connectStatus +
				", usrRight=" + usrRight +
				", p2pType=" + p2pType +
				", isUsedPush=" + isUsedPush +
				", pushId='" + pushId + '\'' +
				", connectionStart=" + connectionStart +
				", portMapping=" + portMapping +
				", p2pConnectStatus=" + p2pConnectStatus +
				", isLoginThreadRunning=" + isLoginThreadRunning +
				", isLoginThreadStop=" + isLoginThreadStop +
				", isResetPort=" + isResetPort +
				", flag=" + flag +
				", chnStatusList=" + chnStatusList +
				", devAbility=" + devAbility +
				", cloudAuthorize=" + cloudAuthorize +
				", openZeroChannel=" + openZeroChannel +
				", mTimer=" + mTimer +
				'}';
	}
}
