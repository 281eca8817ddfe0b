/*
 * Watches connectivity changes and, when Wi-Fi is connected, starts a background thread that
 * fetches a web page and stores the text between its first square brackets in
 * GlobalUtil.LocalHost, retrying up to ten times. getAddress runs the same path directly, unless
 * an earlier lookup has finished and left a non-empty address. Only one lookup thread per receiver
 * runs at once.
 */
package com.obvaLia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.video.h264.GlobalUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

	private static final String ACTION = android.net.ConnectivityManager.CONNECTIVITY_ACTION;
	private static final String TAG = "ConnectionChangeReceiver";
	/**
	 * Static, so shared across receiver instances; set when a lookup thread ends, whether it
	 * succeeded or not.
	 */
	private static boolean isRegister = false;
	private Thread mThread = null;

	/**
	 * Calls onReceive synchronously with a built connectivity intent; the lookup still runs on the
	 * background thread, so LocalHost may be unset when this returns.
	 */
	public void getAddress(Context ctx) {
		if (isRegister && GlobalUtil.LocalHost != null
				&& !(GlobalUtil.LocalHost.equals("")))
			return;
		Intent intent = new Intent();
		intent.setAction(ACTION);
		onReceive(ctx, intent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION)) {
			Log.e(TAG, "网络状态改变");
			NetworkInfo networkInfo = null;
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			NetworkInfo.State state = networkInfo != null ? networkInfo.getState() : null;
			// Cleared before the Wi-Fi check, so a stale address is not kept while a new lookup
			// runs or Wi-Fi is down.
			GlobalUtil.LocalHost = null;
			if (NetworkInfo.State.CONNECTED == state) {
				// Only one lookup thread runs at a time; a new one is started once the previous
				// lookup thread has finished.
				if (mThread == null || !mThread.isAlive()) {
					mThread = new Thread() {
						public void run() {
							// Retry the public address lookup up to 10 times
							int times = 10;
							// Each failed attempt decrements times; after the tenth failure times
							// reaches 0 and the loop breaks, so at most 10 requests are made.
							while (!getLocalHost() || GlobalUtil.LocalHost == null 
									|| GlobalUtil.LocalHost.equals("")) {
								times--;
								Log.e("", "reConnect:" + times);
								if (times <= 0) {
									break;
								}
							}
							isRegister = true;
						}
					};

					try {
						mThread.start();
					} catch (Exception e) {
					}
				}

			} else {
				GlobalUtil.LocalHost = null;
			}
		}
	}

	private static boolean getLocalHost() {
		
		HttpParams httpParams = new DefaultHttpClient().getParams();
		// Connect and read timeouts of 10000 ms each, so one attempt can block for roughly 10 s
		// per phase.
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		HttpGet httpGet = null;
		httpGet = new HttpGet("http://iframe.ip138.com/ic.asp");
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpGet);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		// 请求成功
		if (httpResponse.getStatusLine().getStatusCode() == 200)
		{
			try {
				String result;
				result = EntityUtils.toString(httpResponse.getEntity());
				
				// 从ip138网站获得IP
				int ipstart = result.indexOf("[") + 1;
				int ipend = result.indexOf("]", ipstart);
				GlobalUtil.LocalHost = result.substring(ipstart, ipend);
				Log.e("", "本机地址:" + GlobalUtil.LocalHost);
				return true;
			} catch (ParseException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return false;
	}
}
