/*
 * Reads a server reply that carries one article and a chat room id. The base class parses the
 * common part first, and only when its state flag is true are data.meta turned into an ArticleItem
 * and data.rong_cloud.chatRoomId read.
 */
package com.ixnevex.model.news;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleItemReciver extends BaseMessageReciver {
    public ArticleItem articleItem;
    public String chatRoomId;

    @Override
    public void readFromJson(JSONObject jsonObject) throws JSONException {
        super.readFromJson(jsonObject);
        if (this.state) {
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                JSONObject meta = data.optJSONObject("meta");
                // A missing meta clears articleItem to null. When data itself is missing, both
                // fields keep whatever they held before.
                articleItem = meta != null ? ArticleItem.parse(meta) : null;
                JSONObject rongCloudJo = data.optJSONObject("rong_cloud");
                if (rongCloudJo != null) {
                    chatRoomId = rongCloudJo.optString("chatRoomId");
                }
            }
        }
    }
}
