package com.ixnevex.model.news;

import com.ixnevex.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What ArticleListData and AlbumListData share: data.component the components shown above the
 * list, data.paging tells if more pages follow, data.openedGroup if the groups open by themselves.
 * The subclass reads its item lists in readLists.
 */
public abstract class CatalogPageData extends BaseMessageReciver {
    public List<ComponentItem> componentItems = new ArrayList<ComponentItem>();
    public boolean more;
    protected boolean openedGroup;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (!state || data == null) return;
        readLists(data);
        JSONArray components = data.optJSONArray("component");
        for (int i = 0; components != null && i < components.length(); i++) {
            componentItems.add(new ComponentItem().parse(components.getJSONObject(i)));
        }
        JSONObject paging = data.optJSONObject("paging");
        more = paging != null && paging.optInt("currentPage") < paging.optInt("lastPage");
        openedGroup = data.optBoolean("openedGroup", true);
    }

    /**
     * Reads the item lists from data (a successful reply's "data"), before the components.
     */
    protected abstract void readLists(JSONObject data) throws JSONException;

    /**
     * Whether the groups (vod album groups, the groups of a live catalog) open by themselves.
     */
    public boolean isOpenedGroup() {
        return openedGroup;
    }
}
