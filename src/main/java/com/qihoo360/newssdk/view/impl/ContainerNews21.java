/*
 * Binds one video news entry in a list (cover image, title, duration, play count, source and
 * comment row) and, on a tap, either plays the video in place or opens the detail page. Only one
 * ScreenVideoPlayer is used, held in the static ContainerNews9.VIDEOPLAYER, and the item whose
 * uniqueId it carries owns it; this class destroys it when another item takes over, on focus loss,
 * on tab selection and on destroy. updateView reads display flags and extra JSON from a
 * NewsTemplate, and onClick dispatches by view id. Playable video info is resolved off the UI
 * thread by an AsyncTask and cached in VideoInfoCache by uniqueId, so a later tap can play without
 * fetching again. initView looks up the child views that updateView, applyTheme and onClick then
 * use.
 */
package com.qihoo360.newssdk.view.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.newssdk.NewsSDK;
import com.qihoo360.newssdk.R;
import com.qihoo360.newssdk.control.template.news.NewsTemplate;
import com.qihoo360.newssdk.control.template.BaseTemplate;
import com.qihoo360.newssdk.control.share.param.ShareParamFactory;
import com.qihoo360.newssdk.control.RecReporter;
import com.qihoo360.newssdk.support.share.ShareParams;
import com.qihoo360.newssdk.support.share.ShareUrlUtil;
import com.qihoo360.newssdk.support.share.ShareManager;
import com.qihoo360.newssdk.env.constant.EnvConstants;
import com.qihoo360.newssdk.utils.NetworkUtil;
import com.qihoo360.newssdk.utils.TimeUtil;
import com.qihoo360.newssdk.utils.DeviceIdUtil;
import com.qihoo360.newssdk.page.helper.ViewLifecycleListener;
import com.qihoo360.newssdk.page.helper.ClickReporter;
import com.qihoo360.newssdk.page.helper.ShowReporter;
import com.qihoo360.newssdk.video.data.VideoInfo;
import com.qihoo360.newssdk.video.data.VideoInfoCache;
import com.qihoo360.newssdk.video.util.VideoUrlFetcher;
import com.qihoo360.newssdk.video.util.VideoLogger;
import com.qihoo360.newssdk.video.util.VideoLoadingUtil;
import com.qihoo360.newssdk.video.util.VideoInfoFetcher;
import com.qihoo360.newssdk.video.widget.ScreenVideoPlayer;
import com.qihoo360.newssdk.view.BaseContainer;
import com.qihoo360.newssdk.view.action.NewsDetailLauncher;
import com.qihoo360.newssdk.view.util.ThemeApplier;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Listens to its own child views' clicks and to page lifecycle events (pause, resume, focus, tab
 * change, theme), passing most of the lifecycle events on to the shared player.
 */
public class ContainerNews21 extends BaseContainer implements View.OnClickListener, ViewLifecycleListener {

    /**
     * Read once when the class loads; it only gates the log line in reportRecommend.
     */
    private static final boolean debug = NewsSDK.isDebug();

    private ImageView newsImage;

    private RelativeLayout videoContainer;

    protected ImageView playButton;

    protected TextView durationText;

    // 视频观看次数
    protected TextView timesWatchedText;

    protected TextView screenSwitchText;

    protected TextView replayText;

    protected SeekBar progressBar;

    /**
     * The currently bound template, null until the first updateView; updateView compares it by
     * reference to skip rebinding the same object.
     */
    private NewsTemplate template;

    private TextView titleText;

    private ImageView fromIcon;

    private TextView sourceText;

    private TextView commentNumText;

    protected ImageView commentButton;

    protected ImageView shareButton;

    protected LinearLayout shareLayout;

    private LinearLayout displayLayout;

    /**
     * Returned by ThemeApplier.apply and passed back into it on the next bind, so whatever view
     * the applier built last time is handed back to it.
     */
    private View extraView;

    /**
     * This flag and the next three become true only when the matching extraJson key equals "1";
     * they are all true when the template has no extraJson.
     */
    private boolean showFromIcon;

    private boolean showFrom;

    private boolean showTime;

    private boolean showComment;

    /**
     * Last known video info for this item, taken from the cache on a tap or written by the
     * background fetch.
     */
    private VideoInfo videoInfo;

    /**
     * Kept so a new loadVideo call can cancel a fetch that is still running.
     */
    private AsyncTask<String, Integer, VideoInfo> videoParseTask;

    /**
     * Time of the last accepted tap in uptime milliseconds; rejected taps leave it unchanged.
     */
    private long lastClickTime;

    private long clickIntervalMs = 500;

    public ContainerNews21(Context context, AttributeSet set) {
        super(context, set);
    }

    public ContainerNews21(Context context, AttributeSet set, int style) {
        super(context, set, style);
    }

    public ContainerNews21(Context context, BaseTemplate template) {
        super(context, template);
    }

    /**
     * 准备全屏播放器，如果有其他的播放器先做销毁
     */
    private boolean prepareVideoPlayer() {
        // Returns false only when a new player could not be created; onClick then plays nothing
        // but still reports the recommendation.
        boolean result = true;
        // A player tagged with another item's uniqueId is destroyed and cleared, so this item
        // never drives a player bound to someone else.
        if (ContainerNews9.VIDEOPLAYER != null && !ContainerNews9.VIDEOPLAYER.checkUniqueIdEqual(getTemplate().uniqueId)) {
            ContainerNews9.VIDEOPLAYER.destory();
            ContainerNews9.VIDEOPLAYER = null;
        }

        // If the player already belongs to this item it is kept, so its playback state survives,
        // and only its on-screen position is refreshed.
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.refreshPosition();
        } else {
            ContainerNews9.VIDEOPLAYER = ScreenVideoPlayer.createAutoScroll(getContext(), videoContainer);
            if (ContainerNews9.VIDEOPLAYER != null) {
                ContainerNews9.VIDEOPLAYER.setPlayerPlace("v_list");
                ContainerNews9.VIDEOPLAYER.setAutoOrientationEnable(NewsSDK.isSupportAutoOrientation());
                ContainerNews9.VIDEOPLAYER.setShowTitleEnable(true);
                ContainerNews9.VIDEOPLAYER.setSupportChangeFeture(true);

                // This tag is what checkUniqueIdEqual compares in the load callback, onClick and
                // updateView; share clicks on the player are routed back into this object's
                // onClick.
                ContainerNews9.VIDEOPLAYER.setUniqueId(getTemplate().uniqueId);
                ContainerNews9.VIDEOPLAYER.setOnShareClick(this);

                // Show and click reports are sent only when a new player is created, not when an
                // existing one is reused.
                ShowReporter.report(template.channelId, template.newsId, ScreenVideoPlayer.class.getSimpleName(), this);
                ClickReporter.report(template.channelId, template.newsId, template.uniqueId, this);

                ContainerNews9.VIDEOPLAYER.initTheme(theme);
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * The theme argument is a resource id for a typed array; if it cannot be obtained, the icons
     * and comment colour keep their current values.
     */
    private void applyTheme(int theme) {
        TypedArray ta = null;
        try {
            ta = getContext().getResources().obtainTypedArray(theme);
        } catch (Exception e) {
        }
        if (ta != null) {
            Drawable commentDrawable = ta.getDrawable(R.styleable.NewsSDKTheme_newssdk_icon_comment_white);
            Drawable shareDrawable = ta.getDrawable(R.styleable.NewsSDKTheme_newssdk_icon_videoshare_white);
            int color = ta.getColor(R.styleable.NewsSDKTheme_newssdk_common_font_color_second_level, 0x979797);
            // 释放资源
            ta.recycle();
            commentButton.setImageDrawable(commentDrawable);
            shareButton.setImageDrawable(shareDrawable);
            commentNumText.setTextColor(color);
        }
    }

    private void reportShare(View v, String from) {
        // The separator depends on whether wapUrl already has a query: a wapUrl ending in
        // "page?id=7" gets "&sign=…" appended, while one ending in "page" gets "?sign=…".
        String shareUrlParams = (template.wapUrl.contains("?") ? "&" : "?")
                + "sign=" + NewsSDK.getAppKey()
                + "&sid=" + NewsSDK.getPkgName()
                + "&wid=" + DeviceIdUtil.getDeviceId(getContext())
                + "&version=" + NewsSDK.getVersion()
                + "&news_sdk_version=" + NewsSDK.getNewsSdkVersion()
                + "&market=" + NewsSDK.getMarket();
        ShareParams shareParam = new ShareParams();
        shareParam.url = template.wapUrl + shareUrlParams;
        if (!TextUtils.isEmpty(template.source)) {
            // With source "A" and title "B" the shared title becomes "【A】B"; without a source the
            // plain title is used.
            shareParam.title = "【" + template.source + "】" + template.title;
        } else {
            shareParam.title = template.title;
        }

        // The share text falls back to defaultTitle when shareTitle is empty.
        if (!TextUtils.isEmpty(template.shareTitle)) {
            shareParam.content = template.shareTitle;
        } else {
            shareParam.content = template.defaultTitle;
        }

        shareParam.channel = "v_sj";
        shareParam.imageUrl = ShareUrlUtil.encodeUrl(template.imageUrl);
        shareParam.shareUrl = shareParam.url;
        // The report URL carries the content URL, app key, device id, a fixed device value of 0,
        // the network type and the app version.
        shareParam.reportUrl = "http://report.video.example/report/detail?url=" + template.contentUrl + "&sign="
                + NewsSDK.getAppKey() + "&uid=" + DeviceIdUtil.getDeviceId(getContext()) + "&device="
                + 0 + "&net=" + NetworkUtil.getNetworkType(getContext()) + "&version=" + NewsSDK.getVersion();
        shareParam.extra = ShareParamFactory.create(template);

        // If encoding throws, encodedUrl keeps whatever ShareParamFactory.create put there.
        try {
            shareParam.extra.encodedUrl = URLEncoder.encode(template.contentUrl);
        } catch (Throwable e) {
            // ignore
        }
        // The from tag records where the share was started: "list_more_video" for the list share
        // layout and "list_finishplayer_video" for vp_reshare.
        shareParam.from = from;
        ShareManager.create(getContext(), v, null, true).share(shareParam);
    }

    private boolean isRapidClick() {
        // uptimeMillis does not move when the wall clock is changed, so adjusting the device clock
        // cannot disable the check.
        long current = SystemClock.uptimeMillis();
        // Only accepted taps reset the window: taps at 1000, 1300 and 1600 ms give accepted,
        // rejected (300 ms since 1000), accepted (600 ms since 1000).
        boolean result = Math.abs(current - lastClickTime) < clickIntervalMs;
        if (!result) {
            lastClickTime = current;
        }
        return result;
    }

    private void reportRecommend() {
        if (debug) {
            Log.d("ContainerNews21", "checkRecReport");
        }
        // 触发推荐上报
        if (!template.recReported) {
            RecReporter.report(getContext(), template, "", EnvConstants.getChannelId(), "&where=v_list");
            template.recReported = true;
        }
    }

    private void loadVideo(final String contentUrl) {
        // Any earlier fetch is cancelled first, so only the latest request's result reaches
        // handleResult.
        VideoLoadingUtil.cancelTask(true, videoParseTask);
        // Captured now so the result is applied only if the player still carries this item's id
        // when the fetch finishes.
        final String uniqueId = getTemplate().uniqueId;
        videoParseTask = new AsyncTask<String, Integer, VideoInfo>() {

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread right after prepareVideoPlayer has set VIDEOPLAYER in
                // onClick, which is the only caller.
                ContainerNews9.VIDEOPLAYER.setLoadingStatus();
                super.onPreExecute();
            }

            @Override
            protected VideoInfo doInBackground(String... params) {
                return fetchVideoInfo(params);
            }

            // Runs on the background thread in two steps: fetch the metadata (code 0 means
            // success), then resolve the playable address from the "url" field of the "data"
            // object in the second response.
            protected VideoInfo fetchVideoInfo(String... params) {
                VideoInfo videoInfo = null;
                try {
                    videoInfo = VideoInfoFetcher.fetch(contentUrl);
                    if (videoInfo != null && videoInfo.code == 0) {
                        // Written here from the background thread and written again in
                        // handleResult on the UI thread.
                        ContainerNews21.this.videoInfo = videoInfo;
                        try {
                            // '|' is replaced with %7C before the play URL is requested.
                            String urlJsonStr = VideoUrlFetcher.fetchUrl(videoInfo.playUrl.replace("|", "%7C"), false);
                            JSONObject jsons = new JSONObject(urlJsonStr);
                            JSONObject json = jsons.optJSONObject("data");
                            videoInfo.uri = Uri.parse(json.getString("url"));

                            // The entry is cached only after its uri has been set; if the second
                            // step throws, a code-0 info without a uri is still returned and
                            // nothing is cached.
                            VideoInfoCache.getInstance().put(uniqueId, videoInfo);
                        } catch (Exception ex) {
                            if (VideoLogger.debugEnabled) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return videoInfo;
            }

            // Called from onPostExecute on the UI thread. A successful result without a uri, or once
            // the player belongs to another item, starts nothing.
            protected void handleResult(VideoInfo videoInfo) {
                try {
                    if (videoInfo != null && videoInfo.code == 0) {
                        ContainerNews21.this.videoInfo = videoInfo;
                        if (ContainerNews21.this.videoInfo.uri != null && ContainerNews9.VIDEOPLAYER != null && ContainerNews9.VIDEOPLAYER.checkUniqueIdEqual(uniqueId)) {
                            ScreenVideoPlayer.VideoPlayData videoPlayData = new ScreenVideoPlayer.VideoPlayData();
                            videoPlayData.uri = ContainerNews21.this.videoInfo.uri;
                            // Seconds are converted to milliseconds before formatting; 95 seconds
                            // are passed to formatDuration as 95000.
                            videoPlayData.duration = TimeUtil.formatDuration(ContainerNews21.this.videoInfo.durationSeconds * 1000);
                            videoPlayData.title = ContainerNews21.this.videoInfo.title;
                            videoPlayData.template = ContainerNews21.this.template;
                            ContainerNews9.VIDEOPLAYER.setVideoPlayData(videoPlayData);
                            ContainerNews9.VIDEOPLAYER.setTempleteInfoData(ContainerNews21.this.videoInfo);
                            ContainerNews9.VIDEOPLAYER.playWithNetCheck();
                        }
                    } else {
                        // Loading is hidden only if this item still owns the player, but the error
                        // toast is shown either way.
                        if (ContainerNews9.VIDEOPLAYER != null && ContainerNews9.VIDEOPLAYER.checkUniqueIdEqual(uniqueId)) {
                            ContainerNews9.VIDEOPLAYER.hideLoading();
                        }
                        Toast.makeText(getContext(), getResources().getString(R.string.video_error_parse), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            protected void onPostExecute(VideoInfo videoInfo) {
                handleResult(videoInfo);
                super.onPostExecute(videoInfo);
            }

        };
        // The argument is never read; the task uses the contentUrl captured from loadVideo.
        videoParseTask.execute("");
    }

    @Override
    public BaseTemplate getTemplate() {
        return template;
    }

    @Override
    public void initView(BaseTemplate template) {
        // Inflates the layout into this container and looks up the views; the title background is
        // set to alpha 210 out of 255.
        inflate(getContext(), R.layout.newssdk_container_news_21, this);
        titleText = (TextView) findViewById(R.id.news_title_21);
        titleText.getBackground().setAlpha(210);
        newsImage = (ImageView) findViewById(R.id.news_image_21A);
        durationText = (TextView) findViewById(R.id.news_video_duration_21);
        playButton = (ImageView) findViewById(R.id.news_video_playbtn_21);
        replayText = (TextView) findViewById(R.id.news_video_replay_21);
        screenSwitchText = (TextView) findViewById(R.id.news_video_screenswitch_21);
        progressBar = (SeekBar) findViewById(R.id.news_video_progressbar_21);
        displayLayout = (LinearLayout) findViewById(R.id.news_display_21);
        fromIcon = (ImageView) findViewById(R.id.news_fromicon_21);
        sourceText = (TextView) findViewById(R.id.news_source_21);
        timesWatchedText = (TextView) findViewById(R.id.news_times_watched_21);
        commentNumText = (TextView) findViewById(R.id.news_commentNum_21);
        commentButton = (ImageView) findViewById(R.id.news_commentBtn_21);
        shareButton = (ImageView) findViewById(R.id.newssdk_shareImageBtn_21);
        shareLayout = (LinearLayout) findViewById(R.id.newssdk_share_21);
        videoContainer = (RelativeLayout) findViewById(R.id.news_videocontainer_21);
        // Only these four views get this listener here; the player's share button gets it in
        // prepareVideoPlayer.
        videoContainer.setOnClickListener(this);
        playButton.setOnClickListener(this);
        displayLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses go to the shared player whichever item owns it, and return false when there
        // is none.
        if (ContainerNews9.VIDEOPLAYER != null) {
            return ContainerNews9.VIDEOPLAYER.onBackPressed();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Applied before any branch, so play, detail and share taps are all throttled by the same
        // 500 ms window.
        if (isRapidClick()) {
            return;
        }
        if (v.getId() == R.id.news_video_playbtn_21 || v.getId() == R.id.news_videocontainer_21) {
            try {
                // In-place play needs four conditions: screen play not disabled for the template,
                // focus support in the SDK, type "video" and a container that supports screen
                // play; otherwise the detail page opens.
                if (!this.template.disableScreenPlay && NewsSDK.isSupportFocus() && "video".equals(template.type) && ScreenVideoPlayer.isSupportScreenPlay(videoContainer)) {
                    if (prepareVideoPlayer()) {
                        // A cached entry without a uri counts as missing and triggers a new fetch.
                        videoInfo = VideoInfoCache.getInstance().get(template.uniqueId);
                        if (videoInfo == null || videoInfo.uri == null) {
                            loadVideo(template.contentUrl);
                        } else {
                            ScreenVideoPlayer.VideoPlayData videoPlayData = new ScreenVideoPlayer.VideoPlayData();
                            videoPlayData.uri = videoInfo.uri;
                            videoPlayData.duration = TimeUtil.formatDuration(videoInfo.durationSeconds * 1000);
                            videoPlayData.wapUrl = this.template.wapUrl;
                            videoPlayData.startPosition = videoInfo.startPosition;
                            videoPlayData.title = videoInfo.title;
                            videoPlayData.template = this.template;
                            ContainerNews9.VIDEOPLAYER.setVideoPlayData(videoPlayData);
                            ContainerNews9.VIDEOPLAYER.setTempleteInfoData(videoInfo);
                            // A tap on the video area always goes to onVideoClick, while the play
                            // button starts playback when idle and goes to onVideoClick when
                            // already playing.
                            if (v.getId() == R.id.news_videocontainer_21) {
                                ContainerNews9.VIDEOPLAYER.onVideoClick();
                            } else {
                                if (ContainerNews9.VIDEOPLAYER.isPlaying()) {
                                    ContainerNews9.VIDEOPLAYER.onVideoClick();
                                } else {
                                    ContainerNews9.VIDEOPLAYER.onStartBtnClick();
                                }
                            }
                        }
                    }
                    reportRecommend();
                } else {
                    // The detail page receives the current position so playback can continue
                    // there; it is 0 when the player belongs to another item or has completed.
                    int currentPosition = 0;
                    if (ContainerNews9.VIDEOPLAYER != null && ContainerNews9.VIDEOPLAYER.checkUniqueIdEqual(getTemplate().uniqueId)) {
                        if (!ContainerNews9.VIDEOPLAYER.isCompleteed()) {
                            currentPosition = ContainerNews9.VIDEOPLAYER.getCurrentPosition();
                        }
                        ContainerNews9.VIDEOPLAYER.destory();
                    }
                    NewsDetailLauncher.launch(getContext(), this.template, currentPosition);
                    reportRecommend();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.news_title_21 || v.getId() == R.id.news_display_21 || v.getId() == R.id.news_commentBtn_21) {
            // Unlike the play-path fallback, this branch takes the position without checking
            // completion.
            int currentPosition = 0;
            if (ContainerNews9.VIDEOPLAYER != null && ContainerNews9.VIDEOPLAYER.checkUniqueIdEqual(getTemplate().uniqueId)) {
                currentPosition = ContainerNews9.VIDEOPLAYER.getCurrentPosition();
                ContainerNews9.VIDEOPLAYER.destory();
            }
            NewsDetailLauncher.launch(getContext(), template, currentPosition);
            RecReporter.report(getContext(), template, "", EnvConstants.getChannelId(), "&where=v_list");
        } else if (v.getId() == R.id.newssdk_share_21) {
            reportShare(v, "list_more_video");
        } else if (v.getId() == R.id.vp_reshare) {
            reportShare(v, "list_finishplayer_video");
        }
    }

    @Override
    public void onDestroy() {
        VideoLogger.log("ContainerNews21", "onDestroy()");
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.destory();
        }
    }

    @Override
    public void onFocus(boolean isFocused) {
        VideoLogger.log("ContainerNews21", "onFocus() isFocused===" + isFocused);
        // Only losing focus destroys the player; gaining focus does nothing.
        if (!isFocused && ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.destory();
        }
    }

    @Override
    public void onImageEnableChange(boolean isImageEnabled) {
        ThemeApplier.apply(template, getContext(), newsImage);
    }

    @Override
    public void onPause() {
        VideoLogger.log("ContainerNews21", "onPause()");
        if (ContainerNews9.VIDEOPLAYER != null) {
            // Pause and resume are passed to the player without checking which item owns it.
            ContainerNews9.VIDEOPLAYER.onPagePause();
        }
    }

    @Override
    public void onResume() {
        VideoLogger.log("ContainerNews21", "onResume()");
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.onPageResume();
        }
    }

    @Override
    public void onTabSelected(int position, String channel) {
        // Any tab selection destroys the current player, whatever the position or channel.
        VideoLogger.log("ContainerNews21", "onTabSelected() position===" + position);
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.destory();
        }
    }

    @Override
    public void onThemeChanged() {
        // Theme colours go to the three text views, then applyTheme swaps the comment and share
        // icons and sets the comment count colour.
        ThemeApplier.apply(getContext(), sourceText, theme);
        ThemeApplier.apply(getContext(), commentNumText, theme);
        ThemeApplier.apply(getContext(), timesWatchedText, theme);
        applyTheme(theme);
    }

    @Override
    public void onTimer() {

    }

    @Override
    public void updateView(BaseTemplate temp) {
        // Skips null, non-NewsTemplate input and the very same object; a different object with
        // equal content is still rebound.
        if (temp == null || !(temp instanceof NewsTemplate) || template == temp) {
            return;
        }

        // 与上次模板数据不同，且VIDEOPLAYER是空闲状态或者关联的是旧模板数据时销毁播放器
        if (this.template != null && !TextUtils.equals(this.template.uniqueId, temp.uniqueId)) {
            if (ContainerNews9.VIDEOPLAYER != null) {
                // A player playing another, non-empty id is left alone; only an idle player or one
                // tied to the old template is destroyed.
                if (TextUtils.isEmpty(ContainerNews9.VIDEOPLAYER.getUniqueId()) || ContainerNews9.VIDEOPLAYER.checkUniqueIdEqual(this.template.uniqueId)) {
                    ContainerNews9.VIDEOPLAYER.destory();
                }
            }
        }

        this.setVisibility(View.VISIBLE);
        template = (NewsTemplate) temp;

        if (template.extraJson != null) {
            String fromicon = template.extraJson.optString("fromicon");
            // Only the exact string "1" turns a flag on; a missing key gives an empty string and
            // therefore false.
            showFromIcon = !TextUtils.isEmpty(fromicon) && fromicon.equals("1");

            String from = template.extraJson.optString("from");
            showFrom = !TextUtils.isEmpty(from) && from.equals("1");

            String time = template.extraJson.optString("time");
            showTime = !TextUtils.isEmpty(time) && time.equals("1");

            String cmt = template.extraJson.optString("cmt");
            showComment = !TextUtils.isEmpty(cmt) && cmt.equals("1");
        } else {
            showFromIcon = true;
            showFrom = true;
            showTime = true;
            showComment = true;
        }

        // The image is applied first, then icons, then the source/comment row, whose returned view
        // is kept for the next bind.
        ThemeApplier.apply(template, getContext(), newsImage);
        applyTheme(theme);
        extraView = ThemeApplier.apply(template, getContext(), displayLayout, fromIcon, sourceText, null, commentNumText, showFromIcon, showFrom, showTime, showComment, extraView, theme);
        // An empty new title leaves the previous item's title text in place.
        if (titleText != null && !TextUtils.isEmpty(template.title)) {
            titleText.setText(template.title);
        }

        // 显示播放时长
        if (durationText != null) {
            // Duration comes from "totalTimeStr" in the extra JSON; if that JSON fails to parse,
            // the view keeps its previous visibility and text.
            if (template != null && !TextUtils.isEmpty(template.getExtra())) {
                try {
                    JSONObject jsonObject = new JSONObject(template.getExtra());
                    if (jsonObject != null) {
                        String timeStr = jsonObject.optString("totalTimeStr");
                        if (!TextUtils.isEmpty(timeStr)) {
                            durationText.setText(timeStr);
                            durationText.setVisibility(VISIBLE);
                        } else {
                            durationText.setVisibility(GONE);
                        }
                    }
                } catch (Throwable e) {
                }
            } else {
                durationText.setVisibility(GONE);
            }
        }

        // 显示播放次数
        if (timesWatchedText != null) {
            if (template != null && !TextUtils.isEmpty(template.getExtra())) {
                try {
                    JSONObject jsonObject = new JSONObject(template.getExtra());
                    if (jsonObject != null) {
                        String timesWatchedStr = jsonObject.optString("playCnt");
                        if (!TextUtils.isEmpty(timesWatchedStr)) {
							// Counts over four digits are shown in the news_wan unit with one
							// truncated decimal: "123456" becomes "12.3", "120456" becomes "12",
							// "129999" becomes "12.9" with no rounding, and "9999" is shown as is.
							if (timesWatchedStr.length() > 4) {
								char pointNumber = timesWatchedStr.charAt(timesWatchedStr.length() - 4);
								if (pointNumber != '0') {
									timesWatchedStr = timesWatchedStr.substring(0,timesWatchedStr.length() - 4)+ "."+pointNumber;
								}else {
									timesWatchedStr = timesWatchedStr.substring(0,timesWatchedStr.length() - 4);
								}
								timesWatchedStr = timesWatchedStr + getContext().getString(R.string.news_wan);
							}
                            // The count, shortened or not, is inserted into the video_timeswatched
                            // format string.
                            timesWatchedText.setText(getContext().getString(R.string.video_timeswatched, timesWatchedStr));
                            timesWatchedText.setVisibility(VISIBLE);
                        } else {
                            timesWatchedText.setVisibility(GONE);
                        }
                    }
                } catch (Throwable e) {
                }
            } else {
                timesWatchedText.setVisibility(GONE);
            }
        }

        // The theme is applied to the play count again after its text and visibility have been
        // set.
        ThemeApplier.apply(getContext(), timesWatchedText, theme);
    }

}
