package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The rates of a video ({"title", "url"} entries of a JSON array), one row each. Tapping a row
 * reports its index and hides the list; setRatear reports the first rate, or -1 when there is none.
 */
public class SelectRate extends LinearLayout {
	public static class RateItem {
		public JSONObject item;
	}

	public interface OnRateSelectListener {
		void onSelectCode(int code);
	}

	public ArrayList<RateItem> mData = new ArrayList<RateItem>();
	private OnRateSelectListener mListener;

	public SelectRate(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setOnRateSelectListener(OnRateSelectListener listener) {
		mListener = listener;
	}

	public void setRatear(String rates) {
		mData.clear();
		removeAllViews();
		try {
			JSONArray array = new JSONArray(rates);
			for (int i = 0; i < array.length(); i++) {
				RateItem rate = new RateItem();
				rate.item = array.getJSONObject(i);
				mData.add(rate);
			}
		} catch (Exception e) {
			mData.clear();
		}
		for (int i = 0; i < mData.size(); i++) {
			final int code = i;
			TextView row = new TextView(getContext());
			row.setText(mData.get(i).item.optString("title"));
			row.setPadding(30, 24, 30, 24);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setVisibility(GONE);
					select(code);
				}
			});
			addView(row);
		}
		select(mData.size() > 0 ? 0 : -1);
	}

	private void select(int code) {
		if (mListener != null) {
			mListener.onSelectCode(code);
		}
	}
}
