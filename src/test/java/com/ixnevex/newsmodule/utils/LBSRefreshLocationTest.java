/*
 * Starts the home activity, selects its last tab and refreshes the vod album page there, while a
 * system property supplies the located address. page reads the last fragment from the pager
 * adapter each time, so replacing a page shows up as a different object. firstAlbum returns the
 * first child of the album list, or null while it has no groups. The @After hook clears the
 * property so the address cannot leak into other tests.
 */
package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.activity.home.HomeTableActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.album.VodAlbumListFragment;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.reslib.util.LBSUtils;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The home's last tab, catalog 110 (Chengdu) of navigate entry 110, lists Chengdu (110) and Mianyang (111). */
public class LBSRefreshLocationTest extends ServerTestBase {
    /**
     * Set by the test method and read by page, so page cannot be used before the activity is
     * built.
     */
    HomeTableActivity home;

    @After
    public void clearLocation() {
        System.clearProperty("location.address");
    }

    Fragment page() {
        ViewPager pager = home.findViewById(R.id.mContentViewPager);
        List<Fragment> pages = ((TableCatalogItemsFragmentBase.ContentFragmentAdapter) pager.getAdapter()).getList();
        // The last fragment in the pager belongs to the last home tab.
        return pages.get(pages.size() - 1);
    }

    static Object firstAlbum(Fragment page) {
        ExpandableListView list = page.getView().findViewById(R.id.mCatalogContentItemListView);
        // An empty adapter gives null, so callers can wait for content by checking for non-null.
        return list.getExpandableListAdapter().getGroupCount() == 0 ? null : list.getExpandableListAdapter().getChild(0, 0);
    }

    /** A later refresh with location: the page reloads (a new first album) and stays. */
    void refreshReloads(String address) throws Exception {
        final VodAlbumListFragment page = (VodAlbumListFragment) page();
        final Object before = firstAlbum(page);
        // A null address clears the property, so the refresh runs with no location.
        if (address == null) System.clearProperty("location.address");
        else System.setProperty("location.address", address);
        page.onRefresh();
        // The reload is detected by the first album object changing identity; assertSame then
        // shows the page was reloaded in place, not replaced.
        await(() -> firstAlbum(page) != null && firstAlbum(page) != before);
        assertSame(page, page());
    }

    @Test
    public void laterRefreshSwitchesToTheLocatedListedCityElseRefreshes() throws Exception {
        home = Robolectric.buildActivity(HomeTableActivity.class).setup().get();
        await(() -> home.findViewById(R.id.mCatalogGroupContainer) != null
                && ((RadioGroup) home.findViewById(R.id.mCatalogGroupContainer)).getChildCount() > 0);
        RadioGroup tabs = home.findViewById(R.id.mCatalogGroupContainer);
        ((RadioButton) tabs.getChildAt(tabs.getChildCount() - 1)).setChecked(true);
        await(() -> page().getView() != null && firstAlbum(page()) != null);
        assertEquals("Chengdu by night", ((CatalogItem) firstAlbum(page())).getCatname());

        // In turn: no location, an address in the current listed city and an address in a city
        // that is not listed; each of them only reloads the page.
        refreshReloads(null);
        refreshReloads("四川省成都市武侯区");
        refreshReloads("四川省德阳市旌阳区");

        final Fragment old = page();
        // An address in the other listed city makes the refresh replace the page with one for
        // catalog 111, and both the tab label and the stored choice for entry 110 follow it.
        System.setProperty("location.address", "四川省绵阳市涪城区");
        ((VodAlbumListFragment) old).onRefresh();
        await(() -> page() != old && page().getView() != null && firstAlbum(page()) != null);
        CatalogItem switched = page().getArguments().getParcelable("catalog");
        assertEquals("111", switched.getCatid());
        assertEquals("绵阳", switched.getLbsItem().getName());
        assertEquals("Mianyang mornings", ((CatalogItem) firstAlbum(page())).getCatname());
        assertEquals("绵阳", ((TextView) tabs.getChildAt(tabs.getChildCount() - 1)).getText().toString());
        assertEquals("111", LBSUtils.getChoosedLBSItemData(home, "110").getCity_nid());

        // Once switched, a refresh located in the same city only reloads.
        refreshReloads("四川省绵阳市涪城区");
    }
}
