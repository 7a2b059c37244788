/*
 * Calls each news invoker against the local server and waits for a CallBack to receive the parsed
 * receiver, then checks its fields and that it arrived on the main looper. CallBack records the
 * data and the delivery thread in success and turns any fault into an AssertionError. Its await
 * method blocks until data is set. The last test checks that destory keeps a pending reply from
 * reaching its callback.
 */
package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.*;

import android.os.Looper;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.ArticleListDataWithAdv;
import com.ixnevex.newsmodule.model.ReadDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.testutil.ServerTestBase;

import java.util.Arrays;

import org.junit.Test;

/** Each invoker hands its parsed receiver from the server to its callback on the main thread. */
public class NewsInvokersTest extends ServerTestBase {

    /**
     * Generic, so one class serves every receiver type the invokers produce.
     */
    static class CallBack<T> implements DataInvokeCallBack<T> {
        T data;
        boolean onMainThread;

        public void success(T data) {
            // The thread is recorded when the result arrives, and await asserts it was the main
            // looper.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.data = data;
        }

        public void fault(Object data) {
            // Any fault fails the test, with the fault data as the message.
            throw new AssertionError(data);
        }

        T await() throws Exception {
            // Non-null data is the only completion signal, so a success delivering null would
            // never end this wait.
            idleUntil(() -> data != null);
            assertTrue(onMainThread);
            return data;
        }
    }

    @Test
    public void newsDetailDeliversTheArticleOrStateFalse() throws Exception {
        CallBack<ArticleItemReciver> found = new CallBack<>(), missing = new CallBack<>();
        new NewsDetailInvoker(found).getArticleByIdWithUid("1002", "101", "uid");
        // An unknown id still reaches success, carrying state false and a null article.
        new NewsDetailInvoker(missing).getArticleById("999", "101");
        ArticleItemReciver reciver = found.await();
        assertTrue(reciver.state);
        assertEquals(Arrays.asList("Winter lights in pictures", 2, "room1002"),
                Arrays.asList(reciver.articleItem.getTitle(), reciver.articleItem.getType(), reciver.chatRoomId));
        assertFalse(missing.await().state);
        assertNull(missing.data.articleItem);
    }

    @Test
    public void readStatusDeliversTheReadCount() throws Exception {
        CallBack<ReadDataReciver> read = new CallBack<>();
        new ReadStatusInvoker(read).readStatistics("2001", 1);
        assertTrue(read.await().state && read.data.hitCount > 0);
    }

    @Test
    public void newsListWithAdsFillsAdItemsFromTheAdRequest() throws Exception {
        CallBack<ArticleListDataWithAdv> page1 = new CallBack<>(), page2 = new CallBack<>();
        new NewsListDataInvoker(page1).getArticleListById("101", 1, 10);
        ArticleListDataWithAdv data = page1.await();
        assertEquals(10, data.articleList.size());
        assertTrue(data.more);
        ArticleItem ad = data.adlist.get(0);
        assertEquals(Arrays.asList(ad), data.adlist);
        // The ad from the ad request is placed into the article list itself, as the same object at
        // index 7 of the 10 entries.
        assertSame(ad, data.articleList.get(7));
        assertEquals(Arrays.asList("http://127.0.0.1:8808/files/app.apk", "http://127.0.0.1:8808/files/ad-app.png", false, ""),
                Arrays.asList(ad.getUrl(), ad.getLogo(), ad.isLinkNews(), ad.getExtendField()));

        new NewsListDataInvoker(page2).getArticleListById("101", 2, 10);
        // Page two has only 2 items, more is false and no ads are attached.
        assertEquals(2, page2.await().articleList.size());
        assertFalse(page2.data.more);
        assertTrue(page2.data.adlist.isEmpty());
    }

    @Test
    public void liveListWithoutAdsKeepsVideoAndAudioGroups() throws Exception {
        CallBack<ArticleListData> live = new CallBack<>();
        new NewsListDataInvoker(live).getLiveArticleListById("106", 1, 10);
        ArticleListData data = live.await();
        assertEquals(2, data.articleList.size());
        // The live reply keeps video items in articleList and audio items in audioList.
        assertEquals(2, data.audioList.size());
    }

    @Test
    public void relatedArticlesArePaged() throws Exception {
        CallBack<RelateArticleDataInvoker.RelateArticleDataReciver> related = new CallBack<>();
        new RelateArticleDataInvoker(related).getArticleListById("2001", 1, 5);
        RelateArticleDataInvoker.RelateArticleDataReciver data = related.await();
        // 7 articles in pages of 5 give a last page of 2, since 7 / 5 rounded up is 2.
        assertEquals(Arrays.asList(7, 2), Arrays.asList(data.page.getTotal(), data.page.getLastPage()));
        assertEquals(5, data.listArticles.size());
    }

    @Test
    public void newsAdDeliversTheAdList() throws Exception {
        CallBack<NewsAdDataInvoker.NewsAdDataReciver> ads = new CallBack<>();
        new NewsAdDataInvoker(ads).getNewsAd("1001", "101", DataInvokeUtil.TenantId, 0);
        NewsAdDataInvoker.NewsAdDataReciver data = ads.await();
        assertEquals(Arrays.asList(200, 5), Arrays.asList(data.returnCode, data.totaltime));
        assertEquals("http://127.0.0.1:8808/files/ad-banner.png", data.list.get(0).getSrc());
    }

    @Test
    public void destroyedInvokerDropsTheReply() throws Exception {
        CallBack<ArticleListData> dropped = new CallBack<>(), next = new CallBack<>();
        NewsListDataInvoker invoker = new NewsListDataInvoker(dropped);
        invoker.getLiveArticleListById("106", 1, 10);
        // destory is called before any reply can arrive.
        invoker.destory();
        new NewsListDataInvoker(next).getLiveArticleListById("106", 1, 10);
        next.await();
        // idle runs the remaining queued work, so a late reply to the destroyed invoker would have
        // arrived by the time dropped is checked.
        idle();
        assertNull(dropped.data);
    }
}
