/*
 * Expandable list adapter that forwards each call by catalog type: "6" to the live album adapter,
 * "16" to the vod album adapter, and any other type to a flat NewsListItemStyleAdaptor shown as
 * one group. The data getters route the same way, so callers that fill the parents list and
 * children map are filling the delegate's collections. In the flat case, each child query first
 * pushes that group's list into the flat adaptor and then asks it by child position. catalogItem
 * must be set and setCatalogItem called before data is written or drawn.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.album.live.LiveAlbumNewsListAdaprer;
import com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComponentExpandNewsListAdaptor<E extends Parcelable> extends BaseExpandableListAdapterX<List<String>, Map<String, List<E>>, String, E> {
    NewsListItemStyleAdaptor newsListItemStyleAdaptor;
    //直播专辑
    LiveAlbumNewsListAdaprer liveAlbumNewsListAdaprer;

    //点播专辑
    VodAlbumNewsListItemAdapter vodAlbumNewsListItemAdapter;
    CatalogItem catalogItem;

    /**
     * Leaves the delegates unset; only the other constructors run init.
     */
    public ComponentExpandNewsListAdaptor() {
        super();
    }

    public ComponentExpandNewsListAdaptor(Context context) {
        super(context);
        init(context);
    }

    /**
     * All three delegates are built up front, so a change of catalog type only changes which of
     * them calls are routed to.
     */
    protected void init(Context context) {
        // The flat adaptor is subclassed so that getCommponentCount returns 1.
        newsListItemStyleAdaptor = new NewsListItemStyleAdaptor(context) {
            @Override
            protected int getCommponentCount() {
                return 1;
            }
        };

        //直播
        liveAlbumNewsListAdaprer = new LiveAlbumNewsListAdaprer(new ArrayList(), new LinkedHashMap(), context);
        //点播
        vodAlbumNewsListItemAdapter = new VodAlbumNewsListItemAdapter(new ArrayList(), new LinkedHashMap(), context);
    }

    public ComponentExpandNewsListAdaptor(List<String> parents, Map<String, List<E>> childers, Context context) {
        super(parents, childers, context);
        init(context);

    }

    /**
     * Hands the catalog to the album delegate matching its type, and always to the flat adaptor,
     * whose list style is then set from it.
     */
    public void setCatalogItem() {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":
                    liveAlbumNewsListAdaprer.catalogItem = catalogItem;
                    break;
                case "16":
                    vodAlbumNewsListItemAdapter.catalogItem = catalogItem;
                    break;
            }
        }
        newsListItemStyleAdaptor.catalogItem = catalogItem;
        newsListItemStyleAdaptor.setNewsListStyle();
    }

    @Override
    public List<String> getBaseExpandableListParents() {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":

                    return liveAlbumNewsListAdaprer.getBaseExpandableListParents();

                case "16":

                    return vodAlbumNewsListItemAdapter.getBaseExpandableListParents();

            }
        }
        return super.getBaseExpandableListParents();
    }

    /**
     * Album delegates' maps are fetched through Utility.invokeMethod by method name with empty
     * argument arrays; other types use this adapter's own map.
     */
    @Override
    public Map<String, List<E>> getBaseExpandableLisChilds() {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":

                    return (Map<String, List<E>>) Utility.invokeMethod(liveAlbumNewsListAdaprer, "getBaseExpandableLisChilds", new Object[]{}, new Class[]{});

                case "16":

                    return (Map<String, List<E>>) Utility.invokeMethod(vodAlbumNewsListItemAdapter, "getBaseExpandableLisChilds", new Object[]{}, new Class[]{});

            }
        }
        return super.getBaseExpandableLisChilds();
    }

    @Override
    public int getGroupCount() {
        // Non-album catalogs have exactly one group, whatever the parents list holds.
        int count = 1;
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":
                    count = liveAlbumNewsListAdaprer.getGroupCount();
                    break;
                case "16":
                    count = vodAlbumNewsListItemAdapter.getGroupCount();
                    break;

            }
        }

        return count;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":
                    return liveAlbumNewsListAdaprer.getGroupView(groupPosition, isExpanded, convertView, parent);
                case "16":
                    return vodAlbumNewsListItemAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);

            }
        }
        // The single flat group gets an empty placeholder view, reusing convertView when one is
        // passed in.
        return convertView == null ? new View(mContext) : convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":

                    return liveAlbumNewsListAdaprer.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
                case "16":

                    return vodAlbumNewsListItemAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);

            }
        }
        // Style and data are reset on every call because the flat adaptor is shared across groups
        // and only knows positions within the list last handed to it.
        newsListItemStyleAdaptor.catalogItem = catalogItem;
        newsListItemStyleAdaptor.setNewsListStyle();
        List<E> data = getChildren(groupPosition);
        Utility.invokeMethod(newsListItemStyleAdaptor,"setListContentData",new Object[]{data},new Class[]{List.class});
        View itemAndroid = newsListItemStyleAdaptor.getView(childPosition, convertView, parent);
        ArticleItem item = (ArticleItem) data.get(childPosition);

        return itemAndroid;
    }

    @Override
    public int getChildTypeCount() {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":

                    return liveAlbumNewsListAdaprer.getChildTypeCount();
                case "16":

                    return vodAlbumNewsListItemAdapter.getChildTypeCount();

            }
        }
        // In the flat case the number of child view types is the flat adaptor's view type count.
        int count = newsListItemStyleAdaptor.getViewTypeCount();
        Log.w("zxd", "getChildTypeCount：" + count  );
        return count;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":
                    return liveAlbumNewsListAdaprer.getChildType(groupPosition, childPosition);
                case "16":
                    return vodAlbumNewsListItemAdapter.getChildType(groupPosition, childPosition);

            }
        }

        // Loads this group's list into the flat adaptor before asking for the type at
        // childPosition, as getChildView does, so type and view are taken from the same list.
        List<E> data = getChildren(groupPosition);
        Utility.invokeMethod(newsListItemStyleAdaptor,"setListContentData",new Object[]{data},new Class[]{List.class});
        ArticleItem item = (ArticleItem) getChild(groupPosition,childPosition);
        int childType = newsListItemStyleAdaptor.getItemViewType(childPosition);
        Log.w("zxd", "getChildType："+childType+" item newsType:"+ (item != null ? item.getType():null));
        return childType;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            switch (catalogItem.getCatalog_type()) {
                case "6":

                    return liveAlbumNewsListAdaprer.getChildrenCount(groupPosition);
                case "16":

                    return vodAlbumNewsListItemAdapter.getChildrenCount(groupPosition);

            }
        }

        // Also feeds the group's list to the flat adaptor, although the count itself comes from
        // the base class.
        List<E> data = getChildren(groupPosition);
        Utility.invokeMethod(newsListItemStyleAdaptor,"setListContentData",new Object[]{data},new Class[]{List.class});
        return super.getChildrenCount(groupPosition);
    }

    /**
     * Sets the flag on both album delegates, whatever the current catalog type.
     */
    public void setGroupOpend(boolean opend) {
        liveAlbumNewsListAdaprer.groupOpend = opend;
        vodAlbumNewsListItemAdapter.groupOpend = opend;

    }

}
