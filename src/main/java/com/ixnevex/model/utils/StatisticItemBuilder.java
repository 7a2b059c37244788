package com.ixnevex.model.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

/**
 * Builds one click statistic: the item (when it is an article), its catalog and the time.
 */
public class StatisticItemBuilder {
    public static JSONObject build(Context context, ArticleItem articleItem, CatalogItem catalogItem) {
        JSONObject item = new JSONObject();
        if (articleItem != null) {
            item.put("id", articleItem.getId());
            item.put("type", articleItem.getType());
            item.put("title", articleItem.getTitle());
        }
        if (catalogItem != null)
            item.put("catid", catalogItem.getCatid());
        item.put("time", System.currentTimeMillis());
        return item;
    }
}
