package com.ixnevex.newsmodule.model;

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;

/**
 * Empty player listener; subclasses override the events they follow.
 */
public class VideoPlayerListenerImpl implements VideoPlayer.OnPlayerListener {
    @Override
    public void onPrepared(int currentMediaIndex) {
    }

    @Override
    public void oncomplete(int currentMediaIndex) {
    }

    @Override
    public void ontoggleFullScreen(int currentMediaIndex, boolean isFulls) {
    }
}
