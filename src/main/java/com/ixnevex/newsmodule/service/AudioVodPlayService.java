/*
 * Plays one audio url in the background, driven only by start intents. onStartCommand picks the
 * action; play builds a new MediaPlayer that prepares asynchronously; onPrepared starts it and the
 * once-a-second time loop. The player and the prepared flag are shared by all methods, and release
 * tears both down before each new play, on stop, completion, error and destroy.
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

/**
 * Plays one audio url in the background. The "Action" extra: 2 pause, 3 resume, 4 stop, 7 play
 * the "url" extra. While playing it broadcasts Audio_UpdateTime with "time" and "total" (ms) every
 * second, and AudioComplete when the clip ends or can't be played.
 */
public class AudioVodPlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    MediaPlayer mediaPlayer;
    boolean prepared;
    Handler handler = new Handler();
    Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            // The loop posts itself again only while playing, so after a pause or release it ends
            // on its own.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                Intent intent = new Intent("Audio_UpdateTime");
                intent.putExtra("time", (long) mediaPlayer.getCurrentPosition());
                intent.putExtra("total", (long) mediaPlayer.getDuration());
                sendBroadcast(intent);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is controlled by start intents alone.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as action 0, which matches no branch and does nothing.
        int action = intent != null ? intent.getIntExtra("Action", 0) : 0;
        // prepared guards against a player that is null or still preparing; the isPlaying checks
        // make a repeated pause or resume do nothing.
        if (action == 2 && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(updateTime);
        } else if (action == 3 && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            // post, not postDelayed, so the first time broadcast goes out right away.
            handler.post(updateTime);
        } else if (action == 4) {
            release();
        } else if (action == 7) {
            play(intent.getStringExtra("url"));
        }
        return START_NOT_STICKY;
    }

    void play(String url) {
        // The old stream is released first so only one plays, and prepared stays false until the
        // new onPrepared.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad url ends like any error: the player is released and AudioComplete is
            // broadcast.
            onError(mediaPlayer, 0, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        handler.post(updateTime);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release();
        sendBroadcast(new Intent("AudioComplete"));
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onCompletion(mp);
        // true tells MediaPlayer the error is handled, so it does not call onCompletion a second
        // time.
        return true;
    }

    void release() {
        // The time loop is stopped before the player goes.
        handler.removeCallbacks(updateTime);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
