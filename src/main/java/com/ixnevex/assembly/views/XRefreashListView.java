package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with pull-down refresh (drag the top header past its height and release) and load
 * more (tap the footer, or scroll to its end). The listener is told once per start; the owner
 * calls stopRefresh/stopLoadMore when the data has come.
 * Header, footer and touch handling are in PullRefreshHelper.
 */
public class XRefreashListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final PullRefreshHelper mPull;

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPull = new PullRefreshHelper(this);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        mPull.setListener(l);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setPullLoadEnable(enable);
    }

    public void setRefreshTime(String time) {
        mPull.setRefreshTime(time);
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPull.onTouchEvent(ev))
            return true;
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mPull.onScrollStateChanged(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
