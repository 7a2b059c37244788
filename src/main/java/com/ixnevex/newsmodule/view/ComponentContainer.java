package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The components of a list's header, one view each, top to bottom. A tab component becomes a
 * TableComponentContainer whose tabs send chooseAction; the components of the catalog a tab
 * loads are inserted right below the last tab component and cleared before the next ones.
 */
public class ComponentContainer extends LinearLayout {
    public ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    /** The local broadcast action the tab components send their choice on. */
    public String chooseAction;
    private final List<View> insertedViews = new ArrayList<>();

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(context);
    }

    /**
     * Replaces every component with the given ones (null: none).
     */
    public void updateComponent(List<ComponentItem> componentItems) {
        removeAllViews();
        insertedViews.clear();
        for (int i = 0; componentItems != null && i < componentItems.size(); i++) {
            addView(createComponentView(componentItems.get(i)));
        }
    }

    public void insertComponent(List<ComponentItem> componentItems) {
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TableComponentContainer)
                index = i + 1;
        }
        for (int i = 0; componentItems != null && i < componentItems.size(); i++) {
            View view = createComponentView(componentItems.get(i));
            addView(view, index++);
            insertedViews.add(view);
        }
    }

    public void clearInsertComponent() {
        for (View view : insertedViews) {
            removeView(view);
        }
        insertedViews.clear();
    }

    /**
     * Drops every component view, so no tab can send a choice any more.
     */
    public void dispose() {
        removeAllViews();
        insertedViews.clear();
    }

    protected View createComponentView(ComponentItem componentItem) {
        if (componentItem.getWidget() == TableComponentContainer.WIDGET)
            return new TableComponentContainer(getContext(), componentItem, chooseAction);
        View view = LayoutInflater.from(getContext()).inflate(
                componentListItemStyleAdaptor.getLayoutResID(componentItem.getWidget()), this, false);
        componentListItemStyleAdaptor.decideShowComponentItem(view, componentItem);
        return view;
    }
}
