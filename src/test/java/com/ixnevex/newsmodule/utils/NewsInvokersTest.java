package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.ArticleListDataWithAdv;
import com.ixnevex.newsmodule.model.ReadDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.AppServer;

/**
 * J20: each invoker reaches the server and hands its parsed receiver to the callback on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsInvokersTest {
    static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
        DataInvokeUtil.ServerURL = server.baseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static class CallBack<T> implements DataInvokeCallBack<T> {
        T data;
        Object fault;
        boolean onMainThread;

        public void success(T data) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.data = data;
        }

        public void fault(Object data) {
            fault = data;
        }

        T await() throws InterruptedException {
            for (int i = 0; i < 200 && data == null && fault == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertNull(fault);
            assertTrue(onMainThread);
            return data;
        }
    }

    @Test
    public void newsDetailDeliversTheArticleOrStateFalse() throws Exception {
        CallBack<ArticleItemReciver> found = new CallBack<ArticleItemReciver>(), missing = new CallBack<ArticleItemReciver>();
        new NewsDetailInvoker(found).getArticleByIdWithUid("1002", "101", "uid");
        new NewsDetailInvoker(missing).getArticleById("999", "101");
        ArticleItemReciver reciver = found.await();
        assertTrue(reciver.state);
        assertEquals("Winter lights in pictures", reciver.articleItem.getTitle());
        assertEquals(2, reciver.articleItem.getType());
        assertEquals("room1002", reciver.chatRoomId);
        assertFalse(missing.await().state);
        assertNull(missing.data.articleItem);
    }

    @Test
    public void readStatusCountsEachRead() throws Exception {
        CallBack<ReadDataReciver> first = new CallBack<ReadDataReciver>(), second = new CallBack<ReadDataReciver>();
        new ReadStatusInvoker(first).readStatistics("2001", 1);
        int count = first.await().hitCount;
        new ReadStatusInvoker(second).readStatistics("2001", 1);
        assertEquals(count + 1, second.await().hitCount);
    }

    @Test
    public void newsListWithAdsFillsAdItemsFromTheAdRequest() throws Exception {
        CallBack<ArticleListDataWithAdv> page1 = new CallBack<ArticleListDataWithAdv>();
        new NewsListDataInvoker(page1).getArticleListById("101", 1, 10);
        ArticleListDataWithAdv data = page1.await();
        assertEquals(10, data.articleList.size());
        assertTrue(data.more);
        assertEquals(1, data.adlist.size());
        ArticleItem ad = data.adlist.get(0);
        assertSame(ad, data.articleList.get(7));
        assertEquals("http://127.0.0.1:8808/files/app.apk", ad.getUrl());
        assertEquals("http://127.0.0.1:8808/files/ad-app.png", ad.getLogo());
        assertFalse(ad.isLinkNews());
        assertEquals("", ad.getExtendField());
        assertEquals(10086, data.articleList.get(8).getType());

        CallBack<ArticleListDataWithAdv> page2 = new CallBack<ArticleListDataWithAdv>();
        new NewsListDataInvoker(page2).getArticleListById("101", 2, 10);
        assertEquals(2, page2.await().articleList.size());
        assertFalse(page2.data.more);
        assertTrue(page2.data.adlist.isEmpty());
    }

    @Test
    public void liveListWithoutAdsKeepsVideoAndAudioGroups() throws Exception {
        CallBack<ArticleListData> live = new CallBack<ArticleListData>();
        new NewsListDataInvoker(live).getLiveArticleListById("106", 1, 10);
        ArticleListData data = live.await();
        assertFalse(data instanceof ArticleListDataWithAdv);
        assertEquals(2, data.articleList.size());
        assertEquals(2, data.audioList.size());
        assertEquals(10, data.audioList.get(0).getType());
    }

    @Test
    public void relatedArticlesArePagedAndLeaveTheArticleOut() throws Exception {
        CallBack<RelateArticleDataInvoker.RelateArticleDataReciver> related = new CallBack<RelateArticleDataInvoker.RelateArticleDataReciver>();
        new RelateArticleDataInvoker(related).getArticleListById("2001", 1, 5);
        RelateArticleDataInvoker.RelateArticleDataReciver data = related.await();
        assertTrue(data.state);
        assertEquals(7, data.page.getTotal());
        assertEquals(2, data.page.getLastPage());
        assertEquals("1", data.page.getCurrentPage());
        assertEquals(5, data.listArticles.size());
        for (ArticleItem item : data.listArticles) assertFalse(item.getId() == 2001);
    }

    @Test
    public void newsAdDeliversTheAdList() throws Exception {
        CallBack<NewsAdDataInvoker.NewsAdDataReciver> ads = new CallBack<NewsAdDataInvoker.NewsAdDataReciver>();
        new NewsAdDataInvoker(ads).getNewsAd("1001", "101", DataInvokeUtil.TenantId, 0);
        NewsAdDataInvoker.NewsAdDataReciver data = ads.await();
        assertEquals(200, data.returnCode);
        assertEquals(5, data.totaltime);
        assertEquals("http://127.0.0.1:8808/files/ad-banner.png", data.list.get(0).getSrc());
    }

    @Test
    public void destroyedInvokerDropsTheReply() throws Exception {
        CallBack<ArticleListData> dropped = new CallBack<ArticleListData>(), next = new CallBack<ArticleListData>();
        NewsListDataInvoker invoker = new NewsListDataInvoker(dropped);
        invoker.getLiveArticleListById("106", 1, 10);
        invoker.destory();
        new NewsListDataInvoker(next).getLiveArticleListById("106", 1, 10);
        next.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dropped.data);
    }
}
