/*
 * Expandable list adapter for live albums. Group keys are strings, and each key maps to its list
 * of live articles. Group and child rows are both drawn by the static helpers of
 * VodAlbumNewsListItemAdapter, so live and vod album lists share layouts and view reuse.
 * groupOpend decides whether headers show the expand arrow.
 */
package com.ixnevex.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

import java.util.List;
import java.util.Map;

import static com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter.getAlbumChildView;
import static com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter.getAlbumGroupView;

/**
 * Live album groups (live video, live audio) whose children are live articles.
 */
public class LiveAlbumNewsListAdaprer extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {
    public CatalogItem catalogItem;
    /** The reply's "open group" flag: group headers show the expand arrow. */
    public boolean groupOpend;

    public LiveAlbumNewsListAdaprer(List<String> parents, Map<String, List<ArticleItem>> childs, Context context) {
        super(parents, childs, context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getAlbumGroupView(mContext, getGroup(groupPosition), groupOpend, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The helper checks the child's type, so here it shows the article's title and summary.
        return getAlbumChildView(mContext, getChild(groupPosition, childPosition), convertView, parent);
    }
}
