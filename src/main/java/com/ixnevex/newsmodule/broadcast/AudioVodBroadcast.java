/*
 * Receiver that forwards "Audio_UpdateTime" and "AudioComplete" broadcasts to the handler in
 * audioLiveBroadHanlder. Any other action is ignored, and so is every broadcast while no handler
 * is set.
 */
package com.ixnevex.newsmodule.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the audio services' time and completion broadcasts to its handler.
 */
public class AudioVodBroadcast extends BroadcastReceiver {

    public interface AudioVodBroad {
        void updateCurrentTime(Intent intent);

        void audioComplete(Intent intent);

        void seekComplete();
    }

    public AudioVodBroad audioLiveBroadHanlder;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The handler is a public field, so broadcasts that arrive before it is assigned are
        // dropped.
        if (audioLiveBroadHanlder == null)
            return;
        if ("Audio_UpdateTime".equals(intent.getAction()))
            audioLiveBroadHanlder.updateCurrentTime(intent);
        else if ("AudioComplete".equals(intent.getAction()))
            audioLiveBroadHanlder.audioComplete(intent);
    }
}
