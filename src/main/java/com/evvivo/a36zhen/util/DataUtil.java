/*
 * Builds the timestamp and signature sent with server requests, taking both from one clock
 * reading.
 */
package com.evvivo.a36zhen.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {

    static SimpleDateFormat formatterNian = new SimpleDateFormat("yyyy-MM-dd");
    static String nian;

    static SimpleDateFormat formatterShi = new SimpleDateFormat("HH:mm:ss");
    static String hour;

    static String signtime;

    public static String getTime() {
        // Fills the cached time if needed and returns it with %20 for the space, ready for a URL.
        getSigntime();
        return nian + "%20" + hour;
    }

    public static String getSign(String token) {
        // The sign is MD5 applied twice to token followed by the space-separated signtime, so a
        // getTime call made just before shares the same instant.
        String sign = MD5Util.getStringMD5(MD5Util.getStringMD5(token + getSigntime()));
        //下一次取时间时重新读时钟
        signtime = null;
        return sign;
    }

    public static String getSigntime() {
        //同一次签名的time、signtime和sign用同一个时刻
        if (signtime == null) {
            Date now = new Date();
            nian = formatterNian.format(now);
            hour = formatterShi.format(now);
            signtime = nian + " " + hour;
        }
        return signtime;
    }
}
