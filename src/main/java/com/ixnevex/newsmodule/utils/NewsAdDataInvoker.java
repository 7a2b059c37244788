/*
 * Requests ad data for a news item and parses the reply into NewsAdDataReciver. The constructor
 * wraps the callback in a BaseDataReciverHandler stored as dataReciver, and getNewsAd hands that
 * handler plus a fresh NewsAdDataReciver to DataInvokeUtil.getAdBypositionId. The handler then
 * delivers the parsed receiver to the callback.
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.model.BaseDataReciverHandler;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.utils.BaseDataInvoker;
import com.ixnevex.reslib.util.DataInvokeUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsAdDataInvoker extends BaseDataInvoker {

    public NewsAdDataInvoker(DataInvokeCallBack<NewsAdDataReciver> callBack) {
        dataReciver = new BaseDataReciverHandler<NewsAdDataInvoker.NewsAdDataReciver>(callBack);
    }

    /**
     * All four arguments pass through unchanged; the handler created in the constructor receives
     * this request's result.
     */
    public void getNewsAd(String newsNID, String catalog, String tenantId, long lastDate) {
        DataInvokeUtil.getAdBypositionId(newsNID, catalog, tenantId, lastDate,
                dataReciver, new NewsAdDataReciver());
    }

    public static class NewsAdDataReciver  implements IJsonParsable {

        public int returnCode;
        public String returnDesc;
        public int totaltime;
        public List<NewsAdvItemX> list;


        @Override
        public void readFromJson(JSONObject object) throws JSONException {
            returnCode = object.optInt("returnCode");
            returnDesc = object.optString("returnDesc");
            JSONObject dataobj = object.optJSONObject("returnData");
            if(dataobj != null){
                // An absent totaltime yields 0.
                totaltime = dataobj.optInt("totaltime",0);
                JSONArray array = dataobj.optJSONArray("data");
                if(array != null && array.length() > 0){
                    // The org.json array is turned back into text so fastjson can map each object
                    // onto NewsAdvItemX through its no-arg constructor and setters.
                    list = com.alibaba.fastjson.JSONArray.parseArray(array + "", NewsAdvItemX.class);
                }
            }
        }


        /**
         * One ad entry with appstore, href, src and type; fastjson needs the public no-arg
         * constructor and the setters to fill it.
         */
        public static class NewsAdvItemX{
            private int appstore;
            private String href;
            private String src;
            private int type;

            public NewsAdvItemX() {
            }

            public NewsAdvItemX(int appstore, String href, String src, int type) {
                super();
                this.appstore = appstore;
                this.href = href;
                this.src = src;
                this.type = type;
            }

            public int getAppstore() {
                return appstore;
            }

            public void setAppstore(int appstore) {
                this.appstore = appstore;
            }

            public String getHref() {
                return href;
            }

            public void setHref(String href) {
                this.href = href;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

        }
    }
}
