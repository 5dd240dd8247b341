/*
 * Opens an item's wapUrl with ACTION_VIEW and passes the playback position, so the page can go on
 * from it.
 */
package com.qihoo360.newssdk.view.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.qihoo360.newssdk.control.template.news.NewsTemplate;

public class NewsDetailLauncher {

    /** The playback position, in ms, that the page goes on from. */
    public static final String EXTRA_POSITION = "newssdk_video_position";

    /** Opens the item's page. */
    public static void launch(Context context, NewsTemplate template, int position) {
        // A null wapUrl makes Uri.parse throw.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(template.wapUrl)).putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }
}
