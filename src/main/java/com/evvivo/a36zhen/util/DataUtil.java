package com.evvivo.a36zhen.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {

    static SimpleDateFormat formatterNian = new SimpleDateFormat("yyyy-MM-dd");

    static SimpleDateFormat formatterShi = new SimpleDateFormat("HH:mm:ss");

    public static String getTime() {
        String time = getSigntime().replace(" ", "%20");
        return time;
    }

    public static String getSign(String token) {
        String sign = MD5Util.getStringMD5(MD5Util.getStringMD5(token + getSigntime()));
        return sign;
    }

    public static String getSigntime() {
        Date format = new Date();
        String nian = formatterNian.format(format);
        String hour = formatterShi.format(format);
        String signtime = nian + " " + hour;
        return signtime;
    }
}
