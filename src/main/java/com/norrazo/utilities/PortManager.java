/*
 * Hands out pairs of adjacent UDP ports, an even port and the odd one after it, from three fixed
 * ranges for commands, audio and video. setPortRange must run first: until then each range start
 * and end is 0, the search loops never run, and every getter returns 0. The getNext methods
 * continue a round-robin search from the last port handed out, while getAPIPort, getAudioPort and
 * getVideoPort search from the range start and reset that cursor. A port counts as free when
 * checkUDP can bind a DatagramSocket to it; the socket is closed at once, so nothing stays
 * reserved until the caller binds.
 */
package com.norrazo.utilities;

import java.io.IOException;
import java.net.DatagramSocket;

import timber.log.Timber;

public class PortManager {

    /**
     * Type codes passed to checkUDP, selecting which range a port is checked against.
     */
    private static final int CHECK_AUDIO_PORT = 0;
    private static final int CHECK_VIDEOO_PORT = 1;
    private static final int CHECK_API_PORT = 2;

    // 30000 ~ 39999
    public static final int MIN_API_PORT_NUMBER = 30000;
    public static final int MAX_API_PORT_NUMBER = 39999;

    private static int mAPIPortRangeStart = 0;

    private static int mAPIPortRangeEnd = 0;

    /**
     * Starts at 0, the initial value of mAPIPortRangeStart; setAPIPortRange moves it to the real
     * range start.
     */
    private static int lastAPIPort = mAPIPortRangeStart;

    // 40000 ~ 49999
    public static final int MIN_AUDIO_PORT_NUMBER = 40000;
    public static final int MAX_AUDIO_PORT_NUMBER = 49999;

    private static int mAudioPortRangeStart = 0;

    private static int mAudioPortRangeEnd = 0;

    private static int lastAudioPort = mAudioPortRangeStart;

    // 50000 ~ 59999
    public static final int MIN_VIDEO_PORT_NUMBER = 50000;
    public static final int MAX_VIDEO_PORT_NUMBER = 59999;

    private static int mVideoPortRangeStart = 0;

    private static int mVideoPortRangeEnd = 0;

    private static int lastVideoPort = mVideoPortRangeStart;

    /**
     * Also resets each cursor to its range start, so handing out restarts from the bottom of each
     * range.
     */
    public static void setPortRange() {
        setVideoPortRange();
        setAudioPortRange();
        setAPIPortRange();
    }

    private static void setAPIPortRange() {
        mAPIPortRangeStart = MIN_API_PORT_NUMBER;
        mAPIPortRangeEnd = MAX_API_PORT_NUMBER;
        lastAPIPort = mAPIPortRangeStart;
    }

    private static void setAudioPortRange() {
        mAudioPortRangeStart = MIN_AUDIO_PORT_NUMBER;
        mAudioPortRangeEnd = MAX_AUDIO_PORT_NUMBER;
        lastAudioPort = mAudioPortRangeStart;
    }

    private static void setVideoPortRange() {
        mVideoPortRangeStart = MIN_VIDEO_PORT_NUMBER;
        mVideoPortRangeEnd = MAX_VIDEO_PORT_NUMBER;
        lastVideoPort = mVideoPortRangeStart;
    }

    public static synchronized int getNextCommandPort() {
        // Wraps to the start when the cursor is at or past end - 1, where an even port has no room
        // for its pair.
        if (lastAPIPort >= mAPIPortRangeEnd - 1) {
            lastAPIPort = mAPIPortRangeStart;
        }
        int port = lastAPIPort;
        Timber.d("==>getNextCommandPort:%s", port);
        // The cursor port itself is skipped, so with the cursor at 30000 the result is 30002 if
        // 30002 and 30003 both bind. If no pair qualifies, the loop ends with port equal to the
        // range end, and that value is returned.
        for (; port < mAPIPortRangeEnd; port++) {
            if (port % 2 == 0 && checkUDP(port, 2) && checkUDP(port+1, 2)){
                if (port != lastAPIPort) {
                    break;
                }
            }
        }
        Timber.d("<==getNextAudioPort:%s", port);
        lastAPIPort = port;
        return port;
    }

    public static synchronized int getNextVideoPort() {
        // Same search as getNextCommandPort, over the video range with check type 1.
        if (lastVideoPort >= mVideoPortRangeEnd - 1) {
            lastVideoPort = mVideoPortRangeStart;
        }
        int port = lastVideoPort;
        Timber.d("==>getNextVideoPort:%s", port);
        for (; port < mVideoPortRangeEnd; port++) {
            if (port % 2 == 0 && checkUDP(port, 1) && checkUDP(port+1, 1))
                if (port != lastVideoPort) {
                    break;
                }
        }

        Timber.d("<==getNextVideoPort:%s", port);
        lastVideoPort = port;
        return port;
    }

    public static synchronized int getNextAudioPort() {
        // Same search as getNextCommandPort, over the audio range with check type 0.
        if (lastAudioPort >= mAudioPortRangeEnd - 1) {
            lastAudioPort = mAudioPortRangeStart;
        }
        int port = lastAudioPort;
        Timber.d("==>getNextAudioPort:%s", port);
        for (; port < mAudioPortRangeEnd; port++) {
            if (port % 2 == 0 && checkUDP(port, 0) && checkUDP(port+1, 0)) {
                if (port != lastAudioPort) {
                    break;
                }
            }
        }
        Timber.d("<==getNextAudioPort:%s", port);
        lastAudioPort = port;
        return port;
    }

    /**
     * First fit from the range start; the found port becomes the cursor, so the next
     * getNextCommandPort call starts past it.
     */
    public static synchronized int getAPIPort() {
        int port = mAPIPortRangeStart;
        for (; port < mAPIPortRangeEnd; port++) {
            if (port % 2 == 0 && checkUDP(port, 2) && checkUDP(port+1, 2)) {
                break;
            }
        }
        lastAPIPort = port;
        return port;
    }

    /**
     * First fit over the audio range; also resets the cursor used by getNextAudioPort.
     */
    public static synchronized int getAudioPort() {
        int port = mAudioPortRangeStart;
        for (; port < mAudioPortRangeEnd; port++) {
            if (port % 2 == 0 && checkUDP(port, 0) && checkUDP(port+1, 0)) {
                break;
            }
        }
        lastAudioPort = port;
        return port;
    }

    /**
     * First fit over the video range; also resets the cursor used by getNextVideoPort.
     */
    public static synchronized int getVideoPort() {
        int port = mVideoPortRangeStart;
        for (; port < mVideoPortRangeEnd; port++) {
            if (port % 2 == 0 && checkUDP(port, 1) && checkUDP(port+1, 1)) {
                break;
            }
        }
        lastVideoPort = port;
        return port;
    }

    public static boolean checkUDP(int port, int type) {
        // Ports outside the selected range fail before any bind. The API case checks the constants
        // rather than the range fields, so it passes before setPortRange too; unknown types skip
        // the range check.
        switch (type) {
            case CHECK_AUDIO_PORT:
                if (port < mAudioPortRangeStart || port > mAudioPortRangeEnd) {
                    return false;
                }
                break;
            case CHECK_VIDEOO_PORT:
                if (port < mVideoPortRangeStart || port > mVideoPortRangeEnd) {
                    return false;
                }
                break;
            case CHECK_API_PORT:
                if (port < MIN_API_PORT_NUMBER || port > MAX_API_PORT_NUMBER) {
                    return false;
                }
                break;
            default:
                break;
        }
        DatagramSocket ds = null;
        try {
            // Binding fails if another socket holds the port; the finally block closes the socket
            // even after returning true, so this only probes.
            ds = new DatagramSocket(port);
            ds.setReuseAddress(true);
            return true;
        } catch (IOException e) {
            Timber.e(e, "checkUDP");
        } finally {
            if (ds != null) {
                try {
                    ds.close();
                } catch (Exception e2) {
                    Timber.e(e2, "ds.close()");
                }
            }
        }
        // Reached only when the bind threw.
        return false;
    }

}
