/*
 * Shows one catalog's articles as a pull-to-refresh, paged list. initView builds the list and its
 * header container, and initOther creates the reply handler by reflection and asks for page 1.
 * Every reply reaches listCallBack, which passes it first to dataInvokeCallBack. That handler
 * stops the indicators and may take items out before the remainder becomes rows. pageNum is shared
 * by the load calls and both callbacks: refresh sets it to 1, load more raises it, a fault lowers
 * it, and its value when the reply arrives decides whether rows are replaced or appended.
 */
package com.ixnevex.newsmodule.fragment;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;

import java.lang.reflect.Constructor;

/**
 * Paged news list of the catalog in the "catalog" argument, with a header container above the
 * rows. Each reply goes first to the callback of getDataInvokeCallBackClass (which may take
 * items out of it, for a banner), then the rest becomes rows: page 1 replaces them, later pages
 * append.
 */
public class BaseNewsListFragment extends BaseFragment implements XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener {
    protected XRefreashListView mCatalogContentItemListView;
    protected View mLoadingView;
    protected LinearLayout headerViewContainer;
    protected BaseNewsListStyleItemAdaptor adaptor;
    protected CatalogItem catalogItem;
    protected NewsListDataInvoker newsListDataInvoker;
    /**
     * Built in initOther from getDataInvokeCallBackClass; it sees each reply before the rows do.
     */
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataInvokeCallBack;
    protected final DataInvokeCallBack<ArticleListData> listCallBack = new ListDataCallBack();
    /**
     * Read by listCallBack when a reply arrives: 1 replaces the rows, any higher page appends.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;
    protected boolean isLoading;

    @Override
    public int getLayoutResID() {
        return R.layout.newslist_fragment_list;
    }

    @Override
    public void initView() {
        catalogItem = getFragmentArguments().getParcelable("catalog");
        mCatalogContentItemListView = Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        // Added once here as the list header; subclasses only add views into it.
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        adaptor = new BaseNewsListStyleItemAdaptor(getActivity(), catalogItem);
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setPullLoadEnable(true);
        mCatalogContentItemListView.setXListViewListener(this);
        // Rows open through their own listener: subclasses use onItemClick for header grids.
        mCatalogContentItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(parent.getItemAtPosition(position));
            }
        });
    }

    /**
     * Fills the header container (subclasses add to it after calling super) and loads page 1.
     */
    protected void initOther() {
        dataInvokeCallBack = createDataInvokeCallBack();
        newsListDataInvoker = new NewsListDataInvoker(listCallBack);
        getNewsListData();
    }

    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> createDataInvokeCallBack() {
        try {
            // A non-static inner class's constructor takes the enclosing fragment as its first
            // argument, so passing this builds the base callback or a subclass's inner callback
            // that declares no other parameters; any failure becomes an IllegalStateException.
            Constructor<?> constructor = getDataInvokeCallBackClass().getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            return (BaseDataInvokeCallBack<? extends BaseMessageReciver>) constructor.newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        // The raw cast is needed because a class literal cannot carry type arguments; this base
        // handler takes no items out, so every article becomes a row.
        return (Class) BaseDataInvokeCallBack.class;
    }

    protected void getNewsListData() {
        isLoading = true;
        // The reply comes back through listCallBack, not through a return value.
        newsListDataInvoker.getArticleListById(catalogItem.getCatid(), pageNum, pageSize);
    }

    @Override
    public void onRefresh() {
        // Back to page 1 so the reply replaces the rows instead of appending to them.
        pageNum = 1;
        getNewsListData();
    }

    @Override
    public void onLoadMore() {
        // Example: after page 2, load more asks for page 3; if that fails, fault steps pageNum
        // back to 2, so the next pull asks for page 3 again.
        pageNum++;
        getNewsListData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItem(parent.getItemAtPosition(position));
    }

    protected void openItem(Object item) {
        // Anything that is not an ArticleItem, including null, is ignored.
        if (item instanceof ArticleItem)
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), ((ArticleItem) item).getType(), (ArticleItem) item, catalogItem);
    }

    @Override
    public void onDestroy() {
        // The invoker is only created in initOther, so it is still null if that never ran.
        if (newsListDataInvoker != null)
            newsListDataInvoker.destory();
        super.onDestroy();
    }

    /**
     * Handles a reply before its rows are shown: stops the indicators; a fault steps pageNum back
     * so the same page is asked again.
     */
    public class BaseDataInvokeCallBack<T extends BaseMessageReciver> implements DataInvokeCallBack<T> {
        @Override
        public void success(T result) {
            isLoading = false;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
        }

        @Override
        public void fault(Object msg) {
            isLoading = false;
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
        }
    }

    class ListDataCallBack implements DataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData result) {
            ((DataInvokeCallBack<ArticleListData>) dataInvokeCallBack).success(result);
            // dataInvokeCallBack has already run, so result.articleList holds only what it left;
            // page 1 replaces the rows and stamps the refresh time, for example 14:05.
            if (pageNum == 1) {
                adaptor.setData(result.articleList);
                mCatalogContentItemListView.setRefreshTime(DateFormat.format("HH:mm", System.currentTimeMillis()).toString());
            } else {
                adaptor.appendData(result.articleList);
            }
            // Load more stays available only while the reply reports more pages.
            mCatalogContentItemListView.setPullLoadEnable(result.more);
        }

        @Override
        public void fault(Object msg) {
            // The handler steps pageNum back and stops the indicators; the rows already shown are
            // left unchanged.
            dataInvokeCallBack.fault(msg);
        }
    }
}
