package com.ixnevex.newsmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/** J3: the news list with banner of catalog 101 (12 mixed articles, one ad, one component). */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {
    AppServer server;

    @Before
    public void start() throws Exception {
        server = AppServer.start(0);
        DataInvokeUtil.ServerURL = server.baseUrl();
    }

    @After
    public void stop() {
        System.err.println("T1 "+System.nanoTime()/1000000);
        server.stop();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static <F extends BaseNewsListFragment> F show(F fragment, String catid) throws InterruptedException {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(catid);
        Bundle args = new Bundle();
        args.putParcelable("catalog", catalog);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> !fragment.isLoading);
        return fragment;
    }

    static List<Integer> ids(List<ArticleItem> items) {
        List<Integer> ids = new ArrayList<>();
        for (ArticleItem item : items) ids.add(item.getId());
        return ids;
    }

    static List<Integer> rows(BaseNewsListFragment f) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < f.adaptor.getCount(); i++) ids.add(f.adaptor.getItem(i).getId());
        return ids;
    }

    View row(BaseNewsListFragment f, int position) {
        return f.adaptor.getView(position, null, f.mCatalogContentItemListView);
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void pageOneFillsBannerAndRowsLoadMoreAppendsFaultStepsBack() throws Exception {
        NewsListWidthBannerFragment f = new NewsListWidthBannerFragment();
        System.err.println("T0 "+System.nanoTime()/1000000);
        f.pageSize = 8;
        show(f, "101");
        assertEquals(List.of(1001, 1002, 1003, 1004, 1005), ids(f.bannerData));
        assertEquals(List.of(1006, 1007, 1008), rows(f));
        View news = row(f, 0);
        assertEquals("Topic: the new metro line", text(news, R.id.newsTitile));
        assertEquals("5评论", text(news, R.id.newsCommentLabel));
        assertEquals("City Daily", text(news, R.id.newsReferNameLabel));
        assertEquals("108", text(news, R.id.newsHitCountLabel));
        assertTrue(text(news, R.id.newsPubdate) != null);
        ArticleItem ad = f.adaptor.getItem(2);
        assertEquals("http://127.0.0.1:8808/files/app.apk", ad.getUrl());
        assertEquals("http://127.0.0.1:8808/files/ad-app.png", ad.getLogo());
        View adRow = row(f, 2);
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.advAppDownload).getVisibility());
        assertEquals(View.GONE, adRow.findViewById(R.id.advLabel).getVisibility());

        f.onLoadMore();
        await(() -> !f.isLoading);
        assertEquals(List.of(1006, 1007, 1008, 1009, 1010, 1011, 1012), rows(f));
        View component = row(f, 3);
        assertEquals("Top stories", text(component, R.id.componentTitle));
        assertEquals(2, ((ViewGroup) component.findViewById(R.id.componentItems)).getChildCount());

        System.err.println("T1 "+System.nanoTime()/1000000);
        server.stop();
        f.onLoadMore();
        await(() -> !f.isLoading);
        System.err.println("T2 "+System.nanoTime()/1000000);
        assertEquals(2, f.pageNum);
        assertEquals(7, f.adaptor.getCount());
        assertEquals(View.GONE, f.mLoadingView.getVisibility());
    }
}
