/*
 * Keeps two lists and rebuilds every row from them: data holds all columns, and showData holds the
 * shown ones in their order. setData seeds showData from the comma-joined ids kept in private
 * preferences under cataLogId, so setCataLogId has to be called first. Each row button edits
 * showData and then calls changed, which stores the order, redraws the rows and reports a copy.
 * setCurrShowData and currPage only redraw, and they neither store nor report anything.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;
import com.ixnevex.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Column editor: the shown columns in order (tap: open it, "↑": move it up, "×": remove it, the
 * last one stays) and the removed ones ("+": add back at the end). Every edit is stored under the
 * catalog id and reported through {@link OnChangeListener}.
 */
public class EditColumnView extends LinearLayout {
    public interface OnChangeListener {
        void onChange(List<CatalogItem> catalogItems);
    }

    public interface OnChannelSelectLisener {
        void onSelect(int ps);
    }

    /**
     * Every column, in the order the "+" rows follow.
     */
    List<CatalogItem> data = new ArrayList<>();
    List<CatalogItem> showData = new ArrayList<>();
    /**
     * The key the shown order is stored under in preferences.
     */
    String cataLogId = "";
    /**
     * The index into showData whose name is drawn red; a value outside the list highlights
     * nothing.
     */
    int currPage;
    OnChangeListener onChangeListener;
    OnChannelSelectLisener onChannelSelectLisener;
    LinearLayout showContainer;
    LinearLayout moreContainer;

    /**
     * Children in order: the done label, the shown rows, the "more" label and the removed rows.
     */
    public EditColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // A clickable view consumes touches on its blank parts, so they do not reach views behind
        // the editor.
        setClickable(true);
        addText(this, getResources().getString(R.string.edit_column_done)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done only hides the editor, because each edit has already been stored.
                setVisibility(GONE);
            }
        });
        showContainer = new LinearLayout(context);
        showContainer.setOrientation(VERTICAL);
        addView(showContainer);
        addText(this, getResources().getString(R.string.edit_column_more)).setTextColor(Color.GRAY);
        moreContainer = new LinearLayout(context);
        moreContainer.setOrientation(VERTICAL);
        addView(moreContainer);
    }

    public void setCataLogId(String cataLogId) {
        this.cataLogId = cataLogId;
    }

    /**
     * All columns; the shown ones are the stored order (ids no longer in data dropped) or all of them.
     */
    public void setData(List<CatalogItem> items) {
        // The lists are copied, so later changes to the caller's list do not reach the editor.
        data = new ArrayList<>(items);
        showData = new ArrayList<>();
        String saved = prefs().getString(cataLogId, null);
        // A missing or empty stored value gives no ids. For example, "3,9,5" with no column 9 in
        // data yields the shown columns 3 and 5, in that order.
        for (String id : TextUtils.isEmpty(saved) ? new String[0] : saved.split(",")) {
            int index = indexOf(data, id);
            if (index >= 0)
                showData.add(data.get(index));
        }
        // When no stored id matches a column, every column is shown.
        if (showData.isEmpty())
            showData.addAll(data);
        refresh();
    }

    /**
     * Returns the live list, so a caller changing it alters the editor's state without a redraw or
     * a store.
     */
    public List<CatalogItem> getShowData() {
        return showData;
    }

    public void setCurrShowData(List<CatalogItem> items) {
        showData = new ArrayList<>(items);
        refresh();
    }

    public void currPage(int page) {
        currPage = page;
        refresh();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnChannelSelectLisener(OnChannelSelectLisener onChannelSelectLisener) {
        this.onChannelSelectLisener = onChannelSelectLisener;
    }

    /**
     * All rows are thrown away and rebuilt. Each click handler captures the index it had at build
     * time, which stays valid because every edit ends in changed, and changed rebuilds the rows.
     */
    void refresh() {
        showContainer.removeAllViews();
        moreContainer.removeAllViews();
        for (int i = 0; i < showData.size(); i++) {
            final int index = i;
            LinearLayout row = new LinearLayout(getContext());
            showContainer.addView(row);
            TextView name = addText(row, showData.get(i).getCatname());
            name.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            name.setTextColor(i == currPage ? Color.RED : Color.BLACK);
            name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    if (onChannelSelectLisener != null)
                        onChannelSelectLisener.onSelect(index);
                }
            });
            // The first row has no up arrow. Moving index 2 of [A, B, C] removes C and inserts it
            // at 1, giving [A, C, B].
            if (i > 0)
                addText(row, "↑").setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showData.add(index - 1, showData.remove(index));
                        changed();
                    }
                });
            // "×" appears only while more than one column is shown, so at least one column always
            // remains.
            if (showData.size() > 1)
                addText(row, "×").setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showData.remove(index);
                        changed();
                    }
                });
        }
        // Each column whose id is not shown gets a "+" row, and adding it appends it to the end of
        // showData.
        for (final CatalogItem item : data) {
            if (indexOf(showData, item.getCatid()) < 0)
                addText(moreContainer, "+ " + item.getCatname()).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showData.add(item);
                        changed();
                    }
                });
        }
    }

    void changed() {
        // The ids are joined with commas and no trailing comma, for example "3,5". setData splits
        // them the same way.
        StringBuilder ids = new StringBuilder();
        for (CatalogItem item : showData)
            ids.append(ids.length() > 0 ? "," : "").append(item.getCatid());
        prefs().edit().putString(cataLogId, ids.toString()).apply();
        refresh();
        // The listener gets a copy, so it cannot change showData behind the editor.
        if (onChangeListener != null)
            onChangeListener.onChange(new ArrayList<>(showData));
    }

    TextView addText(LinearLayout parent, String text) {
        TextView textView = new TextView(getContext());
        int padding = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        parent.addView(textView);
        return textView;
    }

    /**
     * Returns the index of the first item whose catid matches, with null matching null, or -1 when
     * none matches.
     */
    static int indexOf(List<CatalogItem> items, String catid) {
        for (int i = 0; i < items.size(); i++)
            if (TextUtils.equals(items.get(i).getCatid(), catid))
                return i;
        return -1;
    }

    /**
     * One private preferences file is shared by every editor, and each editor keeps its own key
     * within it.
     */
    SharedPreferences prefs() {
        return getContext().getSharedPreferences("EditColumnView", Context.MODE_PRIVATE);
    }
}
