// Stand-in for the TUTK SDK's global settings (native): the licence key is kept; the stand-in tunnel
// starts only once one is set (it cannot check a key's validity).
package com.tutk.IOTC;

public class TUTKGlobalAPIs {
    static String licenseKey;

    public static int TUTK_SDK_Set_License_Key(String key) {
        if (key == null || key.isEmpty()) return -1;
        licenseKey = key;
        return 0;
    }
}
