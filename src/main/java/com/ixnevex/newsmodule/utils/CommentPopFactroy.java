package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.news.ArticleItem;

/**
 * Holds the article whose comments are on screen; the comment fragment sets it.
 */
public class CommentPopFactroy {
    public static ArticleItem articleItem;
}
