/*
 * Drives a bottom news list that a local broadcast can switch to another catalog. The constructor
 * registers for the given action, and onReceive passes the carried catalog to updateData.
 * updateData resets paging, picks a request by catalog type and, unless the broadcast was
 * hand-triggered, installs a fresh adaptor. The callback that answers rebuilds the adaptor's
 * groups and children, replaces the components inserted in the container and expands the non-empty
 * groups; loadMore then pages further. isLoading, pageIndex and isDisposed are shared by all of
 * these, and dispose() is the only place the receiver is unregistered.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.AlbumListDataInvoker;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.TableComponentContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BottomComponentChooseUtils extends BroadcastReceiver implements ExpandableListView.OnChildClickListener {
    XRefreashExpandableListView xRefreashListView;
    Context context;
    /**
     * Set once by dispose(); entry points and callbacks check it and return, so a late response
     * changes nothing.
     */
    boolean isDisposed = false;
    public ComponentExpandNewsListAdaptor newsListItemStyleAdaptor;
    NewsListDataInvoker newsListDataInvoker;
    AlbumListDataInvoker albumListDataInvoker;
    /**
     * One-based page number of the latest request; updateData resets it to 1, loadMore raises it
     * and a failed request lowers it.
     */
    int pageIndex = 1;
    int perPage = 15;
    public CatalogItem catalogItem;
    boolean isGroupMode = false;
    /**
     * Broadcast action this receiver is registered for; onReceive also checks each intent's action
     * against it.
     */
    public final String CHOOSE_CPNAV;
    /**
     * Index of the last TableComponentContainer child in the container, or -1 when there is none;
     * recomputed on each updateData.
     */
    int endTabIndex = -1;
    ComponentContainer componentContainer;
    /**
     * Copied from the latest broadcast; when true and an adaptor exists, updateData keeps that
     * adaptor and its lists instead of building a new one.
     */
    boolean isHandTrigger;
    /**
     * True while a request is in flight; loadMore does nothing while it is set, so the same page
     * is not asked for twice.
     */
    boolean isLoading;

    /**
     * Registers with LocalBroadcastManager immediately, so every instance needs a matching
     * dispose() call to be unregistered.
     */
    public BottomComponentChooseUtils(Context context, XRefreashExpandableListView xRefreashListView, String action, ComponentContainer componentContainer) {
        this.CHOOSE_CPNAV = action;
        this.context = context;
        IntentFilter filter = new IntentFilter();

        filter.addAction(CHOOSE_CPNAV);

        LocalBroadcastManager.getInstance(context).registerReceiver(this,
                filter);
        this.xRefreashListView = xRefreashListView;

        this.componentContainer = componentContainer;
        xRefreashListView.setOnChildClickListener(this);
        // Returning false leaves group clicks to the list's default handling.
        xRefreashListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                return false;
            }
        });


    }

    public void updateData(CatalogItem catalogItem) {
        if (isDisposed == true)
            return;
        this.catalogItem = catalogItem;
        // Catalog type "16" selects the album request and callback; every other type goes through
        // the article request.
        boolean isVideoAlbum = catalogItem != null && "16".equals(catalogItem.getCatalog_type());
        // A new adaptor is built unless one already exists and the broadcast was hand-triggered;
        // the old adaptor's lists are emptied before it is replaced.
        if (newsListItemStyleAdaptor == null || isHandTrigger == false) {
            if (newsListItemStyleAdaptor != null) {
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds() != null)
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                if (newsListItemStyleAdaptor.getBaseExpandableListParents() != null)
                    newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
            }
            newsListItemStyleAdaptor = new ComponentExpandNewsListAdaptor(new ArrayList(), new LinkedHashMap(), context);
            xRefreashListView.setAdapter(newsListItemStyleAdaptor);
        }
        // The adaptor routes its data getters by catalog type, so the catalog has to be set here,
        // before any callback writes groups into it.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())) {
            newsListItemStyleAdaptor.catalogItem = catalogItem;
            newsListItemStyleAdaptor.setCatalogItem();
        }
        pageIndex = 1;
        // isLoading is raised before the request so that a loadMore during the first load is
        // ignored.
        isLoading = true;
        // Any invoker left from the previous catalog is destroyed and dropped before a new one is
        // made.
        if (newsListDataInvoker != null) {
            newsListDataInvoker.destory();
            newsListDataInvoker = null;
        }
        if (albumListDataInvoker != null) {
            albumListDataInvoker.destory();
            albumListDataInvoker = null;
        }
        endTabIndex = -1;
        // Keeps the last matching child, e.g. tables at positions 1 and 3 give endTabIndex 3.
        for (int i = 0; i < componentContainer.getChildCount(); i++) {
            View view = componentContainer.getChildAt(i);
            if (view instanceof TableComponentContainer) {
                endTabIndex = i;
            }
        }
        if (isVideoAlbum == false) {
            newsListDataInvoker = new NewsListDataInvoker(new NormalNewsListDataInvoke());
            // catalogItem is dereferenced here, so the catalog passed in must be non-null;
            // onReceive checks it and its catid.
            newsListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);
        } else {
            // Album catalogs load a single page, so pull-to-load is turned off before the request.
            xRefreashListView.setPullLoadEnable(false);
            albumListDataInvoker = new AlbumListDataInvoker(new AlbumListCallBack());
            albumListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);

        }

    }

    /**
     * Shared error path: a failed request clears isLoading, steps the page back and ends the
     * footer's loading, so loadMore() asks for the failed page again. After dispose() it changes
     * nothing.
     */
    abstract class BaseCall<T> implements DataInvokeCallBack<T> {
        /**
         * Worked example: updateData asks for page 1, a failure lowers pageIndex to 0, and the
         * next loadMore raises it back to 1.
         */
        @Override
        public void fault(Object msg) {
            if (isDisposed == false) {
                isLoading = false;
                pageIndex--;
                xRefreashListView.stopLoadMore();
            }
        }
    }

    class AlbumListCallBack extends BaseCall<AlbumListData> {
        @Override
        public void success(AlbumListData data) {
            // The adaptor may have been dropped by dispose() while the request was running.
            if (isDisposed == true || newsListItemStyleAdaptor == null)
                return;
            // Both the footer and the header indicators are stopped, whichever of them started the
            // load.
            xRefreashListView.stopLoadMore();
            xRefreashListView.stopRefresh();

            //整体Group数据源重构
            if (pageIndex <= 1) {
                // On page 1 the old groups and children are cleared before the new ones go in.
                if (newsListItemStyleAdaptor.getBaseExpandableListParents() != null) newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds() != null) newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
            }

            // The type is read again when the answer arrives; two groups are added in order, video
            // then audio, each keyed by its localized string and holding the response's list.
            if (catalogItem != null && "16".equals(catalogItem.getCatalog_type())) {
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                //点播视频
                String keyName = context.getResources().getString(R.string.vodalbum_video);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(keyName);
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(keyName, data.videoList);
                //点播音频
                keyName = context.getResources().getString(R.string.vodalbum_audio);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(keyName);
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(keyName, data.audioList);
                //禁用上拉刷新
                xRefreashListView.setPullLoadEnable(false);

            }
            // The open flag goes to both album delegates; the container's inserted components are
            // then swapped for this response's and the list is refreshed.
            newsListItemStyleAdaptor.setGroupOpend(data.isOpenedGroup());
            componentContainer.clearInsertComponent();
            componentContainer.insertComponent(data.componentItems);
            newsListItemStyleAdaptor.notifyDataSetChanged();
            // Each group with at least one child is expanded; empty groups stay collapsed.
            for (int i = 0; i < newsListItemStyleAdaptor.getGroupCount(); i++) {
                if (newsListItemStyleAdaptor.getChildrenCount(i) > 0)
                    xRefreashListView.expandGroup(i);
            }
            // isLoading is cleared only after the views are updated.
            isLoading = false;
        }
    }

    class NormalNewsListDataInvoke extends BaseCall<ArticleListData> {

        @Override
        public void success(ArticleListData data) {
            if (isDisposed == true || newsListItemStyleAdaptor == null)
                return;
            xRefreashListView.stopLoadMore();
            xRefreashListView.stopRefresh();
            // For catalog type "7", every item except ads is turned into an unlinked ACTIVITY item
            // before it is shown.
            if (catalogItem != null && "7".equals(catalogItem.getCatalog_type())) {
                for (ArticleItem item : data.articleList) {
                    if (item.getType() != NewsType.ADV_ITEM) {
                        item.setLinkNews(false);
                        item.setType(NewsType.ACTIVITY);
                    }
                }
            }
            //整体Group数据源重构
            if (pageIndex <= 1) {
                if (newsListItemStyleAdaptor.getBaseExpandableListParents() != null) newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds() != null) newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
            }

            // Catalog type "6" gets two groups, video then audio; pull-to-load is turned off and
            // the response's open flag is applied.
            if (catalogItem != null && "6".equals(catalogItem.getCatalog_type())) {
                newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                //视频
                String keyName = context.getResources().getString(R.string.livealbum_video);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(keyName);
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds().containsKey(keyName) && pageIndex != 1) {
                    List<Parcelable> artList = (List<Parcelable>) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(keyName);
                    artList.addAll(data.articleList);
                } else {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(keyName, data.articleList);
                }
                //音频
                keyName = context.getResources().getString(R.string.livealbum_audio);
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(keyName);
                if (newsListItemStyleAdaptor.getBaseExpandableLisChilds().containsKey(keyName) && pageIndex != 1) {
                    List<Parcelable> artList = (List<Parcelable>) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(keyName);
                    artList.addAll(data.audioList);
                } else {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(keyName, data.audioList);
                }
                //禁用上拉刷新
                xRefreashListView.setPullLoadEnable(false);
                newsListItemStyleAdaptor.setGroupOpend(data.isOpenedGroup());

            } else {
                // Every other type shows one group under the fixed key "key"; pull-to-load is
                // enabled only while data.more is true.
                newsListItemStyleAdaptor.getBaseExpandableListParents().clear();
                String keyName = "key";
                newsListItemStyleAdaptor.getBaseExpandableListParents().add(keyName);
                xRefreashListView.setPullLoadEnable(data.more);
                // Page 1 replaces the children; later pages append to the stored list, e.g. page 2
                // with 15 items after 15 gives 30 rows, or store the response's list if none is
                // held.
                if (pageIndex <= 1) {
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().clear();
                    newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(keyName, data.articleList);
                } else {
                    List<ArticleItem> articleList = (List<ArticleItem>) newsListItemStyleAdaptor.getBaseExpandableLisChilds().get(keyName);
                    if (articleList == null) {
                        newsListItemStyleAdaptor.getBaseExpandableLisChilds().put(keyName, data.articleList);
                    } else {
                        articleList.addAll(data.articleList);
                    }
                }

            }

            //更新组件
            componentContainer.clearInsertComponent();
            // Components are replaced on every page, not appended.
            componentContainer.insertComponent(data.componentItems);

            newsListItemStyleAdaptor.notifyDataSetChanged();
            for (int i = 0; i < newsListItemStyleAdaptor.getGroupCount(); i++) {
                if (newsListItemStyleAdaptor.getChildrenCount(i) > 0)
                    xRefreashListView.expandGroup(i);
            }
            isLoading = false;
        }

    }


    /**
     * A second call finds isDisposed set and does nothing. Dropping the adaptor and context after
     * unregistering makes late callbacks and clicks return early.
     */
    public void dispose() {
        if (isDisposed == false) {
            isDisposed = true;
            if (newsListDataInvoker != null)
                newsListDataInvoker.destory();
            if (albumListDataInvoker != null)
                albumListDataInvoker.destory();
            albumListDataInvoker = null;
            newsListDataInvoker = null;

            newsListItemStyleAdaptor = null;
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            context = null;

        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returns false in every case, so the click is never consumed here.
        if (newsListItemStyleAdaptor == null || isDisposed == true)
            return false;
        Parcelable newsObj = (Parcelable) newsListItemStyleAdaptor.getChild(groupPosition, childPosition);
        if (newsObj != null) {
            if (newsObj instanceof ArticleItem) {
                // Article children open by their news type and catalog children by their catalog
                // style; both calls also get the current catalog.
                NewsItemClickUtils.OpenItemNewsHandle(context, ((ArticleItem) newsObj).getType(), newsObj, catalogItem);
            } else if (newsObj instanceof CatalogItem) {
                NewsItemClickUtils.OpenItemNewsHandle(context, ((CatalogItem) newsObj).getCatalogStyle(), newsObj, catalogItem);

            }
        }
        return false;
    }

    /**
     * Raises the page before asking, so the request is for the next page; a failure lowers it
     * again through BaseCall.fault. Only the article invoker is used, which updateData creates for
     * non-album catalogs.
     */
    public void loadMore() {
        if (isDisposed == false && isLoading == false) {
            isLoading = true;
            pageIndex++;
            newsListDataInvoker.getArticleListById(catalogItem.getCatid(), pageIndex, perPage);
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CHOOSE_CPNAV.equals(intent.getAction())) {
            // A missing extra counts as false. The flag is stored even when the catalog is then
            // ignored for lacking a catid.
            isHandTrigger = intent.getBooleanExtra("isHandTrigger",false);
            CatalogItem catalog = intent.getParcelableExtra("data");
            if (catalog != null && !TextUtils.isEmpty(catalog.getCatid()))
                updateData(catalog);
        }
    }
}
