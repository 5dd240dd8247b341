/*
 * Writes debug logs only while the static debugEnabled switch is on.
 */
package com.qihoo360.newssdk.video.util;

import android.util.Log;

public class VideoLogger {

    public static boolean debugEnabled;

    public static void log(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }
}
