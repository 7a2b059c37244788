package com.ixnevex.model.component;

import com.ixnevex.model.news.ArticleItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A component carried by a list row of type 10086: its widget, title and articles ("data").
 */
public class ComponentItem {
    protected int widget;
    protected String title;
    public final ArrayList<ArticleItem> articleList = new ArrayList<ArticleItem>();

    /**
     * Fills this item from the row's JSON and returns it; null leaves it empty.
     */
    public ComponentItem parse(JSONObject object) {
        if (object == null)
            return this;
        widget = object.optInt("widget", ComponentType.ARTICLE_LIST);
        title = object.optString("title");
        articleList.clear();
        JSONArray array = object.optJSONArray("data");
        for (int i = 0; array != null && i < array.length(); i++) {
            ArticleItem item = ArticleItem.parse(array.optJSONObject(i));
            item.setFromComponent(1);
            articleList.add(item);
        }
        return this;
    }

    public int getWidget() {
        return widget;
    }

    public String getTitle() {
        return title;
    }
}
