// Stand-in for the TUTK P2P tunnel SDK (native libP2PTunnelAPIs): instead of reaching a device by its
// P2P id over the internet, a session connects to a device stand-in registered on this machine
// (DeviceStandIns), and a port mapping forwards a local port to that device's address.
package com.tutk.IOTC;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class P2PTunnelAPIs {
    /** The device could not be reached (no device stand-in with this P2P id). */
    public static final int TUNNEL_ER_DEVICE_OFFLINE = -30000;
    public static final int TUNNEL_ER_INVALID_SID = -30007;
    public static final int TUNNEL_ER_BIND_LOCAL_SERVICE = -30010;
    public static final int TUNNEL_ER_NOT_INITIALIZED = -30011;

    public interface IP2PTunnelCallback {
        void onTunnelStatusChanged(int errorCode, int sessionId);

        int onTunnelSessionInfoChanged(sP2PTunnelSessionInfo sessionInfo);
    }

    /** Sessions open in any agent, by session id: the device stand-in's address. */
    static final Map<Integer, InetSocketAddress> sessions = new ConcurrentHashMap<>();
    private final Map<Integer, ServerSocket> mappings = new ConcurrentHashMap<>();
    private final IP2PTunnelCallback callback;
    private int maxSessions;
    private int nextIndex;

    public P2PTunnelAPIs(IP2PTunnelCallback callback) {
        this.callback = callback;
    }

    public static String P2PTunnel_Version_String() {
        return "stand-in";
    }

    /** Like the SDK, the agent starts only after a licence key was set. */
    public int P2PTunnelAgentInitialize(int maxSessions) {
        if (TUTKGlobalAPIs.licenseKey == null || TUTKGlobalAPIs.licenseKey.isEmpty()) return TUNNEL_ER_NOT_INITIALIZED;
        this.maxSessions = maxSessions;
        return 0;
    }

    public int P2PTunnelAgentDeInitialize() {
        for (Integer index : mappings.keySet()) {
            stop(index);
        }
        maxSessions = 0;
        return 0;
    }

    public int P2PTunnelAgent_Set_Log_Path(String path, int maxSize) {
        return 0;
    }

    public int P2PTunnelAgent_GetFreeSession() {
        if (maxSessions == 0) return TUNNEL_ER_NOT_INITIALIZED;
        for (int sid = 0; sid < maxSessions; sid++) {
            if (!sessions.containsKey(sid)) return sid;
        }
        return -1;
    }

    /** Connects session sid to the device stand-in registered under uid, if its credentials match. */
    public int P2PTunnelAgent_Connect_Parallel(String uid, int sid, byte[] authData, int authDataLength, int[] errorFromDevice) {
        DeviceStandIns.Device device = DeviceStandIns.find(uid);
        if (device == null) return TUNNEL_ER_DEVICE_OFFLINE;
        if (!device.accepts(authData)) {
            errorFromDevice[0] = -1;
            return -30016;
        }
        sessions.put(sid, device.address);
        if (callback != null) {
            sP2PTunnelSessionInfo info = new sP2PTunnelSessionInfo();
            info.SID = sid;
            info.UID = uid;
            callback.onTunnelSessionInfoChanged(info);
        }
        return sid;
    }

    public int P2PTunnelAgent_Disconnect(int sid) {
        return sessions.remove(sid) == null ? TUNNEL_ER_INVALID_SID : 0;
    }

    /** Listens on localPort and forwards every connection to the session's device; remotePort names
     * the device's service, which the stand-in serves at one address. Returns the mapping's index. */
    public synchronized int P2PTunnelAgent_PortMapping(int sid, int localPort, int remotePort) {
        InetSocketAddress target = sessions.get(sid);
        if (target == null) return TUNNEL_ER_INVALID_SID;
        ServerSocket server;
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), localPort));
        } catch (IOException e) {
            return TUNNEL_ER_BIND_LOCAL_SERVICE;
        }
        int index = nextIndex++;
        mappings.put(index, server);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket local = server.accept();
                    InetSocketAddress now = sessions.get(sid);
                    if (now == null) {
                        local.close();
                        if (callback != null) callback.onTunnelStatusChanged(-30006, sid);
                        continue;
                    }
                    Socket remote = new Socket(now.getAddress(), now.getPort());
                    pipe(local, remote);
                    pipe(remote, local);
                } catch (IOException ignored) {
                    // closed or device gone: the next accept decides
                }
            }
        }, "tunnel-" + localPort);
        accept.setDaemon(true);
        accept.start();
        return index;
    }

    public void P2PTunnelAgent_StopPortMapping_byIndexArray(int[] indexes, int count) {
        for (int i = 0; i < count && i < indexes.length; i++) {
            stop(indexes[i]);
        }
    }

    private void stop(int index) {
        ServerSocket server = mappings.remove(index);
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
            } finally {
                try {
                    to.shutdownOutput();
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
