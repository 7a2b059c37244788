/*
 * Builds the grid's entries once, in the constructor, from four parallel resource arrays, then
 * serves them to a grid view. Position i of the grid is index i of every array. Each cell is a
 * text view showing the title with the icon drawn above it. The public constructor picks the
 * interactive arrays, and subclasses pass other array ids to the protected one.
 */
package com.ixnevex.project.dongtai.adaptor;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.project.dongtai.R;
import com.ixnevex.project.dongtai.model.DongTaiGridItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the interactive tab: titles, urls, tokens and icons from the dongtai_interactive_*
 * arrays.
 */
public class DongTaiInteractiveGridAdaptor extends BaseAdapter {
    protected final Context mContext;
    /**
     * Filled only by the constructor and not changed afterwards, so positions and ids stay stable.
     */
    protected final List<DongTaiGridItemData> items = new ArrayList<DongTaiGridItemData>();

    public DongTaiInteractiveGridAdaptor(Context context) {
        this(context, R.array.dongtai_interactive_titles, R.array.dongtai_interactive_urls,
                R.array.dongtai_interactive_tokens, R.array.dongtai_interactive_icons);
    }

    /**
     * The loop runs over the titles, so the url and token arrays need at least as many entries as
     * there are titles or an ArrayIndexOutOfBoundsException is thrown. Extra entries in them are
     * ignored.
     */
    protected DongTaiInteractiveGridAdaptor(Context context, int titles, int urls, int tokens, int icons) {
        mContext = context;
        Resources res = context.getResources();
        String[] titleArray = res.getStringArray(titles);
        String[] urlArray = res.getStringArray(urls);
        int[] tokenArray = res.getIntArray(tokens);
        TypedArray iconArray = res.obtainTypedArray(icons);
        for (int i = 0; i < titleArray.length; i++) {
            DongTaiGridItemData item = new DongTaiGridItemData();
            item.title = titleArray[i];
            item.url = urlArray[i];
            item.needToken = tokenArray[i];
            // A value that is not a resource gives 0, and in getView a 0 id leaves the cell with
            // no icon.
            item.icon = iconArray.getResourceId(i, 0);
            items.add(item);
        }
        // The ids were copied out as ints, so the TypedArray can be handed back here, after the
        // loop.
        iconArray.recycle();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DongTaiGridItemData getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, which holds because the list never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid offers one. Inflating with attachToRoot false
        // lets the grid add the view itself.
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dongtai_grid_item, parent, false);
        DongTaiGridItemData item = getItem(position);
        TextView title = convertView.findViewById(R.id.gridItemTitle);
        title.setText(item.title);
        // The order is left, top, right, bottom, so the icon sits above the title.
        title.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
        return convertView;
    }
}
