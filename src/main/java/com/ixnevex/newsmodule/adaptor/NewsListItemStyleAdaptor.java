package com.ixnevex.newsmodule.adaptor;

import android.content.Context;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

import java.util.List;

/**
 * The news row adaptor used outside a ListView: ComponentExpandNewsListAdaptor hands it one
 * group's articles and asks it for the child views.
 */
public class NewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public NewsListItemStyleAdaptor(Context c) {
        super(c);
    }

    /**
     * Makes the given articles (null: none) the rows; called by name with a List parameter.
     */
    public void setListContentData(List<ArticleItem> data) {
        listData.clear();
        if (data != null)
            listData.addAll(data);
    }
}
