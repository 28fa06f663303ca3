/*
 * Static helpers convert between Unix timestamps, formatted date strings and duration text, using
 * SimpleDateFormat in the default time zone. Most formatters take seconds and multiply by 1000 to
 * build a Date, while the parsers return milliseconds. Each method creates its own formatter, so
 * calls share no state. Parse failures are printed and replaced by a default such as 0 or null.
 */
package com.ixsato.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtils {

    /**
     * 时间戳转换剩余时间
     * @param end
     * @return
     */
    public static String remainTime(long end,String date){
        String time = "";
        // end is in seconds and count is the remaining milliseconds; for example, end 90 minutes
        // ahead gives 5,400,000, day 0 and hour 1, so the result is "1小时后到期".
        long count= end *1000 - System.currentTimeMillis();
        // At or past the deadline, or with under a minute left, the empty string is returned.
        if (count>0){

            long day=count/(24*60*60*1000);
            // A full day or more returns the caller's preformatted date text unchanged.
            if (day>0){
                return date;
            }
            count-=day*(24*60*60*1000);

            long hour=count/(60*60*1000);
            if (hour>0&&hour<24){
                return hour+"小时后到期";
            }
            count-=hour*(60*60*1000);

            long min=count/(60*1000);
            if (min>0){
                return min+"分钟后到期";
            }
        }
        return time;
    }

    /**
     * 输入的时间转成long time 毫秒
     *
     * @return
     */
    public static long getLongtime(String time) {
        String temp = time;
        // The text is parsed in the default time zone, and unparseable input yields 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long longs = 0L;
        Date now = null;
        try {
            now = sdf.parse(temp);
            longs = now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longs;
    }

    /**
     * @return 当前时间 hh:mm
     */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long time = System.currentTimeMillis();
        String nowTime = sdf.format(new Date(time));
        return nowTime;
    }

    /**
     * @return HH:mm 格式时间转成的毫秒数
     */
    public static long getCurrentTimeLong(String nowTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long times = 0;
        try {
            // Only hour and minute are parsed, so the result is an offset on the epoch day in the
            // default time zone; for example, "01:00" in UTC+8 gives -25,200,000.
            Date now = sdf.parse(nowTime);
            times = now.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 秒转换为00:00:00格式
     */
    public static String getTime(int time) {
        // For example, 3725 seconds gives s 5, m 2 and h 1, producing "01  : 02 : 05"; hours are
        // not wrapped at 24.
        int s = time % 60;
        int m = ((time - s) / 60) % 60;
        int h = (time - s - (m * 60)) / 3600;

        String sShow = "" + s;
        String mShow = "" + m;
        String hShow = "" + h;
        //判断S ，M，H
        if (s < 10) {
            sShow = "0" + s;
        }
        if (m < 10) {
            mShow = "0" + m;
        }
        if (h < 10) {
            hShow = "0" + h;
        }
        return hShow + "  : " + mShow + " : " + sShow;
    }

    /**
     * 对比获取时间线中最近的时间
     *
     * @param miutes
     * @param now
     * @return 返回最近时间的index
     */
    public static int getMiuTime(List<String> miutes, String now) {

        // Times are "H;m" strings turned into minutes of the day. For now "10;30" (630), "9;00"
        // differs by 90 and "11;00" by 30, so index 1 wins. Differences do not wrap at midnight,
        // ties keep the earlier entry because the test is strict, and an empty list returns -1.
        int index = -1;
        int timediff = 0;
        int nowTime = Integer.parseInt(now.split(";")[0]) * 60 + Integer.parseInt(now.split(";")[1]);
        for (int i = 0; i < miutes.size(); i++) {
            String miuTime = miutes.get(i);
            int time = Integer.parseInt(miuTime.split(";")[0]) * 60 + Integer.parseInt(miuTime.split(";")[1]);
            int j = Math.abs(time - nowTime);
            if (index == -1 || timediff > j) {
                timediff = j;
                index = i;
            }
        }
        return index;
    }

    /**
     * 时间戳转化yyyy-MM-dd
     *
     * @param time
     */
    public static String getYMD(int time) {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // 1000L makes the multiplication long, so int seconds above 2,147,483 do not overflow.
        date = format.format(new Date(time * 1000L));
        return date;
    }

    public static String getYMD(String time) {
        return getYMD(Integer.parseInt(time));
    }

    /**
     * 时间戳转化yyyy-MM-dd HH:mm
     *
     * @param time
     */
    public static String getYMDHM(long time) {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // time is already long, so this product stays in long arithmetic.
        date = format.format(new Date(time * 1000));
        return date;
    }

    public static String getYMDHM(String time) {
        return getYMDHM(Long.parseLong(time));
    }

    /**
     * 时间戳转化yyyy-MM-dd HH:mm:ss
     *
     * @param time
     */
    public static String getYMDHMS(long time) {
        // A timestamp of 0 is treated as no value and shown as a placeholder.
        if (time == 0) {
            return "-- --";
        }
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = format.format(new Date(time * 1000));
        return date;
    }

    /**
     * 时间戳转化yyyy-MM
     *
     * @param time
     */
    public static String getYM(String time) {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        date = format.format(new Date(Integer.parseInt(time) * 1000L));
        return date;
    }

    /**
     * 时间戳转化MM月dd日
     *
     * @param time
     */
    public static String getMD(String time) {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        date = format.format(new Date(Integer.parseInt(time) * 1000L));
        return date;
    }

    /**
     * 时间戳转化HH:mm:ss
     *
     * @param time
     */
    public static String getHMS(int time) {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        date = format.format(new Date(time * 1000L));
        return date;
    }

    /**
     * 按指定格式将时间字符串转化为秒级时间戳（取毫秒值前10位）
     *
     * @param dateStr
     * @return
     */
    public static String changeTimeStamp(String dateStr, String datePattern) {

        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.CHINA);
        String stamp = null;
        try {
            // Keeps the first 10 digits of the millisecond value, which equal the seconds only
            // while that value has 13 digits. Any exception, including a failed parse, returns
            // null.
            stamp = String.valueOf(sdf.parse(dateStr).getTime()).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stamp;
    }

    /**
     * 时间戳转化yyyy年MM月dd日
     *
     * @param time
     */
    public static String getDateYMD(int time) {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        date = format.format(new Date(time * 1000L));
        return date;
    }

    /**
     * 当前日期转化yyyy年MM月
     */
    public static String getDateYM() {
        String date = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        date = format.format(new Date());
        return date;
    }

    /**
     * 获取当前日期偏移num天后当天零点的时间（毫秒）
     *
     * @param num
     * @return
     */
    public static long getOldDate(int num) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient by default, so a day past the month's end rolls into the next month;
        // for example, day 30 plus 5 in a 31-day month becomes day 4 of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + num);
        Date date_ = null;
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving local
            // midnight.
            date_ = sdf.parse(sdf.format(calendar.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date_.getTime();
    }


    /**
     * Maps the current two-digit month to its Chinese name; the default branch is not reached for
     * a valid MM result.
     */
    public static String getMoth(){
        SimpleDateFormat format = new SimpleDateFormat("MM");
        String str =  format.format(new Date());
        switch (str) {
            case "01":
                return "一月";
            case "02":
                return "二月";
            case "03":
                return "三月";
            case "04":
                return "四月";
            case "05":
                return "五月";
            case "06":
                return "六月";
            case "07":
                return "七月";
            case "08":
                return "八月";
            case "09":
                return "九月";
            case "10":
                return "十月";
            case "11":
                return "十一月";
            case "12":
                return "十二月";
            default:
                return "";
        }
    }

    /**
     * cc_time is in milliseconds, with months counted as 30 days and years as 360 days. Whole
     * years are dropped before the rest is split into month, day, hour, minute and second; for
     * example, 90,061,000 ms gives 0 months, 1 day, 1 hour, 1 minute and 1 second.
     */
    public static String formatDuration(long cc_time, String regex) {
        long ss = 1000;
        long mi = ss * 60;
        long hh = mi * 60;
        long dd = hh * 24;
        long mm = dd * 30;
        long yy = dd * 30 * 12;

        long time = cc_time / ss;
        // Subtracts the whole 360-day years, with both terms expressed in seconds.
        time = cc_time / ss - (cc_time / yy * yy / ss);
        long month = time / (mm / ss);
        time = time - (mm / ss) * month;
        long day = time / (dd / ss);
        time = time - (dd / ss) * day;
        long hour = time / (hh / ss);
        time = time - (hh / ss) * hour;
        long minute = time / (mi / ss);
        time = time - (mi / ss) * minute;
        long second = time;
        String strmonth = "";
        String strday = "";
        String strhour = "";
        String strminute = "";
        String strsecond = "";

        if (month < 10) {
            strmonth = "0" + month;
        } else {
            strmonth = "" + month;
        }
        if (day < 10) {
            strday = "0" + day;
        } else {
            strday = "" + day;
        }
        if (hour < 10) {
            strhour = "0" + hour;
        } else {
            strhour = "" + hour;
        }
        if (minute < 10) {
            strminute = "0" + minute;
        } else {
            strminute = "" + minute;
        }
        if (second < 10) {
            strsecond = "0" + second;
        } else {
            strsecond = "" + second;
        }
        String s = "";

        // Tokens are replaced literally and case-sensitively, so "MM" is months and "mm" is
        // minutes; for the example above, "dd天HH:mm:ss" becomes "01天01:01:01".
        s = regex.replace("MM", "" + strmonth);
        s = s.replace("dd", "" + strday);
        s = s.replace("HH", "" + strhour);
        s = s.replace("mm", "" + strminute);
        s = s.replace("ss", "" + strsecond);

        return s;
    }
}
