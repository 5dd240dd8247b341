/*
 * Plain data for one news item, filled by the host and read by the cards, reporters and share
 * code.
 */
package com.qihoo360.newssdk.control.template.news;

import com.qihoo360.newssdk.control.template.BaseTemplate;

import org.json.JSONObject;

/** A news item as the cards read it. The host fills it. */
public class NewsTemplate extends BaseTemplate {

    public String channelId, newsId, title, source, shareTitle, defaultTitle, imageUrl, commentNum, publishTime;
    public String wapUrl;
    /** The address the video service knows the item by. */
    public String contentUrl;
    /** Which parts of the info row show: "fromicon", "from", "time", "cmt", each "1" to show. */
    public JSONObject extraJson;
    /** The item's extra JSON text, holding totalTimeStr and playCnt. */
    public String extra;
    /**
     * When disableScreenPlay is true, tapping play opens the item's page instead of playing in the
     * list, as ContainerNews21Test shows.
     */
    public boolean recReported, disableScreenPlay;

    public String getExtra() {
        return extra;
    }
}
