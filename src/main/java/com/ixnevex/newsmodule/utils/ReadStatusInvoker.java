/*
 * Requests read-count statistics for an article, parsed into a ReadDataReciver and delivered to
 * the callback through the handler stored in dataReciver.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.newsmodule.model.BaseNewsListDataReciver;
import com.ixnevex.newsmodule.model.ReadDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

//阅读数量请求数据
public class ReadStatusInvoker  extends BaseDataInvoker{

    public ReadStatusInvoker(DataInvokeCallBack<? extends BaseMessageReciver> callBack) {
        dataReciver = new BaseNewsListDataReciver<BaseMessageReciver>((DataInvokeCallBack<BaseMessageReciver>) callBack);
    }

    /**
     * The article id and catalog type go to DataInvokeUtil.readStatisticsCMS unchanged.
     */
    public void readStatistics(String articleId, int catelogType){
        DataInvokeUtil.readStatisticsCMS(articleId, catelogType, dataReciver,
                new ReadDataReciver() );
    }
}
