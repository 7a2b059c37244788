/*
 * Row holder for title-only news items. It finds the title and comment label once and fills them
 * for each article.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * Holder of a title-only row: title and comment count.
 */
public class ExtraBaseStyleViewHolderTag extends BaseStyleViewHolder {
    public TextView newsTitile;
    public TextView newsCommentLabel;

    public ExtraBaseStyleViewHolderTag(View rootContentView) {
        super(rootContentView);
        newsTitile = rootContentView.findViewById(R.id.newsTitile);
        newsCommentLabel = rootContentView.findViewById(R.id.newsCommentLabel);
    }

    public void setExtraStyleNewsItemData(ArticleItem articleItem, boolean showComment) {
        newsTitile.setText(articleItem.getTitle());
        newsCommentLabel.setText(serializeCommentNum(articleItem.getCommentCount()));
        // The comment count is always formatted. It is shown only when the caller asks for
        // comments and the article's comment flag is the string "1"; any other value, including
        // null, hides it.
        newsCommentLabel.setVisibility(showComment && "1".equals(articleItem.getIsComment()) ? View.VISIBLE : View.GONE);
    }
}
