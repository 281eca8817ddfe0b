/*
 * Shows a list of devices, each row giving its name, its IP address or device id, a login status
 * icon and a push switch, and turns switch changes into requests to a push registration service.
 * DeviceAdapter builds rows from groupList, a list of device names that are looked up in
 * OldRaySharpDevicesManager on every bind. Each switch carries its row position as a tag, which
 * the shared listener uses to find the device again. The listener checks login state and the push
 * type in the device's login response before starting the service with an enable or disable
 * action, and stores MAC-based push ids through mDBHelper.
 */
package com.norrazo.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.android.pushservice.PushManager;
import com.norrazo.R;
import com.norrazo.NorraZoApplication;
import com.norrazo.oldraysharp.OldRaySharpDevicesManager;
import com.norrazo.oldraysharp.RaySharpDevice;
import com.norrazo.oldraysharp.utils.DBHelper;
import com.norrazo.oldraysharp.utils.RaySharpUtil;
import com.norrazo.services.PushRegisterIntentService;

import java.util.ArrayList;
import java.util.List;

public class NotificationManagerActivity extends AppCompatActivity {

    private NorraZoApplication application;
    private DBHelper mDBHelper;
    private OldRaySharpDevicesManager devManager;

    private ArrayAdapter pushPlatformAdapter;
    private ArrayList<String> pushPlatformList;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notification_manager);
        application = (NorraZoApplication) getApplication();
        devManager = OldRaySharpDevicesManager.getInstance();
        listView = findViewById(R.id.alarmlistview);
        // mDBHelper must be set before any switch change, since the listener writes to it for push
        // types 1 and 4.
        if (mDBHelper == null) {
            mDBHelper = DBHelper.getInstance(this);
        }

        intentBattery();
    }

    /**
     * Asks PowerManager whether the given package is exempt from battery optimizations, a call
     * that needs API level 23 or later.
     */
    private void intentBattery(){
        PowerManager manager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        manager.isIgnoringBatteryOptimizations("com.homesafeview");
    }

    private List<String> groupList = new ArrayList<String>();
    private DeviceAdapter deviceAdapter;
    private Handler handler;

    /**
     * Adapter over groupList; getItem and getItemId both return the position itself, so callers
     * get an index rather than a device.
     */
    class DeviceAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public DeviceAdapter(Context ctx) {
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return groupList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when there is no recycled view to reuse; the ViewHolder kept
            // in the view's tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.notification_item, null);
                viewHolder = new ViewHolder();
                viewHolder.devStatusImg = (ImageView) convertView.findViewById(R.id.device_status_img);
                viewHolder.deviceText = (TextView) convertView.findViewById(R.id.alarm_device_name_text);
                viewHolder.deviceipText = (TextView) convertView.findViewById(R.id.alarm_deviceip);
                viewHolder.pushSwitcher = convertView.findViewById(R.id.alarm_push_switch);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String devName = groupList.get(position);
            // Device state is read fresh on each bind, so notifyDataSetChanged is enough to bring
            // rows up to date after device flags change.
            RaySharpDevice device = devManager.getRaySharpDeviceByDevName(devName);

            viewHolder.deviceText.setText(device.getDeviceName());

            String addr = "";
            // Devices reached by DDNS id show the device-id label and their push id instead of the
            // IP label and address.
            if (!device.isUseDDNSid()) {
                addr = getString(R.string.label_ip_address) + ":" + device.getDeviceIP();
            } else {
                addr = getString(R.string.label_device_id) + ":" + device.getPushId();
            }
            viewHolder.deviceipText.setText(addr);

            // Only logged-in devices get an enabled switch and the "on" status image.
            if (device.isLogined()) {
                viewHolder.pushSwitcher.setEnabled(true);
                viewHolder.devStatusImg.setBackgroundResource(R.drawable.device_state_on);
            } else {
                viewHolder.pushSwitcher.setEnabled(false);
                viewHolder.devStatusImg.setBackgroundResource(R.drawable.device_state_off);
            }

            // The tag is set on every bind because a recycled row can show a different position
            // than before.
            viewHolder.pushSwitcher.setTag(position);
            viewHolder.pushSwitcher.setOnCheckedChangeListener(null);
            viewHolder.pushSwitcher.setChecked(device.isUsedPush());
            viewHolder.pushSwitcher.setOnCheckedChangeListener(onCheckedChangeListener);

            return convertView;
        }

        class ViewHolder {
            ImageView devStatusImg;
            TextView deviceText;
            TextView deviceipText;
            Switch pushSwitcher;
        }
    }

    /**
     * Runs for switch changes while attached; it is detached while a row is rebound, so setChecked
     * during rebinding does not fire it. The
     * row position comes from the tag set in getView.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
            // The tag was stored as an Integer in getView; the position indexes groupList, which
            // must still match the list as it was bound.
            int position = (Integer) buttonView.getTag();
            String devName = groupList.get(position);

            RaySharpDevice device = devManager.getRaySharpDeviceByDevName(devName);

            // Turning a switch on for a device that is not logged in only shows a toast and stops;
            // turning it off goes on.
            if (device.isLogined() == false && checked == true) {
                Toast.makeText(NotificationManagerActivity.this, R.string.msg_connect_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            // Without a login response or with push type 0 the device does not support push
            boolean isfirst = true;
            if (device.getLoginRsp() != null && device.getLoginRsp().getPushType() != 0) {
                isfirst = false;
            }

            if (isfirst) {
                Toast.makeText(NotificationManagerActivity.this, R.string.push_not_support, Toast.LENGTH_SHORT).show();
                // Clearing the flag and refreshing makes getView rebind this switch as off.
                device.setUsedPush(false);
                if (deviceAdapter != null) {
                    deviceAdapter.notifyDataSetChanged();
                }
                return;
            }

            // From here the login response is non-null, because a null one returned above, so the
            // else branch can call getPushType without a check.
            if (device.getLoginRsp() != null && device.getLoginRsp().getPushType() == 1) {
                // Type 1 needs a Baidu binding and a non-empty token; without them the list is
                // refreshed, Baidu push is started with the BD_API_KEY metadata value, and the
                // change is dropped.
                if (!RaySharpUtil.hasBind(NotificationManagerActivity.this) || PushRegisterIntentService.baiduToken == null
                        || PushRegisterIntentService.baiduToken.equals("")) {
                    Toast.makeText(NotificationManagerActivity.this, R.string.baidu_init_error_msg, Toast.LENGTH_SHORT).show();
                    if (deviceAdapter != null) {
                        deviceAdapter.notifyDataSetChanged();
                    }
                    PushManager.startWork(getApplicationContext(), 0,
                            RaySharpUtil.getMetaValue(getApplicationContext(), "BD_API_KEY"));
                    return;
                }
            } else if (device.getLoginRsp().getPushType() != 4) {
                if (deviceAdapter != null) {
                    deviceAdapter.notifyDataSetChanged();
                }
            }
            Intent regIntent = new Intent(NotificationManagerActivity.this, PushRegisterIntentService.class);
            Bundle bundle = new Bundle();
            if (device.getLoginRsp() != null) {
                // Types 1 and 4 use the MAC address from the login response as push id and store
                // it in the database under the device's dvrId; other types use the device's own
                // push id.
                if (device.getLoginRsp().getPushType() == 1 || device.getLoginRsp().getPushType() == 4) {
                    String macAddr = RaySharpUtil.byteToUTF8Str(device.getLoginRsp().getMacAddr());
                    bundle.putString("pushid", macAddr);
                    mDBHelper.updataDevMacAddr(macAddr, device.getDvrId());
                } else {
                    bundle.putString("pushid", device.getPushId());
                }

                bundle.putInt("pushtype", device.getLoginRsp().getPushType());
            }

            bundle.putString("devicename", device.getDeviceName());
            bundle.putInt("dvrId", device.getDvrId());

            // Enabling is sent only with a login response; disabling is always sent, with del_flag
            // false.
            if (checked) {
                if (device.getLoginRsp() != null) {
                    regIntent.putExtras(bundle);
                    regIntent.setAction("com.raysharp.intent.action.ENABLE_DEVICE_PUSH");
                    NotificationManagerActivity.this.startService(regIntent);
                }
            } else {
                bundle.putBoolean("del_flag", false);
                regIntent.putExtras(bundle);
                regIntent.setAction("com.raysharp.intent.action.DISABLE_DEVICE_PUSH");
                NotificationManagerActivity.this.startService(regIntent);
            }
        }
    };

    public static boolean isOnLine = false;
}
