package com.ixnevex.model.news;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a vod album catalog: data.video and data.audio are the albums of the two groups,
 * data.component the components shown above the list, data.paging tells if more pages follow.
 */
public class AlbumListData extends CatalogPageData {
    public List<CatalogItem> videoList = new ArrayList<CatalogItem>();
    public List<CatalogItem> audioList = new ArrayList<CatalogItem>();

    @Override
    protected void readLists(JSONObject data) {
        readAlbums(data.optJSONArray("video"), videoList);
        readAlbums(data.optJSONArray("audio"), audioList);
    }

    protected void readAlbums(JSONArray array, List<CatalogItem> list) {
        if (array != null)
            list.addAll(JSON.parseArray(array.toString(), CatalogItem.class));
    }
}
