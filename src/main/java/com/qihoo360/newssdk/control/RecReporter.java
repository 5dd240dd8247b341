/*
 * Sends a report about an item and an action to the server through VideoUrlFetcher.report, which
 * runs it in the background and appends the device and network.
 */
package com.qihoo360.newssdk.control;

import android.content.Context;

import com.qihoo360.newssdk.control.template.news.NewsTemplate;
import com.qihoo360.newssdk.video.util.VideoUrlFetcher;

public class RecReporter {

    /** extraParams is "&key=value" text. */
    public static void report(Context context, NewsTemplate template, String action, String channelId, String extraParams) {
        VideoUrlFetcher.report(context, "/report/rec?newsId=" + template.newsId + "&uniqueId=" + template.uniqueId
                + "&act=" + action + "&channel=" + channelId + extraParams);
    }
}
