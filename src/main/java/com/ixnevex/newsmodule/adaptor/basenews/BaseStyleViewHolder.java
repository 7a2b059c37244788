package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;

/**
 * Holder of one list row view.
 */
public class BaseStyleViewHolder extends ViewHolderBase {
    /** Longest source name shown whole; longer ones are cut and end with "...". */
    protected static final int MAX_CHARS = 10;
    public View view;

    public BaseStyleViewHolder(View rootContentView) {
        view = rootContentView;
    }

    public String serializeCommentNum(int commentnum) {
        return serializeCommentNum(commentnum, view.getContext());
    }

    public String formatLongChar(String text) {
        return text.length() > MAX_CHARS ? text.substring(0, MAX_CHARS) + "..." : text;
    }
}
