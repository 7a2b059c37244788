package com.ixnevex.model.news;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An article page whose ad items (type NewsType.ADV_ITEM) are also listed in adlist, so they can
 * be filled from the ad request in place.
 */
public class ArticleListDataWithAdv extends ArticleListData {
    public List<ArticleItem> adlist = new ArrayList<ArticleItem>();

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        for (ArticleItem item : articleList) {
            if (item.getType() == NewsType.ADV_ITEM) adlist.add(item);
        }
    }
}
