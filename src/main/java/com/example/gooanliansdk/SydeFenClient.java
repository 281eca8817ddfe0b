/*
 * Bridges local TCP clients to remote devices named by UID. For each UID it probes the device with
 * an EyeSocket, opens a loopback ServerSocket on a random port and pairs every accepted client
 * with a fresh EyeSocket, while two threads copy bytes in each direction. Device records,
 * listening servers (ConnManager1) and live pairs (ConnManager2) sit in static lists guarded by
 * the class lock. Teardown requests are posted to removeHandler, which applies them one at a time.
 */
package com.example.gooanliansdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sydefen.comm.ConnManager1;
import com.sydefen.comm.ConnManager2;
import com.sydefen.comm.EyeSocket;
import com.sydefen.comm.SydeFenPack;
import com.obvaLia.ConnectionChangeReceiver;

import syririo.device.EyeDeviceInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedList;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class SydeFenClient {
	
	private static LinkedList<ConnManager2> connList;
	private static LinkedList<EyeDeviceInfo> mDevices;
	// 64 KiB, used both as the EyeSocket receive buffer size and as the device-to-client copy
	// buffer.
	private static final int SocketRevBufferSize = 1024*64;
	// Message codes handled by removeHandler; the Message's obj carries the Socket or UID.
	private static final int CLOSESOCKET = 1;
	private static final int DESTROYUID = 2;
	private static final int CLEANSDK = 3;
	
	
	// Creates any missing lists without dropping existing entries, so repeated calls keep the
	// registered devices and connections.
	public static synchronized int initSydeFen(Context context)
	{
		if(mDevices == null)
			mDevices = new LinkedList<EyeDeviceInfo>();
		if(serverList == null)
			serverList = new LinkedList<ConnManager1>();
		if(connList == null)
			connList = new LinkedList<ConnManager2>();
		//获取当前网络地址
		ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
		receiver.getAddress(context);
		return 1;
	}
	
	public static int cleanSydeFen()
	{
		// Only queues the request; the lists are cleared later, when removeHandler processes
		// CLEANSDK.
		removeHandler.sendEmptyMessage(CLEANSDK);
		return 1;
	}
	
	public static interface SydeFenCallBack{
		/**
		 * On failure port and succ are both 0; on success succ is 2 for forwarding mode and 1 for
		 * other usable modes.
		 */
		public void onCreateCallBack(String uid,final int port ,final int succ);
	}
	//通过设备的UID开辟本地端口
	public static void createByUID(final String uid,final SydeFenCallBack listener)
	{
		// The work runs on its own thread because socketRequest blocks forever in its accept loop
		// once a port is open.
		new Thread(){
			@Override
			public void run() {
				socketRequest(uid,listener);
			}
		}.start();
	}
	
	//删除该设备 服务器端口 和通道
	public static void destroyByUID(String uid)
	{
		// Handled asynchronously; the UID is passed as the message object.
		Message msg = removeHandler.obtainMessage(DESTROYUID, uid);
		removeHandler.sendMessage(msg);
	}
	
	public static synchronized void destroyAllUID()
	{
		// Each list is cleaned in its own try, so a failure in the connection list still lets the
		// servers be cleaned.
		try{
			if(connList != null){
				for(int i = 0;i<connList.size();i++)
					connList.get(i).clean();
				connList.clear();
			}
		}catch (Exception e) {
		}
		try{
			if(serverList != null){
				for(int i = 0;i<serverList.size();i++)
					serverList.get(i).clean();
				serverList.clear();
			}
		}catch (Exception e) {
		}
	}
	
	private static LinkedList<ConnManager1> serverList;

	private static void socketRequest(String uid,SydeFenCallBack callback){
		
		// Never returns null: an unknown UID gets a new record, so the null branch below is not
		// reached.
		final EyeDeviceInfo mDeviceInfo = findDeviceByUID(uid);
		if(mDeviceInfo==null){
			callback.onCreateCallBack(uid, 0, 0);
			return;
		}

		EyeSocket s = null;
		try{
			s = new EyeSocket(mDeviceInfo);
			if (s != null) 
				s.setReceiveBufferSize(SocketRevBufferSize);

			// Probe connection used only to learn the device's net mode; it is closed right after
			// and not reused.
			if (s.connect(mDeviceInfo.getNetMode())) {
				SydeFenPack.NetMode netMode = s.getNetMode();
				mDeviceInfo.setNetMode(netMode);
				s.close(true);
				// Only a known mode other than FAILMODE and DEVICE_OFFLINE opens a local port.
				if(netMode != null && 
						netMode != SydeFenPack.NetMode.FAILMODE&&
						netMode != SydeFenPack.NetMode.DEVICE_OFFLINE){
					ServerSocket s2 = null;
					int port = 0;
					// Up to three random ports are tried; if all fail, s2 stays null and the
					// caller gets port 0.
					for(int i = 0 ;i<3;i++){
						try {
							// Range is 1024 to 65533, e.g. Math.random() = 0.5 gives 1024 + 32255
							// = 33279.
							port = (int)(1024+ 64510*Math.random()); 
							Log.e("","随机port:"+port);
							// getByName(null) is the loopback address, so only apps on this device
							// can connect; the backlog is 50.
							s2 = new ServerSocket(port, 50, InetAddress.getByName(null));
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if(s2 != null){
						// The callback runs before the server is registered and before accept is
						// first called.
						callback.onCreateCallBack(uid, port, netMode == SydeFenPack.NetMode.FORWARDING_MODE?2:1);
						synchronized(SydeFenClient.class){
							if(serverList == null)
								serverList = new LinkedList();
							serverList.add(new ConnManager1(s2, uid));
						}
						Socket socket;
						final ServerSocket ss = s2;
						final int nowPort = port;
						// Ends only if accept throws; the exception then goes to the outer catch.
						while(true){
							socket = ss.accept();	
							Log.e("",nowPort+"have socket connect");
							startSocket(socket,mDeviceInfo);
						}
					}else{
						callback.onCreateCallBack(uid, 0, 0);
					}
				}else{
					callback.onCreateCallBack(uid, 0, 0);
				}		
			} else { 
				mDeviceInfo.setNetMode(null);
				s.close(true);
				callback.onCreateCallBack(uid, 0, 0);
			}
		}catch (Exception e) {
			callback.onCreateCallBack(uid, 0, 0);
		}
	}

	// Looks the UID up by device name and appends a new record if none matches, so each UID keeps
	// a single record.
	private static synchronized EyeDeviceInfo findDeviceByUID(String uid){
		EyeDeviceInfo mDeviceInfo = null;
		if(mDevices != null){
			for(int i = 0 ;i<mDevices.size();i++)
			{
				mDeviceInfo = mDevices.get(i);
				if(mDeviceInfo.getDeviceName().equals(uid))
					break;
				// Reset so that a loop finishing without a match leaves null.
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
	
	private static void startSocket(Socket socket,EyeDeviceInfo mDeviceInfo){

		final Socket s = socket;
		final EyeSocket eyeSocket = new EyeSocket(mDeviceInfo);

		try{
			if (eyeSocket != null) 
				eyeSocket.setReceiveBufferSize(SocketRevBufferSize);

			// Reuses the net mode stored by the probe, and stores whatever mode this connection
			// ends up with.
			if (eyeSocket.connect(mDeviceInfo.getNetMode())) {
				mDeviceInfo.setNetMode(eyeSocket.getNetMode());
				synchronized(SydeFenClient.class){
					if(connList == null)
						connList = new LinkedList();
					connList.add(new ConnManager2(socket, eyeSocket));
				}
				Log.e("","start Socket succ");
			} else { 
				// Clearing the stored mode means the next connect starts without a remembered
				// mode.
				mDeviceInfo.setNetMode(null);
				eyeSocket.close(true);
				closeSocket(socket);
				return;
			}
		}catch (Exception e) {
			closeSocket(socket);
			return;
		}
		
		DataOutputStream dos = null;
		DataInputStream dis = null;
		try {
			dos = new DataOutputStream(socket.getOutputStream());
			dis = new DataInputStream(socket.getInputStream());
			final DataInputStream dis2 =  dis;
			final DataOutputStream dos2 = dos;
	    	
			// Set before either pump thread starts, since both loop on shouldReadMore().
			eyeSocket.setRunning(true);
			new Thread("read socekt"){
	    		@Override
	    		public void run() {
	    			byte[] recvBuffer = new byte[1024];
	    			while(eyeSocket.shouldReadMore()){
			    		try {
							// A return of -1 means the local client closed its side, which ends
							// this direction and queues the pair for cleanup.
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
	    			
	    			while(eyeSocket.shouldReadMore()){
			    		// A non-positive count from the device side ends this direction in the
			    		// same way.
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
	
	//关闭该连接通道
    private static void closeSocket(Socket s){
    	if(s == null)
    		return;
    	// The socket is closed on removeHandler's thread, not on the pump thread that detected the
    	// end.
    	Message msg = removeHandler.obtainMessage(CLOSESOCKET, s);
		removeHandler.sendMessage(msg);
     }
     
    // Built with the no-argument constructor, so messages are handled on the looper of the thread
    // that first loads this class.
    static Handler removeHandler = new Handler(){
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			int what = msg.what;
 			// Holding the class lock keeps these changes from interleaving with the list updates
 			// made in socketRequest and startSocket.
 			synchronized(SydeFenClient.class){
 				switch(what){
 				case CLEANSDK:
 					destroyAllUID();
 					connList = null;
 					serverList = null;
 					try{
 						if(mDevices != null)
 						{
 							mDevices.clear();
 							mDevices = null;
 						}
 					}catch (Exception e) {
					}
 					break;
 				case DESTROYUID:
 					String uid = (String)msg.obj;
 					if(serverList != null){
 						ConnManager1 ConnManager1 = null;
 						for(int i= 0;i< serverList.size();i++){
 							ConnManager1 = serverList.get(i);
 							if(ConnManager1.getUID().equals(uid) ){
 								ConnManager1.clean();
 								serverList.remove(ConnManager1);
 								// An accepted socket's local port equals its server's port, so
 								// port 33279 selects every client pair accepted on 33279.
 								int port = ConnManager1.getServer().getLocalPort();
 								if(connList != null)
 								{
 									// Matches are collected first and removed afterwards, so the
 									// index loop over connList is not shifted while it runs.
 									LinkedList removeList = new LinkedList();
 									for(int j = 0;j<connList.size();j++){
 										try{
 											if(connList.get(j).getLocalSocket().getLocalPort() == port)
 											{
 												ConnManager2 ConnManager2 = connList.get(j);
 		 										ConnManager2.clean();
 												Log.e("","clean a connect");
 												removeList.add(ConnManager2);
 											}
 										}catch (Exception e) {
										}
 									}
 									for(int j = 0;j<removeList.size();j++){
 										boolean tmpV = connList.remove(removeList.get(j));
 										Log.e("","remove connect result:"+tmpV);
 									}
 									removeList.clear();
 								}
 								// Removes the device record, so the next createByUID for this UID
 								// starts with a new record and no stored net mode.
 								EyeDeviceInfo tmpInfo = findDeviceByUID(uid);
 								mDevices.remove(tmpInfo);
 								break;
 							}
 						}
 					}
 					break;
 				case CLOSESOCKET:
 					 Socket socket = (Socket)msg.obj;
 					 try{
 						if(connList != null){
 				      	   for(int i= 0;i< connList.size();i++){
 				      		   	ConnManager2 ConnManager2 = connList.get(i);
 								// The pair is found by the same local Socket object; on a match
 								// the method returns here, so the close below runs only for
 								// sockets with no pair.
 								if(ConnManager2.getLocalSocket().equals(socket) ){
 									ConnManager2.clean();
 									connList.remove(ConnManager2);
 									return;
 								}
 							}
 						}
 						socket.close();
 					 }catch (Exception e) {
 						 e.printStackTrace();
 					 }
 					break;
 				}
 			}
 			Log.e("","removehandler:"+msg.what);
 		}
 	};
}
