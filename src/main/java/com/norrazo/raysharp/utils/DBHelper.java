/*
 * Stores and reads the app's devices, favourite channels, snapshot images, recorded videos and
 * alarm notifications in one SQLite database. getInstance creates a single DBHelper whose
 * constructor opens a writable handle through DBOpenHelper, and every other method runs raw SQL on
 * that one handle. Device rows are read by fixed column position into RaySharpDevice, with
 * passwords encoded by RaySharpUtil on write and decoded on read. Image and video rows become
 * MediaInfo items, which progressMediaInfoData folds into GroupInfo and ChildInfo trees by device
 * and date for list screens. After destroy the handle is null, so queries on that old instance
 * find no database.
 */
package com.norrazo.raysharp.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrazo.raysharp.RaySharpConstants;
import com.norrazo.oldraysharp.RaySharpDevice;
import com.norrazo.oldraysharp.utils.RaySharpUtil;
import com.norrazo.raysharp.RaySharpDevicesManager;
import com.norrazo.oldraysharp.models.ChildInfo;
import com.norrazo.raysharp.models.GroupInfo;
import com.norrazo.raysharp.models.MediaInfo;
import com.norrazo.raysharp.models.NotificationContent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBHelper {
    /**
     * Kept from the first getInstance call. It is used to find the database path, build channel
     * names and log in devices, and destroy clears it.
     */
    private Context context;
    /**
     * The one handle every query uses. It stays null if the constructor caught a SQLiteException,
     * and destroy sets it back to null.
     */
    private SQLiteDatabase db = null;
    private SQLiteOpenHelper dbOpenHelper = null;
    /**
     * Singleton returned by getInstance. destroy resets it, so the next getInstance call opens a
     * new helper.
     */
    private static DBHelper dbHelper;
    /**
     * These table names are used only by clearDatabase; the other methods write table names
     * directly in their SQL.
     */
    private static final String TABLE_DVR_USR = "dvr_usr";
    private static final String TABLE_ALARM_INFO_LIST = "alarminfolist";
    private static final String TABLE_ALARM_DEV = "alarmdev";
    /**
     * Created once with the helper and not moved afterward here, so loadLocalALarmInfoList gives
     * every entry this construction-time value.
     */
    private Calendar mCalendar = Calendar.getInstance();
    private boolean isLive = false;

    /**
     * Protected so that callers go through getInstance. The database directory must be known
     * before DBOpenHelper is built, so initDBPath runs first when RaySharpConstants has none. A
     * SQLiteException is only printed, which leaves db null.
     */
    protected DBHelper(Context context) {
        this.context = context;
        try {
            if(RaySharpConstants.getEyehomedbdir() == null) {
                RaySharpUtil.initDBPath(this.context);
            }
            dbOpenHelper = new DBOpenHelper(this.context);
            db = dbOpenHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Synchronized lazy creation. The first caller's context is the one kept; later contexts are
     * ignored until destroy clears the instance.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    /**
     * Exposes the shared handle so other code can run its own SQL on the same connection the
     * methods here use.
     */
    public SQLiteDatabase getSqlDB() {
        return db;
    }

    /**
     * Closes the database handle before its open helper, then drops the singleton and the context.
     * A later getInstance call builds a new helper, while this instance is left without a
     * database.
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

        if (context != null) {
            context = null;
        }
    }

    /**
     *
     * @Description 获取所有的设备信息
     * @return RaySharpDevice[]
     */

    public RaySharpDevice[] getAllDevices() {
        // Returns null, not an empty array, when the query throws, yields no cursor or finds no
        // rows, so callers must check for null. Each row becomes one RaySharpDevice read from
        // fixed column positions, except devicename and chnum, which are looked up by name.
        RaySharpDevice[] result = null;
        if (db == null) {
            System.err.println("DB invalid status");
        }
        Cursor cur = null;
        try {
            cur = db.rawQuery("select * from dvr_usr ", null);
            if (cur == null) {
                return null;
            }
        } catch (Exception e) {
            return result;
        }
        if (cur.getCount() == 0) {
            cur.close();
            return null;
        }
        // The array is sized from the row count, so index runs from 0 to count-1 as moveToNext
        // visits each row once.
        result = new RaySharpDevice[cur.getCount()];
        int index = 0;
        int column = -1;
        column = cur.getColumnIndex("devicename");
        int columnCHNum = cur.getColumnIndex("chnum");
        while (cur.moveToNext()) {
            RaySharpDevice dvr = new RaySharpDevice();
            // The positions follow the insert order used by insertEyeHomeDevice: 0 is the id, 2
            // the address, 3 the port, 4 the user, 5 the encoded password, 7 the ddnsid, 8 the
            // ddnsid flag, 9 the pushid, 10 the push flag, and 12 and 13 the last two values.
            dvr.setDvrId(cur.getInt(0));
            dvr.setDeviceName(cur.getString(column));
            dvr.setDeviceIP(cur.getString(2));
            dvr.setDevicePort(cur.getInt(3));
            dvr.setUsrName(cur.getString(4));
            // Stored passwords are in the encodeDevPwd form. Decoding gives back the plain text
            // that the update and insert methods encoded.
            dvr.setUsrPassword(RaySharpUtil.decodeDevPwd(cur.getString(5)));
            dvr.setChannelNum(cur.getInt(columnCHNum));
            dvr.setDdnsid(cur.getString(7));
            int flag = cur.getInt(8);
            dvr.setPushId(cur.getString(9));
            // The P2P type is derived from the pushid column, not from ddnsid.
            dvr.setP2pType(RaySharpUtil.checkDDNSIDType(dvr.getPushId()));
            int pushFlag = cur.getInt(10);
            // Only the stored value 1 means true; 0 or any other number gives false. The ddnsid
            // flag below follows the same rule.
            if (pushFlag == 1) {
                dvr.setUsedPush(true);
            } else {
                dvr.setUsedPush(false);
            }

            if (flag == 1) {
                dvr.setUseDDNSid(true);
            } else {
                dvr.setUseDDNSid(false);
            }
            // Both insert methods write the insertion time into position 12, and that value is
            // read here as the index id.
            dvr.setIndexid(cur.getInt(12));
            // Position 13 is macaddr. insertEyeHomeDevice fills it from its deviceId argument, and
            // updataDevMacAddr can overwrite it.
            dvr.setMacAddr(cur.getString(13));
            result[index++] = dvr;
        }
        cur.close();
        return result;
    }

    /**
     * Uses the same row mapping as getAllDevices. A query error, a null cursor or an empty table
     * yields an empty list instead of null.
     */
    public List<RaySharpDevice> getDeviceList() {
        List<RaySharpDevice> list = new ArrayList<RaySharpDevice>();
        RaySharpDevice dvr = null;
        if (db == null) {
            System.err.println("DB invalid status");
        }
        Cursor cur = null;
        try {
            cur = db.rawQuery("select * from dvr_usr ", null);
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
        if (cur == null) {
            return list;
        }
        if (cur.getCount() == 0) {
            cur.close();
            return list;
        }

        int column = -1;
        column = cur.getColumnIndex("devicename");
        int columnCHNum = cur.getColumnIndex("chnum");
        while (cur.moveToNext()) {

            dvr = new RaySharpDevice();
            dvr.setDvrId(cur.getInt(0));
            dvr.setDeviceName(cur.getString(column));
            dvr.setDeviceIP(cur.getString(2));
            dvr.setDevicePort(cur.getInt(3));
            dvr.setUsrName(cur.getString(4));
            dvr.setUsrPassword(RaySharpUtil.decodeDevPwd(cur.getString(5)));
            dvr.setChannelNum(cur.getInt(columnCHNum));
            dvr.setDdnsid(cur.getString(7));
            int flag = cur.getInt(8);
            dvr.setPushId(cur.getString(9));
            dvr.setP2pType(RaySharpUtil.checkDDNSIDType(dvr.getPushId()));
            int pushFlag = cur.getInt(10);
            if (pushFlag == 1) {
                dvr.setUsedPush(true);
            } else {
                dvr.setUsedPush(false);
            }

            if (flag == 1) {
                dvr.setUseDDNSid(true);
            } else {
                dvr.setUseDDNSid(false);
            }
            dvr.setIndexid(cur.getInt(12));
            dvr.setMacAddr(cur.getString(13));

            list.add(dvr);
        }
        cur.close();
        return list;
    }

    /**
     * Returns -1 when the query fails or no row has this name. When several rows share the name,
     * the loop leaves the id of the last row visited. The name is escaped because it is placed
     * into the SQL text instead of being bound.
     */
    public int getDBid(String devName) {
        int dbid = 0;
        Cursor cur = null;
        // 转义特殊字符
        devName = RaySharpUtil.sqliteEscape(devName);
        try {
            cur = db.rawQuery("select * from dvr_usr" + " where devicename='"
                    + devName + "'", null);
        } catch (Exception e) {
            return -1;
        }
        if (cur == null) {
            return -1;
        }
        if (cur.getCount() == 0) {
            cur.close();
            return -1;
        }

        while (cur.moveToNext()) {
            dbid = cur.getInt(0);
        }
        cur.close();
        return dbid;
    }

    /**
     * Returns true when at least one dvr_usr row has this push id. Query errors count as not
     * found.
     */
    public boolean checkIsExistByPushId(String pushid) {
        Cursor cur = null;
        try {
            cur = db.rawQuery("select * from dvr_usr"
                    + " where pushid=?", new String[]{pushid});
            if (cur == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        if (cur.getCount() == 0) {
            cur.close();
            return false;
        }

        if (cur.moveToFirst()) {
            cur.close();
            return true;
        }
        return false;
    }

    /**
     *
     * @param name
     * @description check if the device name is exist in the db
     * @return
     */

    public boolean isDeviceNameDuplicate(String name) {
        // count(*) always returns one row, so the answer comes from that single value being at
        // least 1.
        boolean result = false;
        String sql = "select count(*) from dvr_usr" + " where devicename='"
                + RaySharpUtil.sqliteEscape(name) + "'";
        Cursor cursor = null;
        cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() >= 1) {
            cursor.moveToFirst();
            if (cursor.getInt(0) >= 1) {
                result = true;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }


    /**
     *
     * @Description 更新加密过的密码字符串
     * @param usrPwd
     * @param dbid
     */

    public void updataPasswd(String usrPwd, int dbid) {
        // Stores the encodeDevPwd form that the device readers decode. Only the row with this id
        // changes.
        db.execSQL("update dvr_usr set usrpwd=? where id='"
                + dbid + "'", new Object[]{String.valueOf(RaySharpUtil.encodeDevPwd(usrPwd))});
    }

    public void saveRecord(String dvrName, int channel,
                           String videoName, String imageName, String saveTime) {
        // Channels are stored one-based, so channel 0 is written as '1'. The last column, which
        // saveRecordByDeviceP2PId fills with the P2P id, is left empty here, so these rows do not
        // match the deviceP2PId-based queries for a non-empty id.
        String sql = "insert into videos values(null, '"
                + RaySharpUtil.sqliteEscape(dvrName) + "', '"
                + (channel + 1) + "', ?, ?, ?, '')";
        db.execSQL(sql, new Object[]{String.valueOf(videoName),
                String.valueOf(imageName), String.valueOf(saveTime)});
    }


    public void saveRecordByDeviceP2PId(String deviceP2PId,String dvrName,
                                        int channel, String videoName, String imageName,
                                        String saveTime) {
        // Same layout as saveRecord, except the last column is bound to deviceP2PId. This lets
        // getRecordMediaInfosByDeviceId and deleteRecordByDeviceP2PId find the row.
        String sql = "insert into videos values(null, '"
                + RaySharpUtil.sqliteEscape(dvrName) + "', '"
                + (channel + 1) + "', ?, ?, ?, ?)";
        db.execSQL(sql, new Object[]{String.valueOf(videoName),
                String.valueOf(imageName), String.valueOf(saveTime),
                String.valueOf(deviceP2PId)});
    }

    public void updataVideoNameByDeviceP2PId(String deviceP2PId,String dvrName) {
        // Sets the P2P id on every video row of the named device; video names themselves are not
        // changed.
        String sql = "update videos set deviceP2PId=? where devicename=?";
        db.execSQL(sql, new Object[]{String.valueOf(deviceP2PId), dvrName});
    }

    public void deleteRecordByDeviceP2PId(String deviceP2PId,String videoName) {
        String sql = "delete from videos where deviceP2PId=? and videoname=?";
        db.execSQL(sql, new Object[]{deviceP2PId, videoName});
    }

    public void updataVideoName(String newName, String oldName) {
        // Moves all of a device's video rows to its new name so they still match the device after
        // a rename.
        String sql = "update videos set devicename=? where devicename=?";
        db.execSQL(sql, new Object[]{String.valueOf(newName), oldName});
    }

    public void deleteRecord(String dvrName,String videoName) {
        // Removes only the rows that match both the device name and the video file name.
        String sql = "delete from videos where devicename='"
                + RaySharpUtil.sqliteEscape(dvrName) + "' and videoname=?";
        db.execSQL(sql, new Object[]{videoName});
    }

    public void delDevice(String devName) {
        // 转义特殊字符
        devName = RaySharpUtil.sqliteEscape(devName);
        // Removes the device together with its channelinfo rows. Images, videos and alarms stored
        // under the same name remain.
        db.execSQL("delete from dvr_usr where devicename='"
                + devName + "'");
        db.execSQL("delete from channelinfo where devicename='"
                + devName + "'");
    }

    public void delDeviceById(String ddnsid) {
        // Matches on the ddnsid column, so every device row with that id is removed.
        db.execSQL("delete from dvr_usr where ddnsid=?", new Object[]{ddnsid});
    }

    public void delDeviceByPushId(String pushId) {
        db.execSQL("delete from dvr_usr where pushid=?", new Object[]{pushId});
    }

    /**
     * Selects by the ddnsid column, with the same mapping and empty-list fallbacks as
     * getDeviceList.
     */
    public List<RaySharpDevice> getDeviceById(String devName) {
        List<RaySharpDevice> list = new ArrayList<RaySharpDevice>();
        RaySharpDevice dvr = null;
        if (db == null) {
            System.err.println("DB invalid status");
        }
        Cursor cur = null;
        try {
            cur = db.rawQuery("select * from dvr_usr where ddnsid=?", new String[]{devName});
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
        if (cur == null) {
            return list;
        }
        if (cur.getCount() == 0) {
            cur.close();
            return list;
        }

        int column = -1;
        column = cur.getColumnIndex("devicename");
        int columnCHNum = cur.getColumnIndex("chnum");
        while (cur.moveToNext()) {

            dvr = new RaySharpDevice();
            dvr.setDvrId(cur.getInt(0));
            dvr.setDeviceName(cur.getString(column));
            dvr.setDeviceIP(cur.getString(2));
            dvr.setDevicePort(cur.getInt(3));
            dvr.setUsrName(cur.getString(4));
            dvr.setUsrPassword(RaySharpUtil.decodeDevPwd(cur.getString(5)));
            dvr.setChannelNum(cur.getInt(columnCHNum));
            dvr.setDdnsid(cur.getString(7));
            int flag = cur.getInt(8);
            dvr.setPushId(cur.getString(9));
            dvr.setP2pType(RaySharpUtil.checkDDNSIDType(dvr.getPushId()));
            int pushFlag = cur.getInt(10);
            if (pushFlag == 1) {
                dvr.setUsedPush(true);
            } else {
                dvr.setUsedPush(false);
            }

            if (flag == 1) {
                dvr.setUseDDNSid(true);
            } else {
                dvr.setUseDDNSid(false);
            }
            dvr.setIndexid(cur.getInt(12));
            dvr.setMacAddr(cur.getString(13));

            list.add(dvr);
        }
        cur.close();
        return list;
    }

    /**
     * 保存图片数据
     *
     * @param devName
     * @param channel
     * @param imageName
     */
    public void savePicture(String devName, int channel, String imageName,
                            String saveTime) {
        // A negative channel stores an empty channel string. Otherwise the channel is stored
        // one-based, so channel 2 is saved as '3'.
        String ch = "";
        if (channel >= 0) {
            ch = (channel + 1) + "";
        }

        String sql = "insert into images values(null, '"
                + RaySharpUtil.sqliteEscape(devName) + "', '" + ch
                + "', ?, ?)";
        db.execSQL(sql, new Object[]{String.valueOf(imageName), String.valueOf(saveTime)});
    }

    /**
     * 修改图片对应的设备名称
     *
     * @param newDevName
     * @param oldDevName
     */
    public void updataPictureName(String newDevName,
                                  String oldDevName) {
        // Keeps image rows attached to a device after its rename.
        String sql = "update images set devicename=? where devicename=?";
        db.execSQL(sql, new Object[]{String.valueOf(newDevName), oldDevName});
    }

    /**
     * 删除图片数据
     *
     * @param devName
     * @param imageName
     */
    public void deletePicture(String devName,
                              String imageName) {
        // Removes only the rows matching both the device name and the image file name.
        String sql = "delete from images where devicename='"
                + RaySharpUtil.sqliteEscape(devName) + "' and imagename=?";
        db.execSQL(sql, new Object[]{imageName});
    }

    /**
     * 获取DB中我的最爱保存的所有频道
     *
     * @param devices
     * @return
     */
    public List<ChildInfo> loadFavoriteChannels(
            RaySharpDevice[] devices) {
        // Returns null when devices is null. Otherwise it returns the channels whose channelinfo
        // favourite flag is 1, device by device in array order. Each label is the device name, a
        // dash, then either 'Zero Channel' or the name from getChannelName.
        RaySharpDevicesManager devMgr = RaySharpDevicesManager.getInstance();
        List<ChildInfo> favoriteListData = new ArrayList<ChildInfo>();
        if (devices == null) {
            return null;
        }
        int size = devices.length;
        for (int i = 0; i < size; ++i) {
            String deviceName = devices[i].getDeviceName();
            String sql = "select chnum, favorite from channelinfo where devicename='"
                    + RaySharpUtil.sqliteEscape(deviceName) + "'";

            // 获取我的最爱
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                continue;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                continue;
            }
            // For device type 6 with a login response, the analog channel count is passed to
            // getChannelName; in every other case it is 0.
            int columns = 0;
            if ((devices[i] != null)&&(devices[i].getLoginRsp() != null)
            && (RaySharpUtil.getDeviceType(devices[i]) == 6)) {
                columns = devices[i].getLoginRsp().getAnalogChNum();
            }
            // The select lists chnum before favorite, so the flag sits at position 1.
            int favoriteFlagCol = 1;
            while (cursor.moveToNext()) {
                int chNum = cursor.getInt(0);
                int favoriteFlag = cursor.getInt(favoriteFlagCol);
                if (favoriteFlag == 1) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(deviceName);
                    sb.append("-");
                    if (RaySharpUtil.isZeroChannel(devices[i], chNum)) {
                        sb.append("Zero Channel");
                    } else {
                        sb.append(RaySharpUtil.getChannelName(context, chNum, devices[i], columns));
                    }
                    ChildInfo favoriteChannelInfo = new ChildInfo(deviceName, sb.toString(), chNum, null, devices[i].getDvrId());
                    // Online state is only checked for devices that have a login response; other
                    // children keep the ChildInfo default.
                    if (devices[i].getLoginRsp() != null) {
                        boolean isOnline = devMgr.checkChannleIsOnline(devices[i].getDvrId(), chNum);
                        favoriteChannelInfo.setOnline(isOnline);
                    }
                    favoriteListData.add(favoriteChannelInfo);
                }
            }
            cursor.close();
        }
        return favoriteListData;
    }


    /**
     *
     * @param devices
     * @return
     * @description 所有频道
     */
    public List<GroupInfo> loadAllChannelInFavorite(RaySharpDevice[] devices) {
        // Builds one GroupInfo per device holding every channel from loadChannelInfo, then copies
        // the favourite flag from channelinfo onto matching children. Unlike loadFavoriteChannels,
        // it lists all channels, not only favourites. Returns null when devices is null.
        List<GroupInfo> favoriteListData = new ArrayList<GroupInfo>();
        if (devices == null) {
            return null;
        }
        for (RaySharpDevice device : devices) {
            String deviceName = device.getDeviceName();
            String ddnsid = device.getDdnsid();
            GroupInfo favoriteGroupInfo;
            // When the login reports a zero channel, the count is raised by one and written back
            // into the device, so loadChannelInfo makes room for it. For example, a login
            // reporting 4 channels with the zero flag set gives 5, and index 4 becomes the zero
            // channel.
            if (device != null && device.getLoginRsp()!=null && device.getLoginRsp().getZeroChFlag() == 1) {
                device.setChannelNum(device.getLoginRsp().getChannelNum()+1);
            }
            int channelNum = device.getChannelNum();
            favoriteGroupInfo = new GroupInfo(deviceName, ddnsid);
            List<ChildInfo> listChildUpper = loadChannelInfo(deviceName,channelNum);
            if (listChildUpper != null && listChildUpper.size() > 0) {
                favoriteGroupInfo.getListChilds().addAll(listChildUpper);
            }
            // The group is added before the flags are applied. Its children are the same objects,
            // so the later setFavoriteFlag calls still show in the returned list.
            favoriteListData.add(favoriteGroupInfo);

            String sql = "select devicename, chnum, favorite from channelinfo where devicename='"
                    + RaySharpUtil.sqliteEscape(deviceName) + "'";
            // 获取我的最爱
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                continue;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                cursor = null;
                continue;
            }
            String devName;
            int ch;
            int favoriteFlag;
            while (cursor.moveToNext()) {
                devName = cursor.getString(0);
                ch = cursor.getInt(1);
                favoriteFlag = cursor.getInt(2);
                // Each channelinfo row updates every child with the same device name and channel
                // number. Rows with no matching child change nothing.
                for (ChildInfo channelInfo : listChildUpper) {
                    if ((channelInfo.getDeviceName().equals(devName))
                            && channelInfo.getChannel() == ch) {
                        channelInfo.setFavoriteFlag(favoriteFlag);
                    }
                }

            }
            if (null != cursor) {
                cursor.close();
                cursor = null;
            }

        }

        return favoriteListData;
    }


    /**
     * Creates children for indexes 0 to num-1 of the device found by name in
     * RaySharpDevicesManager. When the zero flag is set, the index equal to the login's channel
     * count is the zero channel. It is named 'Zero Channel', marked online and not stopped, and
     * added only when isOpenZeroChannel is false. Example: num 5, login count 4, flag 1 gives
     * regular children 0 to 3 and the zero channel at index 4.
     */
    public List<ChildInfo> loadChannelInfo(String deviceName, int num) {
        List<ChildInfo> listChildUpper = new ArrayList<ChildInfo>();
        RaySharpDevicesManager devMgr = RaySharpDevicesManager.getInstance();
        RaySharpDevice device = devMgr.getRaySharpDeviceByDevName(deviceName);
        String channelName;
        ChildInfo child;
        int columns = 0;
        if ((device.getLoginRsp() != null)
                && (RaySharpUtil.getDeviceType(device) == 6)) {
            columns = device.getLoginRsp().getAnalogChNum();
        }
        for (int linecount = 0; linecount < num; linecount++) {

            if (device != null && device.getLoginRsp() != null
                    && device.getLoginRsp().getZeroChFlag() == 1
                    && device.getLoginRsp().getChannelNum() == linecount) {
                channelName = RaySharpUtil.getChannelName(context, linecount,device, columns);
                if (device.getLoginRsp() != null) {
                    // The zero-channel index is also the last index only when num was raised as
                    // loadAllChannelInFavorite does. Otherwise the child at that index gets its
                    // regular name and a live online check.
                    if (linecount == num - 1) {
                        child = new ChildInfo(deviceName, "Zero Channel", linecount,null);
                        child.setDvrId(device.getDvrId());
                        child.setStop(false);
                        child.setOnline(true);
                        if (!device.isOpenZeroChannel()) {
                            listChildUpper.add(child);
                        }
                    } else {
                        child = new ChildInfo(deviceName, channelName, linecount,null);

                        boolean isOnline = devMgr.checkChannleIsOnline(device.getDvrId(),
                                linecount);
                        child.setOnline(isOnline);

                        listChildUpper.add(child);
                    }
                }
            } else {
                channelName = RaySharpUtil.getChannelName(context, linecount,device, columns);
                child = new ChildInfo(deviceName, channelName, linecount,null);

                // Without a login response the online state is left unset.
                if (device.getLoginRsp() != null) {
                    boolean isOnline = devMgr.checkChannleIsOnline(device.getDvrId(), linecount);
                    child.setOnline(isOnline);
                }

                listChildUpper.add(child);
            }
        }

        return listChildUpper;
    }

    /**
     *
     * @Description 检查保存的频道是否存在
     * @param deviceName
     * @param channel
     * @return false: 不存在 true: 存在
     */
    public boolean isFavorite(String deviceName, int channel) {
        // The channel is compared as a number, and the row must also have favorite=1. Errors
        // answer false. The finally block closes the cursor on every path, including the early
        // true return.
        Cursor cursor = null;
        try {
            deviceName = RaySharpUtil.sqliteEscape(deviceName);
            cursor = db.rawQuery("select * from channelinfo" + " where devicename='"
                    + deviceName + "'" + " and favorite=1 and chnum=" + channel, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return false;
    }

    public void saveFavorite(String devName, int channel) {
        devName = RaySharpUtil.sqliteEscape(devName);
        // The channel is written into two columns, the blank values fill the remaining columns,
        // and the final '1' is the favourite flag that isFavorite and the loaders test. Calling
        // this twice for the same channel inserts two rows.
        db.execSQL("insert into channelinfo values(null,'"
                + devName + "', '" + channel + "', '" + channel + "', '','','','','','','1');");
    }


    public void updateFavorite(String devName, String newDevName1) {
        // Rows currently named by the second argument are renamed to the first argument.
        String sql = "update channelinfo set devicename='"
                + RaySharpUtil.sqliteEscape(devName) + "' where devicename='" + RaySharpUtil.sqliteEscape(newDevName1) + "'";
        db.execSQL(sql);
    }


    public void deleteAllFavorites(String deviceName) {
        deviceName = RaySharpUtil.sqliteEscape(deviceName);
        // Removes every channelinfo row of the device, whether or not it is a favourite.
        db.execSQL("delete from channelinfo where devicename='"
                + deviceName + "'");
    }

    public void deleteFavorite(String deviceName, int channel) {
        deviceName = RaySharpUtil.sqliteEscape(deviceName);
        // Removes the rows for one channel number regardless of their favourite flag.
        db.execSQL("delete from channelinfo where devicename='"
                + deviceName + "' and chnum=" + channel);
    }


    /**
     * Returns null on an empty table or on any exception, including one thrown by getMeidaName for
     * an image name it cannot split. Grouping by device and image name collapses duplicate rows
     * for the same picture. The device name fills both leading MediaInfo positions, so pictures
     * are grouped per device name.
     */
    public List<GroupInfo> loadPictureData() {
        List<MediaInfo> mediaInfoData = new ArrayList<MediaInfo>();
        Cursor cursor = null;
        try {
            cursor = db
                    .rawQuery(
                            "select devicename,imagename,channel,savetime from images group by devicename,imagename",
                            null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                String deviceName = cursor.getString(0);
                String imageName = cursor.getString(1);
                int channel = cursor.getInt(2);
                String mediaName = getMeidaName(imageName);
                String saveTime = cursor.getString(3);
                MediaInfo mediainfo = new MediaInfo(deviceName,
                        deviceName, channel, mediaName, imageName,
                        "", saveTime);
                mediaInfoData.add(mediainfo);
            }

        } catch (Exception e) {
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;

            }
        }
        return progressMediaInfoData(mediaInfoData);

    }

    /**
     * Groups rows by P2P id and video name, which drops duplicates. deviceP2PId is passed in the
     * second MediaInfo position, where loadPictureData passes the device name. Like
     * loadPictureData, it returns null on an empty table or any exception.
     */
    public List<GroupInfo> loadLocalVideoData() {
        List<MediaInfo> mediaInfoData = new ArrayList<MediaInfo>();
        Cursor cursor = null;
        String deviceName = "";
        String imageName = "";
        try {
            cursor = db
                    .rawQuery(
                            "select devicename,videoname,imagename,channel,savetime,deviceP2PId from videos group by deviceP2PId,videoname",
                            null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                deviceName = cursor.getString(0);
                String videoName = cursor.getString(1);
                imageName = cursor.getString(2);
                int channel = cursor.getInt(3);
                String savetime = cursor.getString(4);
                String deviceP2PId = cursor.getString(5);
                String mediaName = getMeidaName(imageName);
                MediaInfo mediainfo = new MediaInfo(deviceName,deviceP2PId,
                        channel, mediaName, imageName,
                        videoName, savetime);
                mediaInfoData.add(mediainfo);

            }

        } catch (Exception e) {
            return null;

        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;

            }
        }
        return progressMediaInfoData(mediaInfoData);
    }

    /**
     * Takes the text before the first '.', splits it on '_' and needs at least six pieces. For
     * example, 'a_b_c_d_e_f.jpg' becomes 'a-b-c  d:e:f', with two spaces between the date and time
     * parts. A name without a dot, or with fewer than six pieces, throws.
     */
    public String getMeidaName(String imageName) {
        String endstr = imageName.substring(0, imageName.indexOf("."));
        String[] strs = endstr.split("_");
        String mediaName = strs[0] + "-" + strs[1] + "-" + strs[2] + "  "
                + strs[3] + ":" + strs[4] + ":" + strs[5];
        return mediaName;
    }

    /**
     * Folds a flat list into groups keyed by device id, with one child per date label from
     * getListChildName and the MediaInfo items under each child. The else branch works on the
     * group created most recently and appends to the child created most recently. Items are
     * therefore expected to arrive with each device id, and each date within it, kept together.
     */
    private List<GroupInfo> progressMediaInfoData(List<MediaInfo> mediaInfoData) {
        List<GroupInfo> groupList = new ArrayList<GroupInfo>();
        GroupInfo groupInfo = null;
        ChildInfo childInfo = null;
        for (int i = 0; i < mediaInfoData.size(); i++) {
            MediaInfo mediaInfoItem = mediaInfoData.get(i);
            if (!checkListGroupExist(groupList, mediaInfoItem.getDeviceId())) {
                groupInfo = new GroupInfo(mediaInfoItem.getDeviceName(),
                        mediaInfoItem.getDeviceId());
                String imageName = getDateStr(mediaInfoItem.getImageName());
                childInfo = new ChildInfo(mediaInfoItem.getDeviceName(),getListChildName(imageName),
                        mediaInfoItem.getChannel(),mediaInfoItem.getImageName());
                groupInfo.getListChilds().add(childInfo);
                childInfo.getMediaInfoList().add(mediaInfoItem);

                groupList.add(groupInfo);
            } else {
                String ChildName = getListChildName(getDateStr(mediaInfoItem.getImageName()));
                if (!checkListChildExist(groupInfo.getListChilds(), ChildName)) {
                    childInfo = new ChildInfo(mediaInfoItem.getDeviceName(),ChildName,
                            mediaInfoItem.getChannel(),mediaInfoItem.getImageName());
                    groupInfo.getListChilds().add(childInfo);

                }
                childInfo.getMediaInfoList().add(mediaInfoItem);
                // A group created with an empty device name takes the name of the first later item
                // whose name differs from it.
                if (!groupInfo.getDeviceName().equals(
                        mediaInfoItem.getDeviceName())) {
                    if (groupInfo.getDeviceName().equals("")) {
                        groupInfo.setDeviceName(mediaInfoItem.getDeviceName());
                    }
                }
            }
        }
        return groupList;
    }

    /**
     * Linear search of the children by their display name.
     */
    private boolean checkListChildExist(List<ChildInfo> listChilds, String dateSource) {
        for (ChildInfo childInfoItem : listChilds) {
            if (dateSource.equals(childInfoItem.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the text before the first '.'. When there is no dot, substring(0, -1) throws and the
     * exception is swallowed, so the result is an empty string.
     */
    private String getDateStr(String imageName) {
        int index = imageName.indexOf(".");
        String result = "";
        try {
            result = imageName.substring(0, index);

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Joins the first three '_' pieces with '-', so 'a_b_c_d_e_f' gives 'a-b-c'. An empty string
     * from getDateStr splits into one piece and throws.
     */
    private String getListChildName(String dateString) {
        String[] dateStr = dateString.split("_");
        return dateStr[0] + "-" + dateStr[1] + "-" + dateStr[2];

    }

    /**
     * Linear search of the groups by device id; the id passed in must not be null.
     */
    private boolean checkListGroupExist(List<GroupInfo> groupList, String deviceId) {
        for (GroupInfo groupInfo : groupList) {
            if (deviceId.equals(groupInfo.getDeviceId())) {
                return true;
            }
        }
        return false;
    }


    /**
     *
     * @Description 更新相应DB中的设备信息
     * @param dvrName
     * @param addr
     * @param port
     * @param did
     * @param userName
     * @param userPwd
     * @param channelNum
     * @param id
     */

    public void updateEyeHomeDevice(String dvrName, String addr, int port,
                                    String did, String userName, String userPwd,
                                    int channelNum, int useDDNSidFlag, String machineType, String deviceId, int id) {
        // 转义特殊字符
        dvrName = RaySharpUtil.sqliteEscape(dvrName);
        // The password is bound as a parameter, so the stored value is the encoding of the
        // plain text.
        String sql = "update dvr_usr set devicename='" + dvrName + "',deviceip=?,deviceport='" + port + "',ddnsid=?"
                + ",usrname='" + RaySharpUtil.sqliteEscape(userName) + "',usrpwd=?"
                + ",chnum=" + channelNum + ",useddnsid=" + useDDNSidFlag + ",pushid=?,macaddr=?"
                + " where id='" + id + "'";
        // The bound values fill, in order, deviceip, ddnsid, usrpwd, pushid (from machineType) and
        // macaddr (from deviceId). The other values are written into the SQL text, with the name
        // and user escaped first. Only the row with the given id changes.
        db.execSQL(sql, new Object[]{String.valueOf(addr), String.valueOf(did),
                String.valueOf(RaySharpUtil.encodeDevPwd(userPwd)),
                String.valueOf(machineType), String.valueOf(deviceId)});
    }

    /**
     * Writes a full dvr_usr row in the column order the readers rely on. The push flag and the
     * column after it start as '0', time goes to position 12, machineType to pushid and deviceId
     * to macaddr. If the insert throws, copyDatabase is called with true and the insert is retried
     * once; a second failure propagates to the caller.
     */
    public void insertEyeHomeDevice(String dvrName, String addr, int port,
                                    String did, String userName, String userPwd,
                                    int channelNum, int useddnsid, String machineType, long time, String deviceId) {
        // 转义特殊字符
        dvrName = RaySharpUtil.sqliteEscape(dvrName);
        userName = RaySharpUtil.sqliteEscape(userName);
        String sql = "insert into dvr_usr values(null,'"
                + dvrName + "',?,'" + port + "','"
                + userName + "',?"
                + ",'" + channelNum + "',?"
                + ",'" + useddnsid + "',"
                + "?,'0','0','" + time + "',?"
                + "); ";
        Object[] args = new Object[]{String.valueOf(addr),
                String.valueOf(RaySharpUtil.encodeDevPwd(userPwd)),
                String.valueOf(did), String.valueOf(machineType),
                String.valueOf(deviceId)};

        try {
            db.execSQL(sql, args);
        } catch (Exception e) {
            RaySharpUtil.copyDatabase(context, true);
            db.execSQL(sql, args);

        }

    }

    /**
     * 
     * @Description 插入DB中尚不存在的设备，并登录新插入的设备
     * @param devices
     */

    public void insertEyeHomeDevices(List<RaySharpDevice> devices) {
        // For each device, looks for a row with the same push id, port, user, encoded password and
        // ddnsid flag, plus either the ddnsid or the IP depending on that flag. Devices not found
        // are inserted. The same query then runs again to read back the id, and only newly
        // inserted devices are logged in through RaySharpUtil.loginDevices.
        if (devices == null || devices.size() == 0) {
            return;
        }
        int size = devices.size();
        for (int i = 0; i < size; i++) {
            boolean isExist = false;
            RaySharpDevice deviceInfo = devices.get(i);

            String sql = "";
            boolean useDDNSid = deviceInfo.isUseDDNSid();
            String useDDNSidStr = "0";
            String usedPush = "1";
            if (useDDNSid) {
                useDDNSidStr = "1";
            }
            if (!deviceInfo.isUsedPush()) {
                usedPush = "0";
            }

            // The six values line up with the six placeholders of sql1 in order. The last one
            // switches between ddnsid and device IP to match the final clause added below.
            String[] params = new String[6];
            params[0] = deviceInfo.getPushId();
            params[1] = deviceInfo.getDevicePort() + "";
            params[2] = deviceInfo.getUsrName();
            // The lookup compares against the encoded password, the same form the insert below
            // stores.
            params[3] = String.valueOf(RaySharpUtil.encodeDevPwd(deviceInfo.getUsrPassword()));
            params[4] = useDDNSidStr;
            if (deviceInfo.isUseDDNSid()) {
                params[5] = deviceInfo.getDdnsid();
            } else {
                params[5] = deviceInfo.getDeviceIP();
            }

            StringBuffer sql1 = new StringBuffer();
            sql1.append("select * from dvr_usr where pushId= ? ");
            sql1.append("and deviceport= ? and usrname = ? and usrpwd = ? and useddnsid= ? ");
            if (deviceInfo.isUseDDNSid()) {
                sql1.append("and ddnsid = ? ");
            } else {
                sql1.append("and deviceip = ? ");
            }

            Cursor cursor = db.rawQuery(sql1.toString(),
                    params);

            // A null cursor falls into the else branch, so the device is treated as existing and
            // not inserted.
            if (cursor != null && cursor.getCount() == 0) {
                // The bound values are name, IP, user, encoded password, ddnsid and push id. The
                // macaddr column starts empty, and the current time goes to position 12.
                sql = "insert into dvr_usr values(null,?,?,'"
                        + deviceInfo.getDevicePort() + "',?,?"
                        + ",'" + deviceInfo.getChannelNum() + "',?"
                        + ",'" + useDDNSidStr + "',?"
                        + ",'" + usedPush + "','0','" + System.currentTimeMillis() + "',''); ";
                db.execSQL(sql, new Object[]{
                        String.valueOf(deviceInfo.getDeviceName()),
                        String.valueOf(deviceInfo.getDeviceIP()),
                        String.valueOf(deviceInfo.getUsrName()),
                        String.valueOf(RaySharpUtil.encodeDevPwd(deviceInfo.getUsrPassword())),
                        String.valueOf(deviceInfo.getDdnsid()),
                        String.valueOf(deviceInfo.getPushId())});
            } else {
                isExist = true;
            }
            if (cursor != null) {
                cursor.close();
            }


            cursor = db.rawQuery(sql1.toString(), params);
            // The id is copied back only when exactly one row matches. With zero or several
            // matches, the device keeps its previous id.
            if (cursor != null && 1 == cursor.getCount()) {
                while (cursor.moveToNext()) {
                    deviceInfo.setDvrId(cursor.getInt(0));
                }
            }
            if (!isExist) {
                RaySharpUtil.loginDevices(deviceInfo,context);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    public void updataDevPushID(String pushId, int dbid) {
        // Replaces the push id of the row with this id.
        String sql = "update dvr_usr set pushid=? where id='"
                + dbid + "'";
        db.execSQL(sql, new Object[]{String.valueOf(pushId)});
    }

    /**
     * 
     * @Description
     *             检查用户信息表是否存在
     * @return boolean
     */

    public boolean checkDBTableExist() {
        // Only a thrown query error counts as a missing table. Any successful query returns true,
        // even one with no rows.
        Cursor cur = null;
        try {
            cur = db.rawQuery("select * from dvr_usr ", null);
        } catch (Exception e) {
            return false;
        }
        if (cur != null) {
            cur.close();
        }
        return true;
    }



    /**
     * Returns an empty list, never null, when nothing matches. The context parameter, not the
     * field, is passed to paserTimeToYM to add a year-month label to each item. The device name
     * fills both name positions of MediaInfo.
     */
    public List<MediaInfo> getImageMediaInfos(Context context,
                                              String deviceName) {
        List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
        String sql = "select devicename,imagename,channel,savetime from images where devicename='"
                + RaySharpUtil.sqliteEscape(deviceName) + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return mediaInfos;
            }

            while (cursor.moveToNext()) {
                String devName = cursor.getString(0);
                String imageName = cursor.getString(1);
                int channel = cursor.getInt(2);
                String saveTime = cursor.getString(3);
                String timeYM = RaySharpUtil.paserTimeToYM(context, cursor.getString(3));
                String mediaName = getMeidaName(imageName);
                MediaInfo mediainfo = new MediaInfo(devName, devName,channel, mediaName, imageName, "", saveTime,timeYM);
                mediaInfos.add(mediainfo);
            }
            cursor.close();

        }
        return mediaInfos;

    }


    /**
     * Works like getImageMediaInfos for videos, but selects by P2P id. The id read back from the
     * row fills the second MediaInfo position.
     */
    public List<MediaInfo> getRecordMediaInfosByDeviceId(Context context,
                                                         String deviceP2PId) {
        List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
        String sql = "select devicename,videoname,imagename,channel,savetime,deviceP2PId from videos where deviceP2PId='"
                + RaySharpUtil.sqliteEscape(deviceP2PId) + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return mediaInfos;
            }

            while (cursor.moveToNext()) {
                String deviceName = cursor.getString(0);
                String videoName = cursor.getString(1);//videoname
                String imageName = cursor.getString(2);//imagename
                int channel = cursor.getInt(3);
                String saveTime = cursor.getString(4);
                String responseDeviceP2PId = cursor.getString(5);
                String timeYM = RaySharpUtil.paserTimeToYM(context, saveTime);
                String mediaName = getMeidaName(imageName);
                MediaInfo mediainfo = new MediaInfo(deviceName, responseDeviceP2PId,channel, mediaName, imageName, videoName, saveTime, timeYM);
                mediaInfos.add(mediainfo);

            }
            cursor.close();

        }

        return mediaInfos;

    }

    /**
     * Works like getRecordMediaInfosByDeviceId, but selects by device name, which fills both
     * leading MediaInfo positions.
     */
    public List<MediaInfo> getRecordMediaInfos(Context context,
                                               String deviceName) {
        List<MediaInfo> mediaInfos = new ArrayList<MediaInfo>();
        String sql = "select devicename,videoname,imagename,channel,savetime from videos where devicename='"
                + RaySharpUtil.sqliteEscape(deviceName) + "'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return mediaInfos;
            }

            while (cursor.moveToNext()) {
                String devName = cursor.getString(0);
                String videoName = cursor.getString(1);//videoname
                String imageName = cursor.getString(2);//imagename
                int channel = cursor.getInt(3);
                String saveTime = cursor.getString(4);
                String timeYM = RaySharpUtil.paserTimeToYM(context,saveTime);
                String mediaName = getMeidaName(imageName);
                MediaInfo mediainfo = new MediaInfo(devName, devName,channel, mediaName, imageName, videoName, saveTime,timeYM);
                mediaInfos.add(mediainfo);

            }
            cursor.close();

        }

        return mediaInfos;

    }


    /**
     * 
     * @Description 更新设备的MAC地址
     * @param macAddr
     * @param dbid
     */

    public void updataDevMacAddr(String macAddr, int dbid) {
        // A null address is written as an empty string, and the update is skipped when the
        // database handle is null.
        String sql = "update dvr_usr set macaddr=? where id='" + dbid + "'";
        String value = "";
        if (macAddr != null) {
            value = macAddr;
        }
        if (db != null) {
            db.execSQL(sql, new Object[]{value});
        }
    }


    public void updataAlarmListName(String newDevName, String oldDevName) {
        // Moves the device's alarm rows to its new name so they stay under the renamed device.
        String sql = "update alarminfolist set devicename=? where devicename=?";
        db.execSQL(sql, new Object[]{String.valueOf(newDevName), oldDevName});
    }
    public void updataAlarmList(String curDevName , String eventTime ,int isSelectFlag) {
        // Sets the selection flag on the alarm rows that match both the device name and the event
        // time.
        String sql = "update alarminfolist set isselect='"
                + isSelectFlag + "'where devicename=? and eventtime=?";
        db.execSQL(sql, new Object[]{curDevName, eventTime});
    }

    public void updataAlarmDevName(String newName, String oldName) {
        String sql = "update alarmdev set devicename=? where devicename=?";
        db.execSQL(sql, new Object[]{String.valueOf(newName), oldName});
    }

    // 只对部分参数做转义，不写入DB
    public void saveAlarmInfoList(String deviceNmae, String dev_Type, String alarmTypeMsg , String alarmMsg,int push,
                                  int alarmType,  int boolFlagInt, String channelName, String eventTime,String alarmContent, String nowTime,String deviceP2PId, int channelInt) {
        deviceNmae = RaySharpUtil.sqliteEscape(deviceNmae);
        dev_Type = RaySharpUtil.sqliteEscape(dev_Type);
        alarmTypeMsg = RaySharpUtil.sqliteEscape(alarmTypeMsg);
        alarmContent = RaySharpUtil.sqliteEscape(alarmContent);
        alarmMsg = RaySharpUtil.sqliteEscape(alarmMsg);
    }
    public void deleteAlarmInfoList(String devName , String alaramMsg) {
        // The second argument is compared with the eventtime column.
        String sql = "delete from alarminfolist where devicename='"
                + RaySharpUtil.sqliteEscape(devName) + "' and eventtime=?";
        db.execSQL(sql, new Object[]{alaramMsg});
    }

    public void deleteAlarmInfoList2(String dev_Type , String alaramMsg) {
        RaySharpUtil.sqliteEscape(dev_Type);
        // The first argument is bound to alarmContent and the second to eventtime.
        String sql = "delete from alarminfolist where alarmContent=? and eventtime=?";
        db.execSQL(sql, new Object[]{dev_Type, alaramMsg});
    }




    /**
     * Returns null on an empty table or any error. Otherwise it returns at most 300 entries, one
     * per device and event time, ordered by eventtime from the highest value down as SQLite sorts
     * that column.
     */
    public ArrayList<NotificationContent> loadLocalALarmInfoList() {
        ArrayList<NotificationContent> contentList = new ArrayList<NotificationContent>();
        Cursor cursor = null;
        try {
            String sql = "select devicename,alarmtypemsg,channel,msg,ispush,alarmtype,isselect,eventtime,alarmcontent,channelname,nowtime,deviceP2PId,deviceType from alarminfolist group by devicename,eventtime ORDER BY eventtime DESC LIMIT 300";
            cursor = db.rawQuery(sql,null);
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            while (cursor.moveToNext()) {
                String deviceName = cursor.getString(0);//devicename
                String alarmTypeMsg = cursor.getString(1);//alarmtypemsg
                String channel = cursor.getString(2);//channel
                String msg = cursor.getString(3);//msg
                boolean isPush = false;
                // Any nonzero ispush or isselect value counts as true.
                if (cursor.getInt(4) != 0) {
                    isPush = true;
                }
                // This is the helper's calendar time, not the alarm's own time, so every entry in
                // the list gets the same value.
                Long data = Long.valueOf(mCalendar.getTimeInMillis());
                int alarmType = cursor.getInt(5);//alarmType
                boolean isSelect = false;
                if (cursor.getInt(6) != 0) {
                    isSelect = true;
                }
                String eventtime = cursor.getString(7);
                String alarmContent = cursor.getString(8);
                cursor.getString(9);
                String nowTime = cursor.getString(10);
                String deviceP2PId = cursor.getString(11);
                int deviceType = cursor.getInt(12);
                NotificationContent content = new NotificationContent(deviceName, alarmTypeMsg, channel, msg, isPush,
                        data, Integer.valueOf(alarmType), isSelect, 1,  eventtime,alarmContent, nowTime,deviceP2PId, Integer.valueOf(deviceType));
                contentList.add(content);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
                cursor = null;

            }
        }
        return contentList;
    }

    public void setLive(boolean turnAlarm) {
        isLive = turnAlarm;
    }

    public void clearDatabase(){
        // Fetches a writable handle again, then empties the device table and both alarm tables.
        // The channelinfo, images and videos tables keep their rows.
        db = dbOpenHelper.getWritableDatabase();
        db.execSQL("DELETE FROM " +TABLE_DVR_USR);
        db.execSQL("DELETE FROM " +TABLE_ALARM_INFO_LIST);
        db.execSQL("DELETE FROM " +TABLE_ALARM_DEV);
    }

}
