/*
 * Service tab: the same banner news list as the interactive tab, with its own header grid in which
 * every cell opens its url in WebViewPageActivity. The data callback it returns moves up to
 * maxBannerSize articles from page 1 into the banner. It clears the loading state on both success
 * and failure.
 */
package com.ixnevex.project.dongtai.fragment.navigate;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.project.dongtai.R;
import com.ixnevex.project.dongtai.adaptor.DongTaiServiceGridAdaptor;
import com.ixnevex.project.dongtai.model.DongTaiGridItemData;

/**
 * 服务
 */
public class DongTaiServiceFragment extends NewsListWidthBannerFragment {
    EmbedGridView embedGridView;
    DongTaiServiceGridAdaptor serviceGridAdaptor;

    @Override
    public int getLayoutResID() {
        return R.layout.dongtai_fragment_catalog_content_list;
    }

    @Override
    protected void initOther() {
        super.initOther();
        // The service header layout is inflated without a parent and then added to
        // headerViewContainer, after super.initOther has run.
        embedGridView = (EmbedGridView) LayoutInflater.from(getActivity()).inflate(R.layout.dongtai_service_listview_headergrid, null);
        embedGridView.setOnItemClickListener(this);
        serviceGridAdaptor = new DongTaiServiceGridAdaptor(getActivity());
        embedGridView.setAdapter(serviceGridAdaptor);
        headerViewContainer.addView(embedGridView);
    }

    @Override
    protected void getNewsListData() {
        //数据加载
        super.getNewsListData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap that isDoubleClick counts as a repeat is ignored, so one tap starts one page.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            //headerview
            Intent intent = new Intent();
            ArticleItem articleItem = new ArticleItem();
            articleItem.setIsComment("0");
            // getItem(position) on the adapter gives the cell's url, title and needToken; unlike
            // the interactive tab, no position is special.
            DongTaiGridItemData gridItemData = serviceGridAdaptor.getItem(position);
            articleItem.setUrl(gridItemData.url);
            articleItem.setLinkNews(false);
            articleItem.setTitle(gridItemData.title);
            intent.setClass(getActivity(), WebViewPageActivity.class);
            intent.putExtra("data",
                    articleItem);
            // needToken travels as the "tag" extra; the url is sent both inside the ArticleItem
            // and as its own "url" extra.
            intent.putExtra("tag", gridItemData.needToken);
            intent.putExtra("title",
                    articleItem.getTitle());
            intent.putExtra("share", true);
            intent.putExtra("collection", false);
            intent.putExtra("url", articleItem.getUrl());
            startActivity(intent);
        }
    }

    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return DongTaiNewsDataInvokeCallBack.class;
    }

    /**
     * An inner class, reading and writing the fragment's isLoading, pageNum and banner fields.
     */
    public class DongTaiNewsDataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData result) {
            isLoading = false;
            // Example: page 1 with 8 articles and maxBannerSize 5 moves five into bannerData;
            // later pages leave the banner alone.
            if (pageNum == 1) {
                int maxSize;
                if (result.articleList.size() >= maxBannerSize) {
                    maxSize = maxBannerSize;
                } else {
                    maxSize = result.articleList.size();
                }
                bannerData.clear();
                // Each remove(0) takes the current head, so the banner gets the articles in their
                // order and they leave result.articleList.
                for (int i = 0; i < maxSize; i++) {
                    bannerData.add(result.articleList.remove(0));
                }
                refreshBanner();
            }
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
        }

        @Override
        public void fault(Object msg) {
            isLoading = false;
            // After a failure, pageNum is one lower, and the loading view and list indicators are
            // cleared as on success.
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
        }
    }

}
