/*
 * Formats a length in ms as a clock string.
 */
package com.qihoo360.newssdk.utils;

import java.util.Locale;

public class TimeUtil {

    /** "mm:ss", with the hours in front when there are any: 95000 gives "01:35". */
    public static String formatDuration(long ms) {
        // Integer division drops partial seconds: 95999 also gives 01:35, and 3725000 gives
        // 01:02:05.
        long s = ms / 1000;
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
