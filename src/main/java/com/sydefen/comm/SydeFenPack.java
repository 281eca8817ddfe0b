/*
 * Builds and parses the little-endian binary messages exchanged with servers and devices, and uses
 * them to pick a connection route to a device. Each message is a 4-byte header (type, body length)
 * followed by a fixed-size body. The static builders wrap a body class's serialize output in that
 * header, and anlyData finds the body of a wanted type inside a received buffer. queryNetAdd tries
 * a LAN multicast search, then a route cached from an earlier server reply, then a TCP query to a
 * server. The UDP path runs GooCUdpGetTermAddr then UdpHoleReq, or the *2 pair; they keep a socket
 * and the GlobalUtil lock held until closePUNCHSocket or closePUNCHSocket2 runs.
 */
package com.sydefen.comm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.altevel.test.recvAddressOut;
import com.altevel.test.udp;
import com.video.h264.GlobalUtil;

import syririo.device.EyeDeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Random;

public class SydeFenPack {
	
	static String TAG = "GllLinkPack";
	/**
	 * Static, so every instance and the static methods share it. GetTUDPPorterr,
	 * GooCUdpGetTermAddr and WlanConnect each assign a new socket here. UdpHoleReq sends and
	 * receives on the socket GooCUdpGetTermAddr left open, and closePUNCHSocket closes it and
	 * releases the GlobalUtil lock.
	 */
	private static DatagramSocket datagramSocket;

	/**
	 * TCP socket for server queries. queryNetAdd, FailedOpenUdp and FailedOpenUpnp create it when
	 * null, and closeSocket sets it back to null. The next query therefore gets a fresh Socket,
	 * since a closed java.net.Socket cannot connect again.
	 */
	private Socket mSocket = null;
	
	/**
	 * Handle returned by udpTest.UdpOpen in GooCUdpGetTermAddr2. It is passed to every udpTest
	 * call in UdpHoleReq2 and closePUNCHSocket2, and setUdpFd can replace it.
	 */
	private int sockFd;

	/**
	 * Native UDP wrapper created by GooCUdpGetTermAddr2. It is set to null once its handle is
	 * closed, either by a failing UdpHoleReq2 or by closePUNCHSocket2 when socketList empties.
	 */
	private udp udpTest;

	/**
	 * When non-null, told the outcome of each UdpHoleReq and UdpHoleReq2 call.
	 */
	UdpHoleCallback mListener;

	/**
	 * EyeSocket users of the native UDP handle, created on the first add. closePUNCHSocket2 closes
	 * the handle only when a removal leaves this list empty.
	 */
	LinkedList<EyeSocket> socketList;
	
	/**
	 * Return values of getCurrentNetType.
	 */
	private static final int NETWORK_TYPE_NONE = -1;
	private static final int NETWORK_TYPE_WIFI = 1;
	private static final int NETWOKR_TYPE_MOBILE = 2;
	
	/**
	 * Route chosen for a device. queryNetAdd returns INTMODE for a LAN hit, and DIRECTMODE,
	 * FORWARDING_MODE or FORWARDING_BY_UDP for server mode 0, 1 or any other value, else FAILMODE.
	 * The GooCUdpGetTermAddr methods return TERMINA_INT, TERMINA_EXT or FAILMODE.
	 */
	public enum NetMode{
		INTMODE,
		DIRECTMODE,
		FORWARDING_MODE,
		FORWARDING_BY_UDP,
		TERMINA_INT,
		TERMINA_EXT,
		GUDP_HOLE_FAIL,
		GUDP_HOLE_SUCC,
		FAILMODE,
		DEVICE_OFFLINE
	}

	/**
	 * Receives the hole-punching result, called only after any failure cleanup in UdpHoleReq or
	 * UdpHoleReq2 has already run.
	 */
	public interface UdpHoleCallback
	{
		void udpHoleRes(boolean success);
	}
	
	/**
	 * Header in front of every body: msgType then msgLength, each 2 bytes little-endian, 4 bytes
	 * in all. msgLength counts only the body that follows, not the header.
	 */
	static class _GooPacketHeader
	{		// msgType
		short msgType;
		// msgLength
		short msgLength;
		
		public static _GooPacketHeader deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			_GooPacketHeader pack = new _GooPacketHeader();
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			MyUtil u = new MyUtil();
			// Moves the stream past headerOffset bytes. The stream reads from recv itself, so
			// those bytes are copied onto their own positions and recv is unchanged.
			dataInput.read(recv, 0, headerOffset );
			
			// msgType
			byte[] t = new byte[2];
			dataInput.read(t, 0 , 2 );
			// bytes2short takes t[0] as the low byte, so wire bytes 02 30 give 0x3002. Types above
			// 0x7FFF come out negative, e.g. 0xA008 reads as -24568.
			pack.msgType= u.bytes2short( t );
			
			// msgLength
			dataInput.read(t, 0, 2);
			pack.msgLength =  (u.bytes2short( t ));
			
			ba.close();
			dataInput.close();
			
			return pack;
		}
		
		/**
		 * short2bytes yields the high byte first and ChangeByteOrder swaps the pair. So msgType
		 * 0xA017 is written as 17 A0, and msgLength 32 as 20 00.
		 */
		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );
			
			MyUtil u = new MyUtil();
			// msgType
			dataOut.write(u.ChangeByteOrder(u.short2bytes(this.msgType), 2), 0, 2);
			// msgLength
			dataOut.write(u.ChangeByteOrder(u.short2bytes(this.msgLength), 2), 0, 2);
			
			out.close();
			dataOut.close();
			
			// Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
			// everything written.
			return out.toByteArray();
		}
		
		public static int GetStructSize()
		{
			return 4;
		}
	}
	
	/**
	 * Values of the result field in open-connection replies. queryNetAdd acts on SUCCESS and
	 * DEVICE_OFFLINE and sends any other code down the next-server path. FailedOpenUdp and
	 * FailedOpenUpnp accept SUCCESS alone.
	 */
	static class _GooResponseResult
	{
		static int _RESPONSE_SUCCESS = 0;
		static int _RESPONSE_SERVER_ERROR = -1;
		static int _RESPONSE_NODEVICE = 1;
		static int _RESPONSE_DEVICE_NOT_AUTHORITY = -2;
		static int _RESPONSE_DEVICE_OFFLINE = 2;
		
	}
	
	/**
	 * Mode numbers an open-connection reply carries. queryNetAdd and FailedOpenUpnp compare
	 * info.mode with the same values 0 and 1 written as literals.
	 */
	class _GooConnectMode
	{
		int DIRECT_MODE = 0;
		int FORWARDING_MODE = 1;
	}

	class GooTermHoleResult
	{
		int _HOLE_FAILED = 0;
		int _HOLE_SUCCESS = 1;
		int _HOLE_ON_WLAN = 2;
	}
	
	/**
	 * Body of the GC_OPEN_CONN_REQUEST frame: the device id, zero-padded to 32 bytes.
	 */
	static class _GooOpenConnRequest
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];
		
		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );
			
			dataOut.write(deviceId, 0, 32);
			
			out.close();
			dataOut.close();
			
			return out.toByteArray();
		}
		
		public static int GetStructSize()
		{
			return 32;
		}
	}
	
	/**
	 * Body of the open-connection reply, 80 bytes. It holds result, mode, a 32-byte device id,
	 * 32-byte address text, connection id, port and a trailing 2-byte field, all numbers
	 * little-endian.
	 */
	static class _GooOpenConnResponse
	{
		// result
		int result;
		// mode
		int mode;
		// deviceId
		byte[] deviceId = new byte[ 32 ]; 
		// address
		byte[] address = new byte[ 32 ];
		int connectionId;
		int port;
		short revese;
		
		
		public static _GooOpenConnResponse deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			_GooOpenConnResponse pack = new _GooOpenConnResponse();
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			MyUtil u = new MyUtil();
			// Same self-copy skip as in _GooPacketHeader.deserialize. Callers pass 0 because
			// anlyData already hands over the body without its header.
			dataInput.read(recv, 0, headerOffset );
			
			//  char result[4]
			byte[] t = new byte[4];
			dataInput.read(t, 0 , 4 );
			pack.result = (u.bytes2int(t));
			
			// char mode[4]
			dataInput.read(t, 0, 4);
			pack.mode = (u.bytes2int(t));
			
			// char deviceId[ 32 ]
			dataInput.read(pack.deviceId, 0, 32);
			
			// char address[ 32 ];
			dataInput.read(pack.address, 0, 32);
			
			// char connectionId[4]
			dataInput.read(t, 0, 4);
			pack.connectionId = (u.bytes2int(t));
			
			// char port[2]
			dataInput.read(t, 0, 2);
			// t is reused: only t[0] and t[1] are refilled here, and only they are read. The port
			// is decoded unsigned, so bytes 50 C3 give 50000 rather than a negative short.
			pack.port = (u.bytes2shortUnsigned(t));
			
			// char revese[2]
			dataInput.read(t, 0, 2);
			pack.revese= (u.bytes2short(t));
			
			ba.close();
			dataInput.close();
			
			return pack;
		}
		
		public static int GetStructSize()
		{
			return 80;
		}
		
	}
	
	/**
	 * Body of the GC_DEVICE_STATUS_REQUEST frame built by GooQueryStatusRequest.
	 */
	static class _GooQueryStatusRequest
	{
		byte[] deviceId = new byte[32];
		

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(out);

			dataOut.write(deviceId, 0, 32);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize() {
			return 32;
		}
	}
	
	/**
	 * 36 bytes: device id, one status byte, three padding bytes.
	 */
	static class _GooQueryStatusResponse{
		byte[] deviceId = new byte[32];
		byte status;
		byte[] reverse = new byte[3];
		
		/**
		 * Parsing starts at index 0 of recv and headerOffset is not consulted, so recv must be the
		 * body alone.
		 */
		public static _GooQueryStatusResponse deserialize(byte[] recv,
				int headerOffset) throws IOException {
			_GooQueryStatusResponse pack = new _GooQueryStatusResponse();
			ByteArrayInputStream ba = new ByteArrayInputStream(recv);
			DataInputStream dataInput = new DataInputStream(ba);

			dataInput.read(pack.deviceId, 0, 32);
			pack.status = dataInput.readByte();
			dataInput.read(pack.reverse, 0, 3);

			ba.close();
			dataInput.close();

			return pack;
		}

		public static int GetStructSize() {
			return 36;
		}
	}
	
	/**
	 * Body of GC_CLOSE_CONN_REQUEST, 70 bytes: id, address, 2-byte port, 4-byte connection id.
	 * GooCloseConnRequest fills only the id and connection id, so address and port are sent as
	 * zeros.
	 */
	static class _GooCloseConnRequest
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];
		// address
		byte[] address = new byte[ 32 ];
		// port
		short port;
		// connectionId
		int connectionId;
		
		
		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );
			
			MyUtil u = new MyUtil();
			
			// deviceId
			dataOut.write(deviceId, 0, 32);
			// address
			dataOut.write(address, 0, 32);
			// port
			dataOut.write(u.ChangeByteOrder(u.short2bytes(port), 2), 0, 2);
			// connectionId
			dataOut.write(u.ChangeByteOrder(u.int2bytes(connectionId), 4), 0, 4);
			
			out.close();
			dataOut.close();
			
			return out.toByteArray();
		}
		
		public static int GetStructSize()
		{
			return 70;
		}
		
	}
	
	static class _GooCloseConnResponse
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];
		// connectionId
		int connectionId;
		
		
		
		/**
		 * Instance method that returns a new object rather than filling this one. It reads from
		 * index 0 regardless of headerOffset.
		 */
		public _GooCloseConnResponse deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			_GooCloseConnResponse reserve = new _GooCloseConnResponse();
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			MyUtil u = new MyUtil();
			
			byte[] t = new byte[4];
			//deviceId
			dataInput.read(reserve.deviceId, 0, 32);
			
			//connectionId
			dataInput.read(t, 0, 4);
			reserve.connectionId = (u.bytes2int(t));
			
			ba.close();
			dataInput.close();
			
			return reserve;
		}
		
		public static int GetStructSize()
		{
			return 36;
		}
		
	}
	
	/**
	 * Body sent after a failed route attempt, 36 bytes: the device id plus a 4-byte little-endian
	 * field. GooFailedOpenUpnpConnRequest fills it, with 0 in that field when called from
	 * FailedOpenUpnp.
	 */
	static class _GooFailedOpenUpnpConnRequest
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];
		int reverse;
		
		
		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );
			
			MyUtil u = new MyUtil();
			
			// deviceId
			dataOut.write(deviceId, 0, 32);
			// reverse
			dataOut.write(u.ChangeByteOrder(u.int2bytes(reverse), 4), 0, 4);
			
			out.close();
			dataOut.close();
			
			return out.toByteArray();
		}
		
		public static int GetStructSize()
		{
			return 36;
		}
		
	}
	
	/**
	 * Same 36-byte layout as the UPnP variant. GooFailedOpenUdpConnRequest fills it for
	 * FailedOpenUdp.
	 */
	static class _GooFailedOpenUdpConnRequest
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];
		int reverse;
		
		
		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );
			
			MyUtil u = new MyUtil();
			
			// deviceId
			dataOut.write(deviceId, 0, 32);
			// reverse
			dataOut.write(u.ChangeByteOrder(u.int2bytes(reverse), 4), 0, 4);
			
			out.close();
			dataOut.close();
			
			return out.toByteArray();
		}
		
		public static int GetStructSize()
		{
			return 36;
		}
		
	}
	
	/**
	 * Body of the multicast search frame that WlanConnect sends.
	 */
	static class _GooSearchDeviceRequest
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];
		
		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );
			
			dataOut.write(deviceId, 0, 32);
			
			out.close();
			dataOut.close();
			
			return out.toByteArray();
		}
		
		public static int GetStructSize()
		{
			return 32;
		}
	}
	
	/**
	 * Reply to the LAN multicast search, 68 bytes. WlanConnect uses type as the device's UDP port
	 * and bindport as its TCP port.
	 */
	public static class _GooSearchDeviceResponse
	{
		// deviceId
		public byte[] deviceId = new byte[ 32 ]; 
		// type and bind port
		public int type;
		public int bindport;
		// address
		public byte[] addr = new byte[ 32 ];
		
		
		public static _GooSearchDeviceResponse deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			_GooSearchDeviceResponse pack = new _GooSearchDeviceResponse();
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			MyUtil u = new MyUtil();
			dataInput.read(recv, 0, headerOffset );
			
			// char deviceId[ 32 ]
			dataInput.read(pack.deviceId, 0, 32);
			
			// char type[2]
			byte[] t = new byte[2];
			dataInput.read(t, 0, 2);
			pack.type = (u.bytes2shortUnsigned(t));
			
			// char bindport[2]
			byte[] b = new byte[2];
			dataInput.read(b, 0, 2);
			pack.bindport = (u.bytes2shortUnsigned(b));
			
			// char address[ 32 ];
			dataInput.read(pack.addr, 0, 32);
			
			ba.close();
			dataInput.close();
			
			return pack;
		}
		
		public static int GetStructSize()
		{
			return 68;
		}
		
	}

	/**
	 * Body of GA_OPEN_CONN_REQUEST. Unlike most request bodies here it also has a parser.
	 */
	public static class _GAOpenConnRequest
	{
		// deviceId
		public byte[] deviceId = new byte[ 32 ];

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			dataOut.write(deviceId, 0, 32);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static _GAOpenConnRequest deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			_GAOpenConnRequest pack = new _GAOpenConnRequest();
			dataInput.read(recv, 0, headerOffset );

			// char deviceId[ 32 ]
			dataInput.read(pack.deviceId, 0, 32);

			ba.close();
			dataInput.close();

			return pack;
		}

		public static int GetStructSize()
		{
			return 32;
		}
	}

	/**
	 * Body for GA_OPEN_CONN_RESPONSE: three little-endian ints, 12 bytes, with both a serializer
	 * and a parser.
	 */
	public static class _GAOpenConnResponse
	{
		public int result;
		int connectionId;
		int reverse;

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			MyUtil u = new MyUtil();
			// result
			dataOut.write(u.ChangeByteOrder(u.int2bytes(result), 4), 0, 4);
			// connectionId
			dataOut.write(u.ChangeByteOrder(u.int2bytes(connectionId), 4), 0, 4);
			// reverse
			dataOut.write(u.ChangeByteOrder(u.int2bytes(reverse), 4), 0, 4);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static _GAOpenConnResponse deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			_GAOpenConnResponse pack = new _GAOpenConnResponse();
			MyUtil u = new MyUtil();
			dataInput.read(recv, 0, headerOffset );

			byte[] t = new byte[4];
			// result
			dataInput.read(t, 0, 4);
			pack.result = (u.bytes2int(t));
			// connectionId
			dataInput.read(t, 0, 4);
			pack.connectionId = (u.bytes2int(t));
			// reverse
			dataInput.read(t, 0, 4);
			pack.reverse = (u.bytes2int(t));

			ba.close();
			dataInput.close();

			return pack;
		}

		public static int GetStructSize()
		{
			return 12;
		}
	}

	/**
	 * Body sent by both GooCUdpGetTermAddr methods to the terminal server.
	 */
	public static class _GooCUdpGetTermAddrReq
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			dataOut.write(deviceId, 0, 32);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize()
		{
			return 32;
		}
	}

	/**
	 * Terminal-server reply giving both sides' addresses, 88 bytes. It holds the device id, this
	 * client's external address, the peer's external and internal addresses as 16-byte texts, then
	 * three unsigned 2-byte ports and a 2-byte field.
	 */
	public static class _GooCUdpGetTermAddrRes
	{
		byte[] deviceId = new byte[ 32 ];
		byte[] local_ext_addr = new byte[ 16 ];
		byte[] peer_ext_addr = new byte[ 16 ];
		byte[] peer_int_addr = new byte[ 16 ];
		int local_ext_port;
		int peer_ext_port;
		int peer_int_port;
		short reserve;

		public static _GooCUdpGetTermAddrRes deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			_GooCUdpGetTermAddrRes pack = new _GooCUdpGetTermAddrRes();
			MyUtil u = new MyUtil();
			dataInput.read(recv, 0, headerOffset );

			byte[] t = new byte[4];
			dataInput.read(pack.deviceId, 0, 32);
			dataInput.read(pack.local_ext_addr, 0, 16);
			dataInput.read(pack.peer_ext_addr, 0, 16);
			dataInput.read(pack.peer_int_addr, 0, 16);

			// local_ext_port
			dataInput.read(t, 0, 2);
			pack.local_ext_port = (u.bytes2shortUnsigned(t));
			// peer_ext_port
			dataInput.read(t, 0, 2);
			pack.peer_ext_port = (u.bytes2shortUnsigned(t));
			// peer_int_port
			dataInput.read(t, 0, 2);
			pack.peer_int_port = (u.bytes2shortUnsigned(t));
			// reserve
			dataInput.read(t, 0, 2);
			pack.reserve = (u.bytes2short(t));

			ba.close();
			dataInput.close();

			return pack;
		}

		public static int GetStructSize()
		{
			return 88;
		}
	}

	/**
	 * 20-byte body: a 16-byte address text, then port and a 2-byte field, both little-endian.
	 */
	public static class _GooCUdpLoginReq
	{
		byte[] int_addr = new byte[ 16 ];
		short int_port;
		short reserve;

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			MyUtil u = new MyUtil();
			// int_addr
			dataOut.write(int_addr, 0, 16);
			// int_port
			dataOut.write(u.ChangeByteOrder(u.short2bytes(int_port), 2), 0, 2);
			// reserve
			dataOut.write(u.ChangeByteOrder(u.short2bytes(reserve), 2), 0, 2);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize()
		{
			return 20;
		}
	}

	/**
	 * 24-byte body: 4-byte client id, 16-byte address text, unsigned 2-byte port and a 2-byte
	 * field.
	 */
	public static class _GooCUdpLoginRes
	{
		int clientId;
		byte[] ext_addr = new byte[ 16 ];
		int ext_port;
		short reserve;

		public static _GooCUdpLoginRes deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			_GooCUdpLoginRes pack = new _GooCUdpLoginRes();
			MyUtil u = new MyUtil();
			dataInput.read(recv, 0, headerOffset );

			byte[] t = new byte[4];
			// clientId
			dataInput.read(t, 0, 4);
			pack.clientId = (u.bytes2int(t));
			// ext_addr
			dataInput.read(pack.ext_addr, 0, 16);
			// ext_port
			dataInput.read(t, 0, 2);
			pack.ext_port = (u.bytes2shortUnsigned(t));
			// reserve
			dataInput.read(t, 0, 2);
			pack.reserve = (u.bytes2short(t));

			ba.close();
			dataInput.close();

			return pack;
		}

		public static int GetStructSize()
		{
			return 24;
		}
	}

	public static class _GooCUdpLogoutReq
	{
		int clientId;

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			MyUtil u = new MyUtil();
			// clientId
			dataOut.write(u.ChangeByteOrder(u.int2bytes(clientId), 4), 0, 4);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize()
		{
			return 4;
		}
	}

	/**
	 * Four-byte body holding one little-endian result int.
	 */
	public static class _GooCUdpPunchRes
	{
		int result;

		public static _GooCUdpPunchRes deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			_GooCUdpPunchRes pack = new _GooCUdpPunchRes();
			MyUtil u = new MyUtil();
			dataInput.read(recv, 0, headerOffset );

			// result
			byte[] t = new byte[4];
			dataInput.read(t, 0, 4);
			pack.result = (u.bytes2int(t));

			ba.close();
			dataInput.close();

			return pack;
		}

		public static int GetStructSize()
		{
			return 4;
		}
	}

	public static class _GooGetTUDPPortRequest
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			dataOut.write(deviceId, 0, 32);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize()
		{
			return 32;
		}
	}

	/**
	 * Reply to GooGetTUDPPortRequest, 72 bytes. GetTUDPPorterr uses IP and port as the device's
	 * host and port.
	 */
	public static class _GooGetTUDPPortResponse
	{
		byte[] deviceId = new byte[ 32 ];
		int connectionId;
		byte[] IP = new byte[ 32 ];
		int port;
		short reserve;

		public static _GooGetTUDPPortResponse deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			_GooGetTUDPPortResponse pack = new _GooGetTUDPPortResponse();
			MyUtil u = new MyUtil();
			dataInput.read(recv, 0, headerOffset );

			byte[] t = new byte[4];
			// deviceId
			dataInput.read(pack.deviceId, 0, 32);
			// connectionId
			dataInput.read(t, 0, 4);
			pack.connectionId = (u.bytes2int(t));
			// IP
			dataInput.read(pack.IP, 0, 32);
			// port
			dataInput.read(t, 0, 2);
			pack.port = (u.bytes2shortUnsigned(t));
			// reserve
			dataInput.read(t, 0, 2);
			pack.reserve = (u.bytes2short(t));

			ba.close();
			dataInput.close();

			return pack;
		}

		public static int GetStructSize()
		{
			return 72;
		}
	}

	/**
	 * 52-byte body: device id, 16-byte address text, port and a 2-byte field.
	 */
	public static class _GooTUdpLoginReq
	{
		byte[] deviceId = new byte[ 32 ];
		byte[] int_addr = new byte[ 16 ];
		short int_port;
		short reserve;

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			MyUtil u = new MyUtil();
			// deviceId
			dataOut.write(deviceId, 0, 32);
			// int_addr
			dataOut.write(int_addr, 0, 16);
			// int_port
			dataOut.write(u.ChangeByteOrder(u.short2bytes(int_port), 2), 0, 2);
			// reserve
			dataOut.write(u.ChangeByteOrder(u.short2bytes(reserve), 2), 0, 2);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize()
		{
			return 52;
		}
	}

	public static class _GooTUdpLogoutReq
	{
		// deviceId
		byte[] deviceId = new byte[ 32 ];

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			dataOut.write(deviceId, 0, 32);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize()
		{
			return 32;
		}
	}

	/**
	 * Hole request body, 72 bytes: device id, 4-byte id, destination and source address texts of
	 * 16 bytes each, then the destination and source ports.
	 */
	public static class _GooUdpHoleReq
	{
		byte[] deviceId = new byte[ 32 ];
		int id;
		byte[] dst_addr = new byte[ 16 ];
		byte[] src_addr = new byte[ 16 ];
		short dst_port;
		short src_port;

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			MyUtil u = new MyUtil();
			// deviceId
			dataOut.write(deviceId, 0, 32);
			// id
			dataOut.write(u.ChangeByteOrder(u.int2bytes(id), 4), 0, 4);
			// dst_addr
			dataOut.write(dst_addr, 0, 16);
			// src_addr
			dataOut.write(src_addr, 0, 16);
			// dst_port
			dataOut.write(u.ChangeByteOrder(u.short2bytes(dst_port), 2), 0, 2);
			// src_port
			dataOut.write(u.ChangeByteOrder(u.short2bytes(src_port), 2), 0, 2);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize()
		{
			return 72;
		}
	}

	/**
	 * Same 72-byte layout as _GooUdpHoleReq, parsed with the ports read unsigned.
	 */
	public static class _GooUdpHoleRes
	{
		byte[] deviceId = new byte[ 32 ];
		int id;
		byte[] dst_addr = new byte[ 16 ];
		byte[] src_addr = new byte[ 16 ];
		int dst_port;
		int src_port;

		public static _GooUdpHoleRes deserialize( byte[] recv, int headerOffset ) throws IOException
		{
			ByteArrayInputStream ba = new ByteArrayInputStream(recv );
			DataInputStream dataInput = new DataInputStream( ba );
			_GooUdpHoleRes pack = new _GooUdpHoleRes();
			MyUtil u = new MyUtil();
			dataInput.read(recv, 0, headerOffset );

			byte[] t = new byte[4];
			// deviceId
			dataInput.read(pack.deviceId, 0, 32);
			// id
			dataInput.read(t, 0, 4);
			pack.id = (u.bytes2int(t));
			// dst_addr
			dataInput.read(pack.dst_addr, 0, 16);
			// src_addr
			dataInput.read(pack.src_addr, 0, 16);
			// dst_port
			dataInput.read(t, 0, 2);
			pack.dst_port = (u.bytes2shortUnsigned(t));
			// src_port
			dataInput.read(t, 0, 2);
			pack.src_port = (u.bytes2shortUnsigned(t));

			ba.close();
			dataInput.close();

			return pack;
		}

		public static int GetStructSize()
		{
			return 72;
		}
	}

	/**
	 * Punch body: 32 bytes of text, which sendPunchPackage fills with a marker string.
	 */
	public static class _GooUdpPunch
	{
		byte[] buffer = new byte[ 32 ];

		public byte[] serialize() throws IOException
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream( out );

			dataOut.write(buffer, 0, 32);

			out.close();
			dataOut.close();

			return out.toByteArray();
		}

		public static int GetStructSize()
		{
			return 32;
		}
	}

	/**
	 * Copies the id into the zero-filled 32-byte field, prepends the 4-byte header and returns the
	 * 36-byte frame, or null if serializing throws. The loop counts characters but copies bytes
	 * from getBytes(), so the id should be single-byte text of at most 32 characters. A longer id
	 * throws ArrayIndexOutOfBoundsException before the try.
	 */
	public static byte[] GAOpenConnRequest( String deviceAndConnectionId )
	{
		_GAOpenConnRequest ctrlRequest = new _GAOpenConnRequest();
		
		byte[] b = deviceAndConnectionId.getBytes();
		
		int len = deviceAndConnectionId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.deviceId[ i ] = b[ i ];
		}
		
		// With exactly 32 characters the field is full and carries no terminating zero, so readers
		// take all 32 bytes.
		if( len < Define.ID_LEN )
		{
			ctrlRequest.deviceId[ len ] = 0;
		}
		
		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = Define.GA_OPEN_CONN_REQUEST;
		// msgLength is the body size only, 32 here, so the whole frame is 4 + 32 bytes.
		h.msgLength = (short) ctrlRequest.GetStructSize();
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );
		
		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );
			
			dataOut.close();
			out.close();
			
			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}
		
		// Any IOException from the serializers is swallowed and reported as null, as in every
		// builder below.
		return null;
	}
	
	/**
	 * Builds a GA_OPEN_CONN_RESPONSE frame: header then the 12-byte body, 16 bytes in total.
	 */
	public static byte[] GAOpenConnResponse(int result, int connectionId, int reserve)
	{
		_GAOpenConnResponse res = new _GAOpenConnResponse();
	
		res.result = result;
		res.connectionId = connectionId;
		res.reverse = reserve;

		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = Define.GA_OPEN_CONN_RESPONSE;
		h.msgLength = (short) res.GetStructSize();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);

		try {
			dataOut.write(h.serialize());
			dataOut.write(res.serialize());

			dataOut.close();
			out.close();

			return out.toByteArray();
		} catch (Exception e) {
		}

		return null;
	}
	
	/**
	 * Same framing with type GC_DEVICE_STATUS_REQUEST. The (short) cast keeps the low 16 bits, so
	 * 0xA005 is written as 05 A0.
	 */
	public static byte[] GooQueryStatusRequest(String deviceId) {
		_GooQueryStatusRequest ctrlRequest = new _GooQueryStatusRequest();

		byte[] b = deviceId.getBytes();

		int len = deviceId.length();
		for (int i = 0; i < len; i++) {
			ctrlRequest.deviceId[i] = b[i];
		}

		if (len < Define.ID_LEN) {
			ctrlRequest.deviceId[len] = 0;
		}

		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = (short) Define.GC_DEVICE_STATUS_REQUEST;
		h.msgLength = (short) ctrlRequest.GetStructSize();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);

		try {
			dataOut.write(h.serialize());
			dataOut.write(ctrlRequest.serialize());

			dataOut.close();
			out.close();

			return out.toByteArray();
		} catch (Exception e) {
		}

		return null;
	}
	
	/**
	 * Frame queryNetAdd sends over TCP: a header of type 0xA017 and length 32, then the id, 36
	 * bytes in all.
	 */
	public static byte[] GooOpenConnRequest(String deviceId)
	{
		_GooOpenConnRequest ctrlRequest = new _GooOpenConnRequest();
		
		byte[] b = deviceId.getBytes();
		
		int len = deviceId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.deviceId[ i ] = b[ i ];
		}
		
		if( len < Define.ID_LEN )
		{
			ctrlRequest.deviceId[ len ] = 0;
		}
		
		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = (short) Define.GC_OPEN_CONN_REQUEST;
		h.msgLength = (short) ctrlRequest.GetStructSize();
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );
		
		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );
			
			dataOut.close();
			out.close();
			
			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}
		
		return null;
	}

	/**
	 * An instance method, unlike the other builders. The frame is 4 + 70 bytes.
	 */
	public byte[] GooCloseConnRequest(String deviceId, int connectionId)
	{
		_GooCloseConnRequest ctrlRequest = new _GooCloseConnRequest();

		byte[] b = deviceId.getBytes();

		int len = deviceId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.deviceId[ i ] = b[ i ];
		}

		if( len < Define.ID_LEN )
		{
			ctrlRequest.deviceId[ len ] = 0;
		}

		ctrlRequest.connectionId = connectionId;

		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = (short) Define.GC_CLOSE_CONN_REQUEST;
		h.msgLength = (short) ctrlRequest.GetStructSize();


		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );

		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );

			dataOut.close();
			out.close();

			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}

		return null;
	}
	
	/**
	 * Sent by FailedOpenUdp with reverse 0; 4 + 36 bytes.
	 */
	public static byte[] GooFailedOpenUdpConnRequest(String deviceId, int reverse)
	{
		_GooFailedOpenUdpConnRequest ctrlRequest = new _GooFailedOpenUdpConnRequest();
		
		byte[] b = deviceId.getBytes();
		
		int len = deviceId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.deviceId[ i ] = b[ i ];
		}
		
		if( len < Define.ID_LEN )
		{
			ctrlRequest.deviceId[ len ] = 0;
		}
		
		ctrlRequest.reverse = reverse;
		
		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = (short) Define.GC_FAILED_OPENUDP_CONN_REQUEST;
		h.msgLength = (short) ctrlRequest.GetStructSize();
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );
		
		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );
			
			dataOut.close();
			out.close();
			
			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}
		
		return null;
	}
	
	/**
	 * Sent by FailedOpenUpnp with reverse 0; 4 + 36 bytes.
	 */
	public static byte[] GooFailedOpenUpnpConnRequest(String deviceId, int reverse)
	{
		_GooFailedOpenUpnpConnRequest ctrlRequest = new _GooFailedOpenUpnpConnRequest();
		
		byte[] b = deviceId.getBytes();
		
		int len = deviceId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.deviceId[ i ] = b[ i ];
		}
		
		if( len < Define.ID_LEN )
		{
			ctrlRequest.deviceId[ len ] = 0;
		}
		
		ctrlRequest.reverse = reverse;
		
		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = (short) Define.GC_FAILED_OPENUPNP_CONN_REQUEST;
		h.msgLength = (short) ctrlRequest.GetStructSize();
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );
		
		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );
			
			dataOut.close();
			out.close();
			
			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}
		
		return null;
	}
	
	
	
	/**
	 * Search frame that WlanConnect multicasts to find the device on the local network; 36 bytes.
	 */
	public static byte[] GooSearchDeviceRequest(String deviceId)
	{
		_GooSearchDeviceRequest ctrlRequest = new _GooSearchDeviceRequest();
		
		byte[] b = deviceId.getBytes();
		
		int len = deviceId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.deviceId[ i ] = b[ i ];
		}
		
		if( len < Define.ID_LEN )
		{
			ctrlRequest.deviceId[ len ] = 0;
		}
		
		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = (short) Define.GC_SEARCH_DEVICE_REQUEST;
		h.msgLength = (short) ctrlRequest.GetStructSize();
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );
		
		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );
			
			dataOut.close();
			out.close();
			
			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}
		
		return null;
	}
	
	/**
	 * Uses header type GCUDP_GET_T_ADDR_REQ (0x2010), while GooGetTUDPPortRequest uses
	 * GCUDP_GET_T_ADDR_REQUEST (0x2002).
	 */
	public static byte[] GooCUdpGetTermAddrReq(String deviceId )
	{
		_GooCUdpGetTermAddrReq ctrlRequest = new _GooCUdpGetTermAddrReq();
		
		byte[] b = deviceId.getBytes();
		
		int len = deviceId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.deviceId[ i ] = b[ i ];
		}
		
		if( len < Define.ID_LEN )
		{
			ctrlRequest.deviceId[ len ] = 0;
		}
		
		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = Define.GCUDP_GET_T_ADDR_REQ;
		h.msgLength = (short) ctrlRequest.GetStructSize();
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );
		
		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );
			
			dataOut.close();
			out.close();
			
			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}
		
		return null;
	}
	
	/**
	 * Builds the hole request that UdpHoleReq and UdpHoleReq2 send to the terminal server, 4 + 72
	 * bytes. id is set to 0. Ports are cut to 16 bits: 50000 is held as the short -15536 but still
	 * written as the two bytes 50 C3.
	 */
	public static byte[] GooUdoHoleReq(String deviceId,String dst_addr,String src_addr, int dst_port, int src_port )
	{
		_GooUdpHoleReq ctrlRequest = new _GooUdpHoleReq();
		
		byte[] b = deviceId.getBytes();
		
		int len = deviceId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.deviceId[ i ] = b[ i ];
		}
		
		if( len < Define.ID_LEN )
		{
			ctrlRequest.deviceId[ len ] = 0;
		}
		
		ctrlRequest.id = 0;
		
		byte[] dst = dst_addr.getBytes();
		int len1 = dst_addr.length();
		for( int i = 0; i < len1; i++ )
		{
			ctrlRequest.dst_addr[ i ] = dst[ i ];
		}
		// Addresses must be at most 15 characters, which fits dotted IPv4 text. With 16 or more
		// the field is full, and this test against 32 still writes at index 16 or beyond, throwing
		// ArrayIndexOutOfBoundsException before the try.
		if( len1 < Define.ID_LEN )
		{
			ctrlRequest.dst_addr[ len1 ] = 0;
		}
		
		byte[] src = src_addr.getBytes();
		int len2 = src_addr.length();
		for( int i = 0; i < len2; i++ )
		{
			ctrlRequest.src_addr[ i ] = src[ i ];
		}
		if( len2 < Define.ID_LEN )
		{
			ctrlRequest.src_addr[ len2 ] = 0;
		}
		
		ctrlRequest.dst_port = (short)dst_port;
		
		ctrlRequest.src_port = (short)src_port;
		
		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = Define.GUDP_HOLE_REQ;
		h.msgLength = (short) ctrlRequest.GetStructSize();
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );
		
		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );
			
			dataOut.close();
			out.close();
			
			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}
		
		return null;
	}
	
	/**
	 * Only builds the frame and does not send it. The frame is a GUDP_PUNCH header with length 32
	 * and the given text as body, 36 bytes; the callers send it.
	 */
	public static byte[] sendPunchPackage(String deviceId )
	{
		_GooUdpPunch ctrlRequest = new _GooUdpPunch();
		
		byte[] b = deviceId.getBytes();
		
		int len = deviceId.length();
		for( int i = 0; i < len; i++ )
		{
			ctrlRequest.buffer[ i ] = b[ i ];
		}
		
		if( len < Define.ID_LEN )
		{
			ctrlRequest.buffer[ len ] = 0;
		}
		
		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = Define.GUDP_PUNCH;
		h.msgLength = (short) ctrlRequest.GetStructSize();
		
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream( out );
		
		try 
		{
			dataOut.write( h.serialize() );
			dataOut.write( ctrlRequest.serialize() );
			
			dataOut.close();
			out.close();
			
			return out.toByteArray();
		} 
		catch (Exception e) 
		{
		}
		
		return null;
	}

	/**
	 * Frame that GetTUDPPorterr sends, with header type GCUDP_GET_T_ADDR_REQUEST, 36 bytes.
	 */
	public static byte[] GooGetTUDPPortRequest(String deviceId) {
		_GooGetTUDPPortRequest ctrlRequest = new _GooGetTUDPPortRequest();

		byte[] b = deviceId.getBytes();

		int len = deviceId.length();
		for (int i = 0; i < len; i++) {
			ctrlRequest.deviceId[i] = b[i];
		}

		if (len < Define.ID_LEN) {
			ctrlRequest.deviceId[len] = 0;
		}

		_GooPacketHeader h = new _GooPacketHeader();
		h.msgType = Define.GCUDP_GET_T_ADDR_REQUEST;
		h.msgLength = (short) ctrlRequest.GetStructSize();

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(out);

		try {
			dataOut.write(h.serialize());
			dataOut.write(ctrlRequest.serialize());

			dataOut.close();
			out.close();

			return out.toByteArray();
		} catch (Exception e) {
		}

		return null;
	}

	/**
	 * Walks a buffer of back-to-back frames and returns a copy of the body of the first frame
	 * whose type equals type, or null. Callers pass the type cast to short, so both sides are
	 * sign-extended alike: (short)0xA008 matches a header read as -24568. Scanning stops at a
	 * length that is negative or runs past the end, or at a parse error.
	 */
	public static byte[] anlyData(byte[] data,short type)
	{
		//no message
		if( data == null )
		{
			return null;
		}
		
		int byteRead = 0;
		boolean has = false;
		byte[] recvData = null;
		
		// Receive buffers are 1024 or 4096 bytes with zeros after the real data. Zeros parse as
		// type-0 frames of length 0, each using 4 bytes, so an unmatched search runs to the end.
		// Example: a 1024-byte buffer whose first frame is a 0x2011 header plus 88 bytes matches
		// on the first pass with byteRead at 92.
		while( data.length - byteRead >= _GooPacketHeader.GetStructSize() )
		{
			try 
			{
				_GooPacketHeader recvHead = _GooPacketHeader.deserialize( data, byteRead );
				byteRead += _GooPacketHeader.GetStructSize();
				
				int type1 = recvHead.msgType;
				short len1 = recvHead.msgLength;
				// The length is checked against the bytes left after the header. A 100-byte buffer
				// whose header claims 200 stops the scan, and the method returns null.
				if( len1 < 0 || len1 > data.length - byteRead )
				{
					break;
				}
				recvData = new byte[len1];
				System.arraycopy(data, byteRead, recvData, 0, len1);
				byteRead += len1;
				
				// A frame of another type is skipped whole, so a datagram carrying several
				// messages is searched in order.
				if( type1 == type )
				{
					has = true;
					break;
				}
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
				break;
			}
		}
		
		if( has )
		{
			return recvData;
		}
		
		return null;
	}

	private static void addSearchDevice(byte[] data)
	{
		try
		{
			_GooSearchDeviceResponse info = _GooSearchDeviceResponse.deserialize(data, 0);
			String deviceId = new String(info.deviceId);
			String addr = new String(info.addr);
			int port = info.bindport;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Message types, the multicast search endpoint, field lengths and timeouts shared by the
	 * builders and the network methods.
	 */
	public class Define
	{
		public static final int GA_OPEN_CONN_REQUEST        = 0x4001;
	    public static final int GA_OPEN_CONN_RESPONSE       = 0x4002;
	    
	    public static final int GC_OPEN_CONN_REQUEST        = 0xA017;
	    public static final int GC_OPEN_CONN_RESPONSE       = 0xA002;
	    
	    public static final int GC_CLOSE_CONN_REQUEST       = 0xA003;
	    public static final int GC_CLOSE_CONN_RESPONSE      = 0xA004;
	    
	    public static final int GC_SEARCH_DEVICE_REQUEST    = 0xA007;
	    public static final int GC_SEARCH_DEVICE_RESPONSE   = 0xA008;
	    
	    public static final int GC_CREATE_CLOUDYSTORAGE_REQUEST    = 0xA009;
	    public static final int GC_CREATE_CLOUDYSTORAGE_RESPONSE   = 0xA010;
	    
	    public static final int GC_RENEW_CLOUDYSTORAGE_REQUEST    = 0xA011;
	    public static final int GC_RENEW_CLOUDYSTORAGE_RESPONSE   = 0xA012;
	    
	    public static final int GC_FAILED_OPENUDP_CONN_REQUEST       = 0xA013;
	    public static final int GC_FAILED_OPENUDP_CONN_RESPONSE      = 0xA014;
	    
	    public static final int GC_FAILED_OPENUPNP_CONN_REQUEST       = 0xA019;
	    public static final int GC_FAILED_OPENUPNP_CONN_RESPONSE      = 0xA016;
	    
	    public static final int GC_DEVICE_STATUS_REQUEST		 		= 0xA005;
		public static final int GC_DEVICE_STATUS_RESPONSE		 		= 0xA006;
	    
	    public static final int GCUDP_LOGIN                       = 0x2001;
	    public static final int GCUDP_HOLE                        = 0x2006;
	    
	    public static final int GCUDP_HOLE_TO_PEER                = 0x2007;
	    public static final int GCUDP_KEEP_ALIVE                  = 0x2005;
	    public static final int GCUDP_LOGOUT                      = 0x2004;
	    public static final int GCUDP_GET_T_ADDR_REQ          = 0x2010;
	    public static final int GCUDP_GET_T_ADDR_RES              = 0x2011;
	    
	    public static final int GTUDP_HOLE_TO_PEER                = 0x1006;
	    
	    /**
	     * WlanConnect sends its search to this group and port, and waits for replies on a socket
	     * bound to UDP_RECEIVE_PORT.
	     */
	    public static final String GROUP_IP = "235.10.10.10";
	    public static final int GROUP_PORT = 1500;
	    public static final int UDP_RECEIVE_PORT = 23456;
	    public static final int COMMON_LEN = 16;
	    public static final int ADDR_LEN = 32;
	    /**
	     * Bound the builders test before writing a zero after a copied string.
	     */
	    public static final int ID_LEN = 32;
	    public static final int IP_LEN = 16;	
	    
	    
	    public static final int GCTUDP_OPEN_STREAM                = 0x2008;
	    public static final int GCTUDP_STOP_STREAM                = 0x2009;
	    public static final int GUDP_HOLE_REQ                         = 0x3001;
	    public static final int GUDP_HOLE_RES                         = 0x3002;
	    public static final int GUDP_PUNCH                            = 0x1008;
	    public static final int GUDP_PUNCH_RES                        = 0x1009;
		
		public static final int GCUDP_GET_T_ADDR_REQUEST		 = 0x2002;
		public static final int GCUDP_GET_T_ADDR_RESPONSE		 = 0x2003;
		
		/**
		 * Used as both the connect timeout and the read timeout of the TCP server queries.
		 */
		public static final int timeOut = 10000;	//ms
		public static final int UDP_REPEATED_SEND_INTERVAL = 30;
	}
	
	/**
	 * Byte-order helpers. On the wire, integers are little-endian. bytes2int, bytes2short and
	 * bytes2shortUnsigned read the first byte as least significant. int2bytes and short2bytes
	 * produce the high byte first and go through ChangeByteOrder before writing.
	 */
	static class MyUtil 
	{
		/**
		 * Example: bytes 01 00 00 00 give 1, and 00 00 00 80 give Integer.MIN_VALUE.
		 */
		public int bytes2int(byte[] bytes) 
		{
			int addr = 0;
			for ( int i = 0; i < 4; i++)
			{
				addr = addr << 8 | (bytes[3 - i] & 0x0ff);
			}
			return addr;
		}
		
		/**
		 * High byte first: 0x12345678 gives 12 34 56 78.
		 */
		public byte[] int2bytes( int i )
		{
			byte[] bs = new byte[4];
			for ( int n = 0; n < 4; n++)
			{
				bs[n] = (byte)(i >>> ((4 - n - 1) * 8));
			}

			return bs;
		}
		
		/**
		 * Builds an int whose top byte is the top byte of index and whose three lower bytes all
		 * repeat its lowest byte. Example: 0x12345678 gives 0x12787878.
		 */
		public int ChangeIndex( int index )
		{
			byte[] b = new byte[4];
			b[0] = (byte)(index & 0xff);
			b[1] = b[0];
			b[2] = b[0];
			b[3] = (byte)( ( index & ( 0xff << (4-1)*8 ) ) >> ( (4-1) * 8 ) );

			return bytes2int( b );
		}
		
		/**
		 * A new Random on each call; any int, negatives included.
		 */
		public int random()
		{
			Random r = new Random();
	        return r.nextInt();
		}
		
		
		/**
		 * Big-endian like int2bytes: 0x01020304 gives 01 02 03 04.
		 */
		byte[] htonl( int value )
		{
			byte[] b = new byte[4];
			b[0] = (byte) ((value >> 24) & 0xFF);
			b[1] = (byte) ((value >> 16) & 0xFF);
			b[2] = (byte) ((value >> 8) & 0xFF);
			b[3] = (byte) (value & 0xFF);
			return b;
		}
		
		
		/**
		 * Example: 0x0102 gives 02 01 followed by six zero bytes.
		 */
		public byte[] long2bytes(long value) 
		{
	        byte[] bs = new byte[8];
	        byte[] out = new byte[8];

	        for (int i = 0; i < 8; i++){
	            int offset = (8 - 1 - i) * 8;
	            bs[i] = (byte)(value >>> offset );
	        }

	        // java是大端，要把大端转小端
	        out[0] = bs[7];
	        out[1] = bs[6];
	        out[2] = bs[5];
	        out[3] = bs[4];
	        out[4] = bs[3];
	        out[5] = bs[2];
	        out[6] = bs[1];
	        out[7] = bs[0];

	        return out;
	    }
		
	    /**
	     * Reverses the first length bytes into a new array, so a must hold at least length bytes.
	     * Example: 12 34 becomes 34 12.
	     */
	    public byte[] ChangeByteOrder( byte[] a, int length )
		{
			byte [] b = new byte[ length ];
			for( int i = 0; i < length; i++ )
			{
				b[ i ] = a[ length-i-1 ];
			}
			
			return b;
		}
	    
	    /**
	     * Reads 8 bytes little-endian, adding 256 to negative bytes so each counts as 0..255.
	     * Example: FF 01 00 00 00 00 00 00 gives 255 + 256 = 511.
	     */
	    public long byte2long(byte[] b)
	    {
	    	long temp = 0;
	    	int bits = 0;
	    	
	    	for ( int i = 0; i < 8; i++)
	    	{
				long t = b[i];
				
				if( t < 0 )
				{
					t+=256;
				}
				
				temp += t << bits;
				bits+=8;
		    }
	    	return temp;
	    }
	    
	    // Reads up to 4 little-endian bytes starting at i
	    public long byte2longB(byte[] buf, int i, int bufLen)
	    {
			if (bufLen > 4)
			{
				bufLen = 4;
			}
			
			// The 0x7F and 0x80 masks together equal buf[i] & 0xFF, the byte taken unsigned.
			// Example: bytes 34 12 at i with bufLen 2 give 0x1234. A bufLen of 1 or less reads
			// only buf[i].
			long longV = buf[i] & 0x7F;
			longV |= buf[i] & 0x80;
			
			long l;
			for(int k=1; k<bufLen; k++)
			{ 
				l = (buf[i+k] & 0x7F) << (8*k);
				longV |= l;
				l = (buf[i+k] & 0x80) << (8*k);
				longV |= l;
			}    
		
			return longV;
		}
	    
	    /**
	     * Treats result as at least 64 flag entries: entry i equal to 1 sets bit i, and any other
	     * value leaves it clear. Example: entries 0 and 3 set to 1 give 9.
	     */
	    public long byteFuckLong(byte[] result)
	    {
		    long temp = 0;
		    long sum = 0;
		    
		    for ( int i = 0; i < 64; i++)
		    {
			    temp = result[i];
			
			    if( temp == 1)
			    {
				    sum+= (long)1 << i;
			    }
		    }
		
		    return sum;
	    }
	    
	    /**
	     * Little-endian and signed: 34 12 gives 0x1234, and FF FF gives -1.
	     */
	    public short bytes2short(byte[] b) 
	    {
	    	short temp = 0;
	    	
	    	for ( int i = 0; i < 2; i++)
	    	{
	    		temp <<= 8;
	    		temp |= b[1 - i] & 0xff;           	
		    }
	    	
	    	return temp;
	    }
	    
	    /**
	     * Like bytes2short but returns an int, so FF FF gives 65535; used for ports.
	     */
	    public int bytes2shortUnsigned(byte[] b) 
	    {
	    	int temp = 0;
	    	
	    	for ( int i = 0; i < 2; i++)
	    	{
	    		temp <<= 8;
	    		temp |= b[1 - i] & 0xff;    
		    }
	    	
	    	return temp;
	    }
	    
	    /**
	     * High byte first: 0x1234 gives 12 34.
	     */
	    public byte[] short2bytes(short s) 
		{
			byte[] b=new byte[2];
			b[0] = (byte)((s & 0xff00) >> 8);
			b[1] = (byte)(s & 0xff) ;
			return b;
		}
	    
	    /**
	     * Reverses the four bytes of value: 0x12345678 gives 0x78563412.
	     */
	    public int ntohl( int value )
		{
			int nValue  =  ( (value & 0x000000FF) << 24) | 
				            ( (value & 0x0000FF00) << 8 )   |
				            ( (value & 0x00FF0000) >> 8 )   |
				            ( (value & 0xFF000000) >> 24)  ;
			return nValue;
		}
	}

	/**
	 * Needs the socket and lock left by a successful GooCUdpGetTermAddr, and the addresses it
	 * stored on device. It sends a punch to the peer's external address, then a hole request to
	 * the terminal server, and waits for one datagram. A GUDP_HOLE_RES (0x3002) or GUDP_PUNCH
	 * (0x1008) frame means success. Any other result closes the socket and releases the lock.
	 */
	public boolean UdpHoleReq(EyeDeviceInfo device) {
		Log.e("SydeFenPack","UdpHoleReq");
		boolean success;
		byte[] recvBuf = new byte[1024];
		// The stored server index is 1-based, since queryNetAdd saves index 1 or more. So 2
		// selects TERMINAL_ADDRESS[1], and an unset 0 is clamped to entry 0.
		int serverIndex = device.getServerIndex();
		serverIndex--;
		if (serverIndex < 0) {
			serverIndex = 0;
		}
		try {
			DatagramPacket dp = new DatagramPacket(recvBuf, 0, 1024);
			byte[] punch = sendPunchPackage("test");
			byte[] send = GooUdoHoleReq(device.getUID(),
					device.getPeerextIp(), device.getLocalextIp(),
					device.getPeerextPort(), device.getLocalextPort());
			
			InetAddress ia = InetAddress.getByName(device.getPeerextIp());
			DatagramPacket dp1 = new DatagramPacket(punch, punch.length, ia,
					device.getPeerextPort());
			datagramSocket.send(dp1);
			
			DatagramPacket dp2 = new DatagramPacket(send, send.length,
					InetAddress.getByName(GooHost.TERMINAL_ADDRESS[serverIndex]),
					GooHost.TERMINAL_PORT[serverIndex]);
			datagramSocket.send(dp2);
			// Blocks for up to the 10 s timeout that GooCUdpGetTermAddr set on this socket. A null
			// socket throws here and the call fails.
			datagramSocket.receive(dp);
			// getData returns the whole 1024-byte buffer whatever the datagram length, so anlyData
			// also sees the trailing zeros.
			recvBuf = dp.getData();
			// no message
			if (recvBuf != null) {
				Log.e(TAG,"UdpHoleReq request return data");
				
				byte[] recv1 = anlyData(recvBuf, (short) 0x3002);
				byte[] recv2 = anlyData(recvBuf, (short) 0x1008);
				
				if (recv1 == null && recv2 == null) {
					success = false;
				} else {
					Log.e("SydeFenPack",
							"UdpHoleReq info"
									+ ":" + "packetIp"
									+ dp.getAddress().getHostAddress() + "-"
									+ dp.getPort());
					
					// Records the peer's external address, not the sender of the reply, which is
					// only logged. UdpHoleReq2 records the sender instead.
					device.setUdpPacketIp(device.getPeerextIp());
					device.setUdpPacketPort(device.getPeerextPort());
					success = true;
				}
			} else {
				success = false;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		
		// On failure the shared socket is closed and nulled, so a later closePUNCHSocket does
		// nothing and does not release the lock again.
		if (!success) {
			if (datagramSocket != null) {
				datagramSocket.disconnect();
				datagramSocket.close();
			}
			datagramSocket=null;
			
			// 关闭原来的socket
			GlobalUtil.lockRelease();
		}
		
		if (mListener != null) {
			mListener.udpHoleRes(success);

		}

		return success;
	}

	/**
	 * Native-socket version of UdpHoleReq, for use after GooCUdpGetTermAddr2 has opened sockFd. Up
	 * to three rounds each send the punch and the hole request, then wait with a timeout argument
	 * of 5000. Only a GUDP_PUNCH frame is accepted, and the sender address reported in out becomes
	 * the device's UDP address. On failure the handle is closed, udpTest nulled and the lock
	 * released.
	 */
	public boolean UdpHoleReq2(EyeDeviceInfo device) {
		Log.e("SydeFenPack", "UdpHoleReq");
		boolean success = false;
		try {
			byte[] recvBuf = new byte[1024];
			int serverIndex = device.getServerIndex();

			serverIndex--;
			if (serverIndex < 0) {
				serverIndex = 0;
			}
			byte[] punch = sendPunchPackage("android_punch_test");
			byte[] send = GooUdoHoleReq(device.getUID(),
					device.getPeerextIp(), device.getLocalextIp(),
					device.getPeerextPort(), device.getLocalextPort());
			
			recvAddressOut out = new recvAddressOut();
			int recvLen = 0;
			int reSend = 3;
			String ip = hostName2String(device.getPeerextIp());
			int port = device.getPeerextPort();
			String ip1 = hostName2String(GooHost.TERMINAL_ADDRESS[serverIndex]);
			int port1 = GooHost.TERMINAL_PORT[serverIndex];

			while (reSend > 0) {
				reSend--;
				udpTest.UdpSendto(sockFd, ip, port, punch, punch.length);

				udpTest.UdpSendto(sockFd, ip1, port1, send, send.length);
				// Example: if rounds one and two receive nothing and round three gets the punch,
				// reSend is then 0 and the log shows recvNo.3.
				recvLen = udpTest.UdpRecvfromTimeOut(sockFd, ip, port,
						recvBuf, 1024, 5000, out, 0);
				Log.e("", "recvLen:" + recvLen);
				if (recvLen > 0) {
					Log.e("", "recvNo." + (3 - reSend));
					Log.e(TAG,
							"UdpHoleReq request return data:"
									+ Arrays.toString(recvBuf));

					// A reply without a punch frame does not end the loop; the next round sends
					// both packets again.
					byte[] data = anlyData(recvBuf, (short) 0x1008);

					if (data != null) {
						String recvIp = out.getHost();
						int recvPort = out.getPort();
						
						Log.e("", "recvIp:" + recvIp);
						Log.e("", "recvPort:" + recvPort);
						
						device.setUdpPacketIp(recvIp);
						device.setUdpPacketPort(recvPort);
						success = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		if (!success) {
			// 关闭原来的socket
			if(udpTest!=null){
				udpTest.UdpClose(sockFd);
				udpTest.SockExit();
			}
			udpTest=null;
			
			GlobalUtil.lockRelease();
		}
		
		if (mListener != null) {
			mListener.udpHoleRes(success);

		}

		return success;
	}
	
	/**
	 * Ends the DatagramSocket path started by GooCUdpGetTermAddr by closing the shared socket and
	 * releasing the lock. Does nothing when the socket is already null, as after a failed
	 * UdpHoleReq.
	 */
	public void closePUNCHSocket()
	{
		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
			datagramSocket=null;
			
			GlobalUtil.lockRelease();
		}
	}


	/**
	 * Makes mSocket the only user of the native UDP handle, dropping earlier entries without
	 * closing the handle.
	 */
	public void resetConnect(EyeSocket mSocket) {
		if (socketList == null) {
			socketList = new LinkedList<EyeSocket>();
		} else {
			socketList.clear();
		}
		socketList.add(mSocket);

	}



	/**
	 * LinkedList allows duplicates, so a socket added twice needs two removals before the handle
	 * can close.
	 */
	public void addConnect(EyeSocket mSocket) {
		if (socketList == null) {
			socketList = new LinkedList<EyeSocket>();
		}
		socketList.add(mSocket);
	}



	/**
	 * Removes one occurrence without closing the handle, unlike closePUNCHSocket2.
	 */
	public void removeConnect(EyeSocket mSocket) {
		if (socketList == null) {
			return;
		}
		socketList.remove(mSocket);
	}

	/**
	 * Ends the native-socket path started by GooCUdpGetTermAddr2. A socket not in the list is
	 * ignored. The handle is closed and the lock released only when this removal empties the list
	 * and udpTest still exists.
	 */
	public void closePUNCHSocket2(EyeSocket socket) {

		if (socketList == null) {
			return;
		}

		if (!socketList.remove(socket)) {
			return;
		}

		if (socketList.size() <= 0) {
			if (udpTest != null) {
				udpTest.UdpClose(sockFd);
				udpTest.SockExit();
				udpTest = null;
				GlobalUtil.lockRelease();

				Log.e("sydeFenPack","close udtTest");
			}
		}
	}

	
	public DatagramSocket getPUNCHSocket()
	{
		return datagramSocket;
	}
	

	public int getUdpFd2() {

		return sockFd;
	}
	

	public void setUdpFd(int fd) {

		sockFd = fd;
	}
	
	/**
	 * Holds the GlobalUtil lock for its whole run. It ends by closing whatever datagramSocket then
	 * holds and releasing the lock. It sends GooGetTUDPPortRequest over a socket connected to
	 * ip:port up to five times, waiting 3 s for each reply. A GCUDP_GET_T_ADDR_RESPONSE frame sets
	 * the device's host and port from the reply, whose device id is only logged.
	 */
	public static boolean GetTUDPPorterr( EyeDeviceInfo device, String ip, int port )
	{
		GlobalUtil.lockAcquire();
		boolean success = false;
		try
		{
			byte[] recvBuf = new byte[1024];
			DatagramPacket dp = new DatagramPacket(recvBuf,0,recvBuf.length);
			datagramSocket = new DatagramSocket();
			datagramSocket.setSoTimeout(3000);
			InetAddress host = InetAddress.getByName(ip);
			datagramSocket.connect(host, port);
			byte[] send = GooGetTUDPPortRequest( device.getUID() );
			DatagramPacket dp1 = new DatagramPacket(send,send.length);

			byte[] recv = null;
			int count = 5;
			while( count > 0 )
			{
				count--;
				try 
				{
					datagramSocket.send(dp1);
					// A send or receive failure, including the 3 s timeout, is logged and the next
					// attempt starts. The first datagram received ends the loop.
					datagramSocket.receive(dp);
					
					recv = dp.getData();
					break;
				} catch (Exception e) 
				{
					Log.e("GetTUDPPort", "recv fail");
				}
				
			}

			//no message
			if( recv != null )
			{
				Log.e(TAG,"GetTUDPPort request return data");
				
				//Recv package
				byte[] data = anlyData( recv, (short)Define.GCUDP_GET_T_ADDR_RESPONSE );
                
                if( data == null )
                {
                	success = false;
                }
                else 
				{
                	// data is already the body, so the offset is 0.
                	_GooGetTUDPPortResponse info = _GooGetTUDPPortResponse.deserialize(data, 0);
    				
                	String deviceId = new String(info.deviceId);
					// Fixed-size text fields are cut at the first NUL, so 32 bytes of "AB"
					// followed by zeros become "AB". With no NUL, all 32 bytes are kept.
					int len2 = deviceId.indexOf('\0');
					if( len2 != -1 )
					{
						deviceId = deviceId.substring( 0, len2);
					}
					
					//addr
					String addr = new String(info.IP);
					int len = addr.indexOf('\0');
					if( len != -1 )
					{
						addr = addr.substring( 0, len);
					}
					
					//port
					int port1 = info.port;
					
					Log.e("", "udt info:\n\n device id:" + deviceId + "\n address:" + addr + "\n port:" + port1);
	    			
	    			device.setHost(addr);
	    			device.setPort(port1);
			    	
	    			success = true;
				}
				
			}
		
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		
		if (datagramSocket != null) 
		{
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		
		GlobalUtil.lockRelease();
        
        return success;
        	
	}
	
	/**
	 * First step of the DatagramSocket hole-punching path. It sends GooCUdpGetTermAddrReq to the
	 * terminal server picked by the device's server index and waits for one reply. A reply for
	 * this device naming a non-empty peer external address and a non-zero port gives TERMINA_INT
	 * or TERMINA_EXT. The lock then stays held and the socket open for UdpHoleReq. Any other
	 * outcome closes the socket, releases the lock and returns FAILMODE.
	 */
	public NetMode GooCUdpGetTermAddr(EyeDeviceInfo device){
		Log.e("SydeFenPack","GooCUdpGetTermAddr");
		GlobalUtil.lockAcquire();
		
		
		boolean success = false;
		
		byte[] recvBuf = new byte[1024];
		int serverIndex = device.getServerIndex();
		boolean isPuncd2= false;
		
		serverIndex--;
		if (serverIndex < 0) {
			serverIndex = 0;
		}
		
		
		
		try {
			DatagramPacket dp = new DatagramPacket(recvBuf, 0, recvBuf.length);
			datagramSocket = new DatagramSocket();
			// This 10 s timeout also governs the receive in UdpHoleReq, which reuses the socket.
			datagramSocket.setSoTimeout(10000);

			byte[] send = GooCUdpGetTermAddrReq(device.getUID());
			InetAddress ia = InetAddress.getByName(GooHost.TERMINAL_ADDRESS[serverIndex]);
			DatagramPacket dp1 = new DatagramPacket(send, send.length, ia, GooHost.TERMINAL_PORT[serverIndex]);
			datagramSocket.send(dp1);
			datagramSocket.receive(dp);
			recvBuf = dp.getData();
			// no message
			if (recvBuf != null) {
				Log.e(TAG, "GooCUdpGetTermAddr request return data");

				byte[] recv = recvBuf;

				byte[] data = anlyData(recv, (short) Define.GCUDP_GET_T_ADDR_RES);

				if (data == null) {
					success = false;
				} else {
					_GooCUdpGetTermAddrRes info = _GooCUdpGetTermAddrRes.deserialize(data, 0);


					String deviceId = new String(info.deviceId);
					int len2 = deviceId.indexOf('\0');
					if (len2 != -1) {
						deviceId = deviceId.substring(0, len2);
					}

					// local_ext_addr
					String Local_ext_addr = new String(info.local_ext_addr);
					len2 = Local_ext_addr.indexOf('\0');
					if (len2 != -1) {
						Local_ext_addr = Local_ext_addr.substring(0, len2);
					}

					String Peer_ext_addr = new String(info.peer_ext_addr);

					len2 = Peer_ext_addr.indexOf('\0');
					if (len2 != -1) {
						Peer_ext_addr = Peer_ext_addr.substring(0, len2);
					}


					String Peer_int_addr = new String(info.peer_int_addr);

					len2 = Peer_int_addr.indexOf('\0');
					if (len2 != -1) {
						Peer_int_addr = Peer_int_addr.substring(0, len2);
					}


					// ports
					int Local_ext_port = info.local_ext_port;

					int Peer_ext_port = info.peer_ext_port;

					int Peer_int_port = info.peer_int_port;


					Log.e("GetTermAddr Info:","deviceId:" + deviceId + "\nlocal_ext_addr:"
							+ Local_ext_addr + "\npeer_ext_addr:" + Peer_ext_addr
							+ "\npeer_int_addr:" + Peer_int_addr + "\nlocal_ext_port:" + Local_ext_port
							+ "\npeer_ext_port:" + Peer_ext_port + "\npeer_int_port:" + Peer_int_port + "\n");

					// All six address fields are stored once the id matches, even when the peer
					// address then fails the check and FAILMODE is returned.
					if (deviceId.equals(device.getUID())) {
						device.setPeerextIp(Peer_ext_addr);
						device.setPeerextPort(Peer_ext_port);
						device.setPeerintIp(Peer_int_addr);
						device.setPeerintUdpPort(Peer_int_port);
						device.setLocalextIp(Local_ext_addr);
						device.setLocalextPort(Local_ext_port);
						if (!Peer_ext_addr.equals("") && Peer_ext_port != 0) {
							// same external address on both sides: both are behind one NAT
							if (Local_ext_addr.equals(Peer_ext_addr)) {
								isPuncd2 = true;
							} else {
								isPuncd2 = false;
							}
							success = true;
						} else {
							success = false;
						}
					} else {
						success = false;
					}
				}
			} else {
				success = false;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		if (!success) {
			// 关闭原来的socket
			if (datagramSocket != null) {
				datagramSocket.disconnect();
				datagramSocket.close();
			}
			GlobalUtil.lockRelease();

		}
		
		// Without success, isPuncd2 is ignored, so FAILMODE is returned even if the external
		// addresses matched.
		return !success ? NetMode.FAILMODE : isPuncd2 ? NetMode.TERMINA_INT : NetMode.TERMINA_EXT;


	}

	/**
	 * Same exchange as GooCUdpGetTermAddr, made through the native udp wrapper: it creates
	 * udpTest, opens sockFd, sends, and waits with a timeout argument of 10000. On success
	 * udpTest, sockFd and the lock stay held for UdpHoleReq2 and, later, closePUNCHSocket2. On
	 * failure they are closed and released.
	 */
	public NetMode GooCUdpGetTermAddr2(EyeDeviceInfo device) {
		Log.e("SydeFenPack", "GooCUdpGetTermAddr");
		GlobalUtil.lockAcquire();

		boolean success;
		boolean isPuncd2 = false;

		int serverIndex = device.getServerIndex();
		serverIndex--;
		if (serverIndex < 0) {
			serverIndex = 0;
		}
		try {
			byte[] send = GooCUdpGetTermAddrReq(device.getUID());

			udpTest = new udp();
			udpTest.SockInit();
			sockFd = udpTest.UdpOpen(0);

			udpTest.UdpSendto(sockFd, hostName2String(GooHost.TERMINAL_ADDRESS[serverIndex]),
					GooHost.TERMINAL_PORT[serverIndex], send, send.length);

			recvAddressOut out = new recvAddressOut();
			byte[] recvBuf = new byte[1024];
			// The return value is discarded and the buffer parsed as is. If nothing was written,
			// the buffer stays zero-filled and parses as 256 empty type-0 frames, and the call
			// returns FAILMODE.
			udpTest.UdpRecvfromTimeOut(sockFd, hostName2String(GooHost.TERMINAL_ADDRESS[serverIndex]),
					GooHost.TERMINAL_PORT[serverIndex], recvBuf, recvBuf.length, 10000, out, 0);

			Log.e(TAG, "GooCUdpGetTermAddr request return data");

			byte[] data = anlyData(recvBuf, (short) Define.GCUDP_GET_T_ADDR_RES);

			if (data == null) {
				success = false;
			} else {
				_GooCUdpGetTermAddrRes info = _GooCUdpGetTermAddrRes.deserialize(data, 0);

				String deviceId = new String(info.deviceId);
				int len2 = deviceId.indexOf('\0');
				if (len2 != -1) {
					deviceId = deviceId.substring(0, len2);
				}

				// local_ext_addr
				String Local_ext_addr = new String(info.local_ext_addr);
				len2 = Local_ext_addr.indexOf('\0');
				if (len2 != -1) {
					Local_ext_addr = Local_ext_addr.substring(0, len2);
				}

				String Peer_ext_addr = new String(info.peer_ext_addr);
				len2 = Peer_ext_addr.indexOf('\0');
				if (len2 != -1) {
					Peer_ext_addr = Peer_ext_addr.substring(0, len2);
				}

				String Peer_int_addr = new String(info.peer_int_addr);
				len2 = Peer_int_addr.indexOf('\0');
				if (len2 != -1) {
					Peer_int_addr = Peer_int_addr.substring(0, len2);
				}

				// ports
				int Local_ext_port = info.local_ext_port;

				int Peer_ext_port = info.peer_ext_port;

				int Peer_int_port = info.peer_int_port;

				Log.e("GetTermAddr Info:","deviceId:" + deviceId + "\nlocal_ext_addr:"
						+ Local_ext_addr + "\npeer_ext_addr:" + Peer_ext_addr
						+ "\npeer_int_addr:" + Peer_int_addr + "\nlocal_ext_port:" + Local_ext_port
						+ "\npeer_ext_port:" + Peer_ext_port + "\npeer_int_port:" + Peer_int_port + "\n");

				if (deviceId.equals(device.getUID())) {
					device.setPeerextIp(Peer_ext_addr);
					device.setPeerextPort(Peer_ext_port);
					device.setPeerintIp(Peer_int_addr);
					device.setPeerintUdpPort(Peer_int_port);
					device.setLocalextIp(Local_ext_addr);
					device.setLocalextPort(Local_ext_port);
					if (!Peer_ext_addr.equals("") && Peer_ext_port != 0) {

						// same external address on both sides: both are behind one NAT
						if (Local_ext_addr.equals(Peer_ext_addr)) {
							 isPuncd2 = true;
						} else {
							isPuncd2 = false;
						}
						success = true;

					} else {
						success = false;
					}
				} else {
					success = false;
				}
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}

		if (!success) {
			// 关闭原来的socket
			if (udpTest != null) {
				udpTest.UdpClose(sockFd);
				udpTest.SockExit();
			}
			udpTest = null;

			GlobalUtil.lockRelease();

		}

		return !success ? NetMode.FAILMODE : isPuncd2 ? NetMode.TERMINA_INT : NetMode.TERMINA_EXT;

	}

	/**
	 * Resolves a host name to numeric address text for the udp wrapper. An unresolvable name gives
	 * an empty string.
	 */
	private String hostName2String(String domain) {
		try {
			return InetAddress.getByName(domain).getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return "";
		}
	}
	
	//关闭sock
	public void closeSocket()
	{
		// Input, output and close each run in their own try, so a failure in one, such as shutdown
		// on an unconnected socket, does not skip the rest. mSocket is nulled so the next query
		// builds a new Socket.
		if( mSocket == null )
		{
			return;
		}
		
		try
		{
			mSocket.shutdownInput();
		}
		catch( Exception e )
		{
		}

		try
		{
			mSocket.shutdownOutput();
		}
		catch( Exception e )
		{
		}

		try
		{
			mSocket.close();
		}
		catch( Exception e )
		{
		}

		mSocket = null;
	}
	
	// True when the local address is known and differs from the device's address
	private static boolean diffNetwork(EyeDeviceInfo device) {
		String LocalIp = GlobalUtil.LocalHost;
		String deviceAddr = device.getSydeFenIp();
		
		Log.e("diffNetwork","localAddress:"+LocalIp+"--deviceAddress:"+deviceAddr);
		
		boolean flag = false;
		// Both texts must be non-empty to count as different, and they are compared by exact
		// string equality.
		if (LocalIp != null && deviceAddr != null&& LocalIp.length()>0 && deviceAddr.length()>0) {
			if (!(LocalIp.equals(deviceAddr))) {
				Log.e("","\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u540c\u4e00\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7");
				flag = true;
			}
		}

		return flag;
	}
	
	/**
	 * Wi-Fi is checked first, so a device with both Wi-Fi and mobile connected reports WIFI. The
	 * Context comes from ContextUtil.getInstance().
	 */
	private static int getCurrentNetType() {
		ConnectivityManager connectManager = (ConnectivityManager) ContextUtil
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetWorkInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		if (activeNetWorkInfo != null
				&& activeNetWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
			Log.d("", "Current net type:  WIFI.");
			return NETWORK_TYPE_WIFI;
			
		}else if(mobNetInfo != null
				&& mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			Log.d("", "Current net type:  MOBILE.");
			return NETWOKR_TYPE_MOBILE;
		}else {
			Log.e("", "Current net type:  NONE.");
			return NETWORK_TYPE_NONE;
		}
		
	}
	
	//局域网搜索
	private static boolean WlanConnect(EyeDeviceInfo device) {
		// LAN discovery runs only on Wi-Fi and when diffNetwork does not report different
		// addresses. Otherwise it returns false without touching the network.
		int type = getCurrentNetType();
		if (type != NETWORK_TYPE_WIFI) {
			return false;
		}

		if (diffNetwork(device)) {
			return false;
		}
 
		String peerintIp = device.getPeerintIp();
		int peerintPort = device.getPeerintPort();
		int peerintUdpPort = device.getPeerintUdpPort();

		// 查询是否有记忆好用的内网信息
		if (peerintIp != null && !peerintIp.equals("")
				&& (peerintPort > 0 || peerintUdpPort > 0)) {
			// Remembered intranet info skips the search and returns before the lock is taken. When
			// both ports are known, the UDP one is set last and wins: TCP 8000 and UDP 9000 leave
			// port 9000.
			device.setHost(peerintIp);
			if (peerintPort > 0) {
				device.setPort(peerintPort);
			}
			if (peerintUdpPort > 0) {
				device.setPort(peerintUdpPort);
			}
			Log.e("", "has rember Intranet info");

			return true;
		}

		// The search path holds the lock from here until the release at the end, whatever the
		// outcome.
		GlobalUtil.lockAcquire();

		boolean success = false;
		byte[] recvBuf = new byte[1024];
		try {
			byte[] recvData = recvBuf;
			byte[] sendData = GooSearchDeviceRequest(device.getUID());
			DatagramPacket dp = new DatagramPacket(recvData, 0,
					recvData.length);
			// Binds the fixed reply port. If that port is in use the constructor throws, the catch
			// logs it, and the method returns false.
			datagramSocket = new DatagramSocket(Define.UDP_RECEIVE_PORT);

			datagramSocket.setSoTimeout(1000);
			InetAddress group = InetAddress.getByName(Define.GROUP_IP);
			DatagramPacket dp1 = new DatagramPacket(sendData, sendData.length,
					group, Define.GROUP_PORT);
			// The request goes out three times up front, since a single UDP datagram can be lost.
			datagramSocket.send(dp1);
			datagramSocket.send(dp1);
			datagramSocket.send(dp1);
			
			long searchTime = System.currentTimeMillis();
			
			// Waits up to 5 s overall with 1 s receive timeouts, resending the request after each
			// timeout. The clock is checked only between receives, so the search can overrun 5 s
			// by up to one timeout.
			while(System.currentTimeMillis()-searchTime<5000){
				
			 try {  
				 datagramSocket.receive(dp);  
			  } catch (SocketTimeoutException e) {  
				  datagramSocket.send(dp1);  
			    continue;  
			  }  
			
			  recvData = dp.getData(); 
			  
			  if (recvData == null) {
					continue;
				}
	           byte[] recv = recvData;

				byte[] data = anlyData(recv, (short) Define.GC_SEARCH_DEVICE_RESPONSE);

				if (data == null) {
					continue;
				}

				_GooSearchDeviceResponse info = _GooSearchDeviceResponse.deserialize(data, 0);

				String deviceId2 = new String(info.deviceId);
				int len2 = deviceId2.indexOf('\0');
				if (len2 != -1) {
					deviceId2 = deviceId2.substring(0, len2);
				}

				// addr
				String addr = new String(info.addr);
				int len = addr.indexOf('\0');
				if (len != -1) {
					addr = addr.substring(0, len);
				}

				// ports
				int type1 = info.type;
				int port = info.bindport;

				if (!deviceId2.equals(device.getUID())) {
					continue;	//有可能收到其它设备的回应包
				}
				
				//TCP connect
				if (!addr.equals("") && port > 0 && port < 65535) {
					// TCP fields come from bindport and UDP fields from type, each only when
					// strictly between 0 and 65535. When both are valid, the port ends as the UDP
					// one, and success requires the UDP one.
					device.setHost(addr);
					device.setPort(port);
					device.setPeerintIp(addr);
					device.setPeerintPort(port);
				}

				// UDP connect
				if (!addr.equals("") && type1 > 0 && type1 < 65535) {
					device.setHost(addr);
					device.setPort(type1);
					device.setPeerintIp(addr);
					device.setPeerintUdpPort(type1);

					success = true;
				}

				Log.e("", "device info:\n\n" 
				+ " device id:" + deviceId2 + "\n address:" + addr
						+ "\n type:" + type1 + "\n port:" + port);
				
				// The first reply from the wanted device ends the search, even if neither port was
				// valid, which leaves success false.
				break;
			}

			Log.e("", "search time:" + (System.currentTimeMillis()-searchTime));

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (datagramSocket != null) {
			datagramSocket.disconnect();
			datagramSocket.close();
		}
		GlobalUtil.lockRelease();
		
		return success;

	}

	// 进行一次完整的查询，内网-广域网
	public NetMode queryNetAdd(EyeDeviceInfo device, int index, boolean gooHost) {
		// Tries routes in order and returns at the first that answers. LAN discovery runs first
		// unless GlobalUtil.ONLYFORWARDING is set. Then, only if gooHost is true, comes the route
		// cached from an earlier server reply, and then a TCP query to server index, which is
		// 1-based with 0 meaning 1. Server mode 0 gives DIRECTMODE, 1 gives FORWARDING_MODE, and
		// any other value FORWARDING_BY_UDP, after the server's address and port are copied into
		// host and port.
		boolean isInteret = false;
		// 内网连接
		if (!GlobalUtil.ONLYFORWARDING) {
			isInteret = WlanConnect(device);
			if (isInteret) {
				return NetMode.INTMODE;
			}
		}
		
		if (!gooHost) {
			return NetMode.FAILMODE;
		}
		

		int connectMode1 = device.getConnectMode();

		// The cache is filled by a successful reply below, which stores address, port and mode. A
		// connect mode of -1, or a missing address or port, sends the call on to the server.
		if(connectMode1 != -1 && device.getSydeFenIp() != null && !device.getSydeFenIp().equals("")
				&& device.getSydeFenPort() != 0 ){
			if(connectMode1 == 0){

				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());

				return NetMode.DIRECTMODE;
			}else if(connectMode1 == 1){

				device.setHost(device.getSydeFenIp());
				device.setPort(device.getSydeFenPort());

				return NetMode.FORWARDING_MODE;
			}

			device.setHost(device.getSydeFenIp());
			device.setPort(device.getSydeFenPort());
			return NetMode.FORWARDING_BY_UDP;

		}

		// tcp测试
		if (index == 0) {
			index = 1;
		}
		try {
			if (mSocket == null) {
				mSocket = new Socket();
			}

			InetSocketAddress socketAddress = new InetSocketAddress(
					GooHost.GSERVER_IP[index - 1],
					GooHost.GSERVER_PORT[index - 1]);
			// GSERVER_IP and GSERVER_PORT are read at index - 1. An index past their length
			// throws, is caught, and the call ends in FAILMODE.
			mSocket.connect(socketAddress, Define.timeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			InputStream is = mSocket.getInputStream();
			OutputStream os = mSocket.getOutputStream();

			byte[] recv = new byte[1024];
			byte[] send = GooOpenConnRequest(device.getUID());
			os.write(send, 0, send.length);
			// One read must carry the whole reply. anlyData then scans all 1024 bytes, zeros
			// included.
			int price = is.read(recv, 0, recv.length);

			// no message
			if (price != -1) {
				Log.e(TAG, "tcp connect request return data");
				// device info

				byte[] data = anlyData(recv, (short) Define.GC_OPEN_CONN_RESPONSE);

				if (data != null) {
					_GooOpenConnResponse info = _GooOpenConnResponse.deserialize(
							data, 0);
					if (info.result == _GooResponseResult._RESPONSE_SUCCESS) {
						// Saves the 1-based index of the answering server. UdpHoleReq and the
						// GooCUdpGetTermAddr methods subtract one from it to pick a terminal
						// server, and FailedOpenUdp and FailedOpenUpnp reuse it.
						device.setServerIndex(index);

						// connection mode
						int mode = info.mode;

						// device id
						String deviceId = new String(info.deviceId);

						int len = deviceId.indexOf('\0');
						if (len != -1) {
							deviceId = deviceId.substring(0, len);
						}

						// addr
						String addr = new String(info.address);
						len = addr.indexOf('\0');
						if (len != -1) {
							addr = addr.substring(0, len);
						}

						// connection ID
						int connectionId = info.connectionId;

						// port
						int port = info.port;

						Log.e("", "device info:\n" + " mode:" + mode
								+ "\n device id:" + deviceId + "\n address:"
								+ addr + "\n connectionId:" + connectionId
								+ "\n port:" + port + "");

						if (deviceId.equals(device.getUID())) {
							device.setSydeFenIP(addr);
							device.setSydeFenPort(port);
							device.setConnectMode(mode);

							if (mode == 0 || mode == 1) {
								device.setHost(addr);
								device.setPort(port);

								closeSocket();

								if (mode == 0) {
									return NetMode.DIRECTMODE;
								}else if (mode == 1){
									return NetMode.FORWARDING_MODE;
								}
							}

							device.setHost(addr);
							device.setPort(port);

							closeSocket();

							return NetMode.FORWARDING_BY_UDP;
						}

					} else if (info.result == _GooResponseResult._RESPONSE_DEVICE_OFFLINE) {

						// 在收到设备信息之前使用
						if (device.getServerIndex() == 0
								&& index < GooHost.GSERVER_IP.length) {
							// tcp connection failed, try next server
							closeSocket();
							// Moves to the next server only while the stored index is still 0 and
							// a server remains. Example with three servers: index 1 offline tries
							// 2, then 3. At 3 the test fails and the call ends in FAILMODE.
							return queryNetAdd(device, index + 1, gooHost);
						}

					} else {
						if (device.getServerIndex() == 0
								&& index < GooHost.GSERVER_IP.length) {
							// tcp connection failed, try next server
							closeSocket();
							return queryNetAdd(device, index + 1, gooHost);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// tcp connection failed
		if (mSocket == null) {
			return NetMode.FAILMODE;
		}

		// Reached after an exception, an id mismatch or an unusable reply; the socket is closed
		// before returning.
		closeSocket();

		if (isInteret) {
			return NetMode.FORWARDING_BY_UDP;
		}

		return NetMode.FAILMODE;
	}

	public boolean FailedOpenUdp(EyeDeviceInfo device) {
		// 不连接转发 ，则停止逻辑
		if (GlobalUtil.IGNOREFORWARDING) {
			return false;
		}

		// Reports a failed UDP route to the server this device last answered on and reads the
		// reply as a GC_OPEN_CONN_RESPONSE frame. Success needs result 0 and a matching id, after
		// which host and port come from the reply. The socket is closed on every path past the
		// forwarding flag check.
		Log.e("SydeFenPack","FailedOpenUdp");
		int index = device.getServerIndex();
		if (index == 0) {
			index = 1;
		}

		boolean success = false;
		try {
			if (mSocket == null) {
				mSocket = new Socket();
			}

			InetSocketAddress socketAddress = new InetSocketAddress(
					GooHost.GSERVER_IP[index - 1],
					GooHost.GSERVER_PORT[index - 1]);
			mSocket.connect(socketAddress, Define.timeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			InputStream is = mSocket.getInputStream();
			OutputStream os = mSocket.getOutputStream();

			byte[] recv = new byte[4096];
			byte[] send = GooFailedOpenUdpConnRequest(device.getUID(), 0);
			os.write(send, 0, send.length);
			int price = is.read(recv, 0, recv.length);

			// no message
			if (price != -1) {
				Log.e(TAG, "FailedOpenUdp request return data");
				// device info

				byte[] data = anlyData(recv, (short) Define.GC_OPEN_CONN_RESPONSE);

				if (data == null 	) {
					success = false;
				} else {
					_GooOpenConnResponse info = _GooOpenConnResponse.deserialize(
							data, 0);
					if (info.result == _GooResponseResult._RESPONSE_SUCCESS) {
						// connection mode
						int mode = info.mode;

						// device id
						String deviceId = new String(info.deviceId);

						int len = deviceId.indexOf('\0');
						if (len != -1) {
							deviceId = deviceId.substring(0, len);
						}

						// addr
						String addr = new String(info.address);
						len = addr.indexOf('\0');
						if (len != -1) {
							addr = addr.substring(0, len);
						}

						// connection ID
						int connectionId = info.connectionId;

						// port
						int port = info.port;

						Log.e("", "device info:\n" + " mode:" + mode
								+ "\n device id:" + deviceId + "\n address:"
								+ addr + "\n connectionId:" + connectionId
								+ "\n port:" + port + "");

						if (deviceId.equals(device.getUID())) {
							device.setHost(addr);
							device.setPort(port);

							success = true;
						}

					} else {
						success = false;
					}
				}
			} else {
				success = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		   success = false;
		}

		closeSocket();

		return success;
	}


	public NetMode FailedOpenUpnp(EyeDeviceInfo device) {
		// Like FailedOpenUdp, but sends the UPnP failure request and maps the reply's mode to a
		// NetMode as queryNetAdd does. It leaves the cached server fields unchanged. Exceptions
		// are swallowed and give FAILMODE.
		Log.e("SydeFenPack","FailedOpenUpnp");

		int index = device.getServerIndex();
		if (index == 0) {
			index = 1;
		}

		NetMode success = NetMode.FAILMODE;
		try {
			if (mSocket == null) {
				mSocket = new Socket();
			}

			InetSocketAddress socketAddress = new InetSocketAddress(GooHost.GSERVER_IP[index - 1],
					GooHost.GSERVER_PORT[index - 1]);
			mSocket.connect(socketAddress, Define.timeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(Define.timeOut);
			InputStream is = mSocket.getInputStream();
			OutputStream os = mSocket.getOutputStream();

			byte[] recv = new byte[4096];
			byte[] send = GooFailedOpenUpnpConnRequest(device.getUID(), 0);
			os.write(send, 0, send.length);
			int price = is.read(recv, 0, recv.length);

			// no message
			if (price != -1) {
				Log.e(TAG, "FailedOpenUpnp request return data");
				// device info

				byte[] data = anlyData(recv, (short) Define.GC_OPEN_CONN_RESPONSE);

				if (data == null) {
					success = NetMode.FAILMODE;
				} else {
					_GooOpenConnResponse info = _GooOpenConnResponse.deserialize(data, 0);
					if (info.result == _GooResponseResult._RESPONSE_SUCCESS) {
						// connection mode
						int mode = info.mode;

						// device id
						String deviceId = new String(info.deviceId);

						int len = deviceId.indexOf('\0');
						if (len != -1) {
							deviceId = deviceId.substring(0, len);
						}

						// addr
						String addr = new String(info.address);
						len = addr.indexOf('\0');
						if (len != -1) {
							addr = addr.substring(0, len);
						}

						// connection ID
						int connectionId = info.connectionId;

						// port
						int port = info.port;

						Log.e("", "device info:\n" + " mode:" + mode + "\n device id:" + deviceId + "\n address:"
								+ addr + "\n connectionId:" + connectionId + "\n port:" + port + "");

						if (deviceId.equals(device.getUID())) {
							if (mode == 0 || mode == 1) {
								device.setHost(addr);
								device.setPort(port);

								closeSocket();

								if (mode == 0) {
									return NetMode.DIRECTMODE;
								}else if (mode == 1){
									return NetMode.FORWARDING_MODE;
								}
							}


							device.setHost(addr);
							device.setPort(port);

							success = NetMode.FORWARDING_BY_UDP;
						}

					} else {
						success = NetMode.FAILMODE;
					}
				}
			} else {
				success = NetMode.FAILMODE;
			}

		} catch (Exception e) {
			success = NetMode.FAILMODE;
		}

		closeSocket();


		return success;
	}

}
