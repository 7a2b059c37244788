/*
 * Interactive tab: a news list with a banner, above which a header grid of shortcuts is added.
 * Tapping a grid cell opens either a web page or, for position 4, a notice list. The data callback
 * class handed to the base fragment moves the first articles of page 1 into the banner. It ends
 * the loading and refresh states on both success and failure.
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
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.project.dongtai.R;
import com.ixnevex.project.dongtai.activity.DongTaiNoticeListActivity;
import com.ixnevex.project.dongtai.adaptor.DongTaiInteractiveGridAdaptor;
import com.ixnevex.project.dongtai.model.DongTaiGridItemData;

/**
 * 互动
 */
public class DongTaiInteractiveFragment extends NewsListWidthBannerFragment {
    EmbedGridView embedGridView;
    DongTaiInteractiveGridAdaptor interactiveGridAdaptor;

    @Override
    public int getLayoutResID() {
        return R.layout.dongtai_fragment_catalog_content_list;
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Inflated with a null parent and then added to headerViewContainer, so the grid sits
        // above the list; super.initOther runs first, before that container is used here.
        embedGridView = (EmbedGridView) LayoutInflater.from(getActivity()).inflate(R.layout.dongtai_listview_headergrid, null);
        embedGridView.setOnItemClickListener(this);
        interactiveGridAdaptor = new DongTaiInteractiveGridAdaptor(getActivity());
        embedGridView.setAdapter(interactiveGridAdaptor);
        headerViewContainer.addView(embedGridView);
    }

    @Override
    protected void getNewsListData() {
        //数据加载
        super.getNewsListData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // isDoubleClick filters rapid repeated taps, so one tap starts one activity.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            //headerview
            Intent intent = new Intent();
            DongTaiGridItemData gridItemData = interactiveGridAdaptor.getItem(position);
            // Position 4 is the only cell that opens the notice list, with the grid item's url
            // passed as the catalog id. Every other cell opens its url in WebViewPageActivity with
            // isComment set to "0", share true, collection false and needToken as the tag.
            if (position != 4) {
                ArticleItem articleItem = new ArticleItem();
                articleItem.setIsComment("0");
                articleItem.setUrl(gridItemData.url);
                articleItem.setLinkNews(false);
                articleItem.setTitle(gridItemData.title);
                intent.setClass(getActivity(), WebViewPageActivity.class);
                intent.putExtra("data",
                        articleItem);
                intent.putExtra("tag", gridItemData.needToken);
                intent.putExtra("title",
                        articleItem.getTitle());
                intent.putExtra("url", articleItem.getUrl());
                intent.putExtra("share", true);
                intent.putExtra("collection", false);
                startActivity(intent);
            } else {
                CatalogItem catalog = new CatalogItem();
                catalog.setCatid(gridItemData.url);
                catalog.setCatname(gridItemData.title);
                intent.setClass(getActivity(), DongTaiNoticeListActivity.class);
                intent.putExtra("catalog", catalog);
                startActivity(intent);
            }
        }
    }

    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return DongTaiNewsDataInvokeCallBack.class;
    }

    /**
     * An inner class, so it reads and writes the fragment's isLoading, pageNum and banner fields
     * directly.
     */
    public class DongTaiNewsDataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<ArticleListData> {
        @Override
        public void success(ArticleListData result) {
            isLoading = false;
            // Only page 1 feeds the banner. With 7 articles and maxBannerSize 5, five are taken;
            // with 3 articles all three are taken and the list is left empty.
            if (pageNum == 1) {
                int maxSize;
                if (result.articleList.size() >= maxBannerSize) {
                    maxSize = maxBannerSize;
                } else {
                    maxSize = result.articleList.size();
                }
                bannerData.clear();
                for (int i = 0; i < maxSize; i++) {
                    // Each remove(0) takes the current head, so the banner gets the articles in
                    // order and those items leave result.articleList.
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
            // A failed load steps pageNum back by one, and the same loading view and list
            // indicators are reset as on success.
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
        }
    }

}
