package com.chat.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Current time in seconds and a full date-time text for log lines.
 */
public class DateUtils {
    private static final DateUtils INSTANCE = new DateUtils();

    private DateUtils() {
    }

    public static DateUtils getInstance() {
        return INSTANCE;
    }

    public long getCurrentSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /** A time in ms as "yyyy-MM-dd HH:mm:ss". */
    public String time2DateStr(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ms));
    }
}
