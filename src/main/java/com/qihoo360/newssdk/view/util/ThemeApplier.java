/*
 * Applies an item's image, the theme's text color and the info row's visibility to card views. The
 * image loads on the thread pool and is set only if the view still waits for the same url.
 */
package com.qihoo360.newssdk.view.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdk.NewsSDK;
import com.qihoo360.newssdk.R;
import com.qihoo360.newssdk.control.template.news.NewsTemplate;
import com.qihoo360.newssdk.video.util.VideoUrlFetcher;

public class ThemeApplier {

    /** The item's image when NewsSDK's image switch is on, else a placeholder. */
    public static void apply(NewsTemplate template, Context context, final ImageView view) {
        // The placeholder goes in first, so a reused view never keeps the previous item's image.
        view.setImageResource(R.drawable.newssdk_image_placeholder);
        final String url = template.imageUrl;
        // The tag marks which url this view now waits for; a later bind replaces it.
        view.setTag(url);
        // With the switch off or no url, no request is made and the placeholder stays.
        if (!NewsSDK.isImageEnabled() || TextUtils.isEmpty(url)) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    byte[] data = VideoUrlFetcher.get(url);
                    // A failed request or undecodable bytes give null, which leaves the
                    // placeholder.
                    return BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The tag must still be the very string this task set; if the view was bound again
                // since, the bitmap is dropped.
                if (bitmap != null && view.getTag() == url) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void apply(Context context, TextView text, int theme) {
        TypedArray ta = context.getResources().obtainTypedArray(theme);
        // Uses the theme's second-level font color, or gray if the array lacks it;
        // ContainerNews21Test expects 0xFF8FA4B0 under the night theme.
        text.setTextColor(ta.getColor(R.styleable.NewsSDKTheme_newssdk_common_font_color_second_level, Color.GRAY));
        ta.recycle();
    }

    /** The info row. Without a time view it adds one to display and returns it, to be passed back as extraView. */
    public static View apply(NewsTemplate template, Context context, LinearLayout display, ImageView fromIcon, TextView source,
            TextView time, TextView commentNum, boolean showFromIcon, boolean showFrom, boolean showTime, boolean showComment,
            View extraView, int theme) {
        // The first call with no time view inserts a new TextView right after source. The caller
        // must keep the returned view and pass it back, so later calls reuse it and the row does
        // not grow.
        if (time == null) {
            if (extraView == null) {
                extraView = new TextView(context);
                display.addView(extraView, display.indexOfChild(source) + 1);
            }
            time = (TextView) extraView;
        }
        fromIcon.setVisibility(showFromIcon ? View.VISIBLE : View.GONE);
        show(context, source, showFrom, template.source, theme);
        show(context, time, showTime, template.publishTime, theme);
        show(context, commentNum, showComment, template.commentNum, theme);
        return extraView;
    }

    private static void show(Context context, TextView text, boolean show, String value, int theme) {
        text.setVisibility(show ? View.VISIBLE : View.GONE);
        text.setText(value);
        apply(context, text, theme);
    }
}
