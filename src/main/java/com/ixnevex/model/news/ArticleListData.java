package com.ixnevex.model.news;

import com.ixnevex.model.component.ComponentItem;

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
public class ArticleListData extends BaseMessageReciver {
    public List<ArticleItem> articleList = new ArrayList<ArticleItem>();
    public List<ArticleItem> audioList = new ArrayList<ArticleItem>();
    public List<ComponentItem> componentItems = new ArrayList<ComponentItem>();
    public boolean more;
    protected boolean openedGroup;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (!state || data == null) return;
        readArticles(data.optJSONArray("meta"), articleList);
        readArticles(data.optJSONArray("audio"), audioList);
        JSONArray components = data.optJSONArray("component");
        for (int i = 0; components != null && i < components.length(); i++) {
            componentItems.add(new ComponentItem().parse(components.getJSONObject(i)));
        }
        JSONObject paging = data.optJSONObject("paging");
        more = paging != null && paging.optInt("currentPage") < paging.optInt("lastPage");
        openedGroup = data.optBoolean("openedGroup", true);
    }

    protected void readArticles(JSONArray array, List<ArticleItem> list) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(ArticleItem.parse(array.getJSONObject(i)));
        }
    }

    /**
     * Whether the groups of a live catalog open by themselves.
     */
    public boolean isOpenedGroup() {
        return openedGroup;
    }
}
