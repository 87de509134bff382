package com.evvivo.a36zhen.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {

    static Date format = new Date();
    static SimpleDateFormat formatterNian = new SimpleDateFormat("yyyy-MM-dd");
    static String nian = formatterNian.format(format);

    static SimpleDateFormat formatterShi = new SimpleDateFormat("hh:mm:ss");
    static String hour = formatterShi.format(format);

    static String signtime = nian + " " + hour;

    public static String getTime() {
        String time = nian + "%20" + hour;
        return time;
    }

    public static String getSign(String token) {
        String sign = MD5Util.getStringMD5(MD5Util.getStringMD5(token + signtime));
        return sign;
    }

    public static String getSigntime() {

        return signtime;
    }
}
