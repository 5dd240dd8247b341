/*
 * A serializable bundle of an item's ids, carried in a share intent as its extra.
 */
package com.qihoo360.newssdk.control.share.param;

import java.io.Serializable;

/** The item's data that a share carries beside its text. */
public class ShareExtra implements Serializable {

    public String uniqueId, newsId, channelId, encodedUrl;
}
