// Stand-in for the share library's SharePopGridWindow: a popup at the bottom of the screen with
// the share cells in a grid; a tap closes it and reaches the listener with the cell's position.
package com.umeng_social_sdk_res_lib.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import java.util.ArrayList;
import java.util.List;

public class SharePopGridWindow extends PopupWindow {
    private final Activity activity;
    private final GridView gridView;
    private List<ShareGridDataUtil.ShareGridItem> data = new ArrayList<ShareGridDataUtil.ShareGridItem>();
    private AdapterView.OnItemClickListener listener;

    public SharePopGridWindow(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        gridView = new GridView(activity);
        gridView.setNumColumns(4);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(gridView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setShareGirdListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShareGridAdaptorData(List<ShareGridDataUtil.ShareGridItem> data) {
        this.data = data;
        adapter.notifyDataSetChanged();
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView != null ? (TextView) convertView : new TextView(activity);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 24, 0, 24);
            cell.setTextColor(Color.DKGRAY);
            cell.setText(data.get(position).label);
            return cell;
        }
    };
}
