/*
 * Requests album catalog pages through DataInvokeUtil and returns them to the caller's callback.
 * The callback is wrapped in a BaseNewsListDataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * Pages of a vod album catalog, handed to the callback as AlbumListData.
 */
public class AlbumListDataInvoker extends BaseDataInvoker {

    public AlbumListDataInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        // The unchecked cast lets a callback typed for any BaseMessageReciver subtype share one
        // handler.
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>((DataInvokeCallBack<BaseMessageReciver>) callBack);
    }

    /**
     * Page index and count pass straight through, so the caller keeps track of which page comes
     * next.
     */
    public void getArticleListById(String catalogId, int pageIndex, int pageCount) {
        DataInvokeUtil.getAlbumListById(catalogId, pageIndex, pageCount,
                dataReciver, new AlbumListData());
    }
}
