/*
 * Fetches an article's comments one page at a time. The callback is wrapped in a
 * BaseDataReciverHandler, and each request parses into a new CommentListDataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

public class CommentListDataInvoker extends BaseDataInvoker {
    /**
     * The page size sent with every request this class makes.
     */
    public static final int PAGE_SIZE = 10;

    public CommentListDataInvoker(DataInvokeCallBack<CommentListDataReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<CommentListDataReciver>(callBack);
    }

    /**
     * One page (PAGE_SIZE rows) of the article's comments, as seen by the user.
     */
    public void getCommentList(String articleId, int page, String userId) {
        // A new reciver on each call, so replies to overlapping requests do not share one parsed
        // object.
        DataInvokeUtil.getCommentList(articleId, page, PAGE_SIZE, userId, dataReciver, new CommentListDataReciver());
    }
}
