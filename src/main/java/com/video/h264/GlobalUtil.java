/*
 * Holds process-wide settings as public mutable statics, plus a reference count around a Wi-Fi
 * multicast lock. Calls to lockAcquire and lockRelease must be paired: the lock is taken on the
 * first acquire and released only when the count drops back to zero.
 */
package com.video.h264;

import android.net.wifi.WifiManager;

public class GlobalUtil {
	
	public static boolean GLTEST = false;
	
	public static boolean OVSIUSEMODE = false;

	public static boolean OVSIAlarmConfig = true;

	public static boolean TIMELIMIT = true;
	
	
	public static String []recordName=new String[4];

	
	public static boolean NEEDP2P = false;
	
	public static boolean DEBUG = false;
	
	
	public static boolean dianxin = false;
	public static boolean keepConnect= false;
	
	
	public static String push_IDPrefix = "ALGoLk";
	public static String pushURL = "push.cloud.example";

	public static boolean ONLYFORWARDING = false;
	public static boolean IGNOREFORWARDING = false;
	
	public static String LocalHost = null;
	
	public static WifiManager.MulticastLock lock = null;

	public static String companyId = "YOUR_COMPANY_ID";
	
	// reference count so the multicast lock is only acquired/released once
	private static int acqNumber = 0;
	public static void lockAcquire() {
		// While lock is null nothing is counted, so only calls made after lock is assigned are
		// tracked.
		if (lock != null) {
			acqNumber++;
			
			if (acqNumber == 1) {
				lock.acquire();
			}
		}
 	}
 	
 	public static void lockRelease() {
 		// A release at count zero is ignored instead of driving the count negative.
 		if (lock != null && acqNumber > 0) {
 			acqNumber--;
 			
 			if (acqNumber == 0) {
 				lock.release();
 			}
 		}
 	}
	
}
