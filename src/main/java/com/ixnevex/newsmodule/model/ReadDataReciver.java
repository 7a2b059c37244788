package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of a read statistic: the article's read count after this read.
 */
public class ReadDataReciver extends BaseMessageReciver {
    public int hitCount;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (state && data != null) hitCount = data.optInt("hitCount");
    }
}
