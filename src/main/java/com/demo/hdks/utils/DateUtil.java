/*
 * Formats countdown milliseconds as hours, minutes and seconds, and parses that form back to
 * seconds.
 */
package com.demo.hdks.utils;

import java.util.Locale;

public class DateUtil {
    //倒计时显示，如 01:29:59
    public static String generateTime(long time) {
        return "剩余时间 " + getTime(time);
    }

    //毫秒转为 时:分:秒
    public static String getTime(long time) {
        long seconds = time / 1000;
        // Leftover milliseconds are dropped: 5,399,000 ms is 5399 s, which gives 01:29:59.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    //时:分:秒 转为秒
    public static long timeToSecond(String time) {
        String[] parts = time.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }
}
