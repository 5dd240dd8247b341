/*
 * Reports that an item's view was shown, naming it by viewName, taking the Context from the view.
 */
package com.qihoo360.newssdk.page.helper;

import android.view.View;

import com.qihoo360.newssdk.video.util.VideoUrlFetcher;

public class ShowReporter {

    public static void report(String channelId, String newsId, String viewName, View view) {
        VideoUrlFetcher.report(view.getContext(), "/report/show?channel=" + channelId + "&newsId=" + newsId + "&view=" + viewName);
    }
}
