package com.ixnevex.newsmodule.fragment.comment;

import android.content.Intent;
import android.view.View;

/**
 * Shares a comment with the article's title and link through the system share sheet.
 */
public class ShareViewHolder {
    View rootView;

    public ShareViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public void share(String title, String url, String comment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, comment + "\n" + title + " " + url);
        rootView.getContext().startActivity(Intent.createChooser(intent, title));
    }
}
