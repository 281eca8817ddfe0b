// Stand-in for the TUTK SDK's global settings (native). The SDK checks its licence key; no valid key
// exists here and none is made, so the stand-in refuses every key, and the tunnel agent, which needs an
// accepted key, does not start: the app's code runs its own path for a refused SDK.
package com.tutk.IOTC;

public class TUTKGlobalAPIs {
    /** The SDK's error for a key it does not accept. */
    public static final int TUTK_ER_INVALID_LICENSE_KEY = -10000;

    static String licenseKey;

    public static int TUTK_SDK_Set_License_Key(String key) {
        return TUTK_ER_INVALID_LICENSE_KEY;
    }
}
