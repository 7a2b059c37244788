/*
 * Expandable list adapter whose groups are string titles, each mapping to a list of album
 * catalogs. It also holds two static view builders that the live album adapter uses too.
 * getGroupView and getChildView only fetch the data and delegate to them. Each helper reuses a
 * recycled row when it contains the expected view id and otherwise inflates a new one. The
 * groupOpend flag is set from outside and read for every group row.
 */
package com.ixnevex.newsmodule.adaptor.album.vod;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;

import java.util.List;
import java.util.Map;

/**
 * Vod album groups (video, audio) whose children are albums.
 */
public class VodAlbumNewsListItemAdapter extends BaseExpandableListAdapterX<List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {
    public CatalogItem catalogItem;
    /** The reply's "open group" flag: group headers show the expand arrow. */
    public boolean groupOpend;

    public VodAlbumNewsListItemAdapter(Context context) {
        super(context);
    }

    public VodAlbumNewsListItemAdapter(List<String> parents, Map<String, List<CatalogItem>> childs, Context context) {
        super(parents, childs, context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getAlbumGroupView(mContext, getGroup(groupPosition), groupOpend, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return getAlbumChildView(mContext, getChild(groupPosition, childPosition), convertView, parent);
    }

    public static View getAlbumGroupView(Context context, String title, boolean groupOpend, boolean isExpanded, View convertView, ViewGroup parent) {
        // A kept adapter may hand over a view of another catalog type's layout.
        if (convertView == null || convertView.findViewById(R.id.albumGroupTitle) == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.album_group_item, parent, false);
        ((TextView) convertView.findViewById(R.id.albumGroupTitle)).setText(title);
        // The arrow is hidden entirely when groups are not openable. Otherwise its selected state
        // follows expansion, so an expanded group draws the arrow in its selected state.
        View arrow = convertView.findViewById(R.id.albumGroupArrow);
        arrow.setVisibility(groupOpend ? View.VISIBLE : View.GONE);
        arrow.setSelected(isExpanded);
        return convertView;
    }

    /**
     * Shows an album (CatalogItem: name, description) or an article (title, summary).
     */
    public static View getAlbumChildView(Context context, Object child, View convertView, ViewGroup parent) {
        // This is the same reuse check as the group view: a row without albumChildTitle comes from
        // another layout and is not reused.
        if (convertView == null || convertView.findViewById(R.id.albumChildTitle) == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.album_child_item, parent, false);
        // Any other child type leaves both values null, and setText(null) then clears the two text
        // views.
        String title = null;
        String summary = null;
        if (child instanceof CatalogItem) {
            title = ((CatalogItem) child).getCatname();
            summary = ((CatalogItem) child).getDescription();
        } else if (child instanceof ArticleItem) {
            title = ((ArticleItem) child).getTitle();
            summary = ((ArticleItem) child).getSummary();
        }
        ((TextView) convertView.findViewById(R.id.albumChildTitle)).setText(title);
        ((TextView) convertView.findViewById(R.id.albumChildSummary)).setText(summary);
        return convertView;
    }
}
