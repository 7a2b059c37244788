/*
 * Fills a component row. It sets the title and rebuilds one line per article of the component, and
 * each line opens its article through NewsItemClickUtils with the adaptor's current catalog. The
 * view type comes from the component's widget, while every type uses the same article-list layout.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

/**
 * Shows a component inside a list row: its title and one tappable line per article.
 */
public class ComponentListItemStyleAdaptor {
    protected Context mContext;
    public CatalogItem catalogItem;

    public ComponentListItemStyleAdaptor(Context context) {
        mContext = context;
    }

    /** The list view type of a component: its widget. */
    public int getViewTypeX(ComponentItem componentItem) {
        return componentItem.getWidget();
    }

    public int getLayoutResID(int componentType) {
        return R.layout.newslist_component_articlelist;
    }

    public void decideShowComponentItem(View convertView, ComponentItem componentItem) {
        ((TextView) convertView.findViewById(R.id.componentTitle)).setText(componentItem.getTitle());
        ViewGroup items = convertView.findViewById(R.id.componentItems);
        // A reused row still holds the previous component's lines, so they are removed before the
        // new ones are added.
        items.removeAllViews();
        for (final ArticleItem item : componentItem.articleList) {
            TextView line = (TextView) LayoutInflater.from(mContext).inflate(R.layout.newslist_component_line, items, false);
            line.setText(item.getTitle());
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The catalog is read at tap time, not when the line is built.
                    NewsItemClickUtils.OpenItemNewsHandle(mContext, item.getType(), item, catalogItem);
                }
            });
            items.addView(line);
        }
    }
}
