/*
 * Loads holiday ranges once from a raw JSON resource into a lazily created singleton and answers
 * whether a millisecond timestamp falls inside one of them. It also holds static helpers that
 * count calendar-day differences, format timestamps as UTC dates and test for an afternoon hour in
 * the device's time zone.
 */
package com.up.tuji.util;

import android.annotation.SuppressLint;

import com.up.tuji.R;
import com.up.tuji.TujiApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 节假日列表
 *
 */
public class HolidayTable {

    private static final String TAG = HolidayTable.class.getName();
    private static HolidayTable instance = null;
    private List<HolidayRange> ranges;

    private HolidayTable() {
        InputStream in = null;
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {
            in = TujiApp.getInstance().getResources().openRawResource(R.raw.holidays);
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            final HolidayRange[] array = JsonUtils.fromJson(sb.toString(),
                    HolidayRange[].class);
            if (array != null) {
                ranges = Arrays.asList(array);
            }
        } catch (IOException exp) {
            exp.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 用UTC天数相减 求得的天数差
     */
    public static long daysBetween(long to, long from) {
        return daysBetween(to, from, 1);
    }

    /**
     * 按天数相减 求得的天数差
     *
     * @param timeType 1 为 GMT， 其他为 LocalTime(当前时区时间)
     */
    public static long daysBetween(long to, long from, int timeType) {
        // Both times are shifted by the same raw offset, which leaves out daylight saving, and
        // truncated to whole days before subtracting. So 23:59 on one day and 00:01 on the next
        // differ by 1, though they are only two minutes apart.
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        if (timeType == 1)
            offset = 0;
        return (to + offset) / (1000 * 3600 * 24) - (from + offset)
                / (1000 * 3600 * 24);
    }

    /**
     * The instance is created on the first call, which reads and parses the resource, so that
     * first call does the I/O.
     */
    public static HolidayTable getInstance() {
        if (instance == null) {
            instance = new HolidayTable();
        }
        return instance;
    }

    /***
     * 按 UTC 将毫秒时间格式化为日期字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long mills) {
        // The date stays null when formatting throws; the error is logged and null is returned.
        String date = null;
        String pattern = "yyyy.MM.dd";
        try {
            Date d = new Date(mills);
            DateFormat df = new SimpleDateFormat(pattern);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = df.format(d);
        } catch (Exception exp) {
            Logger.error(TAG, exp.getMessage(), exp);
        }
        return date;
    }

    /***
     * 按 UTC 以指定格式将毫秒时间格式化为字符串
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long mills, String pattern) {
        // An invalid pattern makes SimpleDateFormat throw, which is logged and yields null.
        String date = null;
        try {
            Date d = new Date(mills);
            DateFormat df = new SimpleDateFormat(pattern);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = df.format(d);
        } catch (Exception exp) {
            Logger.error(TAG, exp.getMessage(), exp);
        }
        return date;
    }

    /***
     * 返回是否是白天
     */
    public static boolean isDaytime(long time) {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        // Local hour of day from the raw offset; hours 12 through 19 inclusive count as daytime,
        // so 19:59 does but 20:00 does not.
        long category = (time + offset) % (1000 * 3600 * 24) / (1000 * 3600);
        return category >= 12 && category <= 19;
    }

    public boolean inRange(long time) {
        return findRange(time) != null;
    }

    public HolidayRange findRange(long time) {
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        for (HolidayRange r : ranges) {
            // Ranges are scanned in list order and the first containing range is returned.
            if (time >= r.start && time < r.end) {
                return r;
            }
        }
        return null;
    }

}
