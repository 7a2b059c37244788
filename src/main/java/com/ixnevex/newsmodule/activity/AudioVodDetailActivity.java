/*
 * Plays one article's audio through a service that it drives only by intents carrying an "Action"
 * code. The started and playing flags decide which code each tap sends, and onDestroy sends the
 * stop code only if playback was ever started. getServiceClass picks the service, so a subclass
 * reuses the same flow with another service.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.service.AudioVodPlayService;

/**
 * Audio on demand: the play button starts the item's audio in the play service (action 7), then
 * pauses (2) and resumes (3) it; leaving the screen stops it (4).
 */
public class AudioVodDetailActivity extends ItemShowActivity {
    protected boolean started;
    protected boolean playing;

    protected Class<?> getServiceClass() {
        return AudioVodPlayService.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArticleItem item = (ArticleItem) data;
        itemInfo.setText(item.getAudio());
        final Button play = findViewById(R.id.itemAction);
        play.setVisibility(View.VISIBLE);
        play.setText(R.string.audio_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example sequence: the first tap (started false, playing false) sends 7, the
                // second (playing true) sends 2, the third (started true, playing false) sends 3,
                // and after that 2 and 3 alternate.
                Intent intent = serviceIntent(playing ? 2 : started ? 3 : 7);
                // Only the first intent carries the url and item; later intents carry just the
                // action code.
                if (!started) {
                    intent.putExtra("url", item.getAudio());
                    intent.putExtra("data", item);
                }
                startService(intent);
                started = true;
                // playing flips on every tap, and the label then offers the opposite action.
                playing = !playing;
                play.setText(playing ? R.string.audio_pause : R.string.audio_play);
            }
        });
    }

    protected Intent serviceIntent(int action) {
        return new Intent(this, getServiceClass()).putExtra("Action", action);
    }

    @Override
    protected void onDestroy() {
        // If no tap ever started playback, no stop intent is sent.
        if (started)
            startService(serviceIntent(4));
        super.onDestroy();
    }
}
