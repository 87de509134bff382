/*
 * Reformats date text for display: getCreatData turns "yyyy-MM-dd HH:mm" into month-day,
 * getCreatDataYue turns "yyyy-MM-dd HH:mm:ss" into month and day with unit characters, and on a
 * ParseException each returns its input unchanged.
 */
package com.evvivo.a36zhen.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String getCreatData(String create_date){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // parse reads from the start and ignores trailing text, so input with seconds after
            // the minutes still parses; a null argument throws NullPointerException, which is not
            // caught.
            Date date = sdf.parse(create_date);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd");
            create_date = sdf1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return create_date;
    }

    public static String getCreatDataYue(String create_date){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(create_date);
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
            create_date = sdf1.format(date);
            L.e("转化之后的日期格式------------------"+create_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return create_date;
    }
}
