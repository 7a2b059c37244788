/*
 * Plays the article's video link in the inherited video view, which also shows the link as the
 * info line.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;

import com.ixnevex.model.news.ArticleItem;

/**
 * Live video: plays the item's video stream.
 */
public class VideoLiveDetailActivity extends ItemShowActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playVideo(((ArticleItem) data).getVideo());
    }
}
