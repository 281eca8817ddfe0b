/*
 * Loads the cpuFeatureDetect native library at class load; isLoadLib records whether
 * cpuSupportNeon can be called.
 */
package com.norrazo.raysharp.utils;

import timber.log.Timber;

public class CpuFeatureDetect {

	public static boolean isLoadLib = false;

	static {
		try {
			System.loadLibrary("cpuFeatureDetect");
			isLoadLib = true;
		}catch(Exception | UnsatisfiedLinkError e) { Timber.i("can't load cpuFeatureDetect library"); isLoadLib = false;}
	}

	public native int cpuSupportNeon();
	
	

}
