/*
 * Declares the callbacks an observer implements. They match DataReceiverInterface one for one,
 * except that update and onlineUpdate are named viewInfoUpdate here.
 */
package com.norrazo.raysharp.interfaces;

/** Observer of the recorder SDK's callbacks, registered with DataUpdater. */
public interface DataObserver {
    void viewUpdate(int id, int type, long data);

    void viewInfoUpdate(int id, int type, int param1, int param2, int param3, long nLen);

    void viewInfoUpdate(int id, int type, byte[] data3, byte[] data4, byte[] data5, byte[] data6,
                        byte[] data7, byte[] data8, byte[] data9, byte[] data10);

    void zeroChannelUpdate(int id, int type, byte[] resbuf);

    void channelStatusCallback(int did, int channel, String jsonStr);
}
