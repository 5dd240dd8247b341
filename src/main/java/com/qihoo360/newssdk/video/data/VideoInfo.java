/*
 * Mutable data for one item's video, filled by VideoInfoFetcher and kept in VideoInfoCache;
 * ScreenVideoPlayer.destory writes startPosition back into it.
 */
package com.qihoo360.newssdk.video.data;

import android.net.Uri;

/** An item's video, as the video service describes it. */
public class VideoInfo {

    /** 0 when the service knows the item. */
    public int code;
    public String title;
    public int durationSeconds;
    /** Where the media URL is asked for. */
    public String playUrl;
    /**
     * VideoInfoFetcher leaves this null.
     */
    public Uri uri;
    /** Where playing goes on, in ms. */
    public int startPosition;
}
