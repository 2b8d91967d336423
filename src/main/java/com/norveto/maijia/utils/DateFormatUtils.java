/*
 * Turns "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" strings into short display labels. simpleNoticeDate
 * compares the input with the current date and picks one of four helper formats. Each helper
 * parses the same string again and returns an empty string if parsing fails.
 */
package com.norveto.maijia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: DateFormatUtils
 * @Description: 日期格式化工具
 */
public class DateFormatUtils {

    // 将yyyy-MM-dd格式的日期转化为MM/dd
    public static String getSimpleDate(String strDate) {
        // A date ending in -03-07 becomes 03/07; input that does not parse gives "".
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat returnSimpleDateFormat = new SimpleDateFormat(
                "MM/dd");

        try {
            Date date = sf.parse(strDate);
            return returnSimpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Current local time as MM-dd HH:mm:ss, without the year.
     */
    public static String getRefreshDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        try {
            return sdf.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSimpleForToday(String strDate) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat returnSimpleDateFormat = new SimpleDateFormat("HH:mm");
        try {
            Date date = sf.parse(strDate);
            return returnSimpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }

    public static String getSimpleForYesterday(String strDate) {
        // The argument is not read, so every input yields the same label.
        return "昨天";

    }

    public static String getSimpleForThisYear(String strDate) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat returnSimpleDateFormat = new SimpleDateFormat("MM月dd日");
        try {
            Date date = sf.parse(strDate);
            return returnSimpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";

    }

    public static String getSimpleForLastYear(String strDate) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat returnSimpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = sf.parse(strDate);
            return returnSimpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Checks run in order: a different year gives the full year-month-day form, the same day and
     * month gives HH:mm, a date prefix equal to yesterday's gives the yesterday label, and
     * anything else gives month and day. Input that does not parse as yyyy-MM-dd HH:mm:ss gives
     * "".
     */
    public static String simpleNoticeDate(String strDate) {

        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sf.parse(strDate);
            Date curDate = new Date();// 获取当前时间
            // 实例化日期类
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // 得到当前日
            int curDay = c.get(Calendar.DATE);
            // 将当前日变为上一天的时间
            c.set(Calendar.DATE, curDay - 1);
            // 再获取时间
            Date dateAgo = c.getTime();
            c.setTime(date);
            int day = c.get(Calendar.DATE);
            // Formatting dateAgo gives yesterday's date. Calendar is lenient, so moving day 1 back
            // to day 0 rolls into the last day of the previous month.
            String oneDayAgo = sf.format(dateAgo);

            // getYear and getMonth use offsets (year minus 1900, months from 0); both sides use
            // the same offset, so the comparisons still hold.
            int year = date.getYear();
            int month = date.getMonth();
            int curyear = curDate.getYear();
            int curMonth = curDate.getMonth();
            if (year != curyear) {  //比较年份是否相同
                return getSimpleForLastYear(strDate);
            }
            if (curDay == day && month == curMonth) { // 比较日是否相同
                return getSimpleForToday(strDate);
            }
            // 判断发送的时间是否和昨天一样
            String curSub = oneDayAgo.substring(0, 10);
            // This compares raw text, so the input must start with a zero-padded yyyy-MM-dd to
            // match yesterday.
            String strSub = strDate.substring(0, 10);
            if (curSub.equals(strSub)) {
                return getSimpleForYesterday(strDate);
            }

            return getSimpleForThisYear(strDate);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return "";

    }


}
