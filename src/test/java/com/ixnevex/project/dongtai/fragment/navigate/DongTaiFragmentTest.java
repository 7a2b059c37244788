/*
 * Checks the header grids of two DongTai tab fragments. Each grid position opens either a web page
 * or, at position 4 of the interactive grid, the notice list. For a web page, the intent's title,
 * url and tag must equal the entries at the same index of three parallel resource arrays.
 * Fragments are shown through ServerTestBase.show, which waits for their first load. Every tap
 * made through tap first clears the static double-tap guards.
 */
package com.ixnevex.project.dongtai.fragment.navigate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.GridView;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.project.dongtai.R;
import com.ixnevex.project.dongtai.activity.DongTaiNoticeListActivity;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The DongTai tabs' header grids. */
public class DongTaiFragmentTest extends ServerTestBase {

    /** Taps a grid item as if the last accepted tap was long ago. */
    static Intent tap(GridView grid, int position) throws Exception {
        // Needed because assertWebPages taps position after position with no pause, which the
        // guards would otherwise drop.
        resetClickGuards();
        grid.performItemClick(null, position, position);
        // Started activities are read from the application's record and removed from it as they
        // are returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Taps positions 0 to count - 1. titles, urls and tokens are array resource ids whose i-th
     * entries must match the i-th page opened. The token is read as the int extra "tag", and the
     * -1 default makes a missing extra fail.
     */
    static void assertWebPages(GridView grid, int count, int titles, int urls, int tokens) throws Exception {
        Resources res = grid.getResources();
        for (int i = 0; i < count; i++) {
            Intent intent = tap(grid, i);
            assertEquals(WebViewPageActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(res.getStringArray(titles)[i], intent.getStringExtra("title"));
            assertEquals(res.getStringArray(urls)[i], intent.getStringExtra("url"));
            assertEquals(res.getIntArray(tokens)[i], intent.getIntExtra("tag", -1));
        }
    }

    @Test
    public void interactiveGridOpensWebPagesAndItemFourTheNoticeList() throws Exception {
        DongTaiInteractiveFragment f = show(new DongTaiInteractiveFragment(), "103");
        // Position 4 is tapped first, before the web pages.
        Intent notice = tap(f.embedGridView, 4);
        assertEquals(DongTaiNoticeListActivity.class.getName(), notice.getComponent().getClassName());
        // The catalog handed on has catid 107, not the 103 the fragment was shown with.
        assertEquals("107", ((CatalogItem) notice.getParcelableExtra("catalog")).getCatid());
        assertWebPages(f.embedGridView, 4, R.array.dongtai_interactive_titles, R.array.dongtai_interactive_urls, R.array.dongtai_interactive_tokens);
        // This tap skips tap(), so the guards keep the tap assertWebPages just made, and this one
        // must be dropped.
        f.embedGridView.performItemClick(null, 0, 0);
        assertNull("a second tap within 1000 ms", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void serviceGridOpensEveryItemAsWebPage() throws Exception {
        DongTaiServiceFragment f = show(new DongTaiServiceFragment(), "104");
        assertWebPages(f.embedGridView, 4, R.array.dongtai_service_titles, R.array.dongtai_service_urls, R.array.dongtai_service_tokens);
    }
}
