// Part of the TUTK SDK stand-in: the devices the stand-in tunnel can reach, by P2P id. A device
// stand-in on this machine registers its address here (and the credentials it expects, if any).
package com.tutk.IOTC;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceStandIns {
    static final class Device {
        final InetSocketAddress address;
        final byte[] authData;

        Device(InetSocketAddress address, byte[] authData) {
            this.address = address;
            this.authData = authData;
        }

        boolean accepts(byte[] given) {
            return authData == null || (given != null && Arrays.equals(authData, given));
        }
    }

    private static final Map<String, Device> devices = new ConcurrentHashMap<>();

    private DeviceStandIns() {
    }

    /** authData: the bytes the device expects in P2PTunnelAgent_Connect_Parallel, or null for any. */
    public static void register(String p2pId, InetSocketAddress address, byte[] authData) {
        devices.put(p2pId, new Device(address, authData));
    }

    public static void unregister(String p2pId) {
        devices.remove(p2pId);
    }

    static Device find(String p2pId) {
        return p2pId == null ? null : devices.get(p2pId);
    }
}
