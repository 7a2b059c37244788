package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ixnevex.model.news.ArticleItem;

/**
 * The articles a user collected, kept on the device: one preferences file per user id, the item
 * JSON under the article id.
 */
public class CollectionUtils {

    public static boolean hadCollectionNewsItem(Context context, String userid, ArticleItem item) {
        return prefs(context, userid).contains(String.valueOf(item.getId()));
    }

    public static void addCollectionNewsItem(Context context, String userid, ArticleItem item) {
        prefs(context, userid).edit().putString(String.valueOf(item.getId()), JSON.toJSONString(item)).apply();
    }

    public static void deleteCollectionNewsItem(Context context, String userid, ArticleItem item) {
        prefs(context, userid).edit().remove(String.valueOf(item.getId())).apply();
    }

    private static SharedPreferences prefs(Context context, String userid) {
        return context.getSharedPreferences("collection_" + userid, Context.MODE_PRIVATE);
    }
}
