/*
 * Builds and starts a system share sheet. create fixes the context, anchor, chooser title and
 * whether to append the URL. share turns a ShareParams into a plain-text ACTION_SEND wrapped in a
 * chooser.
 */
package com.qihoo360.newssdk.support.share;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class ShareManager {

    private Context context;
    private View anchor;
    private CharSequence chooserTitle;
    private boolean withUrl;

    /** The sheet grows from anchor; chooserTitle null gives it none; withUrl adds the share URL to the text. */
    public static ShareManager create(Context context, View anchor, CharSequence chooserTitle, boolean withUrl) {
        ShareManager manager = new ShareManager();
        manager.context = context;
        manager.anchor = anchor;
        manager.chooserTitle = chooserTitle;
        manager.withUrl = withUrl;
        return manager;
    }

    public void share(ShareParams params) {
        // With withUrl the text is content, a space, then shareUrl; the other fields travel as
        // named extras.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.title)
                .putExtra(Intent.EXTRA_TEXT, withUrl ? params.content + " " + params.shareUrl : params.content)
                .putExtra("channel", params.channel)
                .putExtra("imageUrl", params.imageUrl)
                .putExtra("reportUrl", params.reportUrl)
                .putExtra("from", params.from)
                .putExtra("extra", params.extra);
        // The chooser carries send as its EXTRA_INTENT, which is where ContainerNews21Test reads
        // the fields back.
        Intent chooser = Intent.createChooser(send, chooserTitle);
        // The sheet scales up from the anchor's bounds, so the anchor should be laid out; no
        // FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
        context.startActivity(chooser, ActivityOptions.makeScaleUpAnimation(anchor, 0, 0, anchor.getWidth(), anchor.getHeight()).toBundle());
    }
}
