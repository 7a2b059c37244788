/*
 * Checks that NewsItemClickUtils.OpenItemNewsHandle starts the right activity for each article
 * type, hands it the item under the "data" extra, and adds exactly one entry to
 * StatisticUtil.clickBuffer per opening. Before each test, start builds a plain activity and sets
 * the shared catalog's catid to 107. The open helper zeroes the static lastClickTime so the
 * double-tap guard lets the call through, then takes the activity that was started. The first test
 * instead taps a real list fragment loaded from the test server. The last test feeds CMS links to
 * WebViewLinkCMSNewsHandle.
 */
package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.ListView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.WebViewPageActivity;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.reslib.util.StatisticUtil;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Opening an item by its type. */
public class NewsItemClickUtilsTest extends ServerTestBase {
    /**
     * Rebuilt in start before every test, so started activities recorded by one test never reach
     * the next.
     */
    Activity activity;
    /**
     * Passed along with every opening. Its catid is set in start, not here.
     */
    CatalogItem catalog = new CatalogItem();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        catalog.setCatid("107");
    }

    /** Opens an item as if the last accepted tap was long ago. */
    Intent open(int type, Parcelable item, Object... args) {
        // The guard's last accepted tap is static. Zeroing it makes any earlier tap look long
        // past, so every call in a loop counts as a first tap.
        NewsItemClickUtils.lastClickTime = 0;
        NewsItemClickUtils.OpenItemNewsHandle(activity, type, item, catalog, args);
        // Robolectric removes the intent it returns from its queue, so each call sees only
        // activities started since the last one. It is null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The id equals the type, so the opened item and its click record can be matched to the case
     * that made them.
     */
    static ArticleItem item(int type) {
        ArticleItem item = new ArticleItem();
        item.setType(type);
        item.setId(type);
        item.setTitle("item " + type);
        // A JSON list of two pictures, for the types that take a picture index.
        item.setImage("[{\"src\":\"http://127.0.0.1/p1.png\",\"title\":\"one\"},{\"src\":\"http://127.0.0.1/p2.png\",\"title\":\"two\"}]");
        return item;
    }

    @Test
    public void tappingRowOpensItsScreenOnceWithinDoubleTapTime() throws Exception {
        // show returns only after the fragment's first load of catalog 101 has ended, so the list
        // already holds the server's rows.
        NewsListWidthBannerFragment f = show(new NewsListWidthBannerFragment(), "101");
        ListView list = f.getView().findViewById(R.id.mCatalogContentItemListView);
        // Header views take the first positions, so the first data row sits at
        // getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        // The count before the taps. Two taps must add exactly one record.
        int clicks = StatisticUtil.clickBuffer.size();
        list.performItemClick(null, first, first);
        Intent intent = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(WebViewPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1006 is the first row", 1006, ((ArticleItem) intent.getParcelableExtra("data")).getId());
        // A second tap right after the first falls inside the double-tap time. No activity is
        // started and no click is recorded.
        list.performItemClick(null, first, first);
        assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
        assertEquals(clicks + 1, StatisticUtil.clickBuffer.size());
    }

    @Test
    public void eachTypeOpensItsScreenWithTheItemAndCountsOneClick() {
        // Each case is "type ClassName". The check below matches on "." + ClassName, so "14
        // drama.DramaPlayActivity" expects a class name ending in ".drama.DramaPlayActivity".
        String[] cases = {"0 WebViewPageActivity", "4 WebViewPageActivity", "8 WebViewPageActivity", "16 WebViewPageActivity",
                "1001011 WebViewPageActivity", "1008611 ActivityDetailPage", "1 NormalNewsDetailActivity",
                "2 GroupPhotoNewsDetailActivity", "3 VideoLiveDetailActivity", "5 VideoVodDetailActivity", "10 AudioLiveDetailActivity",
                "11 AudioVodDetailActivity", "14 drama.DramaPlayActivity", "10010 AlbumPlayActivity", "10011 AlbumAudioActivity"};
        for (String c : cases) {
            int type = Integer.parseInt(c.split(" ")[0]);
            int clicks = StatisticUtil.clickBuffer.size();
            Intent intent = open(type, item(type));
            assertTrue(c, intent.getComponent().getClassName().endsWith("." + c.split(" ")[1]));
            assertEquals(c, type, ((ArticleItem) intent.getParcelableExtra("data")).getId());
            assertEquals(clicks + 1, StatisticUtil.clickBuffer.size());
            // The new record sits at the old size as index. Its "id" equals the type because
            // item(type) set id = type.
            assertEquals(type, StatisticUtil.clickBuffer.get(clicks).getIntValue("id"));
        }
        // With type 2, a single extra argument "1" arrives as the int extra "index". The -1
        // default makes a missing extra fail.
        assertEquals("one extra arg is the first picture", 1, open(2, item(2), "1").getIntExtra("index", -1));
        assertEquals("a drama's extra arg is its JSON", "{\"id\":14}", open(14, item(14), "{\"id\":14}").getStringExtra("json"));
        // Type 9 opens an activity outside this module. It is checked by its class name string and
        // gets the item's title under "title".
        Intent panorama = open(9, item(9));
        assertEquals("com.ixnevex.utovrplayer.Utovrplayer", panorama.getComponent().getClassName());
        assertEquals("item 9", panorama.getStringExtra("title"));
    }

    @Test
    public void cmsLinkWithAnEmptyOrOtherTypeOpensAsAWebPage() {
        // A link without an articleid is not handled, so handleCMSNews returns false and nothing
        // should open.
        assertFalse("no CMS article", WebViewLinkCMSNewsHandle.handleCMSNews("http://h/list?tag=12", activity, null, catalog));
        // An empty type value and an unknown one must both fall back to the web page.
        for (String type : new String[]{"&type=", "&type=x"}) {
            // The two calls follow each other within the double-tap time, so the guard is cleared
            // before each.
            NewsItemClickUtils.lastClickTime = 0;
            assertTrue(WebViewLinkCMSNewsHandle.handleCMSNews("http://h/a?tag=1&articleid=5&title=A" + type, activity, null, catalog));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewPageActivity.class.getName(), intent.getComponent().getClassName());
            // articleid=5 from the link becomes the id of the item passed on.
            assertEquals(5, ((ArticleItem) intent.getParcelableExtra("data")).getId());
        }
    }
}
