/*
 * Does the library's HTTP. get reads a whole response body into bytes, and fetchUrl decodes it as
 * UTF-8 after optional encoding. report builds a report URL and fires it on the thread pool.
 */
package com.qihoo360.newssdk.video.util;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo360.newssdk.env.constant.EnvConstants;
import com.qihoo360.newssdk.support.share.ShareUrlUtil;
import com.qihoo360.newssdk.utils.DeviceIdUtil;
import com.qihoo360.newssdk.utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The library's one GET. */
public class VideoUrlFetcher {

    /**
     * GETs url and returns the body. With encode, what is not legal in a URL is percent-encoded
     * first; a caller that encoded it already passes false.
     */
    public static String fetchUrl(String url, boolean encode) throws IOException {
        return new String(get(encode ? ShareUrlUtil.encodeUrl(url) : url), "UTF-8");
    }

    public static byte[] get(String url) throws IOException {
        // Connect and read each time out after 10 s, which surfaces as an IOException.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // A non-2xx answer makes getInputStream throw; the stream is closed and the connection
        // dropped either way.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** Sends a report to the server off the main thread, with the device and network, and drops failures. */
    public static void report(Context context, String pathAndQuery) {
        // wid and net are joined with '&', so pathAndQuery must already hold a query.
        final String url = EnvConstants.serverUrl + pathAndQuery + "&wid=" + DeviceIdUtil.getDeviceId(context)
                + "&net=" + NetworkUtil.getNetworkType(context);
        // Runs on the shared thread pool, not the serial executor, so reports never wait behind
        // card tasks; tests poll the server to see them.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                fetchUrl(url, true);
            } catch (IOException ignored) {
            }
        });
    }
}
