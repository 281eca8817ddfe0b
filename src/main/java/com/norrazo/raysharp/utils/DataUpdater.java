/*
 * Process-wide relay that receives callbacks through DataReceiverInterface and forwards each one
 * to a single DataObservable, which passes it on to whatever DataObserver instances are
 * registered. Observers register and unregister through the instance returned by getInstance.
 * Every callback method delegates to the observable, and crash-report messages are also logged.
 */
package com.norrazo.raysharp.utils;

import com.norrazo.raysharp.interfaces.DataObserver;
import com.norrazo.raysharp.interfaces.DataReceiverInterface;
import com.norrazo.raysharp.models.PlayInfo;

import timber.log.Timber;

public class DataUpdater implements DataReceiverInterface {
    private static final String TAG = DataUpdater.class.getSimpleName();
    private static DataUpdater dataUpdater = null;
    private DataObservable observable;

    /**
     * Lazy singleton, synchronized so that two threads calling at the same moment cannot each
     * create an instance and split observers across two observables.
     */
    public static synchronized DataUpdater getInstance() {
        if (dataUpdater == null) {
            dataUpdater = new DataUpdater();
        }
        return dataUpdater;
    }

    private DataUpdater() {
        observable = new DataObservable();
    }

    public void registerObserver(DataObserver observer) {
        observable.registerObserver(observer);
    }

    public void unRegisterObserver(DataObserver observer) {
        observable.unRegisterObserver(observer);
    }

    @Override
    public void viewUpdate(int id, int type, long data) {
        observable.notifyViewData(id, type, data);
    }

    @Override
    public void update(int id, int type, int param1, int param2, int param3, long nLen) {
        // Crash-report messages are logged with their type code at error level and are then
        // forwarded like any other message, so logging does not replace delivery.
        if (id == PlayInfo.NetMsgCrashReport.getValue()) {
            Timber.e(String.valueOf(type));
        }
        observable.notifyViewInfo(id, type, param1, param2, param3, nLen);
    }

    @Override
    public void onlineUpdate(int id, int type, byte[] paramInUUID, byte[] param1SVRWebService, byte[] ID, byte[] param4RegisterID, byte[] param5Status, byte[] param6strErrorReport, byte[] param7ClientPath, byte[] param8ServerPort) {
        observable.notifyViewInfo(id, type, paramInUUID, param1SVRWebService, ID, param4RegisterID, param5Status, param6strErrorReport, param7ClientPath, param8ServerPort);
    }

    @Override
    public void zerochannelResUpdate(int id, int type, byte[] resbuf) {
        observable.zeroChannelUpdate(id, type, resbuf);
    }

    @Override
    public void channelStatusCallback(int did, int channel, String jsonStr) {
        observable.channelStatusCallback(did, channel, jsonStr);
    }
}
