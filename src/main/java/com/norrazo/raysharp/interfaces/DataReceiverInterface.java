/*
 * Declares the SDK callbacks a receiver implements. They mirror DataObserver, where update and
 * onlineUpdate both appear as viewInfoUpdate, and zerochannelResUpdate as zeroChannelUpdate.
 */
package com.norrazo.raysharp.interfaces;

/** Receiver of the recorder SDK's callbacks, as RaySharpAPI and RaySharpWrapper relay them. */
public interface DataReceiverInterface {
    void viewUpdate(int id, int type, long data);

    void update(int id, int type, int param1, int param2, int param3, long nLen);

    void onlineUpdate(int id, int type, byte[] paramInUUID, byte[] param1SVRWebService, byte[] ID,
                      byte[] param4RegisterID, byte[] param5Status, byte[] param6strErrorReport,
                      byte[] param7ClientPath, byte[] param8ServerPort);

    void zerochannelResUpdate(int id, int type, byte[] resbuf);

    void channelStatusCallback(int did, int channel, String jsonStr);
}
