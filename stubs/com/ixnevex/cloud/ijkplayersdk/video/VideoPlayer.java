// Stands in for the video player SDK's VideoPlayer view: it decodes nothing, it keeps the media
// list, the chosen source and the play/pause/full-screen state, shows the title and reports to the
// listener as the SDK's player does.
package com.ixnevex.cloud.ijkplayersdk.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevex.newsmodule.model.VideoPlayObj;

import java.util.ArrayList;

public class VideoPlayer extends FrameLayout {

    public interface OnPlayerListener {
        void onPrepared(int currentMediaIndex);

        void oncomplete(int currentMediaIndex);

        void ontoggleFullScreen(int currentMediaIndex, boolean isFulls);
    }

    public boolean isHandModePause;
    ArrayList<VideoPlayObj> mediaObjs = new ArrayList<VideoPlayObj>();
    OnPlayerListener listener;
    TextView titleView;
    boolean autoPlay, fullScreen, fullScreenEnable = true, playing;
    int currentIndex = -1;
    String playingUrl;

    public VideoPlayer(Context context) {
        super(context);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void setOnPlayerListener(OnPlayerListener l) {
        listener = l;
    }

    public ArrayList<VideoPlayObj> getMediaObjs() {
        return mediaObjs;
    }

    public void addMediaObjs(VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public void setAutoPlay(boolean value) {
        autoPlay = value;
    }

    /** Takes the first line of the media at index; with auto play on it starts and reports prepared. */
    public void playVideobj(int index) {
        currentIndex = index;
        VideoPlayObj obj = mediaObjs.get(index);
        playingUrl = obj.getMediaItem().isEmpty() ? null : obj.getMediaItem().get(0).getAddress();
        if (autoPlay && playingUrl != null) {
            playing = true;
            if (listener != null)
                listener.onPrepared(index);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (playingUrl != null)
            playing = true;
    }

    public void resume_button_playstatus() {
        isHandModePause = false;
    }

    public void showVideoTitleInfo(String title) {
        titleView.setText(title);
    }

    public void showLoadingView() {
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void toggleFullScreen() {
        if (!fullScreenEnable)
            return;
        fullScreen = !fullScreen;
        if (listener != null)
            listener.ontoggleFullScreen(currentIndex, fullScreen);
    }

    public void toggleFullScreenEnable(boolean value) {
        fullScreenEnable = value;
    }

    public void hideButtonBack() {
    }

    public void setControlanthologyEnable(boolean value) {
    }

    public void setControlProgrammeEnable(boolean value) {
    }

    public void setShareBtnVisible(boolean value) {
    }

    public void setCollectionBtnVisible(boolean value) {
    }

    public void setNonWifiTipsMainColor(int color) {
    }
}
