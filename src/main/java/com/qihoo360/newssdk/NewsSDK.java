/*
 * Holds the library's process-wide settings in static fields. init stores the application context,
 * app key and market. The getters and setters read and write the switches that other classes
 * consult, such as isImageEnabled in ThemeApplier. init must run before getPkgName, which
 * otherwise throws a NullPointerException on the null context.
 */
package com.qihoo360.newssdk;

import android.content.Context;

import com.qihoo360.newssdk.video.util.VideoLogger;

/** The host's entry: it calls init once and sets the switches. */
public class NewsSDK {

    private static Context sContext;
    private static String sAppKey, sMarket;
    private static boolean sSupportAutoOrientation;
    private static boolean sSupportFocus = true, sImageEnabled = true;

    public static void init(Context context, String appKey, String market) {
        // Keeps the application context rather than the one passed in, so a static field never
        // holds an Activity.
        sContext = context.getApplicationContext();
        sAppKey = appKey;
        sMarket = market;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getMarket() {
        return sMarket;
    }

    public static String getPkgName() {
        return sContext.getPackageName();
    }

    /** The host app's versionName. */
    public static String getVersion() {
        // Any failure, including a call before init, yields an empty string instead of an
        // exception.
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNewsSdkVersion() {
        return "1.0.0";
    }

    /** The library's one debug switch, VideoLogger.debugEnabled. */
    public static boolean isDebug() {
        return VideoLogger.debugEnabled;
    }

    /** Whether a video may play inside the list. */
    public static boolean isSupportFocus() {
        return sSupportFocus;
    }

    public static boolean isSupportAutoOrientation() {
        return sSupportAutoOrientation;
    }

    public static void setSupportAutoOrientation(boolean support) {
        sSupportAutoOrientation = support;
    }

    /** When off, cards show placeholders instead of images. */
    public static boolean isImageEnabled() {
        return sImageEnabled;
    }

    public static void setImageEnabled(boolean enabled) {
        sImageEnabled = enabled;
    }
}
