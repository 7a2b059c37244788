/*
 * Saves, loads and deletes the chosen LBSItem of each navigate entry as JSON in the private
 * preferences file "lbs_choosed", keyed by navigate id.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ixnevex.reslib.model.LBSItem;

/**
 * The LBS city chosen under each navigate entry, kept in the app's preferences by navigate id.
 */
public class LBSUtils {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("lbs_choosed", Context.MODE_PRIVATE);
    }

    public static LBSItem getChoosedLBSItemData(Context context, String navigateId) {
        String json = preferences(context).getString(navigateId, null);
        // No saved entry gives null. Otherwise fastjson rebuilds the item from the stored JSON.
        return json == null ? null : JSON.parseObject(json, LBSItem.class);
    }

    public static void addOrUpdateChoosedLBSItemData(Context context, LBSItem item) {
        // The navigate id is the key, so saving a second city for the same id replaces the first.
        // apply writes to disk in the background.
        preferences(context).edit().putString(item.getNavigateId(), JSON.toJSONString(item)).apply();
    }

    public static void deleteChoosedLBSItemData(Context context, String navigateId) {
        // Removing an id with nothing saved changes nothing.
        preferences(context).edit().remove(navigateId).apply();
    }
}
