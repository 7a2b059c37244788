/*
 * Drives the banner news list fragment for catalog 101 against the local server and checks what
 * ends up in the banner, in the list adapter and in each rendered row. The static helpers read
 * state back out. rows maps adapter positions to article ids, and row inflates a fresh view for a
 * position. text returns a label's text only while it is visible, and rule reads one
 * RelativeLayout rule of the image container. The second test changes the config object that row
 * rendering reads, and restores it in finally so other tests see the default layout and flags.
 */
package com.ixnevex.newsmodule.fragment;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The news list with banner of catalog 101 (12 mixed articles, one ad, one component). */
public class NewsListFragmentTest extends ServerTestBase {

    /**
     * Ids are collected in adapter order, so list equality checks ordering as well as membership.
     */
    static List<Integer> rows(BaseNewsListFragment f) {
        return IntStream.range(0, f.adaptor.getCount()).mapToObj(i -> f.adaptor.getItem(i).getId()).collect(Collectors.toList());
    }

    /** A rule of the row's image, as resolved left to right. */
    static boolean rule(View row, int verb) {
        // getRules returns an array indexed by the verb constant, and an unset rule holds 0, so
        // any non-zero entry means the rule is applied.
        return ((RelativeLayout.LayoutParams) row.findViewById(R.id.imgLayout).getLayoutParams()).getRules()[verb] != 0;
    }

    static View row(BaseNewsListFragment f, int position) {
        // A null convertView forces a new inflation, so each call reflects the item and config as
        // they are now rather than a recycled view.
        return f.adaptor.getView(position, null, f.mCatalogContentItemListView);
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Hidden or gone labels map to null, so tests can assert a field is absent with assertNull
        // instead of reading stale text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void pageOneFillsBannerAndRowsLoadMoreAppendsFaultStepsBack() throws Exception {
        NewsListWidthBannerFragment f = new NewsListWidthBannerFragment();
        f.pageSize = 8;
        show(f, "101");
        assertEquals(List.of(1001, 1002, 1003, 1004, 1005), f.bannerData.stream().map(ArticleItem::getId).collect(Collectors.toList()));
        // Page one's eight items are split: the first five feed the banner and the remaining three
        // become list rows.
        assertEquals(List.of(1006, 1007, 1008), rows(f));
        View news = row(f, 0);
        assertEquals("Topic: the new metro line", text(news, R.id.newsTitile));
        assertEquals("5评论", text(news, R.id.newsCommentLabel));
        assertEquals("City Daily", text(news, R.id.newsReferNameLabel));
        assertEquals("108", text(news, R.id.newsHitCountLabel));
        assertEquals(DateParse.newsdays("2026-12-16 08:30:00", "yyyy-MM-dd HH:mm:ss", news.getContext()), text(news, R.id.newsPubdate));
        // Under the default content_list the image container is anchored to the parent's right
        // edge.
        assertTrue(rule(news, RelativeLayout.ALIGN_PARENT_RIGHT));
        ArticleItem ad = f.adaptor.getItem(2);
        assertEquals("http://127.0.0.1:8808/files/app.apk", ad.getUrl());
        assertEquals("http://127.0.0.1:8808/files/ad-app.png", ad.getLogo());
        assertEquals("下载", text(row(f, 2), R.id.advAppDownload));
        assertNull(text(row(f, 2), R.id.advLabel));

        // A second page is appended after the existing rows rather than replacing them, and its
        // component item then sits at row index 3.
        f.onLoadMore();
        await(() -> !f.isLoading);
        assertEquals(List.of(1006, 1007, 1008, 1009, 1010, 1011, 1012), rows(f));
        assertEquals("Top stories", text(row(f, 3), R.id.componentTitle));
        assertEquals(2, ((ViewGroup) row(f, 3).findViewById(R.id.componentItems)).getChildCount());

        // With the server stopped the third page fails: pageNum stays at 2, the count stays at 7
        // and the loading view is hidden again.
        server.stop();
        f.onLoadMore();
        await(() -> !f.isLoading);
        assertEquals(2, f.pageNum);
        assertEquals(7, f.adaptor.getCount());
        assertEquals(View.GONE, f.mLoadingView.getVisibility());
        // The per-item isComment flag of "0" hides the comment label on the next inflation, even
        // though the global comment flag is still on.
        f.adaptor.getItem(0).setIsComment("0");
        assertNull(text(row(f, 0), R.id.newsCommentLabel));
    }

    @Test
    public void rowsFollowConfigAndItem() throws Exception {
        BaseStyleViewHolder holder = new BaseStyleViewHolder(new View(RuntimeEnvironment.getApplication()));
        // Worked counts: 12345 is scaled to one decimal with a large-unit suffix, 1500 becomes 1.5
        // with k, and a negative count is clamped to 0.
        assertEquals("1.2万评论", holder.serializeCommentNum(12345));
        assertEquals("1.5k评论", holder.serializeCommentNum(1500));
        assertEquals("0评论", holder.serializeCommentNum(-2));
        AppFactoryGlobalConfig.ServerAppConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication());
        config.content_list = "1";
        // The chained assignment turns all four display flags off at once.
        config.is_comment = config.show_source = config.show_hit_count = config.show_publish_date = 0;
        try {
            // With is_comment off the holder returns an empty string even for a large positive
            // count.
            assertEquals("", holder.serializeCommentNum(12345));
            View news = row(show(new NewsListWidthBannerFragment(), "101"), 0);
            // content_list "1" moves the image to the left, and the right rule must also be
            // cleared, not only the left one added.
            assertTrue(rule(news, RelativeLayout.ALIGN_PARENT_LEFT) && !rule(news, RelativeLayout.ALIGN_PARENT_RIGHT));
            for (int id : new int[]{R.id.newsCommentLabel, R.id.newsReferNameLabel, R.id.newsPubdate})
                assertNull(text(news, id));
            // The hit count is hidden through its container, so the container's visibility is
            // checked rather than a label.
            assertEquals(View.GONE, news.findViewById(R.id.hitContainer).getVisibility());
        } finally {
            // Restoring inside finally keeps the shared config at its defaults even when an
            // assertion above fails.
            config.content_list = "0";
            config.is_comment = config.show_source = config.show_hit_count = config.show_publish_date = 1;
        }
    }
}
