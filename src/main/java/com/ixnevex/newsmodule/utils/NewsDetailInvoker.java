/*
 * Fetches a single article by alias and catalog; the reply is parsed into an ArticleItemReciver
 * and delivered to the callback through the handler that the constructor stores in dataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class NewsDetailInvoker extends BaseDataInvoker {

    /**
     * Adds no behavior; it only passes the callback to BaseDataReciverHandler.
     */
    class BaseNewsListDataReciver<T extends BaseMessageReciver> extends BaseDataReciverHandler<T> {

        public BaseNewsListDataReciver(DataInvokeCallBack<T> callBack) {
            super(callBack);
        }
    }

    public NewsDetailInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        // The wildcard callback is cast unchecked, so callers must accept a BaseMessageReciver
        // subtype that matches ArticleItemReciver.
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>((DataInvokeCallBack<BaseMessageReciver>) callBack);
    }

    // 根据 id 得到文章实体
    public void getArticleById(String alias, String catalog) {
        DataInvokeUtil.getArticleById(alias, catalog, 1, 1, dataReciver,
                new ArticleItemReciver());
    }

    /**
     * Same request as getArticleById, but it also sends orignnewsinfo to
     * DataInvokeUtil.getArticleByIdWithUid.
     */
    public void getArticleByIdWithUid(String alias, String catalog, String orignnewsinfo) {
        DataInvokeUtil.getArticleByIdWithUid(alias, catalog, orignnewsinfo, 1, 1,
                dataReciver, new ArticleItemReciver());
    }
}
