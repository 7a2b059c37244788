package com.ixnevex.model.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates {@link #getLayoutResID()} into mRootView and then calls {@link #initView()}.
 */
public abstract class BaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;

    public abstract int getLayoutResID();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutResID(), container, false);
        initView();
        initOther();
        return mRootView;
    }

    /** Runs once the views are set up (requests, listeners on data). */
    protected void initOther() {
    }

    public <T extends View> T findViewById(int id) {
        return mRootView.findViewById(id);
    }

    public Bundle getFragmentArguments() {
        return getArguments();
    }
}
