package com.ixnevex.reslib.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Buffers the click statistics of opened items until they are sent.
 */
public class StatisticUtil {
    public static final List<JSONObject> clickBuffer = new ArrayList<JSONObject>();

    public static void addClickBuffer(Context context, JSONObject item) {
        synchronized (clickBuffer) {
            clickBuffer.add(item);
        }
    }
}
