/*
 * Mutable bean for one remote device: name, host, port and login, channel counts, alarm settings,
 * UID, status and server index, and address/port pairs for local, peer and UDP packet endpoints
 * plus a connect mode. The methods only store and return fields, with no validation, so callers
 * keep the fields consistent with one another. The no-arg constructor leaves the strings null
 * except uid; the name constructor fills the login and host strings with empty copies.
 */
package syririo.device;

import com.sydefen.comm.SydeFenPack;

import java.io.Serializable;

/**
 * Serializable device record with connection, login, channel and alarm settings. The SydeFenPack
 * field is serialized too, so that type must also be serializable or writing this object fails.
 */
public class EyeDeviceInfo implements Serializable
{
	private String mName = null;

	private String mHost = null;

	private int mPort = 0;

	private String mUser = null;

	private String mPassword = null;

	/**
	 * Neither constructor sets this, so it stays 0 until setChanDefault is called.
	 */
	private byte mDefaultChan = 0;

	private byte mChanTotal = 0;

	private int mAlarmOpen = 0;

	private int mAlarmCount = 0;

	private String mDeviceID = null;

	private int mVeri = 0;
	private int mVersion = 0;

	/**
	 * Starts empty in both constructors, unlike the other strings after the no-arg constructor;
	 * setUID can still store null.
	 */
	private String uid = "";
	
	private int status = 0;
	
	private int serverIndex = 0;
	
	private SydeFenPack sydeFenPack = null;
	
	private boolean wlanSearch;
	/**
	 * Null until setNetMode is called; neither constructor assigns it.
	 */
	private SydeFenPack.NetMode netMode;
	private String udpPacketIp;
	private int udpPacketPort;
	private String localextIp;
	private int localextPort;
	private String peerintIp;
	private String peerextIp;
	private int peerintPort;
	private int peerextPort;
	private int peerintUdpPort;
	
	/**
	 * These three are protected while the other fields are private, so subclasses and same-package
	 * code can read and write them directly without the setters.
	 */
	protected int connMode;
	protected String sydeFenIp;
	protected int sydeFenPort;
	
	public EyeDeviceInfo()
	{

	}

	public EyeDeviceInfo(String name)
	{
		// Throws NullPointerException when name is null, because the String copy constructor
		// dereferences its argument.
		mName = new String(name);
		mHost = new String("");
		mPort = 0;
		mUser = new String("");
		mPassword = new String("");
		mChanTotal = 0;
		mAlarmOpen = 0;
		mAlarmCount = 0;
		mDeviceID = new String("");
		mVeri = 0;
		mVersion = 0;
	}
	
	public void setSydeFenPack(SydeFenPack pack) {
		sydeFenPack = pack;
	}
	
	public SydeFenPack getSydeFenPack() {
		return sydeFenPack;
	}
	
	public void setWlanSearch(boolean value) {
		wlanSearch = value;
	}
	
	public boolean getWlanSearch() {
		return wlanSearch;
	}
	
	public void setNetMode(SydeFenPack.NetMode mode) {
		netMode = mode;
	}
	
	public SydeFenPack.NetMode getNetMode() {
		return netMode;
	}
	
	public void setUdpPacketIp(String ip) {
		udpPacketIp = ip;
	}
	
	public String getUdpPacketIp() {
		return udpPacketIp;
	}
	
	public void setUdpPacketPort(int port) {
		udpPacketPort = port;
	}
	
	public int getUdpPacketPort() {
		return udpPacketPort;
	}
	
	public void setLocalextIp(String ip) {
		localextIp = ip;
	}
	
	public String getLocalextIp() {
		return localextIp;
	}
	
	public void setLocalextPort(int port) {
		localextPort = port;
	}
	
	public int getLocalextPort() {
		return localextPort;
	}
	
	public void setPeerextIp(String ip) {
		peerextIp = ip;
	}
	
	public String getPeerextIp() {
		return peerextIp;
	}
	
	public void setPeerintIp(String ip) {
		peerintIp = ip;
	}
	
	public String getPeerintIp() {
		return peerintIp;
	}
	
	public void setPeerextPort(int port) {
		peerextPort = port;
	}
	
	public int getPeerextPort() {
		return peerextPort;
	}
	
	public void setPeerintPort(int port) {
		peerintPort = port;
	}
	
	public int getPeerintPort() {
		return peerintPort;
	}
	
	public void setPeerintUdpPort(int port) {
		peerintUdpPort = port;
	}
	
	public int getPeerintUdpPort() {
		return peerintUdpPort;
	}
	
	/**
	 * Stores the reference as given; unlike setHost there is no copy and no null branch.
	 */
	public void setSydeFenIP( String iIp )
	{
		sydeFenIp = iIp;
	}
	
	public String getSydeFenIp( )
	{
		return sydeFenIp;
	}
	
	public void setSydeFenPort( int iPort )
	{
		sydeFenPort = iPort;
	}
	
	public int getSydeFenPort( )
	{
		return sydeFenPort;
	}

	public String getUID()
	{
		return uid;
	}
	
	public void setUID(String iId )
	{
		uid = iId;
	}
	
	public int getStatus()
	{
		return status;
	}
	
	public void setStatus( int iStatus )
	{
		status = iStatus;
	}

	public int getServerIndex()
	{
		return serverIndex;
	}
	
	public void setServerIndex( int serverIdx )
	{
		serverIndex = serverIdx;
	}
	
	public void setConnectMode( int iMode )
	{
		connMode = iMode;
	}
	
	public int getConnectMode()
	{
		return connMode;
	}
	
	public String getDeviceName( )
	{
		return mName;
	}

	public String getHost( )
	{
		return mHost;
	}

	/**
	 * Returns the same mHost field as getHost.
	 */
	public String getHost2( )
	{
		return mHost;
	}
	
	public void setHost( String host )
	{
		// Non-null input is copied; null is stored as null, not turned into an empty string, so
		// getHost can return null even after the name constructor.
		if ( host != null )
		{
			mHost = new String(host);
		}
		else
		{
			mHost = null;
		}
	}

	public int getPort( )
	{
		return mPort;
	}

	public void setPort( int port )
	{
		mPort = port;
	}

	public String getUser( )
	{
		return mUser;
	}

	public void setUser( String user )
	{
		if ( user != null )
		{
			mUser = new String(user);
		}
		else
		{
			mUser = null;
		}
	}

	public String getPassword( )
	{
		return mPassword;
	}

	public void setPassword( String password )
	{
		if ( password != null )
		{
			mPassword = new String(password);
		}
		else
		{
			mPassword = null;
		}
	}

	public byte getChanDefault( )
	{
		return mDefaultChan;
	}

	public void setChanDefault( byte chan )
	{
		// The byte type limits channels to -128..127; a caller casting 200 stores (byte) 200 =
		// -56.
		mDefaultChan = chan;
	}
	
	public byte getChanTotal( )
	{
		return mChanTotal;
	}

	public void setChanTotal( byte total )
	{
		mChanTotal = total;
	}
	
	public int getAlarmOpen( )
	{
		return mAlarmOpen;
	}

	public void setAlarmOpen( int open )
	{
		mAlarmOpen = open;
	}
	
	public int getAlarmCount( )
	{
		return mAlarmCount;
	}

	public void setAlarmCount( int count )
	{
		mAlarmCount = count;
	}
	
	/**
	 * Reads mDeviceID, the field that setDeviceInfo writes and the name constructor sets to empty.
	 */
	public String getDeviceInfo( )
	{
		return mDeviceID;
	}

	public void setDeviceInfo( String devInfo )
	{
		if ( devInfo != null )
		{
			mDeviceID = new String(devInfo);
		}
		else
		{
			mDeviceID = null;
		}
	}

	/**
	 * mVeri and mVersion are independent, so setting one leaves the other unchanged.
	 */
	public void setVeri( int iVeri )
	{
		mVeri = iVeri;
	}
	
	public int getVeri( )
	{
		return mVeri;
	}
	
	public void setVersion( int iVersion )
	{
		mVersion = iVersion;
	}
	
	public int getVersion( )
	{
		return mVersion;
	}
}
