/*
 * Runs a small TCP client that pushes a Wi‑Fi SSID and password to a device and reports the
 * identifier the device sends back. One background worker thread opens the socket, then polls a
 * shared state value and steps through the exchange: SSID, then password, then an end request
 * whose reply carries the identifier, then a final completion message. Each step goes through
 * processCommand, which writes an 8‑character header, a one‑byte length and a payload, then reads
 * one reply with the same layout. Callers must start the thread with startConnectThread and call
 * setWifiConfig, which sets the first state. Results and every failure are delivered through the
 * listener from the worker thread.
 */
package com.norrazo.utilities;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import timber.log.Timber;

public class SoftApClient {
    private static final String TAG = "SoftApClient";
    /**
     * Every header is eight characters, which matches the fixed 8‑byte header that processCommand
     * reads back from each reply.
     */
    private static final String PROTOCOL_OK = "#/SAMOK#";
    private static final String PROTOCOL_SET_SSID = "#/SAMSS#";
    private static final String PROTOCOL_SET_PASS = "#/SAMPW#";
    private static final String PROTOCOL_DONE = "#/SAMMR#";
    private static final String PROTOCOL_COMPLETE = "#/SAMDE#";
    private static final String PROTOCOL_MODIFY_OK = "#/SAMM4#";

    /**
     * Worker states in the order they are taken. STATE_NONE keeps the worker idle, and the states
     * after it are only reached by a successful earlier step.
     */
    private final static int STATE_NONE = 0;
    private final static int STATE_SENDING_SSID_START = 1;
    private final static int STATE_SENDING_PASSWORD_START = 2;
    private final static int STATE_SENDING_END_START = 3;
    private final static int STATE_SENDING_COMPLETED = 4;

    /**
     * The socket and its streams are shared by the worker thread, processCommand and
     * closeConnection, and are only set once run has connected.
     */
    private Socket mSocket;
    private OutputStream mOutputStream;
    private BufferedOutputStream mBufferedOutputStream;
    private InputStream mInputStream;
    private ClientThreadPlus mClientThread;
    private ISoftApClientStatusListener mListener;
    /**
     * Written by setWifiConfig on the caller's thread and by the worker loop. The loop reads it on
     * every pass to choose its next step.
     */
    private int mClientState = STATE_NONE;
    private boolean isChicony = false;

    /**
     * One parsed reply: the 8‑character head, the length byte and, when that byte is positive,
     * that many payload bytes decoded as UTF‑8.
     */
    public class SoftApData {
        String head;
        int length;
        String payload;

        public String getPayload() {
            return payload;
        }
    }

    public interface ISoftApClientStatusListener {
        void onCompleted(String uuid);

        void onFailed(String reason);
    }

    /**
     * Only builds the worker; no thread runs and no connection is made until startConnectThread is
     * called.
     */
    public SoftApClient(String serverIp, int serverPort, ISoftApClientStatusListener listener) {
        mListener = listener;
        mClientThread = new ClientThreadPlus(serverIp, serverPort);
    }

    public synchronized void startConfig() {
        mClientThread.wakup();
    }

    public void startConnectThread() {
        mClientThread.start();
    }

    public void stopConnectThread() {
        mClientThread.stop();
    }

    /**
     * Stores the credentials and moves the state to SSID sending, so a worker that is already
     * running begins the exchange on its next poll, within about a second.
     */
    public void setWifiConfig(String si, String pw) {
        mClientThread.setWifiConfig(si, pw);
        mClientState = STATE_SENDING_SSID_START;
    }

    public void setIsChicony() {
        isChicony = true;
    }

    /**
     * Produces at least 40 hex digits, zero‑padded on the left. For example, "A" is the byte 0x41,
     * so the result is 38 zeros followed by "41".
     */
    public String toHex(String arg) {
        return String.format("%040x", new BigInteger(1, arg.getBytes()));
    }

    private class ClientThreadPlus implements Runnable {
        boolean mIsStarted = false;
        String serverIp;
        int serverPort;
        String password = "";
        String ssid = "";

        public ClientThreadPlus(String ip, int p) {
            this.serverIp = ip;
            this.serverPort = p;
        }

        public void setWifiConfig (String si, String pw) {
            this.ssid = si;
            this.password = pw;
        }

        /**
         * The flag keeps repeated calls from starting a second thread on the same socket fields.
         */
        public void start () {
            if (!mIsStarted) {
                mIsStarted = true;
                new Thread(this).start();
            }
        }

        /**
         * Clearing the flag ends the loop at its next check, after the current step and sleep
         * finish. The socket is not closed here.
         */
        public void stop () {
            if (mIsStarted) {
                mIsStarted = false;
                wakup();
            }
        }

        public void wakup() {
            // Nothing to wake; the worker loop polls the client state.
        }

        @Override
        public void run() {
            // A failure to resolve the host or to connect reports the exception message to the
            // listener, closes whatever was opened and ends the thread before the loop starts.
            try {
                // 如果使用域名，需连接网络
                InetAddress serverAddr = InetAddress.getByName(serverIp);

                mSocket = new Socket();
                mSocket.setReceiveBufferSize(256);
                mSocket.setSendBufferSize(256);
                // Waits at most 5000 ms for the connection. A timeout arrives as
                // SocketTimeoutException and is reported by its own catch.
                mSocket.connect(new InetSocketAddress(serverAddr, serverPort), 5000);
                if (!mSocket.isConnected()) {
                    Timber.e("Could not connect to Socket");
                    throw new SocketException("Could not connect to Socket");
                }
                mSocket.setReuseAddress(true);
                Timber.e("mSocket: %s", mSocket);
            } catch (UnknownHostException e) {
                Timber.e("UnknownHostException: %s", e);
                mListener.onFailed(e.getMessage());
                closeConnection();
                return;
            } catch (SocketTimeoutException e) {
                Timber.e("SocketTimeoutException: %s", e);
                mListener.onFailed(e.getMessage());
                closeConnection();
                return;
            } catch (IOException e) {
                Timber.e("IOException: %s", e);
                mListener.onFailed(e.getMessage());
                closeConnection();
                return;
            }

            // Each step runs only after the previous one succeeded. Any failed step clears
            // mIsStarted, so the thread ends without resetting mClientState.
            while(mIsStarted) {
                String result = null;
                switch (mClientState) {
                    case STATE_SENDING_SSID_START:
                        Timber.e("STATE_SENDING_SSID_START: %s", ssid);
                        if (sendNetworkConfigSsid(ssid)) {
                            mClientState = STATE_SENDING_PASSWORD_START;
                        } else {
                            mIsStarted = false;
                        }
                        break;
                    case STATE_SENDING_PASSWORD_START:
                        Timber.e("STATE_SENDING_PASSWORD_START");
                        if (sendNetworkConfigPass(password)) {
                            mClientState = STATE_SENDING_END_START;
                        } else {
                            mIsStarted = false;
                        }
                        break;
                    // The completion message is sent before onCompleted, and only when the end
                    // reply carried a payload.
                    case STATE_SENDING_END_START:
                        result = sendNetworkConfigEnd();
                        if (result != null) {
                            sendNetworkConfigCompleted();
                            mListener.onCompleted(result);
                            mClientState = STATE_SENDING_COMPLETED;
                        } else {
                            mIsStarted = false;
                        }
                        Timber.e("STATE_SENDING_END_START: %s", result);
                        break;
                    // Falls through into default, which does nothing more, so closing and stopping
                    // happen exactly once here.
                    case STATE_SENDING_COMPLETED:
                        Timber.e("STATE_SENDING_COMPLETED");
                        closeConnection();
                        mIsStarted = false;
                    default:
                        break;
                }

                // Polls about once a second while idle and every 20 ms while an exchange is in
                // progress.
                try {
                    if (mClientState == STATE_NONE) {
                        Thread.sleep(1000 * 1);
                    } else {
                        Thread.sleep(20);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Timber.e("---Thread End---");
        }
    }

    private SoftApData processCommand(String command, int length, String payload) {
        return processCommand(command, length, payload, true);
    }

    /**
     * Writes the frame and, when asked, reads one reply. It returns null only if getting the
     * streams fails. A write or read error is reported to the listener, but an empty SoftApData is
     * still returned, whose null head makes the callers skip their own failure report.
     */
    private SoftApData processCommand(String command, int length, String payload, boolean isResponseExpected) {
        SoftApData data = new SoftApData();
        try {
            if (mSocket != null) {
                // The stream objects are fetched again and a new buffered wrapper is made on every
                // call, so the fields always point at the current socket.
                mOutputStream = mSocket.getOutputStream();
                mBufferedOutputStream = new BufferedOutputStream(mOutputStream);
                mInputStream = mSocket.getInputStream();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e(e, "processCommand error 1");
            mListener.onFailed("processCommand error: " + e.getMessage());
            return null;
        }

        Timber.i("=======================");
        Timber.i("Check: " + command + ":" + length + ":" + payload);
        Timber.i("=======================");
        Timber.i("-->write to the socket");
        try {
            if (null != command) {
                mBufferedOutputStream.write(command.getBytes());
            }

            // A negative length omits the length byte. Otherwise only its low byte is sent, so 300
            // (0x12C) goes out as 44.
            if (0 <= length) {
                mBufferedOutputStream.write(SoftApClient.intToByteArray(length));
            }

            if (null != payload) {
                mBufferedOutputStream.write(payload.getBytes());
            }
            mBufferedOutputStream.flush();

        } catch (Exception e) {
            mListener.onFailed("processCommand error 2: " + e.getMessage());
        }
        Timber.i("<--write to the socket");

        if (isResponseExpected) {
            try {
                // A single read of up to 256 bytes is parsed as the whole reply: bytes 0 to 7 are
                // the head, byte 8 is the length, and the payload starts at byte 9.
                byte[] buffer = new byte[256];
                mInputStream.read(buffer, 0, buffer.length);

                data.head = new String(buffer, 0, 8, "UTF-8");
                // The byte is signed, so a value above 127 reads as negative and no payload is
                // decoded. For example, "#/SAMM4#", 3, "abc" yields the payload "abc".
                data.length = buffer[8];
                if (0 < data.length) {
                    data.payload = new String(buffer, 9, data.length, "UTF-8");
                }

                Timber.e("read from socket: "+data.head+":"+data.length+":"+data.payload);
            } catch (IOException e) {
                e.printStackTrace();
                mListener.onFailed("processCommand error 3: " + e.getMessage());
            }
        }
        return data;
    }

    /**
     * Each character is lowered by five code units before sending, so "f" becomes "a". The length
     * sent is the character count of the original SSID.
     */
    public boolean sendNetworkConfigSsid(String ssid) {
        Timber.e("==>sendNetworkConfigSsid: %s", ssid);
        boolean result = false;
        StringBuilder payload = new StringBuilder();
        int len = ssid.length();
        char[] chars = ssid.toCharArray();
        for (char c : chars) {
            payload.append((char)((int) c - 5));
        }

        SoftApData data = processCommand(PROTOCOL_SET_SSID, len, payload.toString());
        if ((data != null) && (data.head != null) && (data.head.equalsIgnoreCase(PROTOCOL_OK))) {
            result = true;
        } else if ((data != null) && (data.head != null)) {
            // A reply with another header; processCommand reports the socket errors itself.
            mListener.onFailed("sendNetworkConfigSsid failed");
        }
        Timber.e("<==sendNetworkConfigSsid: %s", result);

        return result;
    }

    /**
     * Uses the same five‑unit shift and framing as the SSID step, but with the password header and
     * without logging the value.
     */
    public boolean sendNetworkConfigPass(String password) {
        Timber.e("==>sendNetworkConfigPass");
        boolean result = false;
        StringBuilder payload = new StringBuilder();
        int len = password.length();
        char[] chars = password.toCharArray();
        for (char c : chars) {
            payload.append((char)((int) c - 5));
        }

        SoftApData data = processCommand(PROTOCOL_SET_PASS, len, payload.toString());
        if ((data != null) && (data.head != null) && (data.head.equalsIgnoreCase(PROTOCOL_OK))) {
            result = true;
        } else if ((data != null) && (data.head != null)) {
            mListener.onFailed("sendNetworkConfigPass failed");
        }
        Timber.e("<==sendNetworkConfigPass: %s", result);

        return result;
    }

    public String sendNetworkConfigEnd() {
        Timber.e("==>sendNetworkConfigEnd");
        String payload = null;

        // Sends the header with a zero length byte and no payload. Success needs the
        // PROTOCOL_MODIFY_OK head and a non‑empty payload, which is returned as the identifier for
        // onCompleted.
        SoftApData data = processCommand(PROTOCOL_DONE, 0, null);
        if ((data != null) && (data.head != null) && (data.head.equalsIgnoreCase(PROTOCOL_MODIFY_OK))) {
            if (data.payload != null) {
                payload = data.payload;
            }
        }
        if ((payload == null) && (data != null) && (data.head != null)) {
            mListener.onFailed("sendNetworkConfigEnd failed");
        }
        Timber.e("<==sendNetworkConfigEnd: %s", payload);

        return payload;
    }

    private String sendNetworkConfigCompleted() {
        Timber.e("==>sendNetworkConfigCompleted");
        String payload = null;

        // No reply is read, so head stays null and this method always returns null. The worker
        // ignores that value.
        SoftApData data = processCommand(PROTOCOL_COMPLETE, 0, null, false);
        if ((data != null) && (data.head != null) && (data.head.equalsIgnoreCase(PROTOCOL_MODIFY_OK))) {
            if (data.payload != null) {
                payload = data.payload;
            }
        }
        Timber.e("<==sendNetworkConfigCompleted: %s", payload);

        return payload;
    }

    /**
     * Closes only when the socket reports connected, and closes the streams before the socket. An
     * IOException is logged and not passed to the listener.
     */
    private void closeConnection() {
        try {
            Timber.e("==>closeConnection");
            if (mSocket != null) {
                if (mSocket.isConnected()) {
                    Timber.e("closing...");
                    if (null != mOutputStream) {
                        mOutputStream.close();
                    }

                    if (null != mInputStream) {
                        mInputStream.close();
                    }

                    if (null != mBufferedOutputStream) {
                        mBufferedOutputStream.close();
                    }

                    mSocket.close();
                }
            }
            Timber.e("<==closeConnection");
        } catch (IOException e) {
            Timber.e(e, "closeConnection");
        }
    }

    /**
     * Keeps only the lowest 8 bits, giving a one‑element array, so lengths are effectively taken
     * modulo 256.
     */
    public static final byte[] intToByteArray(int value) {
        return new byte[] {
                (byte)(value & 0xFF)
        };
    }
}
