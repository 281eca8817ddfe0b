/*
 * Handles broadcasts reporting whether a device's push bind or unbind succeeded, updating the
 * device's push flag and its stored push-service status. It first finds the device in the
 * OldRaySharpDevicesManager singleton from the intent extras, then branches on the action string.
 * A null action, missing extras, an unmatched action or an unknown device leads to no update. On a
 * failure, a toast appears only while NotificationManagerActivity.isOnLine is set.
 */
package com.norrazo.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.norrazo.R;
import com.norrazo.oldraysharp.OldRaySharpDevicesManager;
import com.norrazo.oldraysharp.RaySharpDevice;
import com.norrazo.oldraysharp.utils.RaySharpUtil;
import com.norrazo.ui.main.notifications.OldNotificationRepository;
import com.norrazo.ui.notification.NotificationManagerActivity;

import timber.log.Timber;

public class PushRegisterBroadcastReceiver extends BroadcastReceiver {

	private final String TAG = PushRegisterBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// Stays null unless the extras lead to a known device, and every action branch checks it
		// before acting.
		RaySharpDevice device = null;

		if (null != action) {
			Bundle bundle = intent.getExtras();
			// deviceId is not used for the lookup; it only feeds a log line and the notification
			// setting on bind failure.
			String deviceId = bundle != null ? bundle.getString("deviceId") : null;
			if (bundle != null) {
				// getInt returns 0 when pushtype is absent, so such intents fall through to the
				// lookup by device name.
				int pushType = bundle.getInt("pushtype");
				// Push types 1 and 4 identify the device by MAC address, the others by name
				if (pushType == 1 || pushType == 4) {
					if (bundle.getString("pushid") != null) {
						device = OldRaySharpDevicesManager.getInstance()
								.getRaySharpDeviceByMacAddr(bundle.getString("pushid"));
					}
				} else if (bundle.getString("devicename") != null) {
					device = OldRaySharpDevicesManager.getInstance()
							.getRaySharpDeviceByDevName(bundle.getString("devicename"));
				}
			}
			if (action.equals("com.raysharp.intent.action.DEVICE_BIND_SUCCESSFUL")) {
				if (device != null) {
					Timber.d("##### testBaidu bind ok");
					device.setUsedPush(true);
					// Status 1 is stored only here; every other branch stores 0, keyed by the
					// device's MAC address.
					RaySharpUtil.saveDevicePushServiceStatusByMacAdd(context, 1, device.getMacAddr());
				}

			} else if (action.equals("com.raysharp.intent.action.DEVICE_BIND_FAIL")) {
				if (device != null) {
					Timber.d("##### testBaidu bind fail: %s", deviceId);
					device.setUsedPush(false);
					RaySharpUtil.saveDevicePushServiceStatusByMacAdd(context, 0, device.getMacAddr());
					OldNotificationRepository.INSTANCE.setShowNotification(deviceId, false);
					if (NotificationManagerActivity.isOnLine) {
						// The message comes from the error_id extra, falling back to
						// R.string.con_google_service_fail when that extra is absent.
						int error_id = intent.getIntExtra("error_id", R.string.con_google_service_fail);
						Toast.makeText(context, context.getResources().getString(error_id), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (action.equals("com.raysharp.intent.action.DEVICE_UNBIND_SUCCESSFUL")) {
				if (device != null) {
					Timber.d("#### testBaidu unbind ok");
					RaySharpUtil.saveDevicePushServiceStatusByMacAdd(context, 0, device.getMacAddr());
				}
			} else if (action.equals("com.raysharp.intent.action.DEVICE_UNBIND_FAIL")) {
				if (device != null) {
					Timber.d("#### testBaidu unbind fail");
					if (!device.isUsedPush()) {
						device.setUsedPush(false);
						RaySharpUtil.saveDevicePushServiceStatusByMacAdd(context, 0, device.getMacAddr());
					}
					if (NotificationManagerActivity.isOnLine) {
						Toast.makeText(context, R.string.unregister_fail, Toast.LENGTH_LONG).show();
					}

				}
			}
		}

	}
}
