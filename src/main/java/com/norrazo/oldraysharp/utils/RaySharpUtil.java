/*
 * Gathers static helpers used around the device layer: input checks for addresses, IDs and
 * passwords, timestamped file names, database and asset copying, device import and export as JSON,
 * background device logins, and decoding of the bit fields in a device's login response and
 * channel reports. Many helpers read a RaySharpDevice's LoginRsp, so they answer false or -1 until
 * a login has filled it in. The database directory lives in RaySharpConstants and has to be set by
 * initDBPath or initProgramName before checkDatabase or copyDatabase build paths from it. Device
 * logins go through the OldRaySharpDevicesManager singleton and run on new threads started here.
 * Bind, register and log-text values persist in the default SharedPreferences.
 */
package com.norrazo.oldraysharp.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.norrazo.R;
import com.norrazo.NorraZoApplication;
import com.norrazo.oldraysharp.OldRaySharpDevicesManager;
import com.norrazo.oldraysharp.RaySharpAPI;
import com.norrazo.oldraysharp.RaySharpConstants;
import com.norrazo.oldraysharp.RaySharpDevice;
import com.norrazo.oldraysharp.RaySharpWrapper;
import com.norrazo.oldraysharp.models.ChannelAbility;
import com.norrazo.oldraysharp.models.DevChnInfoData;
import com.norrazo.oldraysharp.models.LoginRsp;
import com.norrazo.oldraysharp.models.NotificationContent;
import com.norrazo.oldraysharp.models.RemoteChnStatusRptData;
import com.norrazo.oldraysharp.models.UserRightParam;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class RaySharpUtil {
    /**
     * File name of the SQLite database; passed to getDatabasePath to find its directory, and
     * appended to that directory by checkDatabase and copyDatabase.
     */
    private static final String dbName = "equipment.db";
    public static String logStringCache = "";
    /**
     * Shared flag reset to false by initTableValue; nothing else in this class sets it.
     */
    public static boolean isTable;

    public static final boolean IPisCorrect(String IP) {
        String findstr = "^(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])";
        findstr += "\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])$";
        Pattern pattern = Pattern.compile(findstr);
        Matcher matcher = pattern.matcher(IP);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports whether the currently active network is available; with no active network
     * getActiveNetworkInfo returns null and the result is false.
     */
    public static final boolean checkNetWorkStatus(Context context) {
        boolean result;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null) {
            result = netinfo.isAvailable();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Scans every network the ConnectivityManager knows and returns true at the first one in
     * CONNECTED state, so a connected mobile link counts even when Wi-Fi is down.
     */
    public static final boolean checkAllNetWorkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
            return false;

        NetworkInfo[] aNetworkInfo = connectivity.getAllNetworkInfo();
        for (int i = 0; i < aNetworkInfo.length; ++i) {
            NetworkInfo.State state = aNetworkInfo[i].getState();
            if (NetworkInfo.State.CONNECTED == state)
                return true;
        }

        return false;
    }

    /**
     * Builds a "language-COUNTRY" tag from the default locale, e.g. "zh-CN"; a locale with no
     * country gives a trailing hyphen such as "en-".
     */
    public static final String getLocaleLanguage() {

        Locale locale = Locale.getDefault();
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    /**
     * True only for the exact tags zh-CN and zh-TW; other Chinese locales such as zh-HK give
     * false.
     */
    public static boolean isLunarSetting() {
        boolean lunarSetting = false;

        String language = getLocaleLanguage();

        if (language != null) {
            if (language.trim().equals("zh-CN") || language.trim().equals("zh-TW")) {
                lunarSetting = true;
            }
        }

        return lunarSetting;
    }

    /**
     * Builds a file name from the current local time: year, then month, day, hour, minute and
     * second, each padded to two digits and joined by underscores. A non-blank st is trimmed and
     * appended after one more underscore, then the extension is chosen by mtype. For example at
     * 09:05:07 with st " cam1 " and mtype "JPEG", the name ends "_09_05_07_cam1.jpg". Any unknown
     * mtype yields the empty string, and a null st throws.
     */
    public static String getMediaFileName(String mtype, String st) {

        Calendar time;
        String mimis;
        int imstmims;
        String stt;
        time = Calendar.getInstance();
        mimis = String.valueOf((time.get(Calendar.YEAR)));
        // Calendar months count from zero, hence the +1 so January is written as 01.
        imstmims = ((time.get(Calendar.MONTH)) + 1);
        if (imstmims < 10) {
            mimis = mimis + "_0" + imstmims;
        } else {
            mimis = mimis + "_" + String.valueOf(imstmims);
        }

        imstmims = (time.get(Calendar.DAY_OF_MONTH));
        if (imstmims < 10) {
            mimis = mimis + "_0" + imstmims;
        } else {
            mimis = mimis + "_" + String.valueOf(imstmims);
        }

        imstmims = (time.get(Calendar.HOUR_OF_DAY));
        if (imstmims < 10) {
            mimis = mimis + "_0" + imstmims;
        } else {
            mimis = mimis + "_" + String.valueOf(imstmims);
        }

        imstmims = (time.get(Calendar.MINUTE));
        if (imstmims < 10) {
            mimis = mimis + "_0" + imstmims;
        } else {
            mimis = mimis + "_" + String.valueOf(imstmims);
        }

        imstmims = (time.get(Calendar.SECOND));
        if (imstmims < 10) {
            mimis = mimis + "_0" + imstmims;
        } else {
            mimis = mimis + "_" + String.valueOf(imstmims);
        }

        stt = st.trim();
        // Only a non-empty suffix gets its separator, so an empty st leaves no stray underscore
        // before the extension.
        if (!stt.equals("")) {
            stt = "_" + stt;
        }


        if (mtype.equals("VIDEO")) {
            mimis = mimis + stt + ".avi";
        } else if (mtype.equals("IMAGE")) {
            mimis = mimis + stt + ".png";
        } else if (mtype.equals("TXT")) {
            mimis = mimis + stt + ".txt";
        } else if (mtype.equals("JPEG")) {
            mimis = mimis + stt + ".jpg";
        } else if (mtype.equals("MP4")) {
            mimis = mimis + stt + ".mp4";
        } else {
            mimis = "";
        }

        return mimis;
    }

    /**
     * Points RaySharpConstants at the directory Android uses for this app's databases, with a
     * trailing separator so dbName can be appended directly.
     */
    public static void initDBPath(Context context) {

        RaySharpConstants.setEyehomedbdir(context.getDatabasePath(dbName).getParent() + File.separator);
    }

    /**
     * Escapes text for a single-quoted SQL literal by doubling each single quote, so O'Neil
     * becomes O''Neil; null is returned unchanged.
     */
    public static String sqliteEscape(String keyWord) {
        if (keyWord == null) {
            return keyWord;
        }
        keyWord = keyWord.replace("\'", "\'\'");
        return keyWord;
    }

    /**
     * True for one or more ASCII letters, digits or hyphens; empty and null both give false.
     */
    public static boolean checkStrIsNumChar(String str) {
        if (str == null)
            return false;
        return str.matches("[0-9a-zA-Z-]+");
    }

    /**
     * True for one or more ASCII digits; no sign or decimal point is accepted, and empty or null
     * gives false.
     */
    public static boolean checkStrIsNum(String str) {
        if (str == null)
            return false;
        return str.matches("[0-9]+");
    }

    /**
     * Classifies a string by character set, testing the narrowest pattern first: 0 for letters and
     * semicolons only, 1 for digits and semicolons only, 2 for letters mixed with digits
     * (semicolons allowed), 3 otherwise. Case is ignored. For example "abc" gives 0, "12;34" gives
     * 1, "a1" gives 2 and "a_1" gives 3. The empty string fails every pattern, since each needs
     * one character or more, and gives 3. A lone ";" matches the first pattern and returns 0.
     */
    public static int cheackStrStatus(String ps) {
        Pattern p_space = null;
        Matcher m_space = null;

        String regex = "^[a-z;]+$";
        p_space = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        m_space = p_space.matcher(ps);
        if (m_space.find()) {
            return 0;
        }
        regex = "^[0-9;]+$";
        p_space = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        m_space = p_space.matcher(ps);
        if (m_space.find()) {
            return 1;
        }
        regex = "^[a-z0-9;]+$";
        p_space = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        m_space = p_space.matcher(ps);
        if (m_space.find()) {
            return 2;
        }

        return 3;
    }

    /**
     * Requires at least one digit, at least one letter, and that every character is an ASCII
     * letter, digit or one of !@#$%^&. Character.isLetter also accepts non-ASCII letters, but the
     * final regex then rejects them, so "pass1é" gives false. The loop stops early once both kinds
     * are seen. A null str throws.
     */
    public static boolean cheackStrValid(String str) {
        boolean isDigit = false;
        boolean isLetter = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i)))
                isDigit = true;
            if (Character.isLetter(str.charAt(i)))
                isLetter = true;
            if (isDigit && isLetter)
                break;
        }
        String regex = "[a-zA-Z0-9!@#$%^&]+";
        if (isDigit && isLetter && str.matches(regex))
            return true;
        else
            return false;
    }

    /**
     * Sorts the array ascending in place. Pass j walks from the end down to j, swapping adjacent
     * out-of-order pairs, so the smallest remaining value settles at index j; equal values are
     * never swapped, so their order is kept.
     */
    public static void BubbleSort(int[] a) {
        for (int j = 0; j < a.length; j++) {//趟数
            for (int i = a.length - 1; i > j; i--) {
                if (a[i - 1] > a[i]) {
                    int temp = a[i - 1];
                    a[i - 1] = a[i];
                    a[i] = temp;
                }
            }
        }

    }

    /**
     * Maps a DDNS or P2P identifier to a type code by length and prefix, checked in this order: -1
     * for null or empty, 3 for under five characters or exactly twenty, 0 for prefix "sn", 2 for
     * "ai", 4 for "CHA", "CH" or "RS" under twenty characters and for "RSV" of length 16 or 17, 6
     * for "KMC" or "KOCG" not twenty long, and 3 for anything else. Prefix tests are case
     * sensitive. For example "RSV1234567890123" (16 characters) gives 4 and "KMC123" gives 6.
     */
    public static int checkDDNSIDType(String ddnsid) {
        if (ddnsid == null || ddnsid.equals("")) {
            return -1;
        }

        // Running this first means every id that reaches the substring calls below has at least
        // five characters, so cutting four is in range.
        if (ddnsid.length() < 5 || ddnsid.length() == 20) {
            return 3;
        }

        String tempStr1 = ddnsid.substring(0, 2);
        String tempStr2 = ddnsid.substring(0, 3);
        String tempStr3 = ddnsid.substring(0, 4);

        if (tempStr1.equals("sn")) {
            return 0;
        }

        if (tempStr1.equals("ai")) {
            return 2;
        }

        if (tempStr2.equals("CHA") && ddnsid.length() < 20) {
            return 4;
        }

        if (tempStr2.equals("RSV") && (ddnsid.length() == 16 || ddnsid.length() == 17)) {
            return 4;
        }

        if (tempStr2.equals("KMC") && ddnsid.length() != 20) {
            return 6;
        }

        if ((tempStr1.equals("CH") || tempStr1.equals("RS")) && ddnsid.length() < 20) {
            if (tempStr2.equals("CHA")) {
                return 4;
            } else {
                return 4;
            }
        }

        if (tempStr3.equals("KOCG") && ddnsid.length() != 20) {
            return 6;
        }

        return 3;
    }

    public static boolean checkStrIsIP(String str) {
        if (str == null)
            return false;
        return str.matches("((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))");

    }

    public static boolean isApplicationBroughtToBackground() {
        if (NorraZoApplication.application.getApplicationContext() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks at up to 100 running tasks and returns true if this package owns the top or the base
     * activity of any of them. On recent Android versions getRunningTasks reports only the
     * caller's own tasks.
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
        String packageName = context.getPackageName();

        for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
            if (taskInfo.topActivity.getPackageName().equals(packageName) || taskInfo.baseActivity.getPackageName().equals(packageName))
                return true;
        }
        return false;
    }

    public static void init(Context context) {

        RaySharpWrapper.getInstance().initP2P("", 4);
        RaySharpWrapper.getInstance().initP2P("", 4);
        RaySharpWrapper.getInstance().initP2P("", 3);
    }

    /**
     * Loads the known devices and logs each one in on a background thread. The in-memory list held
     * by OldRaySharpDevicesManager is used first; only when it is null or empty are devices read
     * from the database, and a null result there ends the call with nothing started. The chosen
     * array is inserted into the manager before any login begins.
     */
    public static void loadAllDevicesFromDB(final Context context) {
        // DBHelper needs the database path, so it is filled in here when still unset.
        if (RaySharpConstants.getEyehomedbdir() == null || RaySharpConstants.getEyehomedbdir().equalsIgnoreCase("")) {
            initDBPath(context);
        }

        DBHelper dbHelper = DBHelper.getInstance(context);
        final OldRaySharpDevicesManager devManager = OldRaySharpDevicesManager.getInstance();
        RaySharpDevice[] eyeHomeDevices = devManager.getAllDevices();
        if (eyeHomeDevices == null || eyeHomeDevices.length == 0) {
            eyeHomeDevices = dbHelper.getAllDevices();
            if (eyeHomeDevices == null) {
                return;
            }
        }

        devManager.insertDevices(eyeHomeDevices);
        final RaySharpDevice[] devices = eyeHomeDevices;
        final int size = eyeHomeDevices.length;
        // One outer thread starts a login thread per device, sleeping one second between starts so
        // the logins are staggered.
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < size; i++) {
                    // Copied into a final local so the inner thread reads the index current when
                    // it was created.
                    final int index = i;
                    Thread t = new Thread() {
                        @Override
                        public void run() {
                            RaySharpDevice eyeHomeDevice = devices[index];

                            // While an earlier login thread for this device is still running, keep
                            // asking it to stop and check again each second; the stop flag is
                            // cleared only afterwards so the new login is not cancelled at once.
                            while (eyeHomeDevice.isLoginThreadRunning()) {
                                eyeHomeDevice.setLoginThreadStop(true);
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    Timber.e(e);
                                }
                            }
                            eyeHomeDevice.setLoginThreadStop(false);
                            int retCode = devManager.deviceLogin(eyeHomeDevice);
                            // A return of -1 from deviceLogin marks the device as not logged in;
                            // other return codes leave the flag untouched here.
                            if (retCode == -1) {
                                eyeHomeDevice.setLogined(false);
                            }
                        }
                    };
                    t.start();

                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }.start();
    }

    /**
     * Copies the bundled "install" asset tree into the directory returned by getDir, but only when
     * no "configuration" entry exists there yet. That one entry is the only thing checked, so once
     * it exists later calls skip the copy.
     */
    public static void copyP2PAssets(Context context) {
        File f = context.getDir("", Context.MODE_PRIVATE);
        File defFile = null;
        try {
            defFile = new File(f.getAbsolutePath() + File.separator
                    + "configuration");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (defFile == null || !defFile.exists()) {
            copyDirContentsToLocation(context.getAssets(), "install", f, true);
        }
    }

    /**
     * Walks an asset path recursively. AssetManager.list gives an empty array for a plain file, so
     * an empty listing is treated as a file and copied; otherwise each child is visited with the
     * matching path under dest. Listing errors become IllegalArgumentException naming the asset
     * directory.
     */
    private static void copyDirContentsToLocation(AssetManager assetManager,
                                                  String assetDir, File dest, boolean overwrite) {
        String[] files;
        try {
            files = assetManager.list(assetDir);
            if (files.length == 0) {
                copyFromAssets(assetManager, assetDir, dest, overwrite);
            } else {
                for (String file : files)
                    copyDirContentsToLocation(assetManager, assetDir + "/"
                            + file, new File(dest + "/" + file), overwrite);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(
                    "Could not get assets from directory " + assetDir, e);
        }
    }

    /**
     * Streams one asset to output through a 10 KiB buffer, creating missing parent folders first.
     * With overwrite false an existing file is left alone; copyP2PAssets passes true, so existing
     * files are replaced. I/O errors are rethrown as IllegalArgumentException naming the target
     * path.
     */
    private static void copyFromAssets(AssetManager assetManager, String file,
                                       File output, boolean overwrite) {
        if (!output.exists() || overwrite) {
            output.getParentFile().mkdirs(); // create parent if it doesn't exist
            try {
                InputStream in = new BufferedInputStream(assetManager.open(file, AssetManager.ACCESS_STREAMING));
                OutputStream out = new BufferedOutputStream(new FileOutputStream(output));
                byte[] buffer = new byte[10 * 1024];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                throw new IllegalArgumentException(
                        "Could not write file to " + output, e);
            }
        }
    }

    /**
     * Decodes the bytes as UTF-8 and trims the result. trim removes every character at or below
     * U+0020, so trailing NUL padding from fixed-size fields is stripped too. Null or empty input
     * gives "".
     */
    public static String byteToUTF8Str(byte[] src) {
        if (src == null || src.length == 0) {
            return "";
        }

        try {
            return new String(src, "UTF-8").trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Formats a raw address as text: 4 bytes give dotted IPv4 and 16 give IPv6. Any other length
     * makes getByAddress throw UnknownHostException, which is logged and leaves the result "".
     */
    public static String byteToIPStr(byte[] src) {
        if (src == null || src.length == 0) {
            return "";
        }
        String ip = "";
        try {
            InetAddress addr = InetAddress.getByAddress(src);
            ip = addr.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Converts an address string to raw bytes, 4 for IPv4 and 16 for IPv6. A literal address is
     * parsed without a lookup, but a host name is resolved through DNS, which blocks. Null or
     * empty input, or a failed lookup, gives null.
     */
    public static byte[] IPStrToByte(String ip) {
        if (ip == null || ip.equals("")) {
            return null;
        }
        try {
            return InetAddress.getByName(ip).getAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits str on any of the characters in sep, which StringTokenizer treats as a set of
     * single-character delimiters. Runs of delimiters produce no empty tokens, so "a,,b" with ","
     * gives ["a", "b"], unlike getTagsList. A null str throws.
     */
    public static String[] String2StringsArr(String str, String sep) {
        StringTokenizer st = new StringTokenizer(str, sep);
        String[] array = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) {
            array[i] = new String();
            array[i] = st.nextToken();
            i++;
        }

        return array;
    }

    /**
     * Returns a new array holding bye1 followed by bye2; neither may be null.
     */
    public static byte[] byteMerger(byte[] bye1, byte[] bye2) {
        byte[] bye3 = new byte[bye1.length + bye2.length];
        System.arraycopy(bye1, 0, bye3, 0, bye1.length);
        System.arraycopy(bye2, 0, bye3, bye1.length, bye2.length);
        return bye3;
    }

    /**
     * Encodes value as 32 ASCII characters '0' and '1' (bytes 0x30 and 0x31), most significant bit
     * first and left-padded with '0'. For example 5 gives 29 '0' bytes then "101". When the binary
     * form is exactly 32 digits, the first eight become '0', so only the low 24 bits are kept. A
     * value needing more than 32 digits, including any negative one, leaves the array as 32 zero
     * bytes.
     */
    public static byte[] int2Bytes(long value) {
        long temp = value;
        String str = Long.toBinaryString(temp);
        int x = str.length();
        byte[] b = new byte[32];
        if (x < 32) {
            int y = 32 - x;
            for (int i = 0; i < y; i++) {
                b[i] = (byte) 0x30;
            }
            byte[] yy = str.getBytes();
            for (int j = 0; j < x; j++) {
                b[y] = yy[j];
                y++;
            }
        } else if (x == 32) {
            // c is 8 here, so positions 0 to 7 become '0' and the copy resumes at index 8 of the
            // binary string.
            int c = x - 24;
            for (int i = 0; i < c; i++) {
                b[i] = (byte) 0x30;
            }
            byte[] yy = str.getBytes();
            int y = c;
            for (int j = c; j < x; j++) {
                b[y] = yy[j];
                y++;
            }
            return b;
        }
        return b;
    }

    /**
     * Reverses int2Bytes: b must hold 32 ASCII '0' or '1' bytes. If all 24 positions from index 8
     * to 31 are '1' it returns -1; otherwise the whole string is parsed in base 2, so 29 '0' bytes
     * followed by "101" give 5. A '1' at index 0 would exceed the int range and make
     * Integer.valueOf throw NumberFormatException; int2Bytes writes '0' there in both of its digit
     * branches.
     */
    public static Integer bytes2Int(byte[] b) {
        int sum = 0;
        for (int i = 8; i < 32; i++) {
            if (b[i] == 0x31) {
                sum += 1;
            }
        }
        if (sum == 24) {
            return -1;
        }
        return Integer.valueOf(new String(b), 2);
    }

    /**
     * Reads a device list from a JSON file whose top-level object holds a "devices" array, copying
     * each entry's keys onto a new RaySharpDevice. Every key exportData writes must be present
     * with the right type; a missing or mistyped field throws, the exception is logged, and the
     * whole import returns null. A null path, an empty file or an empty array also give null. The
     * P2P type is computed from the entry's pushId through checkDDNSIDType, not read from the
     * file.
     */
    public static List<RaySharpDevice> importData(String filePath) {
        try {
            if (filePath != null) {
                FileInputStream fin = new FileInputStream(filePath);

                // available() on a local FileInputStream gives the remaining file length, so the
                // buffer is sized to the whole file and filled by one read call.
                int length = fin.available();
                byte[] buffer = new byte[length];
                fin.read(buffer);

                String jsonStr = EncodingUtils.getString(buffer, "UTF-8");
                fin.close();

                if (jsonStr != null && !jsonStr.equals("")) {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray jsonArray = jsonObj.getJSONArray("devices");
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        return null;
                    }

                    JSONObject devObj = null;
                    RaySharpDevice eyeHomeDevice = null;
                    List<RaySharpDevice> retDevices = new ArrayList<>();
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        devObj = jsonArray.getJSONObject(i);
                        eyeHomeDevice = new RaySharpDevice();
                        eyeHomeDevice.setDeviceName(devObj.getString("deviceName"));
                        eyeHomeDevice.setDeviceIP(devObj.getString("deviceIP"));
                        eyeHomeDevice.setDevicePort(devObj.getInt("devicePort"));
                        eyeHomeDevice.setUsrName(devObj.getString("usrName"));
                        eyeHomeDevice.setUsrPassword(devObj.getString("usrPassword"));
                        eyeHomeDevice.setChannelNum(devObj.getInt("channelNum"));
                        eyeHomeDevice.setDdnsid(devObj.getString("ddnsid"));
                        eyeHomeDevice.setUseDDNSid(devObj.getBoolean("isUseDDNSid"));
                        eyeHomeDevice.setPushId(devObj.getString("pushId"));
                        eyeHomeDevice.setP2pType(checkDDNSIDType(eyeHomeDevice.getPushId()));
                        eyeHomeDevice.setUsedPush(devObj.getBoolean("isUsedPush"));

                        retDevices.add(eyeHomeDevice);
                    }
                    return retDevices;
                }

                return null;

            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Registers one device with OldRaySharpDevicesManager and logs it in on a new thread, using
     * the same stop-then-login handshake as loadAllDevicesFromDB. The call returns at once; the
     * outcome shows only through the device's logged-in flag.
     */
    public static void loginDevices(final RaySharpDevice eyeHomeDevice, Context context) {
        final OldRaySharpDevicesManager devManager = OldRaySharpDevicesManager.getInstance();
        devManager.insertDevice(eyeHomeDevice);

        Thread t = new Thread() {
            @Override
            public void run() {
                while (eyeHomeDevice.isLoginThreadRunning()) {
                    eyeHomeDevice.setLoginThreadStop(true);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {

                    }
                }
                eyeHomeDevice.setLoginThreadStop(false);
                int retCode = devManager.deviceLogin(eyeHomeDevice);
                if (retCode == -1) {
                    eyeHomeDevice.setLogined(false);
                }
            }
        };

        t.start();
    }

    /**
     * Writes the devices as JSON, with the keys importData reads, to a new .txt file in path named
     * by getMediaFileName. Returns 1 on success, 0 when the file cannot be opened for writing, and
     * 2 for a null or empty list or any other failure. Two exports within the same second get the
     * same name, and FileWriter truncates, so the second replaces the first.
     */
    public static int exportData(List<RaySharpDevice> devices, String path) {
        if (devices == null || devices.size() <= 0) {
            return 2;
        }

        int size = devices.size();

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject retObj = new JSONObject();
            JSONObject device = null;
            RaySharpDevice eyeHomeDev = null;
            for (int i = 0; i < size; i++) {
                eyeHomeDev = devices.get(i);
                device = new JSONObject();
                device.put("deviceName", eyeHomeDev.getDeviceName());
                device.put("deviceIP", eyeHomeDev.getDeviceIP());
                device.put("devicePort", eyeHomeDev.getDevicePort());
                device.put("usrName", eyeHomeDev.getUsrName());
                device.put("usrPassword", eyeHomeDev.getUsrPassword());
                device.put("channelNum", eyeHomeDev.getChannelNum());
                device.put("ddnsid", eyeHomeDev.getDdnsid());
                device.put("isUseDDNSid", eyeHomeDev.isUseDDNSid());
                device.put("pushId", eyeHomeDev.getPushId());
                device.put("isUsedPush", eyeHomeDev.isUsedPush());

                jsonArray.put(device);
            }

            retObj.put("devices", jsonArray);
            // With mtype "TXT" and an empty suffix the name is the timestamp plus ".txt", ending
            // e.g. "_09_05_07.txt".
            String fileName = path + "/" + getMediaFileName("TXT", "");
            File f = new File(fileName);
            String content = retObj.toString();
            // The JSON text is pushed through a 1024-character buffer into the file; the writer is
            // flushed and closed before 1 is returned.
            BufferedReader reader = new BufferedReader(new StringReader(content));
            BufferedWriter writer = new BufferedWriter(new FileWriter(f));
            char[] buf = new char[1024]; // 字符缓冲区
            int len;
            while ((len = reader.read(buf)) != -1) {
                writer.write(buf, 0, len);
            }

            writer.flush();
            writer.close();
            reader.close();
            return 1;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Checks NEON support only when the native detection library has loaded; a negative answer
     * from cpuSupportNeon clears RaySharpConstants.CPU_ENABLED_NEON and copies the alternative
     * ffmpeg library into place.
     */
    private static void getCpuFeature(Context context) {
        CpuFeatureDetect cpu = new CpuFeatureDetect();
        int ret = 0;

        if (!CpuFeatureDetect.isLoadLib) {
            return;
        }

        ret = cpu.cpuSupportNeon();
        if (ret < 0) {
            RaySharpConstants.CPU_ENABLED_NEON = false;
            copyFFmpegDisabledNeonLib(context);
        }
    }

    /**
     * Stores a path to libffmpeg.so under the app's data folder in
     * RaySharpConstants.DisabledNeonLibraryPath, then, only when no file exists there yet, copies
     * the raw resource libffmpeg into it in 8 KiB chunks. The path is stored even when no copy is
     * made.
     */
    public static void copyFFmpegDisabledNeonLib(Context context) {

        RaySharpConstants.DisabledNeonLibraryPath = Environment.getDataDirectory().getAbsolutePath() + "/data/" + context.getPackageName() + "/" + "libffmpeg.so";
        File desFile = new File(RaySharpConstants.DisabledNeonLibraryPath);
        if (!desFile.exists()) {
            try {
                desFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(desFile);
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }

            InputStream is = context.getResources().openRawResource(R.raw.libffmpeg);
            byte[] buffer = new byte[8192];
            int count = 0;

            try {
                while ((count = is.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    out.flush();
                }

                is.close();
                out.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Tests for equipment.db in the directory held by RaySharpConstants; that directory has to be
     * set first by initDBPath or initProgramName.
     */
    public static boolean checkDatabase() {
        String path = RaySharpConstants.getEyehomedbdir() + dbName;
        File dbFile = new File(path);
        return dbFile.exists();
    }

    /**
     * Same marker test that copyP2PAssets uses: true once the "configuration" entry exists in the
     * getDir directory.
     */
    public static boolean checkLorexP2PExist(Context context) {
        File f = context.getDir("", Context.MODE_PRIVATE);
        File defFile = null;
        String p2pFilePath = f.getAbsolutePath() + File.separator
                + "configuration";
        defFile = new File(p2pFilePath);
        return defFile.exists();
    }

    /**
     * Sets the database directory exactly as initDBPath does, then creates the media folders from
     * the fixed base string.
     */
    public static void initProgramName(Context context) {

        RaySharpConstants.setEyehomedbdir(context.getDatabasePath(dbName).getParent() + File.separator);
        String dirString = "//norrazo";

        makeDirOfVideoData(dirString);
    }

    /**
     * Does nothing unless external storage is mounted. The same base string is handed to the
     * record, snapshot and crash-log setters, and each path read back from RaySharpConstants is
     * created with mkdirs when missing, parents included.
     */
    public static void makeDirOfVideoData(String dirStr) {
        String sdPath = Environment.getExternalStorageState();
        if (!sdPath.equals(Environment.MEDIA_MOUNTED)) {

            return;
        }
        File vdo;
        File stp;
        File crash;
        RaySharpConstants.setRecordVideoDir(dirStr);
        RaySharpConstants.setSnapshotImageDir(dirStr);
        RaySharpConstants.setCrashLogSaveDir(dirStr);
        String dir = RaySharpConstants.getRecordVideoDir();
        String dirsp = RaySharpConstants.getSnapshotImageDir();
        String dircrash = RaySharpConstants.getCrashLogSaveDir();
        vdo = new File(dir);
        boolean sta = vdo.exists();


        if (sta == false) {
            vdo.mkdirs();

        }
        stp = new File(dirsp);
        sta = stp.exists();
        if (sta == false) {
            stp.mkdirs();
        }
        crash = new File(dircrash);
        sta = crash.exists();
        if (sta == false) {
            crash.mkdirs();
        }
    }

    /**
     * Makes sure the database file exists, seeding it from the raw equipment resource. With
     * isReset true the database directory and everything in it are deleted first, so a fresh copy
     * replaces the old data. The directory is recreated with mkdir, which makes one level only,
     * and the resource is copied only when the file itself is absent, so without isReset an
     * existing database is kept as is.
     */
    public static void copyDatabase(Context context, boolean isReset) {
        String dbsir = RaySharpConstants.getEyehomedbdir();
        String databaseFilePath = dbsir + dbName;

        File dbFilePath = new File(dbsir);
        File database = new File(databaseFilePath);
        if (isReset && dbFilePath.exists()) {
            deleteDir(dbFilePath);
        }
        if (!dbFilePath.exists()) {
            dbFilePath.mkdir();
        }
        if (!database.exists()) {
            try {
                // Failures to create the file are only logged; the copy below is still attempted.
                database.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            try {
                FileOutputStream out = new FileOutputStream(database);

                InputStream is = context.getResources().openRawResource(R.raw.equipment);
                byte[] buffer = new byte[8192];
                int count = 0;

                try {
                    while ((count = is.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        out.flush();
                    }

                    is.close();
                    out.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }
            } catch (FileNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED; a read-only mount gives false.
     */
    public static boolean existSDCard() {
        String path = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(path)) {
            return true;
        }

        return false;
    }

    /**
     * Deletes the file when present; the result of delete is ignored, and a directory is removed
     * only if it is empty.
     */
    public static void deleteFile(String file) {
        File file1 = new File(file);
        if (file1.exists()) {
            file1.delete();
        }
    }

    /**
     * Deletes a file or directory tree depth-first, children before parent, because File.delete
     * fails on a non-empty directory. It returns false at the first entry that cannot be removed
     * and stops there, so the tree can be left partly deleted.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Wraps PowerManager.isScreenOn, which reports whether the screen is in its interactive state.
     */
    public static boolean isScreenOn(Context context) {
        boolean screenOn;
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);

        if (pm.isScreenOn())
            screenOn = true;
        else
            screenOn = false;

        return screenOn;
    }

    public static void initTableValue(Context context) {
        isTable = false;
    }

    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();

    }

    /**
     * Derives a device category from the LoginRsp: 6 when the hybrid flag is 1, otherwise from the
     * four bits starting at bit 40 of devType, where 0 gives 0, 3 gives 1 and 4 gives 2, 3 or 4.
     * For 4, the upper 32 bits are compared with two fixed model codes to pick 3 or 4, with 2 for
     * any other model. Other field values, a null device or a missing LoginRsp give -1.
     */
    public static int getDeviceType(RaySharpDevice dev) {
        if (dev == null || dev.getLoginRsp() == null) {
            return -1;
        }

        if (dev.getLoginRsp().getHybirdDVRFlag() == 1) {
            return 6;
        }

        long curDevType = dev.getLoginRsp().getDevType();// 设备类型
        // Shifting by 40 and masking with 0xf keeps bits 40 to 43; devType 0x0000_0400_0000_0000
        // gives 4.
        long devType = (curDevType >> 40) & 0xf;// 判断是NVR或者DVR或者IPC
        if (devType == 0) {
            return 0;
        }

        if (devType == 3) {
            return 1;
        }

        if (devType == 4) {
            // curDevType >> 32 keeps bits 32 to 63, so the type field at bits 40 to 43 is part of
            // the value compared.
            long model = curDevType >> 32;
            if (model == 0x52530406L) {
                return 3;
            } else if (model == 0x52530405L) {
                return 4;
            } else {
                return 2;
            }
        }

        return -1;
    }

    /**
     * Same decoding as getDeviceType, but true only when the hybrid flag is not 1 and the field at
     * bits 40 to 43 equals 4.
     */
    public static boolean isDeviceIPC(RaySharpDevice dev) {
        if (dev == null || dev.getLoginRsp() == null) {
            return false;
        }

        if (dev.getLoginRsp().getHybirdDVRFlag() == 1) {
            return false;
        }

        long curDevType = dev.getLoginRsp().getDevType();// 设备类型
        long devType = (curDevType >> 40) & 0xf;// 判断是IPC，NVR，DVr，HY
        if (devType == 0) {
            return false;
        }

        if (devType == 3) {
            return false;
        }

        if (devType == 4) {
            return true;
        }

        return false;
    }

    /**
     * Reads the status bar height through reflection on the platform's internal dimen class: its
     * status_bar_height field holds a resource id, which is then resolved to pixels. Any failure
     * on the way is logged and gives 0.
     */
    public static int getStatusBarHeight(Context context) {

        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Formats a millisecond timestamp given as a string as yyyy-MM-dd in the default time zone. A
     * null, empty or "0" time gives today's date followed by the picture_before string. A
     * non-numeric time throws NumberFormatException, which is not caught here.
     */
    public static String paserTimeToYM(Context context, String time) {
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat formatY = new SimpleDateFormat("yyyy-MM-dd");
        String retStr = "";
        if (time != null && !time.equals("")) {
            long timeinmill = Long.parseLong(time);
            if (timeinmill == 0)
                retStr = formatY.format(new Date(currentTime.getTimeInMillis())) + context.getResources().getString(R.string.picture_before);
            else {
                retStr = formatY.format(new Date(timeinmill));
            }
        } else {
            retStr = formatY.format(new Date(currentTime.getTimeInMillis())) + context.getResources().getString(R.string.picture_before);
        }

        return retStr;
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncation so positive values round to nearest; at
     * density 2.75, 10 dp gives 27.5 + 0.5, truncated to 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding; at density 2.75, 28 px gives 10.18 + 0.5,
     * truncated to 10 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Scales a drawable to w by h pixels by drawing it into a bitmap and applying separate
     * horizontal and vertical factors, so the aspect ratio can change. A 100x50 drawable scaled to
     * 200x200 uses factors 2.0 and 4.0. The drawable needs a positive intrinsic width and height;
     * one that reports -1, such as a plain ColorDrawable, makes createBitmap throw.
     */
    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = drawableToBitmap(drawable);

        Matrix matrix = new Matrix();

        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return new BitmapDrawable(null, newbmp);
    }

    /**
     * Draws the drawable onto a canvas backed by a bitmap of its intrinsic size; RGB_565 uses half
     * the memory and has no alpha, so it is chosen only for opaque drawables.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Builds a label such as "Channel 03" from a zero-based channel id. With no analog channels,
     * or when chnId falls among them, the channel string is used with chnId + 1; otherwise the id
     * is renumbered from 1 after the analog block and the ip_channel string is used. With 4 analog
     * channels, chnId 5 gives ip_channel followed by "02". Numbers under 10 get a leading zero.
     */
    public static String getChannelName(Context ctx, int chnId, int AnalogChNum) {
        String strRet = "";
        if (AnalogChNum == 0 || chnId < AnalogChNum) {
            String temp = String.valueOf(chnId + 1);
            if (chnId + 1 < 10) {
                temp = "0" + temp;
            }
            strRet = ctx.getResources().getString(R.string.channel) + " " + temp;
        } else {
            String temp = String.valueOf(chnId + 1 - AnalogChNum);
            if (chnId + 1 - AnalogChNum < 10) {
                temp = "0" + temp;
            }
            strRet = ctx.getResources().getString(R.string.ip_channel) + " " + temp;
        }
        return strRet;
    }

    /**
     * Same numbering as the overload above, but the channel or ip_channel prefix is added only
     * when the device has a LoginRsp, leaving text like " 05" otherwise. index is compared with 9
     * before it becomes one-based, so index 8 gives " 09" and index 9 gives " 10".
     */
    public static String getChannelName(Context ctx, int index, RaySharpDevice dev, int AnalogChNum) {
        StringBuffer strRet = new StringBuffer();
        if (dev.getLoginRsp() != null) {
            if (AnalogChNum > 0) {
                if (index < AnalogChNum) {
                    strRet.append(ctx.getString(R.string.channel));
                } else {
                    strRet.append(ctx.getString(R.string.ip_channel));
                    index -= AnalogChNum;
                }
            } else {
                strRet.append(ctx.getString(R.string.channel));
            }
        }

        if (index < 9) {
            strRet.append(" 0");
        } else {
            strRet.append(" ");
        }

        index += 1;
        strRet.append(index);

        return strRet.toString();
    }

    /**
     * Hashes the UTF-8 bytes of s with MD5 and returns 32 lower-case hex digits.
     * Integer.toHexString drops leading zeros, so a "0" is added for each byte below 0x10; byte
     * 0x0a becomes "0a", not "a". The checked exceptions are rethrown unchecked, since Java
     * requires both MD5 and UTF-8 to be present.
     */
    public static String md5(String s) {
        byte[] hash = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(s.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    public static String encodeDevPwd(String pwd) {
        if (pwd == null) {
            return pwd;
        }

        int len = pwd.length();
        if (len == 0) {
            return pwd;
        }


        return pwd;
    }

    public static String decodeDevPwd(String pwd) {
        if (pwd == null) {
            return pwd;
        }

        int len = pwd.length();
        if (len == 0) {
            return pwd;
        }

        return pwd;
    }

    /**
     * Null or empty codes come back unchanged without a call to RaySharpAPI; anything else goes
     * through its encodeQRcode.
     */
    public static String encodeDevQRcode(String QRcode) {
        if (QRcode == null || QRcode.length() <= 0) {
            return QRcode;
        }
        return RaySharpAPI.getInstance().encodeQRcode(QRcode);
    }

    /**
     * Mirror of encodeDevQRcode, calling decodeQRcode.
     */
    public static String decodeDevQRcode(String QRcode) {
        if (QRcode == null || QRcode.length() <= 0) {
            return QRcode;
        }
        return RaySharpAPI.getInstance().decodeQRcode(QRcode);
    }

    /**
     * Tests one channel's bit in a user's rights, where type 0 reads the Preview fields, 1
     * PlayBack, 2 Backup and 3 PtzControl; any other type leaves the mask 0 and gives false.
     * Channels 0 to 31 use the base field. From 32 up the channel is rebased and split into an
     * array index and a bit: channel 40 becomes 8, index 0, bit 8, so bit 8 of the first EX
     * element decides. Null rights give false.
     */
    public static boolean checkChannelRight(UserRightParam userRight, int curChannel, int type) {
        if (userRight == null) {
            return false;
        }

        long channel = 0;

        if (curChannel >= 32) {
            curChannel = curChannel - 32;
            int index = curChannel / 32;
            int shift = curChannel % 32;

            if (type == 0) {
                channel = userRight.PreviewChannelEX[index];
            } else if (type == 1) {
                channel = userRight.PlayBackChannelEX[index];
            } else if (type == 2) {
                channel = userRight.BackupChannelEX[index];
            } else if (type == 3) {
                channel = userRight.PtzControlChannelEX[index];
            }

            curChannel = shift;
        } else {
            if (type == 0) {
                channel = userRight.PreviewChannel;
            } else if (type == 1) {
                channel = userRight.PlayBackChannel;
            } else if (type == 2) {
                channel = userRight.BackupChannel;
            } else if (type == 3) {
                channel = userRight.PtzControlChannel;
            }
        }

        // Values from 32 up were reduced modulo 32 above, so only channels 0 to 31 reach the
        // shift; a negative channel fails this test and gives false.
        if (curChannel >= 0 && curChannel <= 32) {
            long temp = (channel >> curChannel) & 0x01;
            if (temp == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same bit test as the overload above, reading the rights from dev.getUsrRight(); there is no
     * null guard, so dev and its rights must both be set.
     */
    public static boolean checkChannelRight(RaySharpDevice dev, int curChannel, int type) {
        long channel = 0;

        if (curChannel >= 32) {
            curChannel = curChannel - 32;
            int index = curChannel / 32;
            int shift = curChannel % 32;

            if (type == 0) {
                channel = dev.getUsrRight().PreviewChannelEX[index];
            } else if (type == 1) {
                channel = dev.getUsrRight().PlayBackChannelEX[index];
            } else if (type == 2) {
                channel = dev.getUsrRight().BackupChannelEX[index];
            } else if (type == 3) {
                channel = dev.getUsrRight().PtzControlChannelEX[index];
            }

            curChannel = shift;
        } else {
            if (type == 0) {
                channel = dev.getUsrRight().PreviewChannel;
            } else if (type == 1) {
                channel = dev.getUsrRight().PlayBackChannel;
            } else if (type == 2) {
                channel = dev.getUsrRight().BackupChannel;
            } else if (type == 3) {
                channel = dev.getUsrRight().PtzControlChannel;
            }
        }

        if (curChannel >= 0 && curChannel <= 32) {
            long temp = (channel >> curChannel) & 0x01;
            if (temp == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Decides fish-eye support for live view. For categories 2, 3 and 4 from getDeviceType, the
     * LoginRsp's IPC fish-eye flag must be exactly 1. For category 1, the login's fish-eye flag
     * must not be 0 and the channel's entry in the device ability list must report the ability, so
     * channel must be a valid index into that list. A null device, channel -1, a missing LoginRsp
     * or any other category gives false.
     */
    public static boolean checkFishEyeAblity(RaySharpDevice dev, int channel) {
        if (dev == null || channel == -1) {
            return false;
        }

        if (dev.getLoginRsp() == null) {
            return false;
        }

        LoginRsp loginRsp = dev.getLoginRsp();
        int deviceType = getDeviceType(dev);
        if (deviceType == 4 || deviceType == 3
                || deviceType == 2) {
            if (loginRsp != null) {
                int FishEyeFlag = loginRsp.getIsIPCFishEye();
                if (FishEyeFlag == 0) {
                    return false;
                }

                if (FishEyeFlag == 1) {
                    return true;
                }
            }
            return false;
        } else if (deviceType == 1) {
            if (loginRsp != null && loginRsp.getFishEyeflag() == 0) {
                return false;
            }

            if (dev.getDevAbility() == null) {
                return false;
            }

            ChannelAbility channabi = dev.getDevAbility().getChnAbilityList().get(channel);
            if (!channabi.isFishEyeAbility()) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Playback variant with no channel: for category 1 the login's fish-eye flag alone decides and
     * must be exactly 1, while categories 2 to 4 use the IPC flag as in checkFishEyeAblity. Other
     * categories give false.
     */
    public static boolean checkPlayBackFishEyeAblity(RaySharpDevice dev) {
        if (dev == null) {
            return false;
        }

        LoginRsp loginRsp = dev.getLoginRsp();
        int deviceType = getDeviceType(dev);
        if (deviceType == 4 || deviceType == 3
                || deviceType == 2) {
            if (loginRsp != null) {
                int FishEyeFlag = loginRsp.getIsIPCFishEye();
                if (FishEyeFlag == 0) {
                    return false;
                }

                if (FishEyeFlag == 1) {
                    return true;
                }
            }
            return false;
        } else if (deviceType == 1) {
            if (loginRsp != null) {
                int fishFlag = loginRsp.getFishEyeflag();
                if (fishFlag == 0) {
                    return false;
                }

                if (fishFlag == 1) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * True when some decoder on the device handles H.264 ("video/avc"), as found by selecetCodec.
     */
    public static boolean checkSupportHardDecode() {
        MediaCodecInfo codecInfo = selecetCodec("video/avc");
        if (codecInfo != null) {
            codecInfo.getCapabilitiesForType("video/avc");
            return true;
        }
        return false;
    }

    /**
     * Walks the platform codec list in order, skipping encoders, and returns the first codec whose
     * supported types include mimeType ignoring case; null when none matches.
     */
    private static MediaCodecInfo selecetCodec(String mimeType) {
        int numCodecList = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecList; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }

        return null;
    }

    /**
     * Removes every child of the view's parent, not only the view, so siblings are detached too.
     * Nothing happens for a null view or one without a parent; the parent must be a ViewGroup.
     */
    public static void detachParentView(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * Opens the system details screen for this app; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context, such as the application, start it.
     */
    public static void gotoAppSettingPage(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        localIntent.setData(uri);
        context.startActivity(localIntent);
    }

    /**
     * True if any known device has bit 3 of its control bits set. Before testing, each device's
     * LoginRsp is replaced with the wrapper's current one for its dvrId, which may be null; such
     * devices are skipped. No devices gives false.
     */
    public static boolean checkIsSupportGoogleHome(Context context) {
        RaySharpDevice[] devices = OldRaySharpDevicesManager.getInstance().getAllDevices();
        if (devices == null) {
            return false;
        }

        int size = devices.length;
        if (size <= 0) {
            return false;
        }

        RaySharpWrapper wrapper = RaySharpWrapper.getInstance();
        for (int i = 0; i < size; i++) {
            RaySharpDevice device = devices[i];
            if (wrapper != null) {
                device.setLoginRsp(wrapper.getLoginRsp(device.getDvrId()));
                if (device.getLoginRsp() == null) {
                    continue;
                }

                // Shift by 3 and mask with 1 to isolate one bit; a control word of 0b1000 gives 1.
                long value = (device.getLoginRsp().getControlBit() >> 3) & 0x1;
                if (value == 1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same test limited to devices whose dvrId matches; only those have their LoginRsp refreshed
     * from the wrapper.
     */
    public static boolean checkIsSupportGoogleHome(Context context, int dvrId) {
        RaySharpDevice[] devices = OldRaySharpDevicesManager.getInstance().getAllDevices();
        if (devices == null) {
            return false;
        }

        int size = devices.length;
        if (size <= 0) {
            return false;
        }

        RaySharpWrapper wrapper = RaySharpWrapper.getInstance();
        for (int i = 0; i < size; i++) {
            RaySharpDevice device = devices[i];
            if (device.getDvrId() != dvrId) {
                continue;
            }

            if (wrapper != null) {
                device.setLoginRsp(wrapper.getLoginRsp(device.getDvrId()));
                if (device.getLoginRsp() == null) {
                    continue;
                }

                long value = (device.getLoginRsp().getControlBit() >> 3) & 0x1;
                if (value == 1) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Removes from arr, and from the alarm tables through DBHelper, every notification that
     * belongs to one device. Entries with no alarm device info are matched by device name against
     * devName; the rest are matched by alarm device info against Sign. The list is modified in
     * place and the same list is returned.
     */
    public static List<NotificationContent> getDeleteDev(List<NotificationContent> arr, String devName, String Sign, Context context) {
        DBHelper dbHelper = DBHelper.getInstance(context);
        for (int i = 0; i < arr.size(); i++) {
            // "" comes first in the empty test so a null value does not throw; null reaches this
            // branch through the second test.
            if ("".equals(arr.get(i).getAlarmDevInfo()) || arr.get(i).getAlarmDevInfo() == null) {
                if (arr.get(i).getDeviceName() != null && arr.get(i).getDeviceName().equals(devName)) {
                    dbHelper.deleteAlarmInfoList(arr.get(i).getDeviceName(), arr.get(i).getEventTime());
                    arr.remove(i);
                    // After element i is removed the next one shifts into slot i, so i is stepped
                    // back to examine it on the next pass.
                    i--;
                }
            } else {
                if (arr.get(i).getAlarmDevInfo().equals(Sign)) {
                    dbHelper.deleteAlarmInfoList2(arr.get(i).getAlarmDevInfo(), arr.get(i).getEventTime());
                    arr.remove(i);
                    i--;
                }
            }
        }
        return arr;
    }


    /**
     * Decides whether to offer the light control. When the type field at bits 40 to 43 of devType
     * is 4, bit 27 of the login's pageControl2 decides; otherwise bit 26 of the channel's reported
     * abilities decides, and an empty status list or a channel outside it gives false.
     */
    public static boolean checkIsShowLight(RaySharpDevice device, int channel) {
        if (device == null || device.getLoginRsp() == null) {
            return false;
        }
        if (((device.getLoginRsp().getDevType() >> 40) & 0xf) == 4) {
            if (((device.getLoginRsp().getPageControl2() >> 27) & 1) == 1) {
                return true;
            }
        } else {
            ArrayList<RemoteChnStatusRptData> chnStatusList = device.getChnStatusList();

            if (chnStatusList.size() == 0)
                return false;
            if (channel < 0)
                return false;
            if (channel >= chnStatusList.size())
                return false;

            long flaglight = (chnStatusList.get(channel).getChnInfo().getAbilities() >> 26) & 1;

            if (flaglight == 1) {
                return true;
            }
        }

        return false;
    }

    /**
     * Like checkIsShowLight one bit higher: bit 28 of pageControl2 for type field 4, bit 27 of the
     * channel abilities otherwise.
     */
    public static boolean checkIsShowLoud(RaySharpDevice device, int channel) {
        if (device == null || device.getLoginRsp() == null) {
            return false;
        }
        if (((device.getLoginRsp().getDevType() >> 40) & 0xf) == 4) {
            if (((device.getLoginRsp().getPageControl2() >> 28) & 1) == 1) {
                return true;
            }
        } else {
            ArrayList<RemoteChnStatusRptData> chnStatusList = device.getChnStatusList();

            if (chnStatusList.size() == 0)
                return false;
            if (channel < 0)
                return false;
            if (channel >= chnStatusList.size())
                return false;

            long flaglight = (chnStatusList.get(channel).getChnInfo().getAbilities() >> 27) & 1;

            if (flaglight == 1) {
                return true;
            }
        }

        return false;
    }


    /**
     * Talk mode 1 or 3 is required. For a type field of 4 that is enough; otherwise bit 28 of the
     * channel's abilities must also be set. Only an empty status list is guarded, so channel must
     * be a valid index.
     */
    public static boolean isSupportHalfTalk(RaySharpDevice device, int channel) {
        if (device == null || device.getLoginRsp() == null) {
            return false;
        }

        if (((device.getLoginRsp().getDevType() >> 40) & 0xf) == 4) {
            if (device.getLoginRsp().getTalkMode() == 1 || device.getLoginRsp().getTalkMode() == 3) {
                return true;
            }
        } else {
            ArrayList<RemoteChnStatusRptData> chnStatusList = device.getChnStatusList();
            if (chnStatusList.size() == 0) {
                return false;
            }
            DevChnInfoData chnStatus = chnStatusList.get(channel).getChnInfo();
            long flaglight = (chnStatus.getAbilities() >> 28) & 1;
            if ((device.getLoginRsp().getTalkMode() == 1 || device.getLoginRsp().getTalkMode() == 3)
                    && (flaglight == 1)) {
                return true;
            }

        }

        return false;
    }

    /**
     * Counterpart of isSupportHalfTalk for talk modes 2 and 3, with bit 29 of the channel
     * abilities for devices whose type field is not 4. Mode 3 passes both checks.
     */
    public static boolean isSupportAllTalk(RaySharpDevice device, int channel) {
        if (device == null || device.getLoginRsp() == null) {
            return false;
        }

        if (((device.getLoginRsp().getDevType() >> 40) & 0xf) == 4) {
            if (device.getLoginRsp().getTalkMode() == 2 || device.getLoginRsp().getTalkMode() == 3) {
                return true;
            }
        } else {

            ArrayList<RemoteChnStatusRptData> chnStatusList = device.getChnStatusList();
            if (chnStatusList.size() == 0) {
                return false;
            }
            DevChnInfoData chnStatus = chnStatusList.get(channel).getChnInfo();
            long flaglight = (chnStatus.getAbilities() >> 29) & 1;
            if ((device.getLoginRsp().getTalkMode() == 2 || device.getLoginRsp().getTalkMode() == 3)
                    && (flaglight == 1)) {
                return true;
            }

        }

        return false;
    }

    /**
     * True when the type field at bits 40 to 43 is 4; unlike isDeviceIPC the hybrid flag is not
     * consulted.
     */
    public static boolean isIPC(RaySharpDevice dev) {
        if (dev == null || dev.getLoginRsp() == null) {
            return false;
        }

        long curDevType = dev.getLoginRsp().getDevType();// 设备类型
        if (((curDevType >> 40) & 0xf) != 4) {
            return false;
        }

        return true;
    }

    /**
     * True for the slot just after the last real channel: the login's zero-channel flag must be 1,
     * the device must not have it opened, and curCh must equal the channel count. With 8 channels,
     * curCh 8 matches and 7 does not.
     */
    public static boolean isZeroChannel(RaySharpDevice dev, int curCh) {
        if (dev == null || dev.getLoginRsp() == null) {
            return false;
        }

        int zeroChFlag = dev.getLoginRsp().getZeroChFlag();
        boolean uesdZeroCh = dev.isOpenZeroChannel();
        int curChannelCount = dev.getLoginRsp().getChannelNum();
        if (zeroChFlag == 1 && !uesdZeroCh && curChannelCount == curCh) {
            return true;
        }

        return false;
    }

    /**
     * True when some network is active and the Wi-Fi network is in CONNECTED state; the active
     * network itself need not be Wi-Fi.
     */
    public static boolean isWifiConnect(Context context) {
        boolean result;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State state = wifiInfo.getState();
        if (networkInfo != null && NetworkInfo.State.CONNECTED == state) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Makes the field focusable by touch, requests focus, and sets the window to keep the soft
     * keyboard shown.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Wraps a file in a content URI through FileProvider; the authority must match a provider
     * declared in the manifest whose configured paths cover the file, or getUriForFile throws.
     */
    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.norrazo.fileprovider", file);
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view nothing
     * is done.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Showing fades the title in and slides it to its resting place over 200 ms. Hiding jumps at
     * once to transparent and 50 pixels lower, so the next show animates upward into place.
     */
    public static void animateTitle(TextView textView, boolean show) {
        if (show) {
            textView.animate()
                    .alpha(1f)
                    .translationY(0)
                    .setDuration(200l);
        } else {
            textView.animate()
                    .alpha(0f)
                    .translationY(50)
                    .setDuration(0l);
        }
    }

    /**
     * Reads a string meta-data entry from this app's manifest; a null argument, a missing key or
     * no meta-data bundle gives null.
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return apiKey;
    }

    /**
     * Integer counterpart of getMetaValue; Bundle.getInt yields 0 for a missing key or a value of
     * another type, as do null arguments.
     */
    public static int getMetaIntValue(Context context, String metaKey) {
        Bundle metaData = null;
        int value = 0;
        if (context == null || metaKey == null) {
            return value;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                value = metaData.getInt(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return value;
    }


    /**
     * Preference keys and the two stored values shared by the bind and register flags.
     */
    private static final String BIND_KEY = "bind_flag";
    private static final String REGISTER_KEY = "register_flag";
    private static final String BIND_OK_VALUE = "ok";
    private static final String BIND_NOT_VALUE = "not";

    /**
     * True only when the stored bind value equals "ok", ignoring case; an absent key reads as ""
     * and gives false.
     */
    public static boolean hasBind(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String bindOK = sp.getString(BIND_KEY, "");
        if (BIND_OK_VALUE.equalsIgnoreCase(bindOK)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores "ok" or "not"; commit writes synchronously, so hasBind sees the new value as soon as
     * this returns.
     */
    public static void setBind(Context context, boolean bindStatus) {
        String bindOK = bindStatus ? BIND_OK_VALUE : BIND_NOT_VALUE;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(BIND_KEY, bindOK);
        editor.commit();
    }

    /**
     * Same rule as hasBind, read from the register key.
     */
    public static boolean hasRegister(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String bindOK = sp.getString(REGISTER_KEY, "");
        if (BIND_OK_VALUE.equalsIgnoreCase(bindOK)) {
            return true;
        } else {
            return false;
        }
    }

    public static void setRegister(Context context, boolean bindStatus) {
        String bindOK = bindStatus ? BIND_OK_VALUE : BIND_NOT_VALUE;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(REGISTER_KEY, bindOK);
        editor.commit();
    }

    /**
     * Splits on commas and keeps empty pieces: "a,,b" gives ["a", "", "b"] and "a," gives ["a",
     * ""]. Null or empty input returns null, not an empty list.
     */
    public static List<String> getTagsList(String originalText) {
        if (originalText == null || originalText.equals("")) {
            return null;
        }

        List<String> tags = new ArrayList<String>();
        int index = originalText.indexOf(',');
        while (index != -1) {
            tags.add(originalText.substring(0, index));
            originalText = originalText.substring(index + 1);
            index = originalText.indexOf(',');
        }

        tags.add(originalText);
        return tags;
    }

    private static final String PREF_LOG_TEXT = "log_text";

    /**
     * Returns the saved log text, or "" when none has been stored.
     */
    public static String getLogText(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(PREF_LOG_TEXT, "");
    }

    public static void setLogText(Context context, String text) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREF_LOG_TEXT, text);
        editor.commit();
    }

    /**
     * Picks a grid size for count: 0 to 4 gives 4, 5 to 9 gives 9, over 9 gives 16, and a negative
     * count gives 0.
     */
    public static int getShowViews(int count) {
        if (count < 0 || count >= 5) {
            if (4 < count && count <= 9) {
                return 9;
            } else if (count > 9) {
                return 16;
            }

            return 0;
        }

        return 4;
    }

    /**
     * days is a bitmask in which bit i stands for day i + 1, for bits 0 to 30. For example days
     * 0b101 has bits 0 and 2 set, so hasDay(5, 3) is true and hasDay(5, 2) is false. days equal to
     * -1 gives false, and a day outside 1 to 31 never matches.
     */
    public static boolean hasDay(int days, int day) {
        if (days == -1) {
            return false;
        }

        for (int i = 0; i < 31; i++) {
            int d = (days >> i) & 0x01;
            if (d == 0) {
                continue;
            }

            if (i + 1 == day) {
                return true;
            }
        }

        return false;
    }

    public static void saveDevicePushServiceStatus(Context context, int usedpush, int id) {

    }

    public static void saveDevicePushServiceStatusByMacAdd(Context context, int usedpush, String macAddr) {

    }

    public static void startInit(Context context) {

    }


}
