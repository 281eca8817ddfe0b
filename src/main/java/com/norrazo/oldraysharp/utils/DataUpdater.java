/*
 * Process-wide singleton that receives device callbacks as a DataReceiverInterface and forwards
 * each one unchanged to a single DataObservable, which delivers it to every registered
 * DataObserver. Observers register through getInstance, and events that arrive before an observer
 * registers never reach it.
 */
package com.norrazo.oldraysharp.utils;

import com.norrazo.raysharp.interfaces.DataObserver;
import com.norrazo.raysharp.interfaces.DataReceiverInterface;
import com.norrazo.oldraysharp.models.PlayInfo;

import timber.log.Timber;

public class DataUpdater implements DataReceiverInterface {
	/**
	 * 该类为数据变化的 Subject。
	 * 负责向Observer通知数据变化
	 */
	private DataObservable observable;
	private static DataUpdater dataUpdater;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DataUpdater getInstance(){
		if(dataUpdater==null){
			dataUpdater=new DataUpdater();
		}
		return dataUpdater;
	}
	
    private DataUpdater(){		
		observable=new DataObservable();	
	}
		

	public void registerObserver(DataObserver ob){
		observable.registerObserver(ob);
	}
	public void unRegisterObserver(DataObserver ob){
		observable.unRegisterObserver(ob);
	}
	
	public void viewUpdate(int iDvrId,int iCh,long iFlag){
		// Observers receive the channel argument as their datatype parameter.
		observable.notifyViewData(iDvrId,iCh,iFlag);
	}
	
	public void update(int type,int data,int reserve,int dvrId,int channel,long flag){
		// A crash-report message also logs its data value at error level before being forwarded
		// like any other message.
		if(type == PlayInfo.NetMsgCrashReport.getValue()){
			Timber.e(String.valueOf(data));
		}
		observable.notifyViewInfo(type,data,reserve,dvrId,channel,flag);
	}
	
	public void onlineUpdate(int type,int port,byte[] MacAddr,byte[] Id,byte[] DevType,byte[] DevVersion, byte[] Ip,byte[] NetMask, byte[] Gateway,byte[] DeviceName){
		observable.notifyViewInfo(type,port,MacAddr,Id,DevType,DevVersion,Ip,NetMask,Gateway,DeviceName);
	}

	public void zerochannelResUpdate(int splitMode,int startChannel,byte[] strResult) {
		observable.zeroChannelUpdate(splitMode, startChannel, strResult);
	}
	public void channelStatusCallback(int type,int channelmask,String strResult){
		observable.channelStatusCallback(type, channelmask, strResult);
	}
	
	private final static String TAG = "DataUpdater";
}
