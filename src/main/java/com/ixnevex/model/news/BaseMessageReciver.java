package com.ixnevex.model.news;

import com.ixnevex.assembly.interfaces.IJsonParsable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common reply: "state" tells success; orginData keeps the whole reply.
 */
public class BaseMessageReciver implements IJsonParsable {
    public boolean state;
    public JSONObject orginData;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        orginData = jsonObject;
        state = jsonObject.optBoolean("state");
    }
}
