/*
 * Adds a header whose height follows the finger, and a footer label, to the given list; the list
 * forwards its touch events and scroll states here. Pulling down while the first row is visible
 * grows the header, and releasing it past mReadyHeight holds it at that height and calls
 * onRefresh. Load more starts from a footer tap or from an idle scroll that ends at the last
 * position. mPullRefreshing and mPullLoading block repeats until stopRefresh or stopLoadMore
 * clears them, and a running refresh also blocks load more.
 */
package com.ixnevex.assembly.views;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;

/**
 * The pull-down refresh header and load-more footer of XRefreashListView and
 * XRefreashExpandableListView: adds both to the list and follows its touches and scroll state.
 * The listener is told once per start; the list's owner calls stopRefresh/stopLoadMore.
 */
class PullRefreshHelper {
    private final ListView mList;
    private XRefreashListView.IXListViewListener mListener;
    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooterView;
    /**
     * The pull distance that arms a refresh, and also the header height kept while the refresh
     * runs.
     */
    private final int mReadyHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * A value of -1 means there is no start point for the current gesture.
     */
    private float mLastY = -1;

    PullRefreshHelper(ListView list) {
        mList = list;
        mReadyHeight = list.getResources().getDimensionPixelSize(R.dimen.xlistview_ready_height);
        mHeaderView = new LinearLayout(list.getContext());
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderHint = new TextView(list.getContext());
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        mHeaderTime = new TextView(list.getContext());
        mHeaderTime.setVisibility(View.GONE);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // A list measures a header of height 0 as unspecified, so the height is set inside a wrapper.
        mHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        LinearLayout header = new LinearLayout(list.getContext());
        header.addView(mHeaderView);
        // The header and the footer are added as not selectable, so list item selection skips
        // them.
        list.addHeaderView(header, null, false);
        mFooterView = new TextView(list.getContext());
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        list.addFooterView(mFooterView, null, false);
    }

    void setListener(XRefreashListView.IXListViewListener l) {
        mListener = l;
    }

    void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // A hidden footer still occupies the last list position, but startLoadMore returns early
        // while loading is disabled.
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        mHeaderTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
    }

    void stopRefresh() {
        mPullRefreshing = false;
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        // Collapses the header, which was held at mReadyHeight while the refresh ran.
        setHeaderHeight(0);
    }

    void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
    }

    private void setHeaderHeight(int height) {
        // The height is clamped at 0, so a drag upwards never gives a negative height.
        mHeaderView.getLayoutParams().height = Math.max(0, height);
        mHeaderView.requestLayout();
    }

    private void startLoadMore() {
        // Load more is ignored while it is disabled, already running, or while a refresh is
        // running.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing)
            return;
        mPullLoading = true;
        mFooterView.setText(R.string.xlistview_footer_hint_loading);
        if (mListener != null)
            mListener.onLoadMore();
    }

    /**
     * @return true when the event pulled the header and the list must not see it
     */
    boolean onTouchEvent(MotionEvent ev) {
        // A row that takes the down event leaves no start point: the first move gives it.
        if (mLastY == -1)
            mLastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderView.getLayoutParams().height;
                // The header moves only at the top of the list, and only when it is already
                // showing or the finger is moving down; an upward move while it shows shrinks it.
                if (mEnablePullRefresh && !mPullRefreshing && mList.getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    // Finger travel is divided by 1.8, so a 90 px move adds 50 px of header
                    // height.
                    setHeaderHeight(height + (int) (deltaY / 1.8f));
                    mHeaderHint.setText(mHeaderView.getLayoutParams().height > mReadyHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    // Returning true keeps the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            // Up, cancel and any other action end the gesture: the start point is cleared, and an
            // open header either starts a refresh or collapses.
            default:
                mLastY = -1;
                if (!mPullRefreshing && mHeaderView.getLayoutParams().height > 0) {
                    if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > mReadyHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
                        setHeaderHeight(mReadyHeight);
                        if (mListener != null)
                            mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return false;
    }

    void onScrollStateChanged(int scrollState) {
        // Fires when scrolling stops with the last position, the footer, in view; the count test
        // requires at least one data row, so an empty list never loads more.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mList.getLastVisiblePosition() == mList.getCount() - 1
                && mList.getCount() > mList.getHeaderViewsCount() + mList.getFooterViewsCount())
            startLoadMore();
    }
}
