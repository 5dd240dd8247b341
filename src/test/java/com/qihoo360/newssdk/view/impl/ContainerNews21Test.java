/*
 * Robolectric tests of ContainerNews21, driven through ExampleActivity and its VideoServer. Cards
 * are added to the example list, and taps wait past the click debounce. settle waits for the
 * card's serial AsyncTask and then the main looper. Reports run on the thread pool, so their
 * checks poll the server's request log.
 */
package com.qihoo360.newssdk.view.impl;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.qihoo360.newssdk.example.ExampleActivity.item;
import static com.qihoo360.newssdk.example.ExampleActivity.server;
import static com.qihoo360.newssdk.view.impl.ContainerNews9.VIDEOPLAYER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.qihoo360.newssdk.NewsSDK;
import com.qihoo360.newssdk.R;
import com.qihoo360.newssdk.control.template.news.NewsTemplate;
import com.qihoo360.newssdk.example.ExampleActivity;
import com.qihoo360.newssdk.video.data.VideoInfoCache;
import com.qihoo360.newssdk.video.widget.ScreenVideoPlayer;
import com.qihoo360.newssdk.view.action.NewsDetailLauncher;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContainerNews21Test {

    private static final int PLAY = R.id.news_video_playbtn_21;
    private static int seq;
    private ActivityController<ExampleActivity> controller;
    private ExampleActivity activity;

    @Before
    public void setUp() {
        // Otherwise a player left by an earlier test would look like this test's shared player.
        ContainerNews9.VIDEOPLAYER = null;
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
    }

    private static NewsTemplate next(String video) {
        // seq is static, so ids never repeat across tests and no cached VideoInfo leaks from one
        // test into another.
        return item("u" + ++seq, video);
    }

    /** A card in the example's list for a new item of that video. */
    private ContainerNews21 card(String video) {
        ContainerNews21 card = new ContainerNews21(activity, next(video));
        // Index 0 puts the new card above the example card.
        activity.list.addView(card, 0);
        return card;
    }

    /** Taps after the click debounce, and lets the card's video task (on the serial executor) finish. */
    private static void tap(View card, int id) throws Exception {
        // 600 ms of main-looper time gets past the card's 500 ms debounce.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        card.findViewById(id).performClick();
        settle();
    }

    private static void settle() throws Exception {
        // The serial executor runs tasks in order, so when this no-op finishes, every task queued
        // before it has finished too; idling the main looper then runs their onPostExecute.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(10, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    private static VideoView video() {
        return (VideoView) VIDEOPLAYER.findViewById(R.id.vp_video);
    }

    private static long requests(String prefix, String part) {
        // Copies the log before streaming, since report threads may still be adding to it.
        return new ArrayList<>(server.requests).stream().filter(r -> r.startsWith(prefix) && r.contains(part)).count();
    }

    private static void awaitRequests(long count, String prefix, String part) throws Exception {
        // Polls for up to about 5 s, then asserts the exact count, so extra requests fail too.
        for (int i = 0; i < 500 && requests(prefix, part) < count; i++) {
            Thread.sleep(10);
        }
        assertEquals(count, requests(prefix, part));
    }

    private Intent shared() {
        // The next started activity is the chooser; its EXTRA_INTENT is the ACTION_SEND that
        // ShareManager built.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsTitleDurationAndPlayCount() {
        ContainerNews21 card = activity.card;
        System.out.println("Example card up: " + text(card, R.id.news_title_21));
        // 123456 plays show as 12.3万次播放; below, 120456 drops the zero decimal to 12万次播放 and 1234
        // is shown whole.
        assertEquals("Video example 01:35 12.3万次播放", text(card, R.id.news_title_21) + " "
                + text(card, R.id.news_video_duration_21) + " " + text(card, R.id.news_times_watched_21));
        for (String[] count : new String[][] {{"120456", "12万次播放"}, {"1234", "1234次播放"}}) {
            NewsTemplate item = next("1");
            item.extra = "{\"playCnt\":\"" + count[0] + "\"}";
            card.updateView(item);
            assertEquals(count[1], text(card, R.id.news_times_watched_21));
        }
        // With no extra JSON, duration and play count are hidden rather than left with the
        // previous item's values.
        NewsTemplate bare = next("1");
        bare.extra = null;
        card.updateView(bare);
        assertEquals(GONE, card.findViewById(R.id.news_times_watched_21).getVisibility());
        assertEquals(GONE, card.findViewById(R.id.news_video_duration_21).getVisibility());
    }

    @Test
    public void playsTwoItemsInTurnAndTheFirstAgainFromTheCache() throws Exception {
        ContainerNews21 first = card("1");
        ContainerNews21 second = card("2");
        tap(first, PLAY);
        ScreenVideoPlayer firstPlayer = VIDEOPLAYER;
        assertEquals("http://media.example/v1.mp4", shadowOf(video()).getVideoURIString());
        video().seekTo(4000);

        // Tapping the second card destroys the first player, which saves 4000 into the first
        // item's cached VideoInfo.
        tap(second, PLAY);
        assertNull(firstPlayer.getParent());
        assertFalse(firstPlayer.isPlaying());
        assertEquals(4000, VideoInfoCache.getInstance().get(first.getTemplate().uniqueId).startPosition);
        assertEquals("http://media.example/v2.mp4", shadowOf(video()).getVideoURIString());

        long videoRequests = requests("/video/", "");
        // This tap makes no new /video/ request: the cached info is used and playback seeks to the
        // saved 4000.
        tap(first, PLAY);
        assertEquals(videoRequests, requests("/video/", ""));
        assertEquals(4000, video().getCurrentPosition());
        assertTrue(video().isPlaying());
        // A second tap within 500 ms is ignored; one after it pauses.
        first.findViewById(PLAY).performClick();
        assertTrue(video().isPlaying());
        tap(first, PLAY);
        assertFalse(video().isPlaying());
        // A late answer for the item tapped before leaves the second playing.
        first.updateView(next("1"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        // The new item has no cached info, so this tap starts a fetch, and the second card's tap
        // follows before the answer; after settling, v2 is still loaded.
        first.findViewById(PLAY).performClick();
        second.findViewById(PLAY).performClick();
        settle();
        assertEquals("http://media.example/v2.mp4", shadowOf(video()).getVideoURIString());
    }

    @Test
    public void unknownItemToastsAndAnAnswerWithoutUrlCachesNothing() throws Exception {
        // An item the server does not know ends in the video_error_parse toast.
        tap(card("unknown"), PLAY);
        assertEquals(activity.getString(R.string.video_error_parse), ShadowToast.getTextOfLatestToast());
        ContainerNews21 noUrl = card("3");
        tap(noUrl, PLAY);
        // Card 3 gets exactly one media URL request but no URL back, so nothing is cached and
        // nothing plays.
        assertEquals(1, requests("/video/url", "vid=v3|"));
        assertNull(VideoInfoCache.getInstance().get(noUrl.getTemplate().uniqueId));
        assertFalse(video().isPlaying());
    }

    @Test
    public void followsThePageLifecycleAndLeavesFullScreenOnBack() throws Exception {
        // Auto orientation is on only while the tap sets up the player, so the later landscape
        // switch shows the player kept the value; turning it off again keeps later tests at the
        // default.
        NewsSDK.setSupportAutoOrientation(true);
        ContainerNews21 card = card("1");
        tap(card, PLAY);
        NewsSDK.setSupportAutoOrientation(false);
        // A page pause stops the video and the resume restarts it, because the page paused it, not
        // the user.
        controller.pause();
        assertFalse(video().isPlaying());
        controller.resume();
        assertTrue(video().isPlaying());

        ScreenVideoPlayer player = VIDEOPLAYER;
        View container = card.findViewById(R.id.news_videocontainer_21);
        player.findViewById(R.id.vp_fullscreen).performClick();
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(card.onBackPressed());
        assertSame(container, player.getParent());
        // Leaving full screen restores the orientation requested before, which is unspecified
        // here.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertFalse(card.onBackPressed());

        // Losing window focus, switching tabs and destroying the activity each destroy the shared
        // player; each tap before them makes a new one.
        controller.windowFocusChanged(false);
        assertNull(VIDEOPLAYER);
        assertNull(player.getParent());
        tap(card, PLAY);
        card.onTabSelected(1, "video");
        assertNull(VIDEOPLAYER);
        tap(card, PLAY);
        controller.pause().stop().destroy();
        assertNull(VIDEOPLAYER);
    }

    @Test
    public void opensThePageWithThePositionAndReports() throws Exception {
        ContainerNews21 card = card("1");
        // The trailing '&' makes the match exact, so an id such as u1 does not also match u12.
        String id = card.getTemplate().uniqueId + "&";
        tap(card, PLAY);
        // The second tap pauses; the third, with disableScreenPlay set, opens the page at 7000 ms
        // and destroys the player.
        tap(card, PLAY);
        video().seekTo(7000);
        ((NewsTemplate) card.getTemplate()).disableScreenPlay = true;
        tap(card, PLAY);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getDataString().endsWith("/page/" + id.replace("&", "")));
        assertEquals(7000, page.getIntExtra(NewsDetailLauncher.EXTRA_POSITION, -1));
        assertNull(VIDEOPLAYER);
        // Exactly one rec, one show and one click report go out for this item.
        awaitRequests(1, "/report/rec", id);
        awaitRequests(1, "/report/show", id);
        awaitRequests(1, "/report/click", id);

        // The info row opens an ACTION_VIEW page, and the two taps bring the rec reports to three.
        tap(card, R.id.news_display_21);
        tap(card, R.id.news_display_21);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        awaitRequests(3, "/report/rec", id);
    }

    @Test
    public void sharesTheItemFromTheRowAndTheFinishedPlayer() throws Exception {
        ContainerNews21 card = card("1");
        NewsTemplate item = (NewsTemplate) card.getTemplate();
        // A space and non-ASCII text in the image url come back percent-encoded, while '?' and '='
        // are kept.
        item.imageUrl = "http://img.example/猫 1.png?w=1";
        tap(card, R.id.newssdk_share_21);
        Intent send = shared();
        assertEquals("【Example】Video " + item.uniqueId, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The subject is the source in brackets and then the title; the text is defaultTitle, a
        // space, then wapUrl with sign, which carries the app key, and sid added after '?'.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("A video to watch " + item.wapUrl + "?sign=demo-key&sid="));
        assertEquals("http://img.example/%E7%8C%AB%201.png?w=1", send.getStringExtra("imageUrl"));
        assertEquals("list_more_video", send.getStringExtra("from"));

        // A wapUrl that already has a query gets sign and sid joined with '&' instead.
        item.wapUrl = "http://news.example/page?id=1";
        tap(card, PLAY);
        // The completion is fired by hand, which shows the player's share button.
        shadowOf(video()).getOnCompletionListener().onCompletion(null);
        tap(VIDEOPLAYER, R.id.vp_reshare);
        send = shared();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("page?id=1&sign=demo-key&sid="));
        assertEquals("list_finishplayer_video", send.getStringExtra("from"));
    }

    @Test
    public void showsTheInfoRowByItsFlagsAndReusesTheTimeView() throws Exception {
        ContainerNews21 card = activity.card;
        LinearLayout display = card.findViewById(R.id.news_display_21);
        NewsTemplate item = next("1");
        // A flag of '1' shows a part and '0' hides it; with no extraJson every part shows.
        item.extraJson = new JSONObject("{\"fromicon\":\"1\",\"from\":\"0\",\"time\":\"1\",\"cmt\":\"0\"}");
        card.updateView(item);
        assertEquals(VISIBLE, card.findViewById(R.id.news_fromicon_21).getVisibility());
        assertEquals(GONE, card.findViewById(R.id.news_source_21).getVisibility());
        assertEquals(GONE, card.findViewById(R.id.news_commentNum_21).getVisibility());
        // The time text sits at index 2, right after the source view, where ThemeApplier inserted
        // it.
        TextView time = (TextView) display.getChildAt(2);
        assertEquals("3分钟前", time.getText().toString());
        assertEquals(VISIBLE, time.getVisibility());

        card.updateView(next("1"));
        // The count stays 5, so the time view added before was reused rather than added again.
        assertEquals(5, display.getChildCount());
        assertEquals(VISIBLE, card.findViewById(R.id.news_source_21).getVisibility());
        assertEquals(VISIBLE, card.findViewById(R.id.news_commentNum_21).getVisibility());
    }

    @Test
    public void themeAndImageSwitch() throws Exception {
        ContainerNews21 card = activity.card;
        ImageView comment = card.findViewById(R.id.news_commentBtn_21);
        assertEquals(R.drawable.newssdk_icon_comment_day, shadowOf(comment.getDrawable()).getCreatedFromResId());
        // The night theme swaps the comment icon and the text color.
        card.setTheme(R.array.newssdk_theme_night);
        assertEquals(R.drawable.newssdk_icon_comment_night, shadowOf(comment.getDrawable()).getCreatedFromResId());
        assertEquals(0xFF8FA4B0, ((TextView) card.findViewById(R.id.news_source_21)).getCurrentTextColor());

        ImageView image = card.findViewById(R.id.news_image_21A);
        ((NewsTemplate) card.getTemplate()).imageUrl = server.url() + "/img/example.png";
        NewsSDK.setImageEnabled(false);
        card.onImageEnableChange(false);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits until the thread pool has no pending task, so any fetch that had started would
        // already have reached the server.
        while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
            Thread.sleep(10);
        }
        // The static switch is restored at once, so later tests see the default.
        NewsSDK.setImageEnabled(true);
        assertEquals(0, requests("/img/", ""));
        assertEquals(R.drawable.newssdk_image_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        // With images on again, the card requests the image exactly once.
        card.onImageEnableChange(true);
        awaitRequests(1, "/img/", "");
    }
}
