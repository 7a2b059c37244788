/*
 * Opens the vod album list fragment with catalog type "16" for catalog 105 or 110 and inspects the
 * ExpandableListView adapter, the component header, the float button group and the empty view. The
 * first test also taps an album to check which activity starts and which catalog it carries. The
 * last test stops the server before showing the fragment, so the first load itself fails.
 */
package com.ixnevex.newsmodule.fragment.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.AlbumPlayActivity;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.Test;

/** Vod album catalog 105 (3 video, 2 audio albums, a component, a float button) and 110. */
public class VodAlbumListFragmentTest extends ServerTestBase {

    @Test
    public void showsVideoAndAudioGroupsComponentsAndFloatButtons() throws Exception {
        // The second argument is the catalog type under which the fragment is shown.
        VodAlbumListFragment f = show(new VodAlbumListFragment(), "105", "16");
        ExpandableListView list = f.getView().findViewById(R.id.mCatalogContentItemListView);
        ExpandableListAdapter adaptor = list.getExpandableListAdapter();
        assertEquals(2, adaptor.getGroupCount());
        assertEquals("Video albums", adaptor.getGroup(0));
        assertEquals("Audio albums", adaptor.getGroup(1));
        assertEquals(3, adaptor.getChildrenCount(0));
        assertEquals(2, adaptor.getChildrenCount(1));
        // Groups that have children start out expanded.
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        assertEquals("Editor's picks", ((TextView) f.getView().findViewById(R.id.componentTitle)).getText().toString());
        ViewGroup floats = f.getView().findViewById(R.id.floatButtonGroup);
        assertEquals(View.VISIBLE, floats.getVisibility());
        assertEquals("Vote for an album", ((TextView) floats.getChildAt(0)).getText().toString());

        // The packed position of child 1 in group 0, the second video album, is converted to a
        // flat list position so the click lands on that row, which starts the album player for
        // catid 1052.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        Intent started = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(AlbumPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1052", ((CatalogItem) started.getParcelableExtra("data")).getCatid());
    }

    @Test
    public void groupWithoutChildrenStaysClosedAndNoFloatButtons() throws Exception {
        VodAlbumListFragment f = show(new VodAlbumListFragment(), "110", "16");
        ExpandableListView list = f.getView().findViewById(R.id.mCatalogContentItemListView);
        assertTrue(list.isGroupExpanded(0));
        // Catalog 110's second group has no children, so it stays collapsed while the first group
        // expands.
        assertFalse(list.isGroupExpanded(1));
        // Without float buttons the whole group is hidden, not just left empty.
        assertEquals(View.GONE, f.getView().findViewById(R.id.floatButtonGroup).getVisibility());
        // The empty view stays hidden because at least one group has content.
        assertEquals(View.GONE, f.getView().findViewById(R.id.mEmptyContent).getVisibility());
    }

    @Test
    public void failedLoadShowsTheEmptyView() throws Exception {
        server.stop();
        VodAlbumListFragment f = show(new VodAlbumListFragment(), "105", "16");
        // A failed first load shows the empty view and leaves an adapter with zero groups rather
        // than no adapter.
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.mEmptyContent).getVisibility());
        assertEquals(0, f.getView().<ExpandableListView>findViewById(R.id.mCatalogContentItemListView).getExpandableListAdapter().getGroupCount());
    }
}
