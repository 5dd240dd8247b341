/*
 * A process-wide singleton map from uniqueId to VideoInfo, so an item played before is not fetched
 * again and resumes where its player stopped.
 */
package com.qihoo360.newssdk.video.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The video infos of this process, by the item's uniqueId. */
public class VideoInfoCache {

    private static final VideoInfoCache INSTANCE = new VideoInfoCache();

    private final Map<String, VideoInfo> infos = Collections.synchronizedMap(new HashMap<>());

    public static VideoInfoCache getInstance() {
        return INSTANCE;
    }

    public VideoInfo get(String uniqueId) {
        // Null when the item was never put.
        return infos.get(uniqueId);
    }

    public void put(String uniqueId, VideoInfo info) {
        infos.put(uniqueId, info);
    }
}
