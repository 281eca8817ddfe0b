/*
 * Keeps one shared SQLite database for the app and maps its rows to and from app objects: saved
 * devices (dvr_usr), per-channel favourites (channelinfo), captured videos and images, and alarm
 * notifications (alarminfolist, alarmdev). getInstance must be called first; it opens the database
 * through DBOpenHelper and keeps the handle in db, which almost every method then uses directly.
 * Device rows become RaySharpDevice objects. Media rows become MediaInfo items that
 * progressMediaInfoData groups into a GroupInfo and ChildInfo tree, keyed by device id and by the
 * date prefix of the image file name. destroy closes the handle and clears the shared instance, so
 * the next getInstance opens a new one.
 */
package com.norrazo.oldraysharp.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrazo.oldraysharp.OldRaySharpDevicesManager;
import com.norrazo.oldraysharp.RaySharpConstants;
import com.norrazo.oldraysharp.RaySharpDevice;
import com.norrazo.oldraysharp.models.ChildInfo;
import com.norrazo.oldraysharp.models.GroupInfo;
import com.norrazo.raysharp.models.MediaInfo;
import com.norrazo.oldraysharp.models.NotificationContent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBHelper {
	/**
	 * The single shared instance. destroy sets it back to null, which makes the next getInstance
	 * call build and open a new helper.
	 */
	private static DBHelper dbHelper = null;

	/**
	 * These three table names are used only by clearDatabase; every other query spells its table
	 * name inline.
	 */
	static final private String TABLE_ALARM_DEV = "alarmdev";
	static final private String TABLE_ALARM_INFO_LIST = "alarminfolist";

	static final private String TABLE_DVR_USR = "dvr_usr";
	private Context context;
	/**
	 * Set by the constructor and cleared by destroy. It stays null when opening throws
	 * SQLiteException. clearDatabase fetches it again from dbOpenHelper.
	 */
	private SQLiteDatabase db = null;
	private SQLiteOpenHelper dbOpenHelper = null;

	/**
	 * Created once when the helper is built and never updated afterwards, so getTimeInMillis keeps
	 * returning that creation moment.
	 */
	private Calendar mCalendar = Calendar.getInstance();

	private boolean isLive = false;

	// 连接或创建数据库,建数据库的表
	protected DBHelper(Context ctx) {
		context = ctx;
		try {
			// The database path is initialised only when RaySharpConstants has none yet, so
			// DBOpenHelper is created after the path is known.
			if (RaySharpConstants.getEyehomedbdir() == null)
				RaySharpUtil.initDBPath(context);
			dbOpenHelper = new DBOpenHelper(context);
			// If this throws SQLiteException the trace is printed and db stays null, so later
			// queries run against a null handle.
			db = dbOpenHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The method is synchronized, so concurrent first calls still create one instance. Only the
	 * first caller's Context is kept; later ctx arguments are ignored while the instance lives.
	 */
	public synchronized static DBHelper getInstance(Context ctx) {
		if (dbHelper == null) {
			dbHelper = new DBHelper(ctx);
		}
		return dbHelper;
	}

	public SQLiteDatabase getSqlDB() {
		return db;
	}

	/**
	 * Closes the database before its open helper, then clears the shared instance and context.
	 * clearDatabase must not be used on this object afterwards, because dbOpenHelper is now null.
	 */
	public void destroy() {
		if (db != null) {
			db.close();
			db = null;
		}
		if (dbOpenHelper != null) {
			dbOpenHelper.close();
			dbOpenHelper = null;
		}
		if (dbHelper != null) {
			dbHelper = null;
		}
		if (context != null)
			context = null;
	}

	/**
	 * 查询所有设备
	 */
	public RaySharpDevice[] getAllDevices() {
		// Returns null, not an empty array, when the query throws, yields no cursor, or finds no
		// rows. The device name and channel count are read by column name; every other field is
		// read by its position in select *, so the table's column order must stay 0 = id, 2 = ip,
		// 3 = port, 4 = user, 5 = password, 7 = ddnsid, 8 = DDNS flag, 9 = push id, 10 = push
		// flag, 12 = index id, 13 = MAC address.
		if (db == null)
			System.err.println("DB invalid status");

		RaySharpDevice[] devList = null;
		Cursor c = null;
		try {
			c = db.rawQuery("select * from dvr_usr ", null);
			if (c == null)
				return null;
		} catch (Exception e) {
			return devList;
		}
		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		// The array is sized from the row count, so index never runs past its end while the loop
		// walks the rows.
		devList = new RaySharpDevice[c.getCount()];
		int index = 0;
		int devicenameidx = c.getColumnIndex("devicename");
		int chnumidx = c.getColumnIndex("chnum");
		while (c.moveToNext()) {
			RaySharpDevice dev = new RaySharpDevice();
			dev.setDvrId(c.getInt(0));
			dev.setDeviceName(c.getString(devicenameidx));
			dev.setDeviceIP(c.getString(2));
			dev.setDevicePort(c.getInt(3));
			dev.setUsrName(c.getString(4));
			// Stored passwords go through RaySharpUtil.encodeDevPwd on write, and are decoded here
			// on read.
			dev.setUsrPassword(RaySharpUtil.decodeDevPwd(c.getString(5)));
			dev.setChannelNum(c.getInt(chnumidx));
			dev.setDdnsid(c.getString(7));
			int useddnsid = c.getInt(8);
			dev.setPushId(c.getString(9));
			// The P2P type is derived from the push id column, not from the ddnsid column read
			// just above.
			int p2ptype = RaySharpUtil.checkDDNSIDType(dev.getPushId());
			dev.setP2pType(p2ptype);
			// Only the exact value 1 counts as true for either flag. A stored 0 or 2 both map to
			// false.
			int hasPush = c.getInt(10);
			if (hasPush == 1) {
				dev.setUsedPush(true);
			} else {
				dev.setUsedPush(false);
			}

			if (useddnsid == 1) {
				dev.setUseDDNSid(true);
			} else {
				dev.setUseDDNSid(false);
			}

			dev.setIndexid(c.getInt(12));
			dev.setMacAddr(c.getString(13));
			devList[index++] = dev;
		}
		c.close();
		return devList;
	}

	/**
	 * 获取所有设备
	 */
	public List<RaySharpDevice> getDeviceList() {
		// Uses the same column mapping as getAllDevices. It always returns a list, which is empty
		// when the query fails or there are no rows.
		List<RaySharpDevice> deviceList = new ArrayList<RaySharpDevice>();

		if (db == null)
			System.err.println("DB invalid status");

		Cursor c = null;
		try {
			c = db.rawQuery("select * from dvr_usr ", null);
		} catch (Exception e) {
			e.printStackTrace();
			return deviceList;
		}
		if (c == null)
			return deviceList;

		if (c.getCount() == 0) {
			c.close();
			return deviceList;
		}

		int devicenameidx = c.getColumnIndex("devicename");
		int chnumidx = c.getColumnIndex("chnum");
		while (c.moveToNext()) {
			RaySharpDevice dev = new RaySharpDevice();
			dev.setDvrId(c.getInt(0));
			dev.setDeviceName(c.getString(devicenameidx));
			dev.setDeviceIP(c.getString(2));
			dev.setDevicePort(c.getInt(3));
			dev.setUsrName(c.getString(4));

			dev.setUsrPassword(RaySharpUtil.decodeDevPwd(c.getString(5)));
			dev.setChannelNum(c.getInt(chnumidx));
			dev.setDdnsid(c.getString(7));
			int useddnsid = c.getInt(8);
			dev.setPushId(c.getString(9));
			int p2ptype = RaySharpUtil.checkDDNSIDType(dev.getPushId());
			dev.setP2pType(p2ptype);

			int hasPush = c.getInt(10);
			if (hasPush == 1) {
				dev.setUsedPush(true);
			} else {
				dev.setUsedPush(false);
			}

			if (useddnsid == 1) {
				dev.setUseDDNSid(true);
			} else {
				dev.setUseDDNSid(false);
			}

			dev.setIndexid(c.getInt(12));
			dev.setMacAddr(c.getString(13));
			deviceList.add(dev);
		}
		c.close();
		return deviceList;
	}

	/**
	 * 通过devicename获取id
	 *
	 * @param devname
	 */
	public int getDBid(String devname) {
		// Returns -1 when the query throws, yields no cursor, or matches nothing. When several
		// rows share the name, the loop keeps overwriting id, so the id from the last row returned
		// wins.
		int id = -1;
		Cursor c = null;
		devname = RaySharpUtil.sqliteEscape(devname);
		try {
			c = db.rawQuery("select * from dvr_usr where devicename='" + devname + "'", null);
			if (c == null)
				return -1;
		} catch (Exception e) {
			return id;
		}
		if (c.getCount() == 0) {
			c.close();
			return -1;
		}
		id = 0;
		while (c.moveToNext()) {
			id = c.getInt(0);
		}
		c.close();
		return id;
	}

	/**
	 * 通过pushid判断设备是否存在
	 *
	 * @param pushid
	 */
	public boolean checkIsExistByPushId(String pushid) {
		Cursor c = null;
		try {
			// The push id is bound as a parameter. String.valueOf turns a null pushid into the
			// text "null", so a null argument searches for that literal.
			c = db.rawQuery("select * from dvr_usr where pushid=?", new String[]{String.valueOf(pushid)});
			if (c == null)
				return false;
		} catch (Exception e) {
			return false;
		}
		if (c.getCount() == 0) {
			c.close();
			return false;
		}
		// At this point the count is at least one, so moveToFirst succeeds and the cursor is
		// closed on this path.
		if (c.moveToFirst()) {
			c.close();
			return true;
		}

		return false;
	}

	/**
	 * 重复的设备名称
	 *
	 * @param devName
	 */
	public boolean isDeviceNameDuplicate(String devName) {
		// count(*) always returns exactly one row. The name counts as a duplicate when that row's
		// value is 1 or more, for example 2 when two devices already share the name.
		String sql = "select count(*) from dvr_usr where devicename='"
				+ RaySharpUtil.sqliteEscape(devName) + "'";
		Cursor c = db.rawQuery(sql, null);
		if (c == null) {
			return false;
		} else if (c.getCount() >= 1) {
			c.moveToFirst();
			if (c.getInt(0) >= 1) {
				c.close();
				return true;
			}
		}
		if (c != null)
			c.close();
		return false;
	}

	/**
	 * 修改密码
	 *
	 * @param newpwd
	 *            新密码
	 * @param squeue
	 *            设备ID
	 */
	public void updataPasswd(String newpwd, int squeue) {
		// The new password is encoded with encodeDevPwd before binding, so getAllDevices can
		// decode it again. squeue is the id of the dvr_usr row.
		String sql = "update dvr_usr set usrpwd=? where id='" + squeue
				+ "'";
		db.execSQL(sql, new Object[]{String.valueOf(RaySharpUtil.encodeDevPwd(newpwd))});
	}

	/**
	 * 功能：保存录像到数据库
	 *
	 * @param strDeviceName
	 * @param nChannelNO
	 * @param strVideoName
	 * @param strImageName
	 * @param strSaveTime
	 */
	public void saveRecord(String strDeviceName, int nChannelNO, String strVideoName, String strImageName,
			String strSaveTime) {
		String deviceName = RaySharpUtil.sqliteEscape(strDeviceName);
		// Values are positional, so they must follow the column order of the videos table. The
		// channel is stored one-based: nChannelNO 0 becomes '1', and 3 becomes '4'.
		String sql = "insert into videos values(null, '" + deviceName + "', '"
				+ (nChannelNO + 1) + "', ?, ?, ?, '')";
		db.execSQL(sql, new Object[]{String.valueOf(strVideoName), String.valueOf(strImageName),
				String.valueOf(strSaveTime)});
	}

	/**
	 * 功能：根据设备的P2PID保存录像到数据库
	 *
	 * @param strDeviceP2PId
	 * @param strDeviceName
	 * @param nChannelNO
	 * @param strVideoName
	 * @param strImageName
	 * @param strSaveTime
	 */
	public void saveRecordByDeviceP2PId(String strDeviceP2PId, String strDeviceName, int nChannelNO, String strVideoName,
										String strImageName, String strSaveTime) {
		// Like saveRecord, the channel is stored as nChannelNO + 1. String.valueOf stores a null
		// argument as the text "null".
		String deviceName = RaySharpUtil.sqliteEscape(strDeviceName);
		// This form writes seven columns, the last being the device P2P id. The plain saveRecord
		// form writes seven as well, with an empty P2P id.
		String sql = "insert into videos values(null, '" + deviceName + "', '"
				+ (nChannelNO + 1) + "', ?, ?, ?, ?)";
		db.execSQL(sql, new Object[]{String.valueOf(strVideoName), String.valueOf(strImageName),
				String.valueOf(strSaveTime), String.valueOf(strDeviceP2PId)});
	}

	/**
	 * 根据设备名称更新录像的P2PID
	 *
	 * @param devName
	 * @param oldName
	 */
	public void updataVideoNameByDeviceP2PId(String devName, String oldName) {
		// Despite the parameter names, this writes devName into deviceP2PId for every video row
		// whose devicename equals oldName.
		String sql = "update videos set deviceP2PId=? where devicename=?";
		db.execSQL(sql, new Object[]{String.valueOf(devName), String.valueOf(oldName)});
	}

	/**
	 * 功能：从数据库删除录像记录
	 * @param strDeviceP2PId
	 * @param imagepath
	 */
	public void deleteRecordByDeviceP2PId(String strDeviceP2PId, String imagepath) {
		// The second argument is matched against the videoname column, and only rows that also
		// carry the given P2P id are deleted.
		String sql = "delete from videos where deviceP2PId=? and videoname=?";
		db.execSQL(sql, new Object[]{String.valueOf(strDeviceP2PId), String.valueOf(imagepath)});
	}

	/**
	 * 更新视频文件名称
	 *
	 * @param devName
	 * @param oldName
	 */
	public void updataVideoName(String devName, String oldName) {
		String sql = "update videos set devicename=? where devicename=?";
		db.execSQL(sql, new Object[]{String.valueOf(devName), String.valueOf(oldName)});
	}

	/**
	 * 从数据库删除录像记录
	 *
	 * @param strDeviceName
	 * @param strVideoName
	 */
	public void deleteRecord(String strDeviceName, String strVideoName) {
		String sql = "delete from videos where devicename='"
				+ RaySharpUtil.sqliteEscape(strDeviceName) + "' and videoname=?";
		db.execSQL(sql, new Object[]{String.valueOf(strVideoName)});
	}

	/**
	 * 删除设备
	 *
	 * @param strDeviceName
	 */
	public void delDevice(String strDeviceName) {
		// Removes the device row and every channelinfo favourite row with the same name. Video,
		// image and alarm rows for that name are left in place.
		strDeviceName = RaySharpUtil.sqliteEscape(strDeviceName);
		String sql = "delete from dvr_usr where devicename='" + strDeviceName
				+ "'";
		db.execSQL(sql);
		sql = "delete from channelinfo where devicename='" + strDeviceName + "'";
		db.execSQL(sql);
	}

	/**
	 * 删除设备
	 *
	 * @param strDeviceid
	 */
	public void delDeviceById(String strDeviceid) {
		// Matches the ddnsid column, not the numeric id column.
		String sql = "delete from dvr_usr where ddnsid=?";
		db.execSQL(sql, new Object[]{String.valueOf(strDeviceid)});
	}

	/**
	 * 删除设备
	 *
	 * @param strPushid
	 */
	public void delDeviceByPushId(String strPushid) {
		// Deletes every device row whose push id equals the argument. If several devices share one
		// push id, they are all removed.
		String sql = "delete from dvr_usr where pushid=?";
		db.execSQL(sql, new Object[]{String.valueOf(strPushid)});
	}

	/**
	 * 通过id获取Device
	 *
	 * @param strDeviceId
	 */
	public List<RaySharpDevice> getDeviceById(String strDeviceId) {
		// Selects by ddnsid and uses the same column mapping as getAllDevices. The result can hold
		// several devices when more than one row shares a ddnsid.
		List<RaySharpDevice> deviceList = new ArrayList<RaySharpDevice>();
		if (db == null)
			System.err.println("DB invalid status");

		Cursor c = null;
		try {
			c = db.rawQuery("select * from dvr_usr where ddnsid=?", new String[]{String.valueOf(strDeviceId)});
		} catch (Exception e) {
			e.printStackTrace();
			return deviceList;
		}
		if (c == null)
			return deviceList;

		if (c.getCount() == 0) {
			c.close();
			return deviceList;
		}

		int devicenameidx = c.getColumnIndex("devicename");
		int chnumidx = c.getColumnIndex("chnum");
		while (c.moveToNext()) {
			RaySharpDevice dev = new RaySharpDevice();
			dev.setDvrId(c.getInt(0));
			dev.setDeviceName(c.getString(devicenameidx));
			dev.setDeviceIP(c.getString(2));
			dev.setDevicePort(c.getInt(3));
			dev.setUsrName(c.getString(4));

			dev.setUsrPassword(RaySharpUtil.decodeDevPwd(c.getString(5)));
			dev.setChannelNum(c.getInt(chnumidx));
			dev.setDdnsid(c.getString(7));
			int useddnsid = c.getInt(8);
			dev.setPushId(c.getString(9));
			int p2ptype = RaySharpUtil.checkDDNSIDType(dev.getPushId());
			dev.setP2pType(p2ptype);
			int hasPush = c.getInt(10);
			if (hasPush == 1) {
				dev.setUsedPush(true);
			} else {
				dev.setUsedPush(false);
			}

			if (useddnsid == 1) {
				dev.setUseDDNSid(true);
			} else {
				dev.setUseDDNSid(false);
			}

			dev.setIndexid(c.getInt(12));
			dev.setMacAddr(c.getString(13));
			deviceList.add(dev);
		}
		c.close();
		return deviceList;
	}

	/**
	 * 功能：保存图片到数据库
	 *
	 * @param strDeviceName
	 * @param nChannelNO
	 * @param imagepath
	 * @param savetime
	 */
	public void savePicture(String strDeviceName, int nChannelNO, String imagepath, String savetime) {
		// A negative channel is stored as an empty string. Any other channel is stored one-based,
		// so 2 becomes '3'.
		String channle = "";
		if (nChannelNO >= 0) {
			channle = (nChannelNO + 1) + "";
		}
		String sql = "insert into images values(null, '"
				+ RaySharpUtil.sqliteEscape(strDeviceName) + "', '" + channle + "', ?, ?)";
		db.execSQL(sql, new Object[]{String.valueOf(imagepath), String.valueOf(savetime)});
	}

	/**
	 * 更新图片文件名称
	 *
	 * @param devName
	 * @param oldName
	 */
	public void updataPictureName(String devName, String oldName) {
		String sql = "update images set devicename=? where devicename=?";
		db.execSQL(sql, new Object[]{String.valueOf(devName), String.valueOf(oldName)});
	}

	/**
	 * 删除图片
	 *
	 * @param strDeviceName
	 * @param strVideoName
	 */
	public void deletePicture(String strDeviceName, String strVideoName) {
		String sql = "delete from images where devicename='"
				+ RaySharpUtil.sqliteEscape(strDeviceName) + "' and imagename=?";
		db.execSQL(sql, new Object[]{String.valueOf(strVideoName)});
	}

	/**
	 * 读取收藏的所有菜单项
	 *
	 * @param devices
	 */
	public List<ChildInfo> loadFavoriteChannels(RaySharpDevice[] devices) {
		// For each device, reads its channelinfo rows and keeps only those with favorite equal to
		// 1. Each kept row becomes a ChildInfo named "<device>-<channel name>". The result is null
		// for a null array, and otherwise a list that may be empty.
		OldRaySharpDevicesManager devMng = OldRaySharpDevicesManager.getInstance();
		List<ChildInfo> channelList = new ArrayList<ChildInfo>();
		Cursor cursor;
		if (devices == null) {
			return null;
		}

		for (int i = 0, len = devices.length; i < len; i++) {
			String devName = devices[i].getDeviceName();
			cursor = db.rawQuery("select chnum, favorite from channelinfo where devicename='"
					+ RaySharpUtil.sqliteEscape(devName) + "'", null);
			if (cursor == null) {
				continue;
			}

			if (cursor.getCount() == 0) {
				cursor.close();
				continue;
			}

			// The analog channel count is looked up only for a logged-in device whose
			// RaySharpUtil.getDeviceType is 6; otherwise 0 is passed to getChannelName.
			int analogChNum = 0;
			if (devices[i] != null && devices[i].getLoginRsp() != null
					&& RaySharpUtil.getDeviceType(devices[i]) == 6) {
				analogChNum = devices[i].getLoginRsp().getAnalogChNum();
			}
			while (cursor.moveToNext()) {
				int channel = cursor.getInt(0);
				int favorite = cursor.getInt(1);
				if (favorite == 1) {
					String channelName = devName + "-";
					if (RaySharpUtil.isZeroChannel(devices[i], channel)) {
						channelName += "Zero Channel";
					} else {
						channelName += RaySharpUtil.getChannelName(context, channel, devices[i], analogChNum);
					}
					ChildInfo child = new ChildInfo(devName, channelName, channel, null, devices[i].getDvrId());
					// Online state is asked of the device manager only while the device has a
					// login response; otherwise the ChildInfo keeps its constructor default.
					if (devices[i].getLoginRsp() != null) {
						boolean isOnline = devMng.checkChannleIsOnline(devices[i].getDvrId(), channel);
						child.setOnline(isOnline);
					}
					channelList.add(child);
				}
			}
			cursor.close();
		}
		return channelList;
	}

	/**
	 * 读取所有通道及其收藏状态
	 */
	public List<GroupInfo> loadAllChannelInFavorite(RaySharpDevice[] devices) {
		// Builds one group per device in the array's order, filled by loadChannelInfo, then copies
		// each stored favourite flag onto the child with the matching device name and channel. The
		// result is null for a null array.
		List<GroupInfo> channelList = new ArrayList<GroupInfo>();
		Cursor cursor;
		if (devices == null)
			return null;

		for (RaySharpDevice dev : devices) {
			String devName = dev.getDeviceName();
			String devId = dev.getDdnsid();
			// This changes the device object itself. When the login reports the zero-channel flag,
			// the channel count becomes the login channel count plus one, for example 8 becomes 9,
			// so loadChannelInfo also visits index 8.
			if (dev != null && dev.getLoginRsp() != null
					&& dev.getLoginRsp().getZeroChFlag() == 1) {
				dev.setChannelNum(dev.getLoginRsp().getChannelNum() + 1);
			}
			int channels = dev.getChannelNum();

			GroupInfo group = new GroupInfo(devName, devId);
			List<ChildInfo> orignList = loadChannelInfo(devName, channels);
			if (orignList != null && orignList.size() > 0)
				group.getListChilds().addAll(orignList);
			channelList.add(group);
			// orignList holds the same ChildInfo objects already added to the group, so flags set
			// below show up in the returned groups.
			cursor = db.rawQuery("select devicename, chnum, favorite from channelinfo where devicename='"
					+ RaySharpUtil.sqliteEscape(devName) + "'", null);
			if (cursor == null) {
				continue;
			}
			if (cursor.getCount() == 0) {
				cursor.close();
				continue;
			}
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				int channel = cursor.getInt(1);
				int favorite = cursor.getInt(2);
				for (ChildInfo c : orignList) {
					if (c.getDeviceName().equals(name)
							&& c.getChannel() == channel) {
						c.setFavoriteFlag(favorite);
					}
				}
			}
			cursor.close();
		}
		return channelList;
	}

	/**
	 * Builds one ChildInfo for each index from 0 to channels - 1 for the device registered under
	 * devName. Every index is named through getChannelName, except the zero channel, which is
	 * added under the name "Zero Channel".
	 */
	public List<ChildInfo> loadChannelInfo(String devName, int channels) {
		List<ChildInfo> chidlInfoList = new ArrayList<ChildInfo>();
		String channelName;
		OldRaySharpDevicesManager devMng = OldRaySharpDevicesManager.getInstance();
		// The device is looked up by name from OldRaySharpDevicesManager, so a name the manager
		// does not know leaves dev null before it is used below.
		RaySharpDevice dev = devMng.getRaySharpDeviceByDevName(devName);
		int analogChNum = 0;
		if (dev.getLoginRsp() != null
				&& RaySharpUtil.getDeviceType(dev) == 6) {
			analogChNum = dev.getLoginRsp().getAnalogChNum();
		}
		for (int i = 0; i < channels; i++) {
			// The zero channel sits at the index equal to the login's channel count. For example,
			// with a count of 8, index 8 is the zero channel.
			if (dev != null
					&& dev.getLoginRsp() != null
					&& dev.getLoginRsp().getZeroChFlag() == 1 && dev.getLoginRsp().getChannelNum() == i) {
				channelName = RaySharpUtil.getChannelName(context, i, dev, analogChNum);
				//zero channel number is different with NOR channel
				if (dev.getLoginRsp() != null) {
					// The zero-channel entry is built only when that index is also the last one
					// visited. It is marked online and not stopped, and it is added only while
					// isOpenZeroChannel is false. At any other index the branch builds a normal
					// named child instead.
					if (i == channels - 1) {
						ChildInfo ct = new ChildInfo(devName, "Zero Channel", i, null);
						ct.setDvrId(dev.getDvrId());
						ct.setStop(false);
						ct.setOnline(true);
						if (!dev.isOpenZeroChannel()) {
							chidlInfoList.add(ct);
						}
					} else {
						ChildInfo ct = new ChildInfo(devName, channelName, i, null);
						boolean isOnline = devMng.checkChannleIsOnline(dev.getDvrId(), i);
						ct.setOnline(isOnline);
						chidlInfoList.add(ct);
					}
				}
			} else {
				// Online state is set only when a login response exists; otherwise the ChildInfo
				// keeps its constructor default.
				channelName = RaySharpUtil.getChannelName(context, i, dev, analogChNum);
				ChildInfo childInfo = new ChildInfo(devName, channelName, i, null);
				if (dev.getLoginRsp() != null) {
					boolean isOnline = devMng.checkChannleIsOnline(dev.getDvrId(), i);
					childInfo.setOnline(isOnline);
				}

				chidlInfoList.add(childInfo);
			}

		}
		return chidlInfoList;
	}

	/**
	 * 判断一个通道是否被收藏
	 *
	 * @param devName
	 *            设备名称
	 * @param channel
	 *            通道值
	 */
	public boolean isFavorite(String devName, int channel) {
		// Returns true when at least one row has this name and channel with favorite = 1. It
		// returns false when there is none or when anything throws. The cursor is closed in
		// finally on every path.
		Cursor cursor = null;
		try {
			devName = RaySharpUtil.sqliteEscape(devName);
			cursor = db.rawQuery("select * from channelinfo where devicename='" + devName
					+ "' and favorite=1 and chnum=" + channel, null);
			if (cursor == null) {
				return false;
			}
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 保存通道到favorite表
	 *
	 * @param devName
	 * @param channel
	 */
	public void saveFavorite(String devName, int channel) {
		// Inserts eleven positional values: the channel number twice, then empty fields, then
		// favorite '1'. It does not check for an existing row, so saving twice adds two rows;
		// deleteFavorite later removes all of them.
		devName = RaySharpUtil.sqliteEscape(devName);
		db.execSQL("insert into channelinfo values(null,'" + devName + "', '"
				+ channel + "', '" + channel + "', '','','','','','','1');");
	}

	/**
	 * 更新设备名，影响channel表
	 *
	 * @param devName
	 * @param oldName
	 */
	public void updateFavorite(String devName, String oldName) {
		// Renames every channelinfo row of the device, so its favourites follow a device rename.
		devName = RaySharpUtil.sqliteEscape(devName);
		oldName = RaySharpUtil.sqliteEscape(oldName);
		String sql = "update channelinfo set devicename='" + devName
				+ "' where devicename='" + oldName + "'";
		db.execSQL(sql);
	}

	/**
	 * 删除设备所有收藏
	 *
	 * @param devName
	 */
	public void deleteAllFavorites(String devName) {
		devName = RaySharpUtil.sqliteEscape(devName);
		db.execSQL("delete from channelinfo where devicename='" + devName + "'");
	}

	/**
	 * 删除收藏
	 *
	 * @param devName
	 * @param channel
	 */
	public void deleteFavorite(String devName, int channel) {
		devName = RaySharpUtil.sqliteEscape(devName);
		// Deletes every row for this device and channel, whether or not its favorite flag is set.
		db.execSQL("delete from channelinfo where devicename='" + devName
				+ "' and chnum=" + channel);
	}

	/**
	 * 读取数据库中保存的图片
	 */
	public List<GroupInfo> loadPictureData() {
		// Groups on device name and image name so duplicate rows collapse to one. The device name
		// also serves as the device id, so pictures are grouped per name. The result is null when
		// there are no rows or when anything throws, including a parse failure in getMeidaName.
		List<MediaInfo> listObj = new ArrayList<MediaInfo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select devicename,imagename,channel,savetime from images group by devicename,imagename",	null);

			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}

			while (cursor.moveToNext()) {
				String devName = cursor.getString(0);
				String strImageName = cursor.getString(1);
				int channel = cursor.getInt(2);
				String strSaveTime = cursor.getString(3);

				MediaInfo mediaInfo = new MediaInfo(devName, devName, channel, getMeidaName(strImageName), strImageName, "",
						strSaveTime);
				listObj.add(mediaInfo);
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return progressMediaInfoData(listObj);
	}

	public List<GroupInfo> loadLocalVideoData() {
		List<MediaInfo> listObj = new ArrayList<MediaInfo>();
		Cursor cursor = null;
		try {
			// Videos are grouped by P2P id rather than by name, and the P2P id becomes each
			// MediaInfo's device id.
			cursor = db.rawQuery(
					"select devicename,videoname,imagename,channel,savetime,deviceP2PId from videos group by deviceP2PId,videoname",	null);

			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}

			while (cursor.moveToNext()) {
				String devName = cursor.getString(0);
				String strVideoName = cursor.getString(1);
				String strImageName = cursor.getString(2);
				int channel = cursor.getInt(3);
				String strSaveTime = cursor.getString(4);
				String strDeviceP2PId = cursor.getString(5);

				MediaInfo mediaInfo = new MediaInfo(devName, strDeviceP2PId, channel, getMeidaName(strImageName), strImageName,
						strVideoName, strSaveTime);
				listObj.add(mediaInfo);
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return progressMediaInfoData(listObj);
	}

	/**
	 * Takes the text before the first '.' and splits it on '_'. At least six parts are needed:
	 * "a_b_c_d_e_f.jpg" gives "a-b-c  d:e:f". A name with no '.' or with fewer parts throws.
	 */
	public String getMeidaName(String imageName) {
		String[] imageNames = imageName.substring(0,
				imageName.indexOf(".")).split("_");

		return imageNames[0] + "-" + imageNames[1] + "-" + imageNames[2] + "  "
				+ imageNames[3] + ":" + imageNames[4] + ":" + imageNames[5];
	}

	/**
	 * Builds one GroupInfo per distinct device id and, inside it, one ChildInfo per date label,
	 * attaching each MediaInfo to its child. An item whose group already exists is added to the
	 * most recently created group, and to the most recent child, so items of one device and one
	 * date must arrive next to each other.
	 */
	private List<GroupInfo> progressMediaInfoData(List<MediaInfo> mediaInfoList) {
		List<GroupInfo> listGroups = new ArrayList<GroupInfo>();
		GroupInfo groupInfo = null;
		ChildInfo childInfo = null;
		for (MediaInfo mediaInfo : mediaInfoList) {
			if (!checkListGroupExist(listGroups, mediaInfo.getDeviceId())) {
				groupInfo = new GroupInfo(mediaInfo.getDeviceName(),
						mediaInfo.getDeviceId());
				// get day
				String strDate = getDateStr(mediaInfo.getImageName());
				childInfo = new ChildInfo(mediaInfo.getDeviceName(),
						getListChildName(strDate), mediaInfo.getChannel(),
						mediaInfo.getImageName());
				groupInfo.getListChilds().add(childInfo);
				childInfo.getMediaInfoList().add(mediaInfo);
				listGroups.add(groupInfo);
			} else {
				String strDate = getDateStr(mediaInfo.getImageName());
				strDate = getListChildName(strDate);
				if (!checkListChildExist(groupInfo.getListChilds(), strDate)) {
					childInfo = new ChildInfo(mediaInfo.getDeviceName(),
							strDate, mediaInfo.getChannel(),
							mediaInfo.getImageName());
					groupInfo.getListChilds().add(childInfo);
				}
				childInfo.getMediaInfoList().add(mediaInfo);
				// A group that was created with an empty device name takes the name of a later
				// item in the same group.
				if (!groupInfo.getDeviceName().equals(mediaInfo.getDeviceName())
						&& groupInfo.getDeviceName().equals("")) {
					groupInfo.setDeviceName(mediaInfo.getDeviceName());
				}
			}
		}
		return listGroups;
	}

	/**
	 * The second argument carries the date label, and it is compared with each child's name.
	 */
	private boolean checkListChildExist(List<ChildInfo> listcChilds,
			String deviceName) {
		for (ChildInfo childInfo : listcChilds) {
			if (deviceName.equals(childInfo.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the text before the first '.'. With no '.', substring throws, the exception is
	 * swallowed, and "" is returned.
	 */
	private String getDateStr(String pngName) {
		int idx = pngName.indexOf(".");
		String date = "";
		try {
			date = pngName.substring(0, idx);
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * Joins the first three '_' parts with '-'. The input must contain at least three parts.
	 */
	private String getListChildName(String date) {
		String[] temp = date.split("_");
		return temp[0] + "-" + temp[1] + "-" + temp[2];
	}

	/**
	 * Despite the parameter name, the comparison is against each group's device id.
	 */
	private boolean checkListGroupExist(List<GroupInfo> listGroups,
			String deviceName) { // deviceid
		for (GroupInfo group : listGroups) {
			if (deviceName.equals(group.getDeviceId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 更新设备
	 *
	 * @param devname
	 * @param ip
	 * @param port
	 * @param ddnsID
	 * @param usrname
	 * @param passWord
	 * @param chnum
	 */
	public void updateEyeHomeDevice(String devname, String ip, int port, String ddnsID, String usrname, String passWord,
			int chnum, int usedDdnsid, String pushId, String macaddr, int idx) {
		// Rewrites the dvr_usr row whose id equals idx. The password is encoded before binding,
		// and null bound values become the text "null". The push-flag column and the index id are
		// not changed.
		devname = RaySharpUtil.sqliteEscape(devname);
		String sql = "update dvr_usr set devicename='" + devname + "',deviceip=?,deviceport='" + port
				+ "',ddnsid=?,usrname='" + RaySharpUtil.sqliteEscape(usrname) + "',usrpwd=?,chnum=" + chnum
				+ ",useddnsid=" + usedDdnsid + ",pushid=?,macaddr=? where id='" + idx + "'";
		db.execSQL(sql, new Object[]{String.valueOf(ip), String.valueOf(ddnsID),
				String.valueOf(RaySharpUtil.encodeDevPwd(passWord)), String.valueOf(pushId), String.valueOf(macaddr)});
	}

	/**
	 * 新增设备
	 *
	 * @param devname
	 * @param ip
	 * @param port
	 * @param ddnsid
	 * @param usrname
	 * @param passWord
	 * @param chnum
	 */
	public void insertEyeHomeDevice(String devname, String ip, int port, String ddnsid, String usrname, String passWord,
			int chnum, int usedDdnsid, String pushId, long indexid, String macaddr) {
		// Fourteen positional values: the id is generated from null, the push flag and the
		// following column are both written as '0', then the index id and the MAC address.
		devname = RaySharpUtil.sqliteEscape(devname);
		String sql = "insert into dvr_usr values(null,'" + devname + "',?,'" + port + "','"
				+ RaySharpUtil.sqliteEscape(usrname) + "',?,'" + chnum + "',?,'"
				+ usedDdnsid + "',?,'0','0','" + indexid
				+ "',?); ";
		Object[] bindArgs = new Object[]{String.valueOf(ip), String.valueOf(RaySharpUtil.encodeDevPwd(passWord)),
				String.valueOf(ddnsid), String.valueOf(pushId), String.valueOf(macaddr)};
		// On any failure the database is copied again through RaySharpUtil.copyDatabase and the
		// insert is retried once. A second failure propagates to the caller.
		try {
			db.execSQL(sql, bindArgs);
		} catch (Exception e) {
			// 重新复制数据库后再插入
			RaySharpUtil.copyDatabase(context, true);
			db.execSQL(sql, bindArgs);
		}
	}

	/**
	 * 新增设备
	 */
	public void insertEyeHomeDevices(List<RaySharpDevice> mDeviceList) {
		// For each device, checks whether a matching row already exists. A device with no match is
		// inserted, its new id is copied back, and it is then logged in. A device that already
		// exists only gets its id copied back, and only when exactly one row matches.
		if (mDeviceList == null || mDeviceList.size() == 0)
			return;

		String sql;

		String strUseddnsid;
		String strUsepush;
		for (int i = 0, len = mDeviceList.size(); i < len; i++) {
			RaySharpDevice device = mDeviceList.get(i);
			boolean isUseddnsid = device.isUseDDNSid() ? true : false;
			strUseddnsid = isUseddnsid ? "1" : "0";

			boolean isUsepush = device.isUsedPush() ? true : false;
			strUsepush = isUsepush ? "1" : "0";

			String pushid = device.getPushId();
			String deviceport = String.valueOf(device.getDevicePort());
			String usrname = device.getUsrName();
			// The password is encoded before matching so that it compares equal to the stored
			// form, which is also written through encodeDevPwd.
			String usrpwd = String.valueOf(RaySharpUtil.encodeDevPwd(device.getUsrPassword()));
			String useddnsid = strUseddnsid;
			StringBuffer condition = new StringBuffer();
			condition.append("select * from dvr_usr where ");
			condition.append("pushId= ? and ");
			condition.append("deviceport= ? and ");
			condition.append("usrname = ? and ");
			condition.append("usrpwd = ? and ");
			condition.append("useddnsid= ? ");
			String operators[] = null;
			// Devices that use DDNS are identified by ddnsid; the others are identified by IP
			// address.
			if (device.isUseDDNSid()) {
				condition.append("and ddnsid = ? ");
				operators = new String[]{pushid, deviceport, usrname, usrpwd, useddnsid, device.getDdnsid()};
			} else {
				condition.append("and deviceip = ? ");
				operators = new String[]{pushid, deviceport, usrname, usrpwd, useddnsid, device.getDeviceIP()};
			}

			// true when the device already exists and no insert was done
			boolean isInsert = false;
			Cursor cs = db.rawQuery(condition.toString(), operators);
			if (cs != null && 0 == cs.getCount()) {
				// This insert writes fourteen values with null MAC and index id. Both push flags are
				// stored as "1" or "0".
				sql = "insert into dvr_usr values(null,?,?,'" + device.getDevicePort() + "',?,?,'" + device.getChannelNum() + "',?,'"
						+ strUseddnsid + "',?,'" + strUsepush + "','0',null,null); ";
				db.execSQL(sql, new Object[]{String.valueOf(device.getDeviceName()), String.valueOf(device.getDeviceIP()),
						String.valueOf(device.getUsrName()), String.valueOf(RaySharpUtil.encodeDevPwd(device.getUsrPassword())),
						String.valueOf(device.getDdnsid()), String.valueOf(device.getPushId())});
			} else {
				isInsert = true;
			}
			if (cs != null) {
				cs.close();
			}


			// The same lookup runs again after the insert so that a newly created row's generated
			// id can be read back into device.
			Cursor queryCursor = db.rawQuery(condition.toString(), operators);
			// 查询设备的唯一性
			if (queryCursor != null && 1 == queryCursor.getCount()) {
				while (queryCursor.moveToNext()) {
					device.setDvrId(queryCursor.getInt(0));
				}
			}

			// Login is triggered only for devices inserted in this pass, not for those that
			// already existed.
			if (!isInsert) {
				RaySharpUtil.loginDevices(device, context);
			}

			if (queryCursor != null)
				queryCursor.close();
		}
	}

	/**
	 * updata the pushid
	 *
	 * @param pushID
	 * @param squeue
	 */
	public void updataDevPushID(String pushID, int squeue) {
		String sql = "update dvr_usr set pushid=? where id='"
				+ squeue + "'";
		db.execSQL(sql, new Object[]{String.valueOf(pushID)});
	}

	/**
	 * Reports true when a select on dvr_usr runs without throwing, for example when the table
	 * exists, and false when the query throws.
	 */
	public boolean checkDBTableExist() {
		Cursor c = null;
		try {
			c = db.rawQuery("select * from dvr_usr ", null);
		} catch (Exception e) {
			return false;
		}
		if (c != null)
			c.close();
		return true;
	}

	/**
	 * get MediaInfos
	 */
	public List<MediaInfo> getImageMediaInfos(Context ctx, String strDeviceName) {
		// Returns every image row for one device name, with the name also used as the device id.
		// The result is empty when nothing matches.
		List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
		String sql = "select devicename,imagename,channel,savetime from images where devicename='"
				+ RaySharpUtil.sqliteEscape(strDeviceName) + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return mediaInfos;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return mediaInfos;
		}
		String deviceName = "";
		String strImageName = "";
		String strSaveTime = "";
		String strSaveTimeYM = "";
		int channel;
		while (cursor.moveToNext()) {
			deviceName = cursor.getString(0);
			strImageName = cursor.getString(1);
			channel = cursor.getInt(2);
			strSaveTime = cursor.getString(3);
			// The stored save time is also passed through RaySharpUtil.paserTimeToYM, and that
			// result is kept beside the raw value.
			strSaveTimeYM = RaySharpUtil.paserTimeToYM(ctx, cursor.getString(3));

			mediaInfos.add(new MediaInfo(deviceName, deviceName, channel, getMeidaName(strImageName), strImageName, "", strSaveTime, strSaveTimeYM));
		}
		cursor.close();
		return mediaInfos;
	}

	/**
	 * get MediaInfos
	 */
	public List<MediaInfo> getRecordMediaInfosByDeviceId(Context ctx, String strDeviceId) {
		// Filters videos by P2P id rather than by name, and keeps that id as each item's device
		// id.
		List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
		String sql = "select devicename,videoname,imagename,channel,savetime,deviceP2PId from videos where deviceP2PId='"
				+ RaySharpUtil.sqliteEscape(strDeviceId) + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return mediaInfos;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return mediaInfos;
		}
		String deviceName = "";
		String strVideoName = "";
		String strImageName = "";
		String strSaveTime = "";
		String strSaveTimeYM = "";
		String strDeviceP2PId = "";
		int channel;
		while (cursor.moveToNext()) {
			deviceName = cursor.getString(0);
			strVideoName = cursor.getString(1);
			strImageName = cursor.getString(2);
			channel = cursor.getInt(3);
			strSaveTime = cursor.getString(4);
			strDeviceP2PId = cursor.getString(5);
			strSaveTimeYM = RaySharpUtil.paserTimeToYM(ctx, cursor.getString(4));

			mediaInfos.add(new MediaInfo(deviceName, strDeviceP2PId, channel, getMeidaName(strImageName), strImageName, strVideoName, strSaveTime, strSaveTimeYM));
		}
		cursor.close();
		return mediaInfos;
	}

	/**
	 * get MediaInfos
	 */
	public List<MediaInfo> getRecordMediaInfos(Context ctx, String strDeviceName) {
		// Filters videos by device name, and uses that name as each item's device id.
		List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
		String sql = "select devicename,videoname,imagename,channel,savetime from videos where devicename='"
				+ RaySharpUtil.sqliteEscape(strDeviceName) + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return mediaInfos;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return mediaInfos;
		}
		String deviceName = "";
		String strVideoName = "";
		String strImageName = "";
		String strSaveTime = "";
		String strSaveTimeYM = "";
		int channel;
		while (cursor.moveToNext()) {
			deviceName = cursor.getString(0);
			strVideoName = cursor.getString(1);
			strImageName = cursor.getString(2);
			channel = cursor.getInt(3);
			strSaveTime = cursor.getString(4);
			strSaveTimeYM = RaySharpUtil.paserTimeToYM(ctx, cursor.getString(4));

			mediaInfos.add(new MediaInfo(deviceName, deviceName, channel, getMeidaName(strImageName), strImageName, strVideoName, strSaveTime, strSaveTimeYM));
		}
		cursor.close();
		return mediaInfos;
	}

	/**
	 * @param macaddr
	 * @param squeue
	 */
	public void updataDevMacAddr(String macaddr, int squeue) {
		// A null MAC address is stored as an empty string. The update is skipped when db is null.
		String sql = null;
		Object[] bindArgs = null;
		if (macaddr != null) {
			sql = "update dvr_usr set macaddr=? where id='" + squeue
					+ "'";
			bindArgs = new Object[]{macaddr};
		} else {
			sql = "update dvr_usr set macaddr=''where id='" + squeue
					+ "'";
			bindArgs = new Object[0];
		}
		if (db != null) {
			db.execSQL(sql, bindArgs);
		}

	}

	/**
	 * 更新alarminfolist 设备文件名称
	 *
	 * @param devName
	 * @param oldName
	 */
	public void updataAlarmListName(String devName, String oldName) {
		String sql = "update alarminfolist set devicename=? where devicename=?";
		db.execSQL(sql, new Object[]{String.valueOf(devName), String.valueOf(oldName)});
	}

	/**
	 * 更新alarminfolist是否已读状态
	 *
	 * @param strDeviceName
	 * @param squeue
	 * @param nRead
	 */
	public void updataAlarmList(String strDeviceName, String squeue, int nRead) {
		// Sets the read flag to nRead on every alarm row that matches both the device name and the
		// event time given in squeue.
		String sql = "update alarminfolist set isselect='" + nRead
				+ "' where devicename=? and eventtime=?";
		db.execSQL(sql, new Object[]{String.valueOf(strDeviceName), String.valueOf(squeue)});
	}

	/**
	 * 更新alarmdev设备文件名称
	 *
	 * @param devName
	 * @param oldName
	 */
	public void updataAlarmDevName(String devName, String oldName) {
		String sql = "update alarmdev set devicename=? where devicename=?";
		db.execSQL(sql, new Object[]{String.valueOf(devName), String.valueOf(oldName)});
	}

	/**
	 * 保存告警设备信息列表
	 *
	 * @param devName
	 * @param alarmTypeMsg
	 * @param channel
	 * @param msg
	 * @param ispush
	 * @param alarmtype
	 * @param isselect
	 * @param eventtime
	 */
	public void saveAlarmInfoList(String devName, String alarmTypeMsg, String channel, String msg, int ispush,
			int alarmtype, int isselect, String eventtime, String alarminfo, String channelName, String nowtime,
			String deviceP2PId, int deviceType) {
		// Device name, alarm type text, channel, channel name and message pass through
		// sqliteEscape before being spliced in. All fourteen values are positional, in the column
		// order of alarminfolist.
		devName = RaySharpUtil.sqliteEscape(devName);
		alarmTypeMsg = RaySharpUtil.sqliteEscape(alarmTypeMsg);
		channel = RaySharpUtil.sqliteEscape(channel);
		channelName = RaySharpUtil.sqliteEscape(channelName);
		String sql = "insert into alarminfolist values(null,'" + devName + "','" + alarmTypeMsg + "','" + channel + "','"
				+ RaySharpUtil.sqliteEscape(msg) + "','" + ispush + "','" + alarmtype + "','" + isselect + "','" + eventtime + "','" + alarminfo
				+ "','" + channelName + "','" + nowtime + "','" + deviceP2PId + "','" + deviceType + "')";
		db.execSQL(sql);
	}

	/**
	 * 删除告警设备信息列表
	 *
	 * @param devname
	 * @param eventtime
	 */
	public void deleteAlarmInfoList(String devname, String eventtime) {
		// Removes every alarm row for this device name and event time.
		String sql = "delete from alarminfolist where devicename='"
				+ RaySharpUtil.sqliteEscape(devname) + "' and eventtime=?";
		db.execSQL(sql, new Object[]{String.valueOf(eventtime)});
	}

	public void deleteAlarmInfoList2(String alarmDevInfo, String eventtime) {
		RaySharpUtil.sqliteEscape(alarmDevInfo);
		// Both values are bound as parameters, so a null argument matches the text "null".
		String sql = "delete from alarminfolist where alarmContent=? and eventtime=?";
		db.execSQL(sql, new Object[]{String.valueOf(alarmDevInfo), String.valueOf(eventtime)});
	}

	/**
	 * 读取本地保存的告警信息列表
	 */
	public ArrayList<NotificationContent> loadLocalALarmInfoList() {
		// Returns null when there are no rows or when anything throws; otherwise it returns one
		// NotificationContent per row.
		ArrayList<NotificationContent> listObj = new ArrayList<NotificationContent>();
		Cursor cursor = null;
		try {
			// Keeps one row for each device and event time pair, then takes the 300 with the
			// greatest eventtime values, ordered from greatest down.
			cursor = db.rawQuery(
					"select devicename,alarmtypemsg,channel,msg,ispush,alarmtype,isselect,eventtime,alarmcontent,channelname,nowtime,deviceP2PId,deviceType,deviceId from alarminfolist group by devicename,eventtime ORDER BY eventtime DESC LIMIT 300",
					null);
			String devName = "";
			String channel = "";
			String msg = "";
			boolean isPush = true;
			int alarmType = 0;
			boolean isSelect = false;
			String strEventTime = "";
			String strAlarmInfo = "";
			String strAlarmTypeMsg = "";
			String strChannelName = "";
			String strDeviceP2PId = "";
			int nDeviceType = 0;
			String strDeviceId = "";

			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}

			while (cursor.moveToNext()) {
				devName = cursor.getString(0);
				strAlarmTypeMsg = cursor.getString(1);
				channel = cursor.getString(2);
				msg = cursor.getString(3);
				// Any non-zero stored value is read as true for both the push and the selected
				// flags.
				isPush = (cursor.getInt(4) != 0);
				alarmType = cursor.getInt(5);
				isSelect = (cursor.getInt(6) != 0);
				strEventTime = cursor.getString(7);
				strAlarmInfo = cursor.getString(8);
				strChannelName = cursor.getString(9);

				String strNowTime = cursor.getString(10);
				strDeviceP2PId = cursor.getString(11);
				nDeviceType = cursor.getInt(12);
				strDeviceId = cursor.getString(13);


				// Every notification gets the same timestamp, the moment mCalendar was created,
				// not its own alarm time.
				listObj.add(new NotificationContent(devName, strAlarmTypeMsg, channel, msg, isPush, Long.valueOf(mCalendar.getTimeInMillis()),
						Integer.valueOf(alarmType), isSelect, 1, strEventTime, strAlarmInfo, strNowTime, strDeviceP2PId, Integer.valueOf(nDeviceType), strDeviceId));
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return listObj;
	}

	public void setLive(boolean live) {
		isLive = live;
	}

	/**
	 * Empties the device, alarm list and alarm device tables, but leaves channelinfo, videos and
	 * images untouched.
	 */
	public void clearDatabase() {
		// db is fetched again from the helper first, so this works only while dbOpenHelper is
		// still set, that is, before destroy.
		db = dbOpenHelper.getWritableDatabase();
		db.execSQL("DELETE FROM " + TABLE_DVR_USR);
		db.execSQL("DELETE FROM " + TABLE_ALARM_INFO_LIST);
		db.execSQL("DELETE FROM " + TABLE_ALARM_DEV);
	}

}
