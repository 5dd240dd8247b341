/*
 * Static server address and channel; serverUrl is mutable, so a host may repoint it before any
 * request is made.
 */
package com.qihoo360.newssdk.env.constant;

public class EnvConstants {

    /** The server the library talks to, for video info and reports. */
    public static String serverUrl = "http://video.newssdk.example";

    /** The list's channel, which the reports name. */
    public static String getChannelId() {
        return "video";
    }
}
