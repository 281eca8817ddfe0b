/*
 * Loads the cpuFeatureDetect native library when the class loads and records success in isLoadLib;
 * callers check that flag before calling cpuSupportNeon.
 */
package com.norrazo.oldraysharp.utils;

import timber.log.Timber;

public class CpuFeatureDetect {
    static {
        try {
            System.loadLibrary("cpuFeatureDetect");
            isLoadLib = true;
        }
        catch (Exception | UnsatisfiedLinkError e) {
            Timber.i("can't load cpuFeatureDetect library");
            isLoadLib = false;
        }
    }
    public native int cpuSupportNeon();
    /**
     * Has no initializer, so the value assigned by the static block above is not overwritten.
     */
    public static boolean isLoadLib;
}
