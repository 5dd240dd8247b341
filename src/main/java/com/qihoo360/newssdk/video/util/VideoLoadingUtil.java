/*
 * Cancels an AsyncTask if there is one, so callers need no null check.
 */
package com.qihoo360.newssdk.video.util;

import android.os.AsyncTask;

public class VideoLoadingUtil {

    public static void cancelTask(boolean mayInterruptIfRunning, AsyncTask<?, ?, ?> task) {
        if (task != null) {
            task.cancel(mayInterruptIfRunning);
        }
    }
}
