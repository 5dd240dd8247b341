/*
 * An example host activity. It initializes NewsSDK, starts a VideoServer once per process, points
 * EnvConstants.serverUrl at it and shows one video card in a vertical list. It forwards resume,
 * pause, destroy, window focus and back to the card.
 */
package com.qihoo360.newssdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.qihoo360.newssdk.NewsSDK;
import com.qihoo360.newssdk.control.template.news.NewsTemplate;
import com.qihoo360.newssdk.env.constant.EnvConstants;
import com.qihoo360.newssdk.view.impl.ContainerNews21;

import java.io.IOException;

import stubs.VideoServer;

/** The example host: a list with a video card, and the video service stand-in in-process. */
public class ExampleActivity extends Activity {

    /**
     * Static, so the server outlives this activity and is shared by tests that recreate it.
     */
    public static VideoServer server;
    public LinearLayout list;
    public ContainerNews21 card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsSDK.init(this, "demo-key", "demo-market");
        try {
            if (server == null) {
                server = VideoServer.start(0);
            }
        } catch (IOException e) {
            // A failure to start the server ends onCreate with an unchecked exception.
            throw new IllegalStateException(e);
        }
        // Set on every create before the card is built, so the card's requests go to this server.
        EnvConstants.serverUrl = server.url();
        card = new ContainerNews21(this, item("example", "1"));
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.addView(card);
        setContentView(list);
    }

    /** A video item as the host fills it; video names a row of stubs/videos.tsv. */
    public static NewsTemplate item(String uniqueId, String video) {
        NewsTemplate template = new NewsTemplate();
        template.uniqueId = uniqueId;
        template.newsId = "n-" + uniqueId;
        template.type = "video";
        template.contentUrl = "http://news.example/video/" + video;
        template.wapUrl = "http://news.example/page/" + uniqueId;
        template.title = "Video " + uniqueId;
        template.source = "Example";
        template.defaultTitle = "A video to watch";
        template.publishTime = "3分钟前";
        template.commentNum = "12";
        template.extra = "{\"totalTimeStr\":\"01:35\",\"playCnt\":\"123456\"}";
        return template;
    }

    @Override
    protected void onResume() {
        super.onResume();
        card.onResume();
    }

    @Override
    protected void onPause() {
        // The card pauses before the activity does, and resumes after it.
        card.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        card.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        card.onFocus(hasFocus);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the activity only when the card did not take it, for example outside full
        // screen.
        if (!card.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
