/*
 * Base BaseAdapter that holds its rows in one final list. setData replaces the rows and appendData
 * adds to them, and both refresh the attached views. Subclasses supply getView.
 */
package com.ixnevex.newsmodule.adaptor;

import android.content.Context;
import android.widget.BaseAdapter;

import com.ixnevex.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items of one catalog.
 */
public abstract class NewsListItemBaseAdaptor<T> extends BaseAdapter {
    protected Context mContext;
    public CatalogItem catalogItem;
    protected final List<T> listData = new ArrayList<T>();

    public NewsListItemBaseAdaptor() {
    }

    public NewsListItemBaseAdaptor(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        // Clearing first and then reusing appendData gives one refresh for each replace.
        listData.clear();
        appendData(data);
    }

    public void appendData(List<T> data) {
        listData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an item's id changes when the list is replaced.
        return position;
    }
}
