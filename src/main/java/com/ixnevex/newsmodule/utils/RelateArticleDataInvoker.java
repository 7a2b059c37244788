/*
 * Requests one page of articles related to a given article and parses the JSON reply into a
 * receiver object. The constructor wraps the caller's callback in a BaseDataReciverHandler held in
 * the inherited dataReciver field. getArticleListById passes that handler to DataInvokeUtil,
 * together with a fresh RelateArticleDataReciver. That receiver's readFromJson turns the reply
 * into a state flag, a Page of paging figures and a list of ArticleItem.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelateArticleDataInvoker extends BaseDataInvoker {

    public RelateArticleDataInvoker(DataInvokeCallBack<RelateArticleDataReciver> callBack) {
        super();
        // Must be set before getArticleListById runs, since that method hands this handler to
        // every request.
        dataReciver = new BaseDataReciverHandler<RelateArticleDataReciver>(callBack);
    }

    public void getArticleListById(String articleid, int pageindex, int pagesize) {
        // Each call builds a new receiver, so the fields parsed for one request never carry over
        // into the next.
        DataInvokeUtil.getRelateArticleListById(articleid, pageindex, pagesize,
                dataReciver, new RelateArticleDataReciver());
    }

    /**
     * 接收数据的对象
     */
    public static class RelateArticleDataReciver implements IJsonParsable {
        public boolean state;// 为true表示取数据成功
        public List<ArticleItem> listArticles;
        public Page page;

        @Override
        public void readFromJson(JSONObject obj) throws JSONException {
            // A missing state yields false, and then page and listArticles stay null.
            state = obj.optBoolean("state");
            if (state) {
                // getJSONObject and getJSONArray throw JSONException when their key is absent,
                // which ends readFromJson early with page or list still unset.
                JSONObject jsondata = obj.getJSONObject("data");
                if (jsondata != null) {
                    JSONObject paging = jsondata.getJSONObject("paging");
                    // The current page and the per-page count are read as strings, while lastPage
                    // and total are read as ints; missing keys give empty strings or 0.
                    page = new Page(paging.optString("currentPage"), paging.optInt("lastPage"), paging.optString("perPage"),
                            paging.optInt("total"));
                    JSONArray jsonArray = jsondata.getJSONArray("meta");
                    if (jsonArray != null) {
                        if(jsonArray.length() != 0) {
                            // The org.json array is turned back into text and reparsed with
                            // fastjson so that each element maps onto ArticleItem; an empty array
                            // leaves listArticles null rather than an empty list.
                            listArticles = com.alibaba.fastjson.JSONArray.parseArray(jsonArray + "", ArticleItem.class);
                        }
                    }
                }
            }
        }

        /**
         * 分页信息
         */

        public static class Page {
            private String currentPage;// 当前页数
            private int lastPage;// 总共多少页
            private String perPage;// 每页多少条
            private int total;// 总共多少条

            public Page(String currentPage, int lastPage, String perPage, int total) {
                super();
                this.currentPage = currentPage;
                this.lastPage = lastPage;
                this.perPage = perPage;
                this.total = total;
            }

            /**
             * Leaves every field at its default value so the setters can fill them in.
             */
            public Page() {
                super();
            }

            public String getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(String currentPage) {
                this.currentPage = currentPage;
            }

            public int getLastPage() {
                return lastPage;
            }

            public void setLastPage(int lastPage) {
                this.lastPage = lastPage;
            }

            public String getPerPage() {
                return perPage;
            }

            public void setPerPage(String perPage) {
                this.perPage = perPage;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }


        }

    }

}
