package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.NewsCommentFragment;

/**
 * Comments of the article under "data", in a NewsCommentFragment whose "tag" hides the button
 * that would open this screen again. Without an article there is nothing to show.
 */
public class CommentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleItem articleItem = getIntent().getParcelableExtra("data");
        if (articleItem == null) {
            finish();
            return;
        }
        setContentView(R.layout.aappfactory_activity_comment);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putParcelable("data", articleItem);
            args.putBoolean("tag", true);
            NewsCommentFragment fragment = new NewsCommentFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.mCommentContainer, fragment).commit();
        }
    }
}
