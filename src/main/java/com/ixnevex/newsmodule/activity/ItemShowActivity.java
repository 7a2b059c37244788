/*
 * Base screen for simple item views. It inflates a layout with a title, an info line and a hidden
 * video view, reads the "data" parcelable and titles the screen with the article title or the
 * catalog name. Subclasses call super.onCreate first, so data, itemTitle and itemInfo are set
 * before they use them.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;

/**
 * Base of the plain item screens: shows the title of the "data" extra (an article or a catalog).
 */
public class ItemShowActivity extends Activity {
    protected Parcelable data;
    protected TextView itemTitle;
    protected TextView itemInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newslist_activity_itemshow);
        itemTitle = findViewById(R.id.itemTitle);
        itemInfo = findViewById(R.id.itemInfo);
        // Any other parcelable type, or no extra at all, leaves the title empty.
        data = getIntent().getParcelableExtra("data");
        if (data instanceof ArticleItem)
            itemTitle.setText(((ArticleItem) data).getTitle());
        else if (data instanceof CatalogItem)
            itemTitle.setText(((CatalogItem) data).getCatname());
    }

    /** Plays url in the screen's video view. */
    protected void playVideo(String url) {
        // The info line shows the raw URL while the video plays.
        itemInfo.setText(url);
        VideoView video = findViewById(R.id.itemVideo);
        video.setVisibility(View.VISIBLE);
        video.setVideoPath(url);
        video.start();
    }
}
