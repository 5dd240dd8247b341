/*
 * Plain fields for one share that ShareManager.share copies into the send intent; url is not among
 * those it reads.
 */
package com.qihoo360.newssdk.support.share;

import com.qihoo360.newssdk.control.share.param.ShareExtra;

public class ShareParams {

    public String url, title, content, channel, imageUrl, shareUrl, reportUrl;
    public ShareExtra extra;
    /** Where the share started. */
    public String from;
}
