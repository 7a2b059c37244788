/*
 * Drama episode screen. After the base screen reads the item, it plays the item's video link in
 * the inherited video view.
 */
package com.ixnevex.newsmodule.drama;

import android.os.Bundle;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.activity.ItemShowActivity;

/**
 * Drama episode: plays the item's video.
 */
public class DramaPlayActivity extends ItemShowActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playVideo(((ArticleItem) data).getVideo());
    }
}
