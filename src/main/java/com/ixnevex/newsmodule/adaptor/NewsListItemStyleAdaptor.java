package com.ixnevex.newsmodule.adaptor;

import android.content.Context;

import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * The news row adaptor used outside a ListView: ComponentExpandNewsListAdaptor hands it one
 * group's articles and asks it for the child views.
 */
public class NewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public NewsListItemStyleAdaptor(Context c) {
        super(c);
    }
}
