/*
 * Fans out device and channel callbacks to registered DataObserver objects. Each public notify
 * method forwards its arguments unchanged to the observer method of the same shape. The calls run
 * on the caller's thread and outside the lock.
 */
package com.norrazo.raysharp.utils;

import com.norrazo.raysharp.interfaces.DataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Observers are kept in insertion order with no duplicates; register and unregister are
 * synchronized, and each notify loop walks a copy of the list taken under the same lock.
 */
public class DataObservable {

    /**
     * Also serves as the lock object for register, unregister and snapshot.
     */
    List<DataObserver> observerList = new ArrayList<DataObserver>();

    /**
     * 注冊观察者
     */
    public void registerObserver(DataObserver observer) {
        // Null observers are ignored. Duplicates are detected with equals, so an observer equal to
        // one already registered is not added.
        if (observer == null) {
            return;
        }
        synchronized (observerList) {
            if (!observerList.contains(observer)) {
                observerList.add(observer);
            }
        }
    }

    /**
     * 注销观察者
     */
    public void unRegisterObserver(DataObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (observerList) {
            // Removes the first equal entry; an observer that is not in the list is a no-op.
            int index = observerList.indexOf(observer);
            if (index != -1) {
                observerList.remove(index);
            }
        }
    }

    /**
     * Because callbacks run on this copy, an observer that registers or unregisters during a
     * callback does not change the current pass. The change takes effect from the next
     * notification.
     */
    private List<DataObserver> snapshot() {
        synchronized (observerList) {
            return new ArrayList<DataObserver>(observerList);
        }
    }

    /**
     * 通知
     */
    public void notifyViewData(
            int data1, int data2, long data3) {
        List<DataObserver> snapshot = snapshot();
        int size = snapshot.size();
        for (int i=0; i <size; i++) {
            if( i<snapshot.size() ) {
                DataObserver observer = snapshot.get(i);
                // An exception from one observer leaves the loop, so observers later in the list
                // miss this notification.
                observer.viewUpdate(
                        data1, data2, data3);
            }
        }
    }

    public void notifyViewInfo( int data1, int data2, int data3, int data4, int data5, long data6 ) {

        List<DataObserver> snapshot = snapshot();
        int size = snapshot.size();
        for (int i=0; i <size; i++) {
            if( i<snapshot.size() ) {
                DataObserver observer = snapshot.get(i);
                observer.viewInfoUpdate(data1, data2, data3, data4, data5, data6);
            }
        }
    }

    public void notifyViewInfo( int data1, int data2,
                                byte[] data3,
                                byte[] data4,
                                byte[] data5,
                                byte[] data6,
                                byte[] data7,
                                byte[] data8,
                                byte[] data9,
                                byte[] data10){
        List<DataObserver> snapshot = snapshot();
        int size = snapshot.size();
        for (int i=0; i <size; i++) {
            if( i<snapshot.size() ) {
                DataObserver observer = snapshot.get(i);
                // The same array references go to every observer, so a change one observer makes
                // to an array is seen by the observers after it.
                observer.viewInfoUpdate( data1, data2, data3, data4, data5,data6,data7,data8,data9,data10 );
            }
        }
    }

    public void zeroChannelUpdate( int channel, int DvrId, byte[] streamInfo  ){
        List<DataObserver> snapshot = snapshot();
        int size = snapshot.size();
        for (int i=0; i <size; i++) {
            if( i<snapshot.size() ) {
                DataObserver observer = snapshot.get(i);
                observer.zeroChannelUpdate(channel, DvrId, streamInfo);
            }
        }
    }

    public void channelStatusCallback( int data1, int data2, String devName  ){
        List<DataObserver> snapshot = snapshot();
        int size = snapshot.size();
        for (int i=0; i <size; i++) {
            if( i<snapshot.size() ) {
                DataObserver observer = snapshot.get(i);
                observer.channelStatusCallback( data1, data2, devName );
            }
        }
    }
}
