package com.ixnevex.newsmodule.model;

import org.json.JSONObject;

/**
 * One comment of an article; a reply also names the comment it answers (reply nickname and text).
 */
public class NewsCommentItem {
    public String id;
    public String content;
    public String nickname;
    public String addtime;
    public String replyNickname;
    public String replyContent;

    public static NewsCommentItem parse(JSONObject obj) {
        NewsCommentItem item = new NewsCommentItem();
        item.id = obj.optString("id");
        item.content = obj.optString("content");
        item.nickname = obj.optString("nickname");
        item.addtime = obj.optString("addtime");
        JSONObject reply = obj.optJSONObject("reply");
        if (reply != null) {
            item.replyNickname = reply.optString("nickname");
            item.replyContent = reply.optString("content");
        }
        return item;
    }
}
