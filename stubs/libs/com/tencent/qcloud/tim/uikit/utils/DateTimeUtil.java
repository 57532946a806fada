/*
 * Stand-in for TUIKit's DateTimeUtil (not served here): the short time label shown on chat
 * messages and list rows (today "HH:mm", yesterday "昨天 HH:mm", this year "M月d日 HH:mm",
 * otherwise "yyyy年M月d日 HH:mm"). Times are epoch milliseconds.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {

    public static String getTimeFormatText(long timeMillis) {
        return getTimeFormatText(new Date(timeMillis));
    }

    public static String getTimeFormatText(Date date) {
        if (date == null) return "";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        if (sameDay(now, then)) {
            pattern = "HH:mm";
        } else {
            now.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(now, then)) pattern = "昨天 HH:mm";
            else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) pattern = "M月d日 HH:mm";
            else pattern = "yyyy年M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
