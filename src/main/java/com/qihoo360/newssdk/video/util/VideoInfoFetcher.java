/*
 * Fetches an item's video info with one blocking GET and maps the JSON answer onto a new
 * VideoInfo, so it must run off the main thread.
 */
package com.qihoo360.newssdk.video.util;

import com.qihoo360.newssdk.env.constant.EnvConstants;
import com.qihoo360.newssdk.video.data.VideoInfo;

import java.net.URLEncoder;

import org.json.JSONObject;

public class VideoInfoFetcher {

    /** Asks the server for the item's video info; null when the request fails. */
    public static VideoInfo fetch(String contentUrl) {
        try {
            // URLEncoder already encodes contentUrl, so fetchUrl is told not to encode again; a
            // null contentUrl throws and ends in null.
            JSONObject json = new JSONObject(VideoUrlFetcher.fetchUrl(
                    EnvConstants.serverUrl + "/video/info?url=" + URLEncoder.encode(contentUrl, "UTF-8"), false));
            VideoInfo info = new VideoInfo();
            info.code = json.getInt("code");
            // Without a data object, title and playUrl stay null and duration 0, while code is
            // still set.
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                info.title = data.optString("title");
                info.durationSeconds = data.optInt("duration");
                info.playUrl = data.optString("playUrl");
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
