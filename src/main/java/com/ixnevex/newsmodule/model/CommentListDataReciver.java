/*
 * Parses one page of comments from a reply's "data" object into page counts and NewsCommentItem
 * rows.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of comments: "data" holds page, pages and the list.
 */
public class CommentListDataReciver extends BaseMessageReciver {
    public int page;
    public int pages;
    public ArrayList<NewsCommentItem> commentList = new ArrayList<NewsCommentItem>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        // The fields are filled only when state is true and data is present; otherwise page and
        // pages stay 0 and the list stays empty. A missing list adds nothing.
        if (state && data != null) {
            page = data.optInt("page");
            pages = data.optInt("pages");
            JSONArray list = data.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++)
                commentList.add(NewsCommentItem.parse(list.getJSONObject(i)));
        }
    }
}
