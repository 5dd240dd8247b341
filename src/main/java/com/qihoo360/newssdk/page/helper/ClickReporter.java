/*
 * Reports a tap on an item to the server's click path, taking the Context from the tapped view.
 */
package com.qihoo360.newssdk.page.helper;

import android.view.View;

import com.qihoo360.newssdk.video.util.VideoUrlFetcher;

public class ClickReporter {

    public static void report(String channelId, String newsId, String uniqueId, View view) {
        VideoUrlFetcher.report(view.getContext(), "/report/click?channel=" + channelId + "&newsId=" + newsId + "&uniqueId=" + uniqueId);
    }
}
