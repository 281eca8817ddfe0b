/*
 * Runs a loopback relay that joins local clients to remote devices. A background thread listens on
 * the given port. For each client, `startSocket` reads an open-connection request naming a device
 * UID, and `socketRequest` opens an `EyeSocket` to that device. The pair is recorded as a
 * `ConnManager2` in `connManagerList`, and the client gets a response with 1 on success or 0 on
 * failure. Two threads then copy bytes each way until either side ends, and `closeSocket` removes
 * the pair. `waitConnectList` holds one connection attempt per device at a time, and
 * `cleanSydeFen` tears everything down.
 */
package com.example.gooanliansdk;

import android.util.Log;

import com.sydefen.comm.ConnManager2;
import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.SydeFenPack;

import syririo.device.EyeDeviceInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

public class SydeFen {
	
	/**
	 * Returns 1 as soon as the accept thread is started, before the bind has happened, so a bind
	 * failure is only logged. `getByName(null)` yields the loopback address, so only local clients
	 * can connect.
	 */
	public static synchronized int initSydeFen(final int port)
	{
		if(mDevices == null)
			mDevices = new LinkedList<EyeDeviceInfo>();

		if(connManagerList == null)
			connManagerList = new LinkedList<ConnManager2>();

		new Thread(){
			@Override
			public void run() {
				try {
					ss = new ServerSocket(port, 50, InetAddress.getByName(null));
					while(true){
						try {
							// `startSocket` runs on this thread, so the next client is accepted
							// only after this one's device connection and response are done.
							Socket socket = ss.accept();
							Log.e("","have socket connect1");
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Log.e("","have socket connect2");
							startSocket(socket);
						} catch (IOException e) {
							Log.e("","socket connect broken");
							e.printStackTrace(); 
							// Any accept failure ends the thread, including the one caused when
							// `cleanSydeFen` closes `ss`.
							break;
						}
					}
				} catch (IOException e1) {
					Log.e("","socket connect broken");
					e1.printStackTrace();
				}
			}
		}
		.start();
		return 1;
	}
	
	/**
	 * Both lists are set to null, and a later `initSydeFen` creates them again.
	 */
	public static synchronized int cleanSydeFen()
	{
		try{
			if(ss != null){
				ss.close();
			}
		}catch (IOException e) {
			e.printStackTrace();
		}
		if(mDevices != null)
		{
			mDevices.clear();
			mDevices = null;
		}
		if(connManagerList != null){
			while(connManagerList.size() > 0){
				ConnManager2 connManager2 = connManagerList.removeFirst();
				connManager2.clean();
			}
			connManagerList = null;
		}
		return 1;
	}
	
	private static ServerSocket ss;
	private static LinkedList<ConnManager2> connManagerList;
	/**
	 * Devices whose connection attempt is in progress; `socketRequest` polls it so that one device
	 * gets one attempt at a time.
	 */
	private static LinkedList<EyeDeviceInfo> waitConnectList;
	private static LinkedList<EyeDeviceInfo> mDevices;
	
	/**
	 * Used both as the `EyeSocket` receive buffer size and as the device-to-client copy buffer,
	 * 65536 bytes.
	 */
	private static final int SocketRevBufferSize = 1024*64;
	
	private static void startSocket(Socket socket){
		DataOutputStream dos = null;
		DataInputStream dis = null;
		final Socket s=socket;
		final EyeSocket eyeSocket;
		try {
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			final DataInputStream dis2 =  dis;
			final DataOutputStream dos2 = dos;
		
			// A single read of up to 1024 bytes must hold the whole request, which is deserialized
			// starting at offset 4.
			byte[] recvBuffer = new byte[1024];
			int length = dis.read(recvBuffer, 0,recvBuffer.length);
			if(length <= 0){
				closeSocket(socket);
				return;
			}
			SydeFenPack._GAOpenConnRequest request = SydeFenPack._GAOpenConnRequest.deserialize(recvBuffer, 4);
			String destDeviceUID = new String(request.deviceId);
			// The device id is NUL-padded, so it is cut at the first NUL; for example "ABC\0\0"
			// becomes "ABC".
			int pos = destDeviceUID.indexOf(0);
			if(pos != -1)
				destDeviceUID = destDeviceUID.substring(0, pos);
			byte[] retResponse;
			// With an empty UID no device connection is made, so `searchEyeSocket` finds nothing
			// and the client receives a 0 response.
			if(destDeviceUID.length()>0){
				if(!socketRequest(socket, destDeviceUID)){
					retResponse = SydeFenPack.GAOpenConnResponse(0, 0, 0);
					dos.write(retResponse, 0, retResponse.length);
					closeSocket(socket);
					return;
				}
				retResponse = SydeFenPack.GAOpenConnResponse(1, 0, 0);
				dos.write(retResponse,0,retResponse.length);
			}
			
			eyeSocket = searchEyeSocket(socket);
			
			if(eyeSocket == null){
				retResponse = SydeFenPack.GAOpenConnResponse(0, 0, 0);
				dos.write(retResponse,0,retResponse.length);
				closeSocket(socket);
				return;
			}
			
			eyeSocket.setRunning(true);
			new Thread("read socekt"){
	    		@Override
	    		public void run() {
	    			byte[] recvBuffer = new byte[1024];
	    			// Client-to-device pump: a read of 0 or -1 means the client closed, so the
	    			// pair is torn down.
	    			while(eyeSocket.shouldReadMore()){
			    		try {
							int len = dis2.read(recvBuffer,0,recvBuffer.length);
							if(len > 0){
								eyeSocket.write(recvBuffer, 0, len, true);
							}else{
				    			closeSocket(s);
				    			break;
				    		}
						} catch (IOException e) {
							e.printStackTrace(); 
							closeSocket(s);
							break;
						}
	    			}
	    		}
	    	}.start();
	    	
	    	new Thread("write socket"){
	    		@Override
	    		public void run() {
	    			byte[] buffer = new byte[SocketRevBufferSize];
	    			
	    			// Device-to-client pump: a non-positive read from the device also closes the
	    			// pair.
	    			while(eyeSocket.shouldReadMore()){
			    		int rlen = eyeSocket.read(buffer, 0, buffer.length);
			    		if(rlen>0){
			    			try {
								dos2.write(buffer, 0, rlen);
							} catch (IOException e) {
								e.printStackTrace();
								closeSocket(s);
								break;
							}
			    		}else{
			    			closeSocket(s);
			    			break;
			    		}
	    			}
	    		}
	    	}.start();
	    	
		} catch (Exception e1) {
			e1.printStackTrace();
			closeSocket(socket);
			return;
		}
	}
	
	/**
	 * A socket that belongs to a pair is handed to its manager's `clean()` and removed;
	 * `socket.close()` runs only for a socket with no manager. Both pump threads may call this,
	 * and the second call finds no pair.
	 */
	private static synchronized void closeSocket(Socket socket){
		if(socket == null)
			return;
		if(connManagerList != null){
			for(int i= 0;i< connManagerList.size();i++){
				ConnManager2 ConnManager1 = connManagerList.get(i);
				// `Socket` does not override `equals`, so this is an identity match.
				if(ConnManager1.getLocalSocket().equals(socket) ){
					ConnManager1.clean();
					connManagerList.remove(ConnManager1);
					return;
				}
			}
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
     }
	
	/**
	 * Returns the `EyeSocket` paired with this exact socket, or null when there is no pair or no
	 * list.
	 */
	private static synchronized EyeSocket searchEyeSocket(Socket socket){
		 if(connManagerList != null){
			 for(int i= 0;i< connManagerList.size();i++){
					ConnManager2 ConnManager1 = connManagerList.get(i);
					if(ConnManager1.getLocalSocket().equals(socket) ){
						return ConnManager1.getEyeSocket();
					}
			 }
			 return null;
		 }
		 return null;
	 }
	
	/**
	 * Returns true once the device connection succeeded. The `waitConnectList` mark is removed on
	 * every return after it is added.
	 */
	private static boolean socketRequest(Socket socket,String destDeviceUID){
		EyeDeviceInfo mDeviceInfo = findDeviceByUID(destDeviceUID);
		if(mDeviceInfo==null)
			return false;
		EyeSocket s = null;
		boolean succ = false;
		
		try{
			s = new EyeSocket(mDeviceInfo);
			if (s != null) 
				s.setReceiveBufferSize(SocketRevBufferSize);
		
			// Polls every 200 ms while another thread is connecting to the same cached device
			// object.
			while(searchWaitConnect(mDeviceInfo)){
				Log.e( "","other channel is connect,waiting...");
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace(); 
				}
			}
			
			addWaitConnect(mDeviceInfo);
			// The device's last net mode is passed as a hint and replaced by the one the socket
			// settled on. On failure it is cleared, so the next attempt starts without a hint.
			if (s.connect(mDeviceInfo.getNetMode())) {
				mDeviceInfo.setNetMode(s.getNetMode());
			} else { 
				mDeviceInfo.setNetMode(null);
				s.close(true);
				removeWaitConnect(mDeviceInfo);
				return false;
			}
			try{
				// Locks the same monitor as the synchronized static methods, so this add cannot
				// interleave with their iteration over `connManagerList`.
				synchronized(SydeFen.class){
					if(connManagerList == null){
						connManagerList = new LinkedList<ConnManager2>();
					}
					ConnManager2 connManager = new ConnManager2(socket, s);
					connManagerList.add(connManager);
				}
			}catch(Exception e){
				
			}	
			succ = true;
		}catch (Exception e) {
		}
		removeWaitConnect(mDeviceInfo);
		return succ;
	}
	
	/**
	 * Never returns null: if no cached device name matches, it creates, caches and returns a new
	 * entry for the UID. Repeated calls with the same UID return the same instance.
	 */
	private static EyeDeviceInfo findDeviceByUID(String uid){
		EyeDeviceInfo mDeviceInfo = null;
		if(mDevices != null){
			for(int i = 0 ;i<mDevices.size();i++)
			{
				mDeviceInfo = mDevices.get(i);
				if(mDeviceInfo.getDeviceName().equals(uid))
					break;
				mDeviceInfo = null;
			}
		}else{
			mDevices = new LinkedList<EyeDeviceInfo>();
		}
		if(mDeviceInfo==null){
			mDeviceInfo = new EyeDeviceInfo(uid);
			mDeviceInfo.setUID(uid);
			mDevices.add(mDeviceInfo);
		}
		return mDeviceInfo;
	}
	
	private static void  addWaitConnect(EyeDeviceInfo mInfo){
		if(waitConnectList == null){
			waitConnectList = new LinkedList<EyeDeviceInfo>();
		}
		waitConnectList.add(mInfo);
	}
	
	private static void  removeWaitConnect(EyeDeviceInfo mInfo) {
		if(waitConnectList == null)
			return;
		waitConnectList.remove(mInfo);
	}
	
	private static boolean  searchWaitConnect(EyeDeviceInfo mInfo) {
		if(waitConnectList==null)
			return false;
		EyeDeviceInfo tmpInfo = null;
		for(int i = 0;i<waitConnectList.size();i++){ 
			try{
				tmpInfo = (EyeDeviceInfo)waitConnectList.get(i);
				// This is an identity comparison, which works because `findDeviceByUID` returns
				// the cached instance for a UID.
				if(tmpInfo==mInfo)
					return true;
			}catch (Exception e) {
			}
		}
		return false;
	}
}
