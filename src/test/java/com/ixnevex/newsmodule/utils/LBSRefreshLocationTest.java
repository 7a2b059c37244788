package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.album.VodAlbumListFragment;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.reslib.util.LBSUtils;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J21: catalog 110 (Chengdu) of navigate entry 110 lists Chengdu (110) and Mianyang (111). */
public class LBSRefreshLocationTest extends ServerTestBase {
    TableCatalogItemsFragment home;

    @After
    public void clearLocation() {
        System.clearProperty("location.address");
    }

    static String city(String nid, String name) {
        return "{\"navigateId\":\"110\",\"city_nid\":\"" + nid + "\",\"name\":\"" + name + "\",\"category\":\"16\",\"style\":0}";
    }

    List<Fragment> pages() {
        ViewPager pager = home.getView().findViewById(R.id.mContentViewPager);
        return ((TableCatalogItemsFragmentBase.ContentFragmentAdapter) pager.getAdapter()).getList();
    }

    static Object firstAlbum(Fragment page) {
        ExpandableListView list = page.getView().findViewById(R.id.mCatalogContentItemListView);
        return list.getExpandableListAdapter().getGroupCount() == 0 ? null : list.getExpandableListAdapter().getChild(0, 0);
    }

    /** A later refresh with location: the page reloads (a new first album) and stays. */
    void refreshReloads(String address) throws Exception {
        final VodAlbumListFragment page = (VodAlbumListFragment) pages().get(0);
        final Object before = firstAlbum(page);
        if (address == null) System.clearProperty("location.address");
        else System.setProperty("location.address", address);
        page.onRefresh();
        await(() -> firstAlbum(page) != null && firstAlbum(page) != before);
        assertSame(page, pages().get(0));
    }

    @Test
    public void laterRefreshSwitchesToTheLocatedListedCityElseRefreshes() throws Exception {
        CatalogItem catalog = JSON.parseObject("{\"catid\":\"110\",\"catname\":\"My city\",\"catalog_type\":\"16\",\"lbs_ide\":2,"
                + "\"lbsItem\":" + city("110", "成都") + ",\"lbsItemList\":[" + city("110", "成都") + "," + city("111", "绵阳") + "]}", CatalogItem.class);
        home = new TableCatalogItemsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(TableCatalogItemsFragmentBase.CATALOGS, new ArrayList<>(Collections.singletonList(catalog)));
        home.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        await(() -> pages().get(0).getView() != null && firstAlbum(pages().get(0)) != null);
        assertEquals("Chengdu by night", ((CatalogItem) firstAlbum(pages().get(0))).getCatname());

        refreshReloads(null);
        refreshReloads("四川省成都市武侯区");
        refreshReloads("四川省德阳市旌阳区");

        final Fragment old = pages().get(0);
        System.setProperty("location.address", "四川省绵阳市涪城区");
        ((VodAlbumListFragment) old).onRefresh();
        await(() -> pages().get(0) != old && pages().get(0).getView() != null && firstAlbum(pages().get(0)) != null);
        CatalogItem switched = pages().get(0).getArguments().getParcelable("catalog");
        assertEquals("111", switched.getCatid());
        assertEquals("绵阳", switched.getLbsItem().getName());
        assertEquals("Mianyang mornings", ((CatalogItem) firstAlbum(pages().get(0))).getCatname());
        assertEquals("绵阳", ((TextView) home.getView().<RadioGroup>findViewById(R.id.mCatalogGroupContainer).getChildAt(0)).getText().toString());
        assertEquals("111", LBSUtils.getChoosedLBSItemData(activity, "110").getCity_nid());

        refreshReloads("四川省绵阳市涪城区");
    }
}
