package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab component: one tab per catalog of the component's "data". Choosing a tab sends the local
 * broadcast action with the catalog as "data" (what BottomComponentChooseUtils listens for). The
 * first tab is chosen when the component is built ("isHandTrigger" false); a tap sends true.
 */
public class TableComponentContainer extends LinearLayout {
    /** The widget of a tab component. It is shown above an expandable list, never as a list row. */
    public static final int WIDGET = 100;
    private final String action;
    private final List<CatalogItem> tabs = new ArrayList<>();

    public TableComponentContainer(Context context, ComponentItem componentItem, String action) {
        super(context);
        this.action = action;
        for (ArticleItem item : componentItem.articleList) {
            final int index = tabs.size();
            tabs.add(JSON.parseObject(item.orginData, CatalogItem.class));
            TextView tab = new TextView(context);
            tab.setText(tabs.get(index).getCatname());
            tab.setBackgroundResource(R.drawable.component_tab_bg);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (!tabs.isEmpty())
            choose(0, false);
    }

    private void choose(int index, boolean isHandTrigger) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        Intent intent = new Intent(action);
        intent.putExtra("data", tabs.get(index));
        intent.putExtra("isHandTrigger", isHandTrigger);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
}
