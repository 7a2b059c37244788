package com.ixnevex.newsmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.reslib.model.FragmentTag;
import com.ixnevex.reslib.util.LBSUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A catalog's content as an expandable list whose header holds the LBS city (when the catalog
 * has one) and a component container, with float buttons over the list. The subclass builds the
 * list in initView, adding headerViewContainer to it.
 */
public abstract class BaseExpandListFragment<A extends BaseExpandableListAdapterX<P, C, G, E>, P extends List<G>, C extends Map<G, List<E>>, G, E>
        extends BaseFragment implements XRefreashExpandableListView.IXListViewListener {
    /** Names this fragment in a catalog switch result (requestCode 10086). */
    public FragmentTag FGTag = new FragmentTag();
    protected XRefreashExpandableListView mCatalogContentItemListView;
    protected View mLoadingView;
    protected View mEmptyContent;
    protected TextView emptyTipsText;
    protected A adaptor;
    protected P groupLabel;
    protected C childGropData;
    protected LinearLayout headerViewContainer;
    protected ComponentContainer componetContainer;
    protected boolean attached;
    protected boolean isLoading;
    protected int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        headerViewContainer.addView(componetContainer);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Puts the catalog's LBS city name at the top of the header; the city shown counts as the
     * chosen one of its navigate entry until another is chosen.
     */
    protected void addLBSChosoeHeader(CatalogItem catalogItem) {
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            if (LBSUtils.getChoosedLBSItemData(getActivity(), catalogItem.getLbsItem().getNavigateId()) == null)
                LBSUtils.addOrUpdateChoosedLBSItemData(getActivity(), catalogItem.getLbsItem());
            TextView city = new TextView(getActivity());
            city.setText(catalogItem.getLbsItem().getName());
            headerViewContainer.addView(city, 0);
        }
    }

    /**
     * Subclasses load page 1 here; LBSRefreshLocation calls it by name when the catalog stays.
     */
    public void doRefresh() {
    }

    protected void initFloatWin(JSONObject data) {
        FloatButtonGroup floatButtonGroup = findViewById(R.id.floatButtonGroup);
        floatButtonGroup.setFloatData(data);
        floatButtonGroup.setVisibility(View.VISIBLE);
    }

    protected void hideFloatWin() {
        findViewById(R.id.floatButtonGroup).setVisibility(View.GONE);
    }

    /**
     * A catalog switch for this fragment (requestCode 10086 with its tag) replaces it in the tab
     * page with the content of the new catalog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK && data != null
                && FGTag.TagID.equals(data.getStringExtra("tag"))) {
            Fragment parent = getParentFragment();
            if (parent instanceof TableCatalogItemsFragment) {
                ((TableCatalogItemsFragment) parent).updateChildItemFragment(data.getParcelableExtra("catalog"),
                        this, data.getBooleanExtra("sameId", false));
            }
        }
    }
}
