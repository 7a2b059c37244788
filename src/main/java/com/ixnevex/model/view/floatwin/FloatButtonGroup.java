/*
 * Rebuilds its children from a reply each time setFloatData is called, one text button per array
 * entry, each with the tab background. setFloatData expects the array to be present, so callers
 * check with haveFloatField first.
 */
package com.ixnevex.model.view.floatwin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Buttons floating over a list, one per item of a reply's "float_button" array. Each item is an
 * article; tapping its button opens it like a list row.
 */
public class FloatButtonGroup extends LinearLayout {

    public FloatButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean haveFloatField(JSONObject data) {
        // A null reply, a missing key, or a value that is not an array all give false.
        JSONArray array = data == null ? null : data.optJSONArray("float_button");
        return array != null && array.length() > 0;
    }

    public void setFloatData(JSONObject data) {
        // Clears earlier buttons, so a repeated call replaces them instead of adding to them.
        removeAllViews();
        JSONArray array = data.optJSONArray("float_button");
        for (int i = 0; i < array.length(); i++) {
            // Final so the click listener captures this iteration's item; the listener passes null
            // as the catalog.
            final ArticleItem item = ArticleItem.parse(array.optJSONObject(i));
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setBackgroundResource(R.drawable.component_tab_bg);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, null);
                }
            });
            addView(button);
        }
    }
}
