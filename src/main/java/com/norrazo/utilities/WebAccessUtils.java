/*
 * Builds a time-dependent auth string from a key. The key plus the current epoch seconds is
 * Base64-encoded; the token starts with the MD5 hex of those bytes. Then come a random index from
 * 0 to 8 and the Base64 text with one random letter or digit inserted at that index. On any
 * exception it prints the trace and returns null.
 */
package com.norrazo.utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Random;

public class WebAccessUtils {
    public static String getAuthToken(String amazonkey) {
        String auth = null;
        try {
            long timesessionid = System.currentTimeMillis() / 1000;
            // Encoding the key with the seconds means the token changes every second.
            byte[] data = Base64.encode((amazonkey + timesessionid).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            String based = new String(data);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte byteData[] = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte datum : byteData) {
                sb.append(String.format("%02x", datum & 0xff));
            }
            String mdd = sb.toString();
            String StringUtils = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            String nsession = "";
            Random Rr = new Random();
            char regex = StringUtils.charAt(Rr.nextInt(StringUtils.length()));
            int index = Rr.nextInt(9);
            StringBuilder strBuilder = new StringBuilder(based);
            // The leading index digit records where the extra character sits, so the receiver can
            // strip it out again.
            strBuilder.insert(index, regex);
            nsession = strBuilder.toString();
            nsession = index + "" + nsession;
            auth = mdd+nsession;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return auth;
    }
}
