// Stand-in for the SwipeMenuListView library: a ListView whose rows show the menu made by the creator
// at their right end when swiped left (a swipe right or a tap on another row closes it); a tap on a
// menu button reports onMenuItemClick(position, menu, index) and closes the menu unless it returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	private SwipeMenuCreator mMenuCreator;
	private OnMenuItemClickListener mOnMenuItemClickListener;
	private OnMenuStateChangeListener mOnMenuStateChangeListener;
	private int mOpenPosition = INVALID_POSITION;
	private float mDownX, mDownY;
	private int mDownPosition = INVALID_POSITION;
	private final int mTouchSlop;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		mMenuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mOnMenuItemClickListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		mOnMenuStateChangeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (mOpenPosition != INVALID_POSITION && mDownPosition != mOpenPosition) {
				closeMenu();
			}
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isSwipe(ev)) {
			// The menu opens as soon as a left move passes the touch slop, with no sliding. The
			// library drags the row and opens the menu on release only past half its width,
			// otherwise it closes it again.
			if (ev.getX() < mDownX) {
				openMenu(mDownPosition);
			} else if (mDownPosition == mOpenPosition) {
				closeMenu();
			}
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		return mDownPosition != INVALID_POSITION && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
	}

	private void openMenu(int position) {
		if (position == mOpenPosition) {
			return;
		}
		closeMenu();
		mOpenPosition = position;
		refreshRows();
		if (mOnMenuStateChangeListener != null) {
			mOnMenuStateChangeListener.onMenuOpen(position);
		}
	}

	private void closeMenu() {
		if (mOpenPosition == INVALID_POSITION) {
			return;
		}
		int position = mOpenPosition;
		mOpenPosition = INVALID_POSITION;
		refreshRows();
		if (mOnMenuStateChangeListener != null) {
			mOnMenuStateChangeListener.onMenuClose(position);
		}
	}

	private void refreshRows() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof MenuRow) {
				((MenuRow) child).showMenu(getFirstVisiblePosition() + i == mOpenPosition);
			}
		}
	}

	/** A row: the adapter's view, then the menu buttons (shown while the menu is open). */
	class MenuRow extends LinearLayout {
		final SwipeMenu menu = new SwipeMenu();
		final LinearLayout menuView;
		View content;
		int position;

		MenuRow(Context context) {
			super(context);
			// A null creator throws here, while the library skips a null creator and builds a row
			// with no buttons.
			mMenuCreator.create(menu);
			menuView = new LinearLayout(context);
			for (int i = 0; i < menu.items.size(); i++) {
				final int index = i;
				SwipeMenuItem item = menu.items.get(i);
				TextView button = new TextView(context);
				button.setText(item.title);
				button.setTextSize(item.titleSize);
				button.setTextColor(item.titleColor);
				button.setGravity(android.view.Gravity.CENTER);
				button.setBackground(item.background);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean keepOpen = mOnMenuItemClickListener != null
								&& mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
						if (!keepOpen) {
							closeMenu();
						}
					}
				});
				menuView.addView(button, new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
			}
		}

		void bind(View newContent, int newPosition) {
			position = newPosition;
			if (content != newContent) {
				removeAllViews();
				content = newContent;
				addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				// The buttons sit beside the content, which narrows when they show. The library
				// slides the content aside to reveal the menu.
				addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			showMenu(position == mOpenPosition);
		}

		void showMenu(boolean show) {
			menuView.setVisibility(show ? VISIBLE : GONE);
		}
	}

	/** Wraps each row of the app's adapter in a MenuRow. */
	class MenuAdapter implements ListAdapter {
		final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
			row.bind(adapter.getView(position, row.content, parent), position);
			return row;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
