package com.ixnevex.model.news;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a catalog: data.meta are the articles (data.audio the audio group of a live
 * catalog), data.component the components shown above the list, data.paging tells if more pages
 * follow.
 */
public class ArticleListData extends CatalogPageData {
    public List<ArticleItem> articleList = new ArrayList<ArticleItem>();
    public List<ArticleItem> audioList = new ArrayList<ArticleItem>();

    @Override
    protected void readLists(JSONObject data) throws JSONException {
        readArticles(data.optJSONArray("meta"), articleList);
        readArticles(data.optJSONArray("audio"), audioList);
    }

    protected void readArticles(JSONArray array, List<ArticleItem> list) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(ArticleItem.parse(array.getJSONObject(i)));
        }
    }
}
