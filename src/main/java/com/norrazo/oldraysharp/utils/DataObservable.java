/*
 * Keeps a list of DataObserver instances and fans five kinds of events out to each of them.
 * Registration and removal lock the list. Every notify method first copies the list under that
 * lock, then calls observers from the copy without holding it. An observer can therefore register
 * or unregister others during a callback without disturbing the loop, and calls run on the
 * caller's thread in registration order.
 */
package com.norrazo.oldraysharp.utils;

import com.norrazo.raysharp.interfaces.DataObserver;

import java.util.ArrayList;
import java.util.List;

public class DataObservable {
    /**
     * Guarded by its own monitor; every read and write goes through a synchronized block on this
     * list.
     */
    List<DataObserver> observerList = new ArrayList<DataObserver>();
	/**
	 * Ignores null and does not add an observer already present by equals.
	 */
	public void registerObserver(DataObserver server){
		if(server==null){
			return;
		}
		synchronized (observerList) {
			if(!observerList.contains(server)){
				observerList.add(server);
			}			
		}
	}
	/**
	 * Removes one occurrence; null or an unknown observer is a no-op.
	 */
	public void unRegisterObserver(DataObserver server){
		if(server==null){
			return;
		}
		synchronized (observerList) {
			int result=observerList.indexOf(server);
			if(result==-1){
				return;
			}
			observerList.remove(result);
		}
	}
	/**
	 * Because the list is copied under the lock, a change made during a callback takes effect from
	 * the next notification.
	 */
	private List<DataObserver> snapshot() {
		synchronized (observerList) {
			return new ArrayList<DataObserver>(observerList);
		}
	}
	public void notifyViewData(int ID, int datatype,long dataNum){
		DataObserver server=null;
		List<DataObserver> snapshot = snapshot();
		int len= snapshot.size();

		// An exception thrown by one observer ends the loop, so later observers miss that event.
		for (int i=0; i<len; i++) {
			int length = snapshot.size();
			if(i<length){
				server=snapshot.get(i);
				server.viewUpdate(ID, datatype,dataNum);
			}
		}
	}
	
	public void notifyViewInfo(int type,int data,int reserve,int dvrId,int channel,long flag){
		DataObserver server=null;
		List<DataObserver> snapshot = snapshot();
		int len= snapshot.size();

		for (int i=0; i<len; i++) {
			int length = snapshot.size();
			if(i<length){
				server=snapshot.get(i);
				server.viewInfoUpdate(type,data,reserve,dvrId,channel,flag);
			}
		}
	}
	
	public void notifyViewInfo(int type,int port,byte[] MacAddr,byte[] Id,byte[] DevType,byte[] DevVersion,byte[] Ip,byte[] NetMask,byte[] Gateway,byte[] DeviceName){
		DataObserver server=null;
		List<DataObserver> snapshot = snapshot();
		int len= snapshot.size();

		for (int i=0; i<len; i++) {
			int length = snapshot.size();
			if(i<length){
				server=snapshot.get(i);
				server.viewInfoUpdate(type,port,MacAddr,Id,DevType,DevVersion,Ip,NetMask,Gateway,DeviceName);
			}
		}
	}
	

	public void zeroChannelUpdate(int splitMode,int startChannel,byte[] strResult) {
		DataObserver server=null;
		List<DataObserver> snapshot = snapshot();
		int len= snapshot.size();

		for (int i=0; i<len; i++) {
			int length = snapshot.size();
			if(i<length){
				server=snapshot.get(i);
				server.zeroChannelUpdate(splitMode,startChannel,strResult);
			}
		}
	}
	public void channelStatusCallback(int type,int channelmask,String strResult) {
		DataObserver server=null;
		List<DataObserver> snapshot = snapshot();
		int len= snapshot.size();

		for (int i=0; i<len; i++) {
			int length = snapshot.size();
			if(i<length){
				server=snapshot.get(i);
				server.channelStatusCallback(type,channelmask,strResult);
			}
		}
	}
}
