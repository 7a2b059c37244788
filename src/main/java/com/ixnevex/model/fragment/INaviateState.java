package com.ixnevex.model.fragment;

/**
 * A page that is told when its navigation tab is chosen and left.
 */
public interface INaviateState {
    void choosed();

    void unChosoed();
}
