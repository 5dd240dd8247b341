/*
 * A static slot for the one list player; ScreenVideoPlayer.destory clears it.
 */
package com.qihoo360.newssdk.view.impl;

import com.qihoo360.newssdk.video.widget.ScreenVideoPlayer;

/** Holds the one player that all list cards share. */
public class ContainerNews9 {

    public static ScreenVideoPlayer VIDEOPLAYER;
}
