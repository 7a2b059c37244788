/*
 * Shows the component navigate fragment for catalog 108, whose tab component picks the catalog
 * that loads into the list below it. chooseUtils holds the state the test polls: the chosen
 * catalogItem, the isLoading flag and the list style adapter. The test walks the tabs and stops
 * and restarts the server to force failures. It checks that switching catalog types keeps one
 * adapter instance. Finally it removes the fragment and sends a choose broadcast to show the
 * removed fragment no longer reacts.
 */
package com.ixnevex.newsmodule.fragment.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.AlbumAudioActivity;
import com.ixnevex.newsmodule.activity.NormalNewsDetailActivity;
import com.ixnevex.newsmodule.view.TableComponentContainer;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.Test;

import standin.server.AppServer;

/** Catalog 108 carries a tab component (109 briefs, 106 live, 105 vod album). */
public class ComponentNavigateTest extends ServerTestBase {

    static int children(ExpandableListAdapter a) {
        int n = 0;
        // Children are summed over all groups, giving the total loaded rows whatever the grouping.
        for (int g = 0; g < a.getGroupCount(); g++) n += a.getChildrenCount(g);
        return n;
    }

    static View footer(ExpandableListView l) {
        // The flat adapter's last position is the load-more footer.
        return l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
    }

    void restartServer() throws Exception {
        server = AppServer.start(0);
        // The restarted server gets a new base URL, so the URL the invokers use must be updated
        // along with the field.
        DataInvokeUtil.ServerURL = server.baseUrl();
    }

    @Test
    public void tabChoiceLoadsCatalogBelowWithLoadMoreOpenAndDispose() throws Exception {
        ComponentNavigateListFragment f = show(new ComponentNavigateListFragment(), "108", "1");
        ExpandableListView list = f.getView().findViewById(R.id.mCatalogContentItemListView);
        TableComponentContainer tabs = (TableComponentContainer) f.chooseUtils.componentContainer.getChildAt(0);
        // 15 children is the first page of the briefs tab.
        await(() -> list.getExpandableListAdapter() != null && children(list.getExpandableListAdapter()) == 15);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertTrue(tabs.getChildAt(0).isSelected());
        assertEquals(1, adapter.getGroupCount());
        assertTrue(list.isGroupExpanded(0));

        // load more waits for a chosen tab's page 1
        tabs.getChildAt(0).performClick();
        // idle lets the queued main-thread work from the tab tap run before the footer is tapped.
        idle();
        footer(list).performClick();
        await(() -> !f.chooseUtils.isLoading);
        // The count staying at 15 shows that this tap added no second page.
        assertEquals(15, children(adapter));

        // server down: a vod album tab that failed offers no load more; a failed page 2 is asked again
        server.stop();
        tabs.getChildAt(2).performClick();
        // Catalog type "16" marks the vod album tab, and once its failed load settles, the footer
        // tap that follows must not start a load.
        await(() -> "16".equals(f.chooseUtils.catalogItem.getCatalog_type()) && !f.chooseUtils.isLoading);
        footer(list).performClick();
        restartServer();
        tabs.getChildAt(0).performClick();
        idle();
        await(() -> !f.chooseUtils.isLoading);
        server.stop();
        // With the server down, the request for page 2 of the briefs fails and adds nothing.
        footer(list).performClick();
        await(() -> !f.chooseUtils.isLoading);
        restartServer();
        // After the restart the same footer asks for page 2 again and adds two briefs, going from
        // 15 to 17 with Brief 16 at child index 15.
        footer(list).performClick();
        await(() -> children(adapter) == 17);
        assertEquals("Brief 16", ((ArticleItem) adapter.getChild(0, 15)).getTitle());

        // Child 2 of group 0, a brief, opens the normal detail activity carrying article 9003.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 2)), 0);
        Intent opened = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(NormalNewsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(9003, ((ArticleItem) opened.getParcelableExtra("data")).getId());

        // type 6: live video and live audio groups, the tapped tab keeps the adapter
        tabs.getChildAt(1).performClick();
        await(() -> adapter.getGroupCount() == 2);
        // Switching to the live tab swaps the adapter's contents but keeps the same adapter object
        // on the list.
        assertSame(adapter, list.getExpandableListAdapter());
        assertEquals("Live video", adapter.getGroup(0));
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals(2, adapter.getChildrenCount(1));

        // type 16 through album/list: video and audio album groups, a child opens its album
        tabs.getChildAt(2).performClick();
        await(() -> adapter.getGroupCount() > 0 && "Video albums".equals(adapter.getGroup(0)));
        assertEquals("Audio albums", adapter.getGroup(1));
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals(2, adapter.getChildrenCount(1));
        resetClickGuards();
        // Child 0 of group 1 is the first audio album, which opens the audio album activity
        // carrying catid 1055.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        opened = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(AlbumAudioActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1055", ((CatalogItem) opened.getParcelableExtra("data")).getCatid());

        // commitNow removes the fragment synchronously, so the broadcast below reaches a fragment
        // that is already gone.
        f.getActivity().getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        CatalogItem other = new CatalogItem();
        other.setCatid("109");
        // sendBroadcastSync delivers at once; the chosen catalog stays 105 and the adapter is
        // null, so the removed fragment's state no longer follows tab choices.
        LocalBroadcastManager.getInstance(f.getActivity()).sendBroadcastSync(new Intent(f.chooseUtils.CHOOSE_CPNAV).putExtra("data", other));
        assertEquals("105", f.chooseUtils.catalogItem.getCatid());
        assertNull(f.chooseUtils.newsListItemStyleAdaptor);
    }
}
