/*
 * Loads paged article lists and passes them to a callback through the handler in dataReciver.
 * Without ads the list goes straight to that handler. With ads it goes to an AdvDataInvkeTask,
 * which fetches every ad item of the page on a thread pool, waits for all of them, and posts the
 * list to the main thread. Failures and other data from the request are forwarded to dataReciver
 * in both cases.
 */
package com.ixnevex.newsmodule.utils;

import android.os.Handler;
import android.os.Looper;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.ArticleListDataWithAdv;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.ThreadPool;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListDataInvoker extends BaseDataInvoker {

    public NewsListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        initDataReciver(callBack);
    }

    /**
     * Called from the constructor and overridable, so subclasses can install a different handler
     * before any request is made.
     */
    protected void initDataReciver(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>((DataInvokeCallBack<BaseMessageReciver>) callBack);
    }

    /**
     * 分页获取新闻
     */
    public void getArticleListById(String alias, int pageIndex, int pageCount) {
        // Plain news pages request ad-aware lists, while live pages (below) use the plain list
        // without ads.
        getArticleListById(alias, pageIndex, pageCount, true);
    }

    /**
     * 分页获取直播
     */
    public void getLiveArticleListById(String alias, int pageIndex, int pageCount) {
        getArticleListById(alias, pageIndex, pageCount, false);
    }

    /**
     * 分页获取新闻
     */
    public void getArticleListById(String alias, int pageIndex, int pageCount, boolean get_ad_from_articlelist) {
        if (!get_ad_from_articlelist)
            DataInvokeUtil.getArticleListById(alias, pageIndex, pageCount,
                    dataReciver, new ArticleListData());
        else
            DataInvokeUtil.getArticleListById(alias, pageIndex, pageCount, new AdvDataInvkeTask(), new ArticleListDataWithAdv());
    }

    /**
     * Fetches one ad synchronously by the item's id and rewrites that item in place from the first
     * entry of returnData.data; any parse error is swallowed and the item stays as it was.
     */
    class AdvItemInvokeThread implements Runnable {

        /**
         * Must be set before the runnable is submitted.
         */
        ArticleItem articleItem;

        @Override
        public void run() {
            String returnData = DataInvokeUtil.syncGetListAd(DataInvokeUtil.TenantId, articleItem.getId() + "");
            int appstore = 0;
            String href = null;
            String src = null;
            try {
                JSONObject object = new JSONObject(returnData);
                object = object.optJSONObject("returnData");
                JSONArray array = object.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    object = array.optJSONObject(0);
                    appstore = object.optInt("appstore", 0);
                    href = object.optString("href");
                    src = object.optString("src");
                    String type = object.optString("type");
                    // Turns the item into a non-link ad pointing at href with src as its logo.
                    articleItem.setLinkNews(false);
                    articleItem.setUrl(href);
                    articleItem.setLogo(src);

                    // A positive appstore value clears the item's extend field.
                    if (appstore > 0) {
                        articleItem.setExtendField("");
                    }
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Serves as the network callback and as the worker thread: Suceess starts the thread only when
     * the page has ads.
     */
    class AdvDataInvkeTask extends Thread implements LoadNetworkBack<ArticleListDataWithAdv> {

        ArticleListDataWithAdv result;

        @Override
        public void run() {
            super.run();
            ThreadPool threadPool = new ThreadPool();
            // One runnable per ad item, e.g. three ads give three submissions; after shutDown the
            // loop polls every 200 ms until all have finished.
            for (ArticleItem adItem : result.adlist) {
                AdvItemInvokeThread invokeThread = new AdvItemInvokeThread();
                invokeThread.articleItem = adItem;
                threadPool.submit(invokeThread);
            }
            threadPool.shutDown();
            while (!threadPool.isTerminated()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The callback is posted to the main looper, so the caller gets the list on the UI
            // thread even though ads were fetched here.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    callOutReciver(result);
                }
            });
        }

        /**
         * If the handler or its referenced callback is gone, the list is dropped without notice.
         */
        protected void callOutReciver(ArticleListDataWithAdv result) {
            if (dataReciver != null && dataReciver.getReference() != null) {
                DataInvokeCallBack<? extends BaseMessageReciver> reciver = dataReciver.getReference();
                ((DataInvokeCallBack<BaseMessageReciver>) reciver).success(result);
            }
        }

        @Override
        public void Suceess(ArticleListDataWithAdv result) {
            // With no ads the list is delivered at once on the calling thread, and no thread is
            // started.
            if (result.adlist.size() > 0) {
                this.result = result;
                start();
            } else {
                callOutReciver(result);
            }
        }

        @Override
        public void Failure(Object result) {
            if (dataReciver != null)
                dataReciver.Failure(result);
        }

        @Override
        public void otherData(String result) {
            if (dataReciver != null) {
                dataReciver.otherData(result);
            }
        }

    }
}
