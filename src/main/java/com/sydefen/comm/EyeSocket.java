/*
 * Manages one connection to a device, carried either by a plain TCP Socket or by a native UDT
 * handle, depending on a negotiated SydeFenPack.NetMode. connect(NetMode) uses the SydeFenPack
 * helper (address query, terminal addresses, UDP hole punching, forwarding) to pick a mode and a
 * target host and port. It then opens UDT or TCP, and when a path fails it calls itself again with
 * the next mode. read and write dispatch on mConnType, and an I/O failure moves mState to
 * SocketStateErr, which read, write and connect check first. close(true) clears isConnect, and
 * connect checks that flag between steps, so a close(true) made while connect runs makes its next
 * check return false.
 */
package com.sydefen.comm;

import android.util.Log;

import com.udt.udt;
import com.video.h264.GlobalUtil;

import syririo.device.EyeDeviceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * Lifecycle of mState: SocketStateUnconn at construction, SocketStateWait after a successful
 * connect, SocketStateRun or back to Wait through setRunning, and SocketStateErr after a failure,
 * which blocks read, write and connect.
 */
public class EyeSocket {
	/**
	 * 连接类型
	 * 
	 */
	public static enum ConnectType {
		UDTSocket, TCPSocket
	};

	/**
	 * 连接状态
	 * 
	 */
	public static enum SocketState {
		SocketStateErr, SocketStateUnconn, SocketStateWait, SocketStateRun
	}

	/**
	 * These codes are reported through getErrCode: connect failures store ErrConn, read failures
	 * ErrRead and write failures ErrWrite.
	 */
	public class SocketErrCode {
		public static final int ErrNone = 0;
		public static final int ErrUnknown = 16;
		public static final int ErrConn = 17;
		public static final int ErrRead = 18;
		public static final int ErrWrite = 19;
		public static final int ErrConnReset = 20;
	}

	/**
	 * 连接超时
	 * 
	 * */
	private static final int ConnTimeOut = 1000 * 10;

	/**
	 * socket通讯最大重试次数
	 * 
	 * */
	private static final int MaxConnRetry = 3;// 3次

	/**
	 * 读取数据超时ms
	 */
	private static int SocketTimeOut = 10000;

	/** 是否收取到第一个I祯 **/
	private boolean getFirstIFrame;

	public void setGetFirstFrame(boolean has) {
		getFirstIFrame = has;
	}

	public boolean isGetFirstFrame() {
		return getFirstIFrame;
	}

	private byte socketWriteNum;

	public void setWriteNum(byte value) {
		socketWriteNum = value;
	}

	public byte getWriteNum() {
		return socketWriteNum;
	}

	public String getSocketIp() {
		return mHost;
	}

	public int getSocketPort() {
		return mPort;
	}

	public EyeDeviceInfo getDevice() {
		return mDeviceInfo;
	}

	private EyeDeviceInfo mDeviceInfo;

	private String mHost = null;

	/**
	 * Set at the start of connect and udtErrorConnect and cleared only by close(true); each false
	 * check inside connect closes everything and returns false.
	 */
	private boolean isConnect;

	private int mPort = 0;

	private Socket mSocket = null;

	private InputStream mInput = null;

	private OutputStream mOutput = null;

	/**
	 * Zero keeps the platform default; any other value is applied to every Socket created in
	 * connect, connect() and renewSocket.
	 */
	private int mSocketRevBufferSize = 0;

	/**
	 * Left null only by udtErrorConnect, so connect's shortcut for Wait or Run does not fire and a
	 * fresh connection is made.
	 */
	private SocketState mState = null;

	private int mErrCode = SocketErrCode.ErrNone;

	public int getErrCode() {
		return mErrCode;
	}

	/**
	 * Only delegates to Object.finalize; sockets and UDT handles are released by close, not here.
	 */
	@Override
	public void finalize() throws Throwable {
		super.finalize();
	}

	public EyeSocket(EyeDeviceInfo d) {
		mDeviceInfo = d;
		mHost = d.getHost();
		mPort = d.getPort();
		mState = SocketState.SocketStateUnconn;
		mErrCode = 0;
	}

	/**
	 * The name argument is not kept and mDeviceInfo stays null; connect() uses only mHost and
	 * mPort.
	 */
	public EyeSocket(String _host, int _port, String name) {
		mHost = _host;
		mPort = _port;
		mState = SocketState.SocketStateUnconn;
		mErrCode = 0;
	}

	/**
	 * Ignored in SocketStateErr or SocketStateUnconn, so it cannot revive a failed or closed
	 * socket; it only switches a connected socket between Wait and Run.
	 */
	public void setRunning(boolean run) {
		if ((SocketState.SocketStateErr != mState)
				&& (SocketState.SocketStateUnconn != mState)) {
			if (run) {
				mState = SocketState.SocketStateRun;
			} else {
				mState = SocketState.SocketStateWait;
			}
		}
	}

	/**
	 * The size is stored even without a socket, so the next connect applies it; a SocketException
	 * from the live socket is dropped.
	 */
	public void setReceiveBufferSize(int size) {
		mSocketRevBufferSize = size;
		if (mSocket == null) {
			return;
		}
		try {
			mSocket.setReceiveBufferSize(size);
		} catch (SocketException e) {
		}
	}

	/**
	 * UDT has no query here, so a fixed 0x10000 (65536) is reported; for TCP the live socket is
	 * asked, and 0 is returned if that throws SocketException.
	 */
	public int getReceiveBufferSize() {
		int iRevBufSize = 0;
		if (mConnType == EyeSocket.ConnectType.UDTSocket) {
			// 提供一个默认大小
			iRevBufSize = 0x10000;
		} else {
			try {
				iRevBufSize = mSocket.getReceiveBufferSize();

			} catch (SocketException e1) {
			}
		}
		return iRevBufSize;
	}

	/**
	 * Last mode chosen by connect, or DEVICE_OFFLINE after a failed address query or a failed
	 * plain connect; udtError and the heartbeat thread read it.
	 */
	private SydeFenPack.NetMode netMode;

	/**
	 * True only in SocketStateRun; the heartbeat loop ends as soon as this turns false.
	 */
	public boolean shouldReadMore() {
		boolean res = mState == SocketState.SocketStateRun;

		return res;
	}

	// 连接类型
	private ConnectType mConnType;

	public SydeFenPack.NetMode getNetMode() {
		return netMode;
	}

	/**
	 * True while connected in any mode other than INTMODE or FORWARDING_MODE before the first
	 * I-frame has arrived; for example GUDP_HOLE_SUCC with getFirstIFrame false gives true, while
	 * a null netMode always gives false.
	 */
	public boolean udtError() {
		boolean res = false;
		if (netMode == null) {
			return res;
		}
		if (netMode != SydeFenPack.NetMode.INTMODE
				&& netMode != SydeFenPack.NetMode.FORWARDING_MODE
				&& !getFirstIFrame && isConnect) {
			return true;
		}
		return res;
	}

	/**
	 * Replaces gooPack with a new SydeFenPack and opens the forwarding channel. On success it
	 * takes the device host and port and calls connect(FORWARDING_MODE), which skips mode
	 * selection because gooPack is set and ends in the TCP path. Only a successful connect is
	 * promoted to SocketStateRun.
	 */
	public boolean udtErrorConnect() {
		Log.e("", "udt error connect");
		SydeFenPack.NetMode connType = SydeFenPack.NetMode.FAILMODE;
		isConnect = true;
		gooPack = new SydeFenPack();
		if (!gooPack.FailedOpenUdp(mDeviceInfo)) {
			return false;
		} else // 通过转发通道成功
		{
			if (!isConnect) {
				close(true);
				return false;
			}
			connType = SydeFenPack.NetMode.FORWARDING_MODE;

			mHost = mDeviceInfo.getHost();
			mPort = mDeviceInfo.getPort();
			mState = null;
			boolean res = this.connect(connType);
			Log.e("", "forwarding mode:" + res);
			if (res) {
				mState = SocketState.SocketStateRun;
			}
			return res;
		}
	}

	/**
	 * Returns true at once if already in Wait or Run. Otherwise it resolves connType, mHost and
	 * mPort, tries UDT for the UDP-based modes and TCP for the others, and recurses with a
	 * fallback mode on failure.
	 */
	public boolean connect(SydeFenPack.NetMode connType) {
		getFirstIFrame = false;
		isConnect = true;
		Log.e("", "anetMode:" + connType);
		// With ONLYFORWARDING set, mode selection is skipped and forwarding is forced further
		// down.
		if (!GlobalUtil.ONLYFORWARDING) {
			if (connType != null)
			// 如果调用方给定指令则优先使用该指令
			{
				// When gooPack already exists, as in every recursive call, the given connType is
				// used as is, together with the mHost and mPort the caller set before recursing.
				if (gooPack == null) // 非转发模式请确保不能重复打洞了，否则成功打开的那个将不能正常操作了
				{
					if (connType == SydeFenPack.NetMode.FORWARDING_MODE) {
						gooPack = new SydeFenPack();
						if (!gooPack.FailedOpenUdp(mDeviceInfo)) {
							return false;
						} else // 通过转发通道成功
						{
							if (!isConnect) {
								close(true);
								return false;
							}
							mHost = mDeviceInfo.getHost();
							mPort = mDeviceInfo.getPort();
							connType = SydeFenPack.NetMode.FORWARDING_MODE;
						}
					} else {
						// A successful internal query (false flag) overrides whatever mode was
						// requested with INTMODE.
						gooPack = new SydeFenPack();
						SydeFenPack.NetMode res = gooPack.queryNetAdd(
								mDeviceInfo, mDeviceInfo.getServerIndex(),
								false);
						if (res == SydeFenPack.NetMode.INTMODE) { // 内网模式成功
							connType = SydeFenPack.NetMode.INTMODE;
							mHost = mDeviceInfo.getHost();
							mPort = mDeviceInfo.getPort();
						} else if (connType == SydeFenPack.NetMode.GUDP_HOLE_SUCC) // 打洞成功
						{
							if (mDeviceInfo.getSydeFenPack() != null) // 把打洞成功得那个连接赋给当前连接，意味着全球通将使用该连接，直到觉得转发或其他方式
							{
								mHost = mDeviceInfo.getUdpPacketIp();
								mPort = mDeviceInfo.getUdpPacketPort();
								gooPack = mDeviceInfo.getSydeFenPack();
								gooPack.addConnect(this);
							} else {
								res = gooPack.GooCUdpGetTermAddr2(mDeviceInfo);
								if (res != SydeFenPack.NetMode.FAILMODE) {
									if (!isConnect) {
										close(true);
										return false;
									}
									if (res == SydeFenPack.NetMode.TERMINA_INT) {
										mHost = mDeviceInfo.getPeerintIp();
										mPort = mDeviceInfo.getPeerintUdpPort();
									} else if (res == SydeFenPack.NetMode.TERMINA_EXT) {
										mHost = mDeviceInfo.getPeerextIp();
										mPort = mDeviceInfo.getPeerextPort();
									}
									connType = res;
								} else // 回落机制
								{
									close(false);
									if (!gooPack.FailedOpenUdp(mDeviceInfo))// 通过转发通道成功
									{
										return false;
									} else {
										if (!isConnect) {
											close(true);
											return false;
										}
										connType = SydeFenPack.NetMode.FORWARDING_MODE;
										mHost = mDeviceInfo.getHost();
										mPort = mDeviceInfo.getPort();
									}
								}
							}
						} else if (connType == SydeFenPack.NetMode.FORWARDING_BY_UDP) // UDP打洞失败过
						{
							mHost = mDeviceInfo.getSydeFenIp();
							mPort = mDeviceInfo.getSydeFenPort();
						} else if (connType == SydeFenPack.NetMode.TERMINA_INT) {
							mHost = mDeviceInfo.getPeerintIp();
							mPort = mDeviceInfo.getPeerintUdpPort();
						} else if (connType == SydeFenPack.NetMode.TERMINA_EXT) {
							mHost = mDeviceInfo.getPeerextIp();
							mPort = mDeviceInfo.getPeerextPort();
						} else if ((connType == SydeFenPack.NetMode.FORWARDING_MODE)
								|| (connType == SydeFenPack.NetMode.INTMODE)) // 转发或从直连切UPNP、根据情况走地址管理获取地址来链接
						{
							// For these two modes connType becomes null, so the UID address query
							// below picks the mode.
							connType = null;
						}
					}
				}
			}
		} else {
			connType = null;
		}

		// A non-empty UID queries the server with flag true; FAILMODE marks the device offline. A
		// null or empty UID leaves connType null and falls back to the plain connect() on the
		// current host and port.
		if (connType == null) {
			String uid = mDeviceInfo.getUID();

			if ((uid != null) && (uid.length() > 0)) {
				if (gooPack == null) {
					gooPack = new SydeFenPack();
				}

				SydeFenPack.NetMode res = gooPack.queryNetAdd(mDeviceInfo,
						mDeviceInfo.getServerIndex(), true);

				if (res == SydeFenPack.NetMode.FAILMODE) {
					netMode = SydeFenPack.NetMode.DEVICE_OFFLINE;
					return false;
				}
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
				connType = res;
			}
		}

		if (connType == null) {
			return connect();
		}

		if (!isConnect) {
			close(true);
			return false;
		}

		// Forwarding is forced here whatever mode was resolved above.
		if (GlobalUtil.ONLYFORWARDING) {
			if (!gooPack.FailedOpenUdp(mDeviceInfo)) {
				return false;
			} else // 通过转发通道成功
			{
				if (!isConnect) {
					close(true);
					return false;
				}
				connType = SydeFenPack.NetMode.FORWARDING_MODE;
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
			}
		}

		netMode = connType;

		if (SocketState.SocketStateErr == mState) {
			return false;
		}

		// A socket already in Wait or Run skips everything and returns true below.
		if ((SocketState.SocketStateWait != mState)
				&& (SocketState.SocketStateRun != mState)) {

			// connect success flag
			boolean res2 = false;
			// 如果使用转发
			if ((netMode == SydeFenPack.NetMode.FORWARDING_BY_UDP)
					|| (netMode == SydeFenPack.NetMode.GUDP_HOLE_FAIL)
					|| (netMode == SydeFenPack.NetMode.TERMINA_INT)
					|| (netMode == SydeFenPack.NetMode.TERMINA_EXT)
					|| (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC)) {
				// No UDT attempt is made for TERMINA_EXT: res2 stays false, so control reaches the
				// TERMINA_EXT failure branch, which requests a UDP hole.
				if (netMode == SydeFenPack.NetMode.TERMINA_EXT) { // 外网连接部使用UTD连接
					Log.e("EyeSocket", "connect by udt:" + netMode);
				} else {
					mConnType = ConnectType.UDTSocket;
					if (udtSocket == null) {
						udtSocket = new udt();
					}

					Log.e("EyeSocket", "connect by udt:" + netMode);
					// The startup result is only logged; a failure shows up as a zero handle
					// below.
					int result = udtSocket.startup(0);
					Log.e("EyeSocket", "startup result = " + result);

					// 区分是初出来的连接还是复用的连接
					if (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
						// A punched connection gets a handle from initUdp and is later bound to
						// the punched UDP descriptor; other modes use init and a normal UDT
						// connect.
						UDTHandle = udtSocket.initUdp();
					} else {
						UDTHandle = udtSocket.init();
					}

					Log.e("EyeSocket", "handle = " + UDTHandle);

					// A zero handle means init failed, so res2 stays false and the fallback chain
					// below runs.
					if (UDTHandle != 0) {
						int nSize = 0;

						Log.e("EyeSocket", "connect host:" + mHost + "  port:"
								+ mPort);

						if (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
							sockFd = gooPack.getUdpFd2();
							Log.e("", "udpSocketFd:" + sockFd);
							nSize = udtSocket.bindUdt(UDTHandle, mHost, mPort,
									sockFd);
						} else {
							nSize = udtSocket.connectUdt(UDTHandle, mHost,
									mPort);
						}
						Log.e("EyeSocket", "connect result = " + nSize);
						// A non-negative result counts as success. Terminal connections release
						// the punch socket after success, while GUDP_HOLE_SUCC releases it only on
						// failure.
						if (nSize >= 0) {
							if (netMode == SydeFenPack.NetMode.TERMINA_INT
									|| netMode == SydeFenPack.NetMode.TERMINA_EXT) {
								gooPack.closePUNCHSocket2(this);
							}

							res2 = true;
						} else {
							if (netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
								gooPack.closePUNCHSocket2(this);
							}
						}

					}
				}
				if (!isConnect) {
					close(true);
					return false;
				}
				if (res2) {
					mState = SocketState.SocketStateWait;
					return true;
				} else {
					// Fallback chain: FORWARDING_BY_UDP retries with terminal addresses, and
					// TERMINA_INT retries as TERMINA_EXT. TERMINA_EXT requests a hole and retries
					// as GUDP_HOLE_SUCC. Every other case ends in FORWARDING_MODE over TCP.
					// Example: TERMINA_INT fails, so connect(TERMINA_EXT) runs, the hole request
					// succeeds, and connect(GUDP_HOLE_SUCC) binds UDT to the punched descriptor.
					if (netMode == SydeFenPack.NetMode.FORWARDING_BY_UDP) {
						close(false);
						netMode = gooPack.GooCUdpGetTermAddr2(mDeviceInfo);
						if (netMode != SydeFenPack.NetMode.FAILMODE) {
							if (!isConnect) {
								close(true);
								return false;
							}
							if (netMode == SydeFenPack.NetMode.TERMINA_INT) {
								mHost = mDeviceInfo.getPeerintIp();
								mPort = mDeviceInfo.getPeerintUdpPort();
							} else if (netMode == SydeFenPack.NetMode.TERMINA_EXT) {
								mHost = mDeviceInfo.getPeerextIp();
								mPort = mDeviceInfo.getPeerextPort();
							}
							return connect(netMode);
						} else // 回落机制
						{
							close(false);
							if (!gooPack.FailedOpenUdp(mDeviceInfo))// 通过转发通道成功
							{
								return false;
							} else {
								if (!isConnect) {
									close(true);
									return false;
								}
								netMode = SydeFenPack.NetMode.FORWARDING_MODE;

								mHost = mDeviceInfo.getHost();
								mPort = mDeviceInfo.getPort();
							}
						}
					} else if (netMode == SydeFenPack.NetMode.TERMINA_INT) {
						if (!isConnect) {
							close(true);
							return false;
						}
						close(false);
						mHost = mDeviceInfo.getPeerextIp();
						mPort = mDeviceInfo.getPeerextPort();
						return connect(SydeFenPack.NetMode.TERMINA_EXT);
					} else if (netMode == SydeFenPack.NetMode.TERMINA_EXT) {
						if (!isConnect) {
							close(true);
							return false;
						}
						close(false);
						if (gooPack.UdpHoleReq2(mDeviceInfo)) {
							if (!isConnect) {
								close(true);
								return false;
							}
							close(false);
							mHost = mDeviceInfo.getUdpPacketIp();
							mPort = mDeviceInfo.getUdpPacketPort();
							gooPack.resetConnect(this);
							// Storing the pack on the device lets a later connect(GUDP_HOLE_SUCC)
							// with no gooPack reuse it through the device branch above.
							mDeviceInfo.setSydeFenPack(gooPack);
							try {
								Log.e("", "\u93b5\u64b4\u790a\u93b4\u612c\u59dbsleep 1s");
								// Pauses 500 ms before the GUDP_HOLE_SUCC retry; an interrupt is
								// only printed and the retry still runs.
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							return connect(SydeFenPack.NetMode.GUDP_HOLE_SUCC);
						} else // 回落到转发
						{
							if (!isConnect) {
								close(true);
								return false;
							}
							close(false);
							if (!gooPack.FailedOpenUdp(mDeviceInfo))// 通过转发通道成功
							{
								return false;
							} else {
								if (!isConnect) {
									close(true);
									return false;
								}
								netMode = SydeFenPack.NetMode.FORWARDING_MODE;

								mHost = mDeviceInfo.getHost();
								mPort = mDeviceInfo.getPort();
							}
						}
					} else // 回落机制
					{
						close(false);
						if (!gooPack.FailedOpenUdp(mDeviceInfo))// 通过转发通道成功
						{
							return false;
						} else {
							if (!isConnect) {
								close(true);
								return false;
							}
							netMode = SydeFenPack.NetMode.FORWARDING_MODE;

							mHost = mDeviceInfo.getHost();
							mPort = mDeviceInfo.getPort();
						}
					}
				}
			}
			// A peer internal UDP port from 1 to 65534 switches INTMODE to a UDT connect on that
			// port with the same host. For example, port 8000 gives connect(TERMINA_INT); 0 or
			// 65535 stays on TCP.
			if (netMode == SydeFenPack.NetMode.INTMODE) {
				int iPort = mDeviceInfo.getPeerintUdpPort();

				if ((iPort > 0) && (iPort < 65535)) {
					mPort = iPort;
					netMode = SydeFenPack.NetMode.TERMINA_INT;
					return connect(netMode);
				}

			}

			// connect success flag
			boolean res = false;

			// The Socket is created lazily, and the receive buffer is set before connecting, while
			// it can still take effect.
			if (mSocket == null) {
				try {
					mSocket = new Socket();
					if (mSocketRevBufferSize != 0) {
						mSocket.setReceiveBufferSize(mSocketRevBufferSize);
					}
				} catch (Exception e) {
					mState = SocketState.SocketStateErr;
					mErrCode = EyeSocket.SocketErrCode.ErrConn;

					return false;
				}
			}

			// connect socket
			int k = 0;
			// Allows MaxConnRetry + 1 = 4 attempts, each waiting up to ConnTimeOut (10 s). An
			// IllegalArgumentException from a bad host or port stops at once; any other failure
			// swaps in a fresh Socket through renewSocket before the next try.
			for (k = 0; k <= MaxConnRetry; ++k) {
				Log.e("connect socket time", k + "");
				Log.e("EyeSocket", "connect by " + netMode);
				try {

					Log.e("EyeSocket", "tcp connectip:" + mHost + "-port:"
							+ mPort);

					InetSocketAddress socketAddr = new InetSocketAddress(mHost,
							mPort);

					mSocket.connect(socketAddr, ConnTimeOut);
					mSocket.setKeepAlive(true);
					// Blocking reads on the stream then time out after SocketTimeOut, 10 s.
					mSocket.setSoTimeout(SocketTimeOut);
					mInput = mSocket.getInputStream();
					mOutput = mSocket.getOutputStream();
					res = true;
					break;
				} catch (IllegalArgumentException e) {
					Log.e("", "io ex:" + e.getMessage());
					break;
				} catch (Exception e) {
					Log.e("", "io ex:" + e.getMessage());
					renewSocket();
					continue;
				}
			}

			// if mSocket success
			if (res) {
				mConnType = ConnectType.TCPSocket;
				mState = SocketState.SocketStateWait;
			} else {
				// A failed direct TCP connect tries UPnP next. A failed internal connect retries
				// over UDP forwarding to the SydeFen address. Any other mode marks the socket as
				// an error.
				if (netMode == SydeFenPack.NetMode.DIRECTMODE) {
					if (!isConnect) {
						close(true);
						return false;
					}
					close(false);
					// The UPnP result becomes the mode for the recursive call, with the device
					// host and port.
					netMode = gooPack.FailedOpenUpnp(mDeviceInfo);
					if (netMode == SydeFenPack.NetMode.FAILMODE) {
						return false;
					} else // 通过upnp成功
					{
						if (!isConnect) {
							close(true);
							return false;
						}

						mHost = mDeviceInfo.getHost();
						mPort = mDeviceInfo.getPort();
						return connect(netMode);
					}
				} else if (netMode == SydeFenPack.NetMode.INTMODE) {
					netMode = SydeFenPack.NetMode.FORWARDING_BY_UDP;
					mHost = mDeviceInfo.getSydeFenIp();
					mPort = mDeviceInfo.getSydeFenPort();
					return connect(netMode);
				} else {
					// Here the connection is marked failed and the streams are dropped, so read
					// and write refuse further use.
					mState = SocketState.SocketStateErr;
					mErrCode = EyeSocket.SocketErrCode.ErrConn;

					mInput = null;
					mOutput = null;
				}
			}
			Log.e("socket connect", "succ");
			return res;
		} else {
			return true;
		}
	}

	/**
	 * Closes the SydeFenPack socket first, then probes the TCP connection by sending one urgent
	 * byte. Any exception, including a null mSocket, gives false.
	 */
	public boolean isConnect() {
		if (gooPack != null) {
			gooPack.closeSocket();
		}

		try {
			mSocket.sendUrgentData(0xFF);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Plain TCP connect to mHost and mPort with the same retry loop as connect(NetMode). mConnType
	 * is set to TCP before the state checks. A failure also marks netMode DEVICE_OFFLINE.
	 */
	public boolean connect() {
		mConnType = ConnectType.TCPSocket;
		if (SocketState.SocketStateErr == mState) {
			return false;
		}

		if ((SocketState.SocketStateWait != mState)
				&& (SocketState.SocketStateRun != mState)) {

			// connect success flag
			boolean res = false;

			if (mSocket == null) {
				try {
					mSocket = new Socket();
					if (mSocketRevBufferSize != 0) {
						mSocket.setReceiveBufferSize(mSocketRevBufferSize);
					}
				} catch (Exception e) {
					mState = SocketState.SocketStateErr;
					mErrCode = EyeSocket.SocketErrCode.ErrConn;
					return false;
				}
			}

			// connect socket
			int k = 0;
			for (k = 0; k <= MaxConnRetry; ++k) {
				try {

					InetSocketAddress socketAddr = new InetSocketAddress(mHost,
							mPort);

					mSocket.connect(socketAddr, ConnTimeOut);
					mSocket.setKeepAlive(true);
					mSocket.setSoTimeout(SocketTimeOut);
					mInput = mSocket.getInputStream();
					mOutput = mSocket.getOutputStream();
					res = true;
					break;
				} catch (IllegalArgumentException e) {
					break;
				} catch (Exception e) {
					renewSocket();
					continue;
				}
			}

			// if mSocket success
			if (res) {
				mState = SocketState.SocketStateWait;
			} else {
				mState = SocketState.SocketStateErr;
				mErrCode = EyeSocket.SocketErrCode.ErrConn;

				mInput = null;
				mOutput = null;

				netMode = SydeFenPack.NetMode.DEVICE_OFFLINE;
			}

			return res;
		} else {
			return true;
		}
	}

	/**
	 * Punched UDP descriptor taken from gooPack and handed to bindUdt for GUDP_HOLE_SUCC.
	 */
	private int sockFd = 0;

	/**
	 * Closes the current Socket, ignoring errors, and installs a new unconnected one with the
	 * stored buffer size; does nothing when there is no socket.
	 */
	private void renewSocket() {
		Socket old = mSocket;
		if (old == null) {
			return;
		}
		try {
			old.close();
		} catch (Exception e) {
		}
		mSocket = new Socket();
		try {
			if (mSocketRevBufferSize != 0) {
				mSocket.setReceiveBufferSize(mSocketRevBufferSize);
			}
		} catch (SocketException e) {
		}
	}

	/**
	 * Over UDT the write succeeds only when udtWrite reports all length bytes; a short count
	 * returns false without changing mState. Over TCP an exception moves the socket to Err with
	 * ErrWrite, so later calls fail fast.
	 */
	public boolean write(byte[] buffer, int offset, int length, boolean flush) {
		if (SocketState.SocketStateErr == mState) {
			return false;
		}

		if (mConnType == EyeSocket.ConnectType.UDTSocket) {
			if (udtSocket == null) {
				return false;
			}

			if (udtSocket.udtWrite(UDTHandle, buffer, offset, length) != length) {
				return false;
			} else {
				return true;
			}
		} else {
			if (mOutput == null) {
				return false;
			}

			try {
				mOutput.write(buffer, offset, length);
				if (flush) {
					mOutput.flush();
				}
				return true;
			} catch (Exception e) {
				mState = SocketState.SocketStateErr;
				mErrCode = EyeSocket.SocketErrCode.ErrWrite;

				e.printStackTrace();

				return false;
			}
		}
	}

	/**
	 * Zero means no open UDT connection; close zeroes it before closing, so read returns -1 from
	 * then on.
	 */
	private int UDTHandle = 0;
	private udt udtSocket = null;
	/**
	 * Helper that negotiates the mode, punches and forwards. After a successful hole request it is
	 * also stored on the device and shared with later connections.
	 */
	private SydeFenPack gooPack = null;

	/**
	 * UDT returns the udtRead result unchanged. TCP returns the stream's count (-1 at end of
	 * stream), -2 after an IOException and -3 after any other exception, such as a null mInput.
	 * The last two cases also set Err with ErrRead.
	 */
	public int read(byte[] buffer, int offset, int length) {
		if (SocketState.SocketStateErr == mState) {
			return -1;
		}

		if (mConnType == EyeSocket.ConnectType.UDTSocket) {
			if (UDTHandle == 0) {
				return -1;
			}

			int res = -1;
			res = udtSocket.udtRead(UDTHandle, buffer, offset, length);
			return res;
		} else {

			try {
				return mInput.read(buffer, offset, length);
			} catch (IOException e) {
				e.printStackTrace();
				mState = SocketState.SocketStateErr;
				mErrCode = EyeSocket.SocketErrCode.ErrRead;
			} catch (Exception e) {
				e.printStackTrace();
				mState = SocketState.SocketStateErr;
				mErrCode = EyeSocket.SocketErrCode.ErrRead;

				return -3;
			}

			return -2;
		}
	}

	/**
	 * close(false) drops TCP and UDT but keeps the state, isConnect and the punch socket, and is
	 * used between fallback attempts. close(true) also marks the socket unconnected and releases
	 * the punch socket through gooPack. The handle is copied and zeroed first so reads stop seeing
	 * it.
	 */
	public void close(boolean closePunch) {
		int trueHandle = UDTHandle;

		UDTHandle = 0;

		try {
			if (closePunch) {
				isConnect = false;

				mState = SocketState.SocketStateUnconn;

				if ((udtSocket == null) || (trueHandle == 0)) {
					if (gooPack != null) {
						try {
							gooPack.closePUNCHSocket2(this);
						} catch (Exception e) {
						}
					}
				}
			}
			// Streams are cleared before shutdown and close, each step ignores its own exceptions,
			// and the null socket makes the next connect create a new one.
			if (mSocket != null) {
				mInput = null;
				mOutput = null;

				try {
					mSocket.shutdownInput();
				} catch (Exception e) {
				}

				try {
					mSocket.shutdownOutput();
				} catch (Exception e) {
				}

				try {
					mSocket.close();
				} catch (Exception e) {
				}

				mSocket = null;
				Log.e("", "tcp close");
			}

			if (udtSocket == null) {
				return;
			}

			try {
				if (trueHandle != 0) {
					int res = 0;
					Log.e("", "udt close start:" + trueHandle);
					res = udtSocket.udtClose(trueHandle);
					Log.e("", "udt close:" + res);
				}

				// The udt object is cleaned up and dropped, so the next UDT connect builds and
				// starts a new one.
				udtSocket.cleanup(0);
				udtSocket = null;

			} catch (Exception e) {
			}

			if (closePunch) {
				if (gooPack != null) {
					gooPack.closePUNCHSocket2(this);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Never cleared once set, so only the first startSendHeart call on an instance starts a
	 * thread.
	 */
	Thread HeartThread;

	/**
	 * Starts only in INTMODE. The thread writes sendData with flush every 300 ms while the state
	 * is Run and the mode stays INTMODE, ignoring write results. It exits at once if started while
	 * the state is still Wait.
	 */
	public void startSendHeart(final byte[] sendData) {
		if (netMode != SydeFenPack.NetMode.INTMODE) {
			return;
		}
		if (HeartThread == null) {
			HeartThread = new Thread() {
				@Override
				public void run() {
					while (shouldReadMore()) {
						if (netMode == SydeFenPack.NetMode.INTMODE) // 仅内网模式下发心跳
						{
							write(sendData, 0, sendData.length, true);
							Log.w("", "send heart");
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							break;
						}
					}
				}
			};
			try {
				HeartThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
