/*
 * Loads a native library by name, logging any link failure through Timber instead of throwing it.
 */
package com.tutk.IOTC.util;

import timber.log.Timber;

public class LoadLibrary {
	public static final String TAG = "LoadLibrary";
	public static final boolean TRACE = false;

	public static void load(String libname){
        try{
            System.loadLibrary(libname);
        }catch(UnsatisfiedLinkError e){
            Timber.e(e);
        }
    }
}
