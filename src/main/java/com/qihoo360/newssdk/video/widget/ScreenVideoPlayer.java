/*
 * A player view that a card attaches to its video container. The card sets the owning uniqueId,
 * the play data and the cached VideoInfo, then calls playWithNetCheck. Full screen moves this same
 * view into the activity's content view and back, keeping position and play state. destory saves
 * the position into the VideoInfo, leaves full screen and detaches the view. It also clears
 * ContainerNews9.VIDEOPLAYER if that still points here, so a later play of the item resumes from
 * the cache.
 */
package com.qihoo360.newssdk.video.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.qihoo360.newssdk.R;
import com.qihoo360.newssdk.control.template.news.NewsTemplate;
import com.qihoo360.newssdk.utils.NetworkUtil;
import com.qihoo360.newssdk.video.data.VideoInfo;
import com.qihoo360.newssdk.video.util.VideoLogger;
import com.qihoo360.newssdk.view.impl.ContainerNews9;

/** The list's player: a VideoView that fills a card's container, so it scrolls with it, or the screen. */
public class ScreenVideoPlayer extends RelativeLayout implements MediaPlayer.OnCompletionListener {

    /**
     * What one play needs; this class reads only uri, startPosition and title.
     */
    public static class VideoPlayData {
        public Uri uri;
        public String duration, title, wapUrl;
        public NewsTemplate template;
        public int startPosition;
    }

    /**
     * The card's container, where the player returns when full screen ends.
     */
    private final RelativeLayout container;
    private final VideoView videoView;
    private final TextView titleView;
    private final View loadingView, fullScreenView;
    private final ImageView reshareView;
    /**
     * uniqueId names the item that owns this player; playerPlace only shows in the debug log.
     */
    private String uniqueId, playerPlace;
    /**
     * onCompletion sets completed and play clears it. pausedByPage is set only when a page pause
     * stopped a playing video, so onPageResume never starts a video the user paused.
     */
    private boolean autoOrientation, completed, pausedByPage, fullScreen;
    private VideoPlayData data;
    private VideoInfo info;
    /** The uri the VideoView holds. */
    private Uri current;
    /**
     * The orientation the activity requested before full screen, restored on leaving it.
     */
    private int oldOrientation;

    private ScreenVideoPlayer(Context context, RelativeLayout container) {
        super(context);
        this.container = container;
        inflate(context, R.layout.newssdk_video_player, this);
        videoView = (VideoView) findViewById(R.id.vp_video);
        titleView = (TextView) findViewById(R.id.vp_title);
        loadingView = findViewById(R.id.vp_loading);
        reshareView = (ImageView) findViewById(R.id.vp_reshare);
        fullScreenView = findViewById(R.id.vp_fullscreen);
        videoView.setOnCompletionListener(this);
        fullScreenView.setOnClickListener(v -> toggleFullScreen());
    }

    /**
     * Returns null for a null container, so callers must check; the player fills the container.
     */
    public static ScreenVideoPlayer createAutoScroll(Context context, RelativeLayout container) {
        if (container == null) {
            return null;
        }
        ScreenVideoPlayer player = new ScreenVideoPlayer(context, container);
        container.addView(player, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return player;
    }

    /**
     * True only when the container is shown and some part of it is on screen; getGlobalVisibleRect
     * is false when it is clipped away.
     */
    public static boolean isSupportScreenPlay(View container) {
        return container != null && container.isShown() && container.getGlobalVisibleRect(new Rect());
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public boolean checkUniqueIdEqual(String uniqueId) {
        return TextUtils.equals(this.uniqueId, uniqueId);
    }

    public void refreshPosition() {
        bringToFront();
        setVisibility(VISIBLE);
    }

    public void destory() {
        if (info != null) {
            // Saved before stopPlayback, which would lose the position; a finished video saves 0
            // so it starts over. After a seek to 4000 ms, the cached info holds 4000 and the next
            // player of that item seeks there.
            info.startPosition = completed ? 0 : videoView.getCurrentPosition();
        }
        videoView.stopPlayback();
        // Leaving full screen first puts the view back in its container and restores the
        // orientation before the view is detached.
        if (fullScreen) {
            toggleFullScreen();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Clears the shared field only while it still points at this player, so destroying an old
        // player leaves a newer one in place.
        if (ContainerNews9.VIDEOPLAYER == this) {
            ContainerNews9.VIDEOPLAYER = null;
        }
    }

    public void setPlayerPlace(String place) {
        playerPlace = place;
    }

    public void setShowTitleEnable(boolean enable) {
        titleView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setSupportChangeFeture(boolean support) {
        fullScreenView.setVisibility(support ? VISIBLE : GONE);
    }

    public void setAutoOrientationEnable(boolean enable) {
        autoOrientation = enable;
    }

    public void setOnShareClick(OnClickListener listener) {
        reshareView.setOnClickListener(listener);
    }

    public void initTheme(int theme) {
        TypedArray ta = getResources().obtainTypedArray(theme);
        reshareView.setImageDrawable(ta.getDrawable(R.styleable.NewsSDKTheme_newssdk_icon_videoshare_white));
        ta.recycle();
    }

    public void setLoadingStatus() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void setVideoPlayData(VideoPlayData data) {
        this.data = data;
        titleView.setText(data.title);
    }

    public void setTempleteInfoData(VideoInfo info) {
        this.info = info;
    }

    public void playWithNetCheck() {
        // With no network the spinner hides and an error shows without playing; mobile data only
        // warns, then plays.
        String type = NetworkUtil.getNetworkType(getContext());
        if ("none".equals(type)) {
            hideLoading();
            Toast.makeText(getContext(), R.string.video_error_network, Toast.LENGTH_SHORT).show();
            return;
        }
        if ("mobile".equals(type)) {
            Toast.makeText(getContext(), R.string.video_mobile_network, Toast.LENGTH_SHORT).show();
        }
        play();
    }

    public void onStartBtnClick() {
        play();
    }

    public void onVideoClick() {
        // Toggles: a playing video pauses, anything else plays or resumes.
        if (isPlaying()) {
            videoView.pause();
        } else {
            play();
        }
    }

    /** A new uri plays from startPosition, a finished one from the start, a paused one goes on. */
    private void play() {
        // Needs setVideoPlayData first. A uri other than the loaded one is set and sought to
        // startPosition, so a new player, which has none loaded, always applies the cached
        // position on its first play. The same uri after completion restarts at 0; a paused one
        // goes on.
        hideLoading();
        reshareView.setVisibility(GONE);
        if (!data.uri.equals(current)) {
            current = data.uri;
            videoView.setVideoURI(current);
            videoView.seekTo(data.startPosition);
        } else if (completed) {
            videoView.seekTo(0);
        }
        completed = false;
        videoView.start();
        VideoLogger.log("ScreenVideoPlayer", "play " + current + " in " + playerPlace);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Shows the share button over the finished video; the next play hides it.
        completed = true;
        reshareView.setVisibility(VISIBLE);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public boolean isCompleteed() {
        return completed;
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public boolean onBackPressed() {
        // Back while in full screen only leaves full screen, and reports the press as taken.
        if (fullScreen) {
            toggleFullScreen();
            return true;
        }
        return false;
    }

    public void onPagePause() {
        if (isPlaying()) {
            videoView.pause();
            pausedByPage = true;
        }
    }

    public void onPageResume() {
        if (pausedByPage) {
            pausedByPage = false;
            videoView.start();
        }
    }

    private void toggleFullScreen() {
        // The context must be an Activity or the cast throws; position and play state are read
        // before the view leaves its parent.
        Activity activity = (Activity) getContext();
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        ((ViewGroup) getParent()).removeView(this);
        fullScreen = !fullScreen;
        // Full screen goes into the activity's content view, and normal view back into the card's
        // container.
        ViewGroup parent = fullScreen ? (ViewGroup) activity.findViewById(android.R.id.content) : container;
        parent.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The orientation changes only when auto orientation is on: entering saves the current
        // request and forces sensor landscape, and leaving restores it.
        if (autoOrientation && fullScreen) {
            oldOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (autoOrientation) {
            activity.setRequestedOrientation(oldOrientation);
        }
        // Off the window the VideoView lets its media go: it takes it up again where it was.
        videoView.seekTo(position);
        if (playing) {
            videoView.start();
        }
    }
}
