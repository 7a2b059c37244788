package com.ixnevex.model.news;

import com.alibaba.fastjson.JSON;
import com.ixnevex.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a vod album catalog: data.video and data.audio are the albums of the two groups,
 * data.component the components shown above the list, data.paging tells if more pages follow.
 */
public class AlbumListData extends BaseMessageReciver {
    public List<CatalogItem> videoList = new ArrayList<CatalogItem>();
    public List<CatalogItem> audioList = new ArrayList<CatalogItem>();
    public List<ComponentItem> componentItems = new ArrayList<ComponentItem>();
    public boolean more;
    protected boolean openedGroup;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (!state || data == null) return;
        readAlbums(data.optJSONArray("video"), videoList);
        readAlbums(data.optJSONArray("audio"), audioList);
        JSONArray components = data.optJSONArray("component");
        for (int i = 0; components != null && i < components.length(); i++) {
            componentItems.add(new ComponentItem().parse(components.getJSONObject(i)));
        }
        JSONObject paging = data.optJSONObject("paging");
        more = paging != null && paging.optInt("currentPage") < paging.optInt("lastPage");
        openedGroup = data.optBoolean("openedGroup", true);
    }

    protected void readAlbums(JSONArray array, List<CatalogItem> list) {
        if (array != null)
            list.addAll(JSON.parseArray(array.toString(), CatalogItem.class));
    }

    /**
     * Whether the album groups open by themselves.
     */
    public boolean isOpenedGroup() {
        return openedGroup;
    }
}
