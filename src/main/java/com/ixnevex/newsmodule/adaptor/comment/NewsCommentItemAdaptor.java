/*
 * ListView adapter over a list of comments that is set by reference. It creates a
 * CommentItemHolder for each inflated row, stores it as the view's tag, and rebinds it for each
 * position. The share target, share URL, title and reply listener are kept here as fields, so
 * every holder reads the current values when its buttons are tapped.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;

import java.util.List;

public class NewsCommentItemAdaptor extends BaseAdapter {
    public String mShareUrl;
    public String newsTitle;
    Context mContext;
    List<NewsCommentItem> listContentData;
    ShareViewHolder shareViewHolder;
    CommentItemHolder.OnReplyListener onReplyListener;

    public NewsCommentItemAdaptor(Context context) {
        mContext = context;
    }

    public List<NewsCommentItem> getListContentData() {
        return listContentData;
    }

    public void setListContentData(List<NewsCommentItem> data) {
        // The list reference is stored as given, so later changes to it show after
        // notifyDataSetChanged. A null list counts as zero rows.
        listContentData = data;
    }

    public void setShareViewHolder(ShareViewHolder holder) {
        shareViewHolder = holder;
    }

    public void setOnReplyListener(CommentItemHolder.OnReplyListener listener) {
        onReplyListener = listener;
    }

    @Override
    public int getCount() {
        return listContentData != null ? listContentData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listContentData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemHolder holder;
        // A recycled row already carries its holder in the tag, so the view lookups run once per
        // inflated view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_newscomment_item, parent, false);
            holder = new CommentItemHolder(convertView, this);
            convertView.setTag(holder);
        } else {
            holder = (CommentItemHolder) convertView.getTag();
        }
        holder.setData(listContentData.get(position));
        return convertView;
    }
}
