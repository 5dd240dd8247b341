/*
 * Copies a template's ids into a new ShareExtra; encodedUrl is left null here, for the caller to
 * set.
 */
package com.qihoo360.newssdk.control.share.param;

import com.qihoo360.newssdk.control.template.news.NewsTemplate;

public class ShareParamFactory {

    public static ShareExtra create(NewsTemplate template) {
        ShareExtra extra = new ShareExtra();
        extra.uniqueId = template.uniqueId;
        extra.newsId = template.newsId;
        extra.channelId = template.channelId;
        return extra;
    }
}
