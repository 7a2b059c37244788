/*
 * Pairs a scrollable row of radio-button tabs with a ViewPager of content fragments. initView
 * reads the tab items, loads the text sizes and finds the views, then lets the subclass build the
 * buttons; setCatalogItemContentList installs the pages. A checked button moves the pager to its
 * index and scrolls the row to centre it. A swiped page checks the button at the same index, so
 * tabs and pages stay in step through their shared index order and lastSelectIndex.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of radio-button tabs, one per item of the "catalogs" argument, above a pager holding one
 * content fragment per tab: checking a tab shows its page and swiping checks its tab.
 */
public abstract class TableCatalogItemsFragmentBase<T extends Parcelable> extends BaseFragment implements INaviateState {
    /** Argument carrying the ArrayList of tab items. */
    public static final String CATALOGS = "catalogs";

    protected List<T> navigateItems;
    /** The navigation these tabs belong to, whose id keys the stored column order; none in this app. */
    protected Navigate mNavigate;
    protected View topContainer;
    protected View mCatalogItemContainer;
    protected HorizontalScrollView mCatalogScrollView;
    protected RadioGroup mCatalogGroupContainer;
    protected ViewPager mContentViewPager;
    protected ContentFragmentAdapter contentFragmentAdapter;
    /**
     * Index of the tab checked last; scroll2ChoosedIndex centres that tab.
     */
    protected int lastSelectIndex;
    protected boolean isChoosed;
    protected boolean hadChooseZero;
    protected float appfactory_topcatalog_checked_textsize;
    protected float appfactory_topcatalog_unchecked_textsize;

    @Override
    public void initView() {
        navigateItems = getFragmentArguments().getParcelableArrayList(CATALOGS);
        appfactory_topcatalog_checked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_checked_textsize);
        appfactory_topcatalog_unchecked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
        // The views must be found before the subclass adds buttons into mCatalogGroupContainer.
        initTableView();
        createRadioButtonItems();
    }

    protected void initTableView() {
        topContainer = findViewById(R.id.topContainer);
        mCatalogItemContainer = findViewById(R.id.mCatalogItemContainer);
        mCatalogScrollView = findViewById(R.id.mCatalogScrollView);
        mCatalogGroupContainer = findViewById(R.id.mCatalogGroupContainer);
        mContentViewPager = findViewById(R.id.mContentViewPager);
        mContentViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages beyond the last tab check nothing.
                if (position < mCatalogGroupContainer.getChildCount())
                    ((RadioButton) mCatalogGroupContainer.getChildAt(position)).setChecked(true);
            }
        });
    }

    /**
     * Subclasses add the buttons here; a button's index in the group must match its page's index
     * in the pager, because both listeners map by position.
     */
    protected abstract void createRadioButtonItems();

    public abstract Fragment getViewContentFragment(T item);

    /**
     * The item is unused here; an override can style the button from it.
     */
    protected RadioButtonX createRadioButtonItem(T item) {
        return new RadioButtonX(getActivity());
    }

    protected RadioGroup.LayoutParams getItemRadioButtonLayoutParams() {
        return new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
    }

    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
        return new RadioButtonCheckeChangedListener(radioButtonX, index);
    }

    /**
     * Spaces the tabs by the tab margin; when they are narrower than the row together, the spare
     * width is shared out so that they fill it.
     */
    protected void invalidateRadioButtonsPadding() {
        int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
        int count = mCatalogGroupContainer.getChildCount();
        int used = 0;
        for (int i = 0; i < count; i++)
            used += mCatalogGroupContainer.getChildAt(i).getMeasuredWidth() + 2 * margin;
        // Example: with a margin of 8 px and three tabs measured at 60 px, the tabs use 3 × 76 =
        // 228 px; in a 300 px row the spare 72 px gives 72 / 6 = 12 px more per side, so each tab
        // gets 20 px of padding left and right. If the tabs are wider than the row, spare is 0 and
        // they keep only the margin. An empty group gives 0 without dividing. The tabs must
        // already be measured.
        int spare = count == 0 ? 0 : Math.max(0, mCatalogScrollView.getWidth() - used) / (2 * count);
        for (int i = 0; i < count; i++) {
            View child = mCatalogGroupContainer.getChildAt(i);
            child.setPadding(margin + spare, child.getPaddingTop(), margin + spare, child.getPaddingBottom());
        }
    }

    protected void setCatalogItemContentList(FragmentManager fm, List<Fragment> list) {
        // Each call makes a new adapter over a copy of list.
        contentFragmentAdapter = new ContentFragmentAdapter(fm, list);
        mContentViewPager.setAdapter(contentFragmentAdapter);
    }

    /** Scrolls the tab row so that the checked tab is in view. */
    protected void scroll2ChoosedIndex() {
        View child = mCatalogGroupContainer.getChildAt(lastSelectIndex);
        if (child != null)
            mCatalogScrollView.smoothScrollTo(child.getLeft() - (mCatalogScrollView.getWidth() - child.getWidth()) / 2, 0);
    }

    /** Checking a tab shows its page. */
    protected class RadioButtonCheckeChangedListener implements CompoundButton.OnCheckedChangeListener {
        protected RadioButtonX radioButtonX;
        protected int index;

        public RadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
            this.radioButtonX = radioButtonX;
            this.index = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Redrawn on both check and uncheck, so the previously checked tab's look resets too.
            radioButtonX.updateEffDrawable();
            if (isChecked) {
                lastSelectIndex = index;
                // A tab can be checked before the pages are set, or there can be more tabs than
                // pages; then only the row scrolls.
                if (contentFragmentAdapter != null && index < contentFragmentAdapter.getCount())
                    mContentViewPager.setCurrentItem(index);
                scroll2ChoosedIndex();
            }
        }
    }

    public interface Navigate {
        String getId();
    }

    public static class ContentFragmentAdapter extends FragmentStatePagerAdapter {
        final List<Fragment> list;

        public ContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            // Copied, so pages change through setItem and not through the caller's list.
            this.list = new ArrayList<>(list);
        }

        public List<Fragment> getList() {
            return list;
        }

        /** Replaces the page at index. */
        public void setItem(int index, Fragment fragment) {
            list.set(index, fragment);
            // Because getItemPosition no longer finds the old fragment, the pager drops it and
            // asks getItem for the new one.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            int index = list.indexOf(object);
            // Example: a fragment still held at index 2 stays on page 2; one replaced by setItem
            // gets POSITION_NONE and is removed.
            return index < 0 ? PagerAdapter.POSITION_NONE : index;
        }
    }
}
