/*
 * Sends like and unlike requests for an article through DataInvokeUtil. Each call passes a fresh
 * AddLikeDataReciver, which is filled from the reply. The shared handler then delivers it to the
 * callback given at construction.
 */
package com.ixnevex.newsmodule.addnewslike.m;

import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds or cancels a user's like of an article on the server. */
public class AddLikeDataInvoke extends BaseDataInvoker {

    /** The reply: the article's like count and whether the user now likes it (1) or not (0). */
    public static class AddLikeDataReciver extends BaseMessageReciver {
        public int count;
        public int isSupport;

        @Override
        public void readFromJson(JSONObject jsonObject) throws JSONException {
            super.readFromJson(jsonObject);
            // If the "data" object is missing, count and isSupport stay at 0, while the base
            // fields are still read.
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                count = data.optInt("count");
                isSupport = data.optInt("isSupport");
            }
        }
    }

    public AddLikeDataInvoke(DataInvokeCallBack<AddLikeDataReciver> callBack) {
        // One handler per invoker is reused by both kinds of request.
        dataReciver = new BaseDataReciverHandler<AddLikeDataReciver>(callBack);
    }

    public void addNewsLike(int articleId, String userid) {
        DataInvokeUtil.addNewsLike(articleId, userid, dataReciver,
                new AddLikeDataReciver());
    }

    public void cancelNewsLike(int articleId, String userid) {
        DataInvokeUtil.cancelNewsLike(articleId, userid, dataReciver,
                new AddLikeDataReciver());
    }
}
