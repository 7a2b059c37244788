package com.ixnevex.newsmodule.fragment.component;

import android.os.Parcelable;
import android.view.View;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseExpandListFragment;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;

import java.util.List;
import java.util.Map;

/**
 * A catalog whose page carries a tab component: the page's components head an expandable list,
 * and the list shows the catalog the chosen tab names (BottomComponentChooseUtils, listening on
 * this fragment's own action). Load more asks the chosen catalog's next page.
 */
public class ComponentNavigateListFragment extends BaseExpandListFragment<ComponentExpandNewsListAdaptor<Parcelable>, List<String>, Map<String, List<Parcelable>>, String, Parcelable> {
    protected CatalogItem catalogItem;
    protected BottomComponentChooseUtils chooseUtils;
    protected NewsListDataInvoker dataInvoker;
    protected final DataInvokeCallBack<ArticleListData> callBack = new DataInvokeCallBack<ArticleListData>() {
        @Override
        public void success(ArticleListData data) {
            isLoading = false;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopRefresh();
            componetContainer.updateComponent(data.componentItems);
            mEmptyContent.setVisibility(componetContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void fault(Object data) {
            isLoading = false;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopRefresh();
            mEmptyContent.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ablum_list;
    }

    @Override
    public void initView() {
        catalogItem = getFragmentArguments().getParcelable("catalog");
        mLoadingView = findViewById(R.id.mLoadingView);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        mCatalogContentItemListView = findViewById(R.id.mCatalogContentItemListView);
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        // Load more stays off until a chosen catalog's reply reports more pages.
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setXListViewListener(this);
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        componetContainer.chooseAction = "CHOOSE_CPNAV_" + FGTag.TagID;
        chooseUtils = new BottomComponentChooseUtils(getActivity(), mCatalogContentItemListView,
                componetContainer.chooseAction, componetContainer);
        dataInvoker = new NewsListDataInvoker(callBack);
        doRefresh();
    }

    /**
     * Reloads the page's components; the rebuilt tab component chooses its first tab again.
     */
    @Override
    public void doRefresh() {
        if (!isLoading) {
            isLoading = true;
            dataInvoker.getArticleListById(catalogItem.getCatid(), 1, 15, false);
        }
    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    @Override
    public void onLoadMore() {
        chooseUtils.loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataInvoker.destory();
        chooseUtils.dispose();
        componetContainer.dispose();
    }
}
