/*
 * Checks the home screens against the catalogs served by the local AppServer: tab labels, paged
 * content, search, the left menu across sign-in and sign-out, and the column editor. The config
 * object is cached for the whole process, so each test sets its frame before building an activity.
 * setUp records the configured frame and tearDown puts it back. start waits for tabs to appear,
 * and idle lets network replies be handled on the main looper.
 */
package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.fragment.album.VodAlbumListFragment;
import com.ixnevex.newsmodule.fragment.component.ComponentNavigateListFragment;
import com.ixnevex.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase.ContentFragmentAdapter;
import com.ixnevex.project.dongtai.fragment.navigate.DongTaiInteractiveFragment;
import com.ixnevex.project.dongtai.fragment.navigate.DongTaiServiceFragment;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.testutil.ServerTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

import standin.server.AppServer;

public class HomeTabsTest extends ServerTestBase {
    HomeTableActivity home;

    /** Names of the catalogs the stand-in serves. */
    List<String> names = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The expected labels come from the same catalogs.json the server sends, in the same
        // order.
        JSONArray catalogs = new JSONArray(AppServer.data("catalogs.json"));
        for (int i = 0; i < catalogs.length(); i++)
            names.add(catalogs.getJSONObject(i).getString("catname"));
        // The config is read once and cached, so a frame set by one test would otherwise remain
        // for the next.
        configured = AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).frame;
    }

    String configured;

    @After
    public void tearDown() {
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).frame = configured;
    }

    /**
     * Each round sleeps 10 ms of real time so network threads can reply, then runs 50 ms of looper
     * time. For example, idle(3) is about 30 ms real and 150 ms on the looper.
     */
    static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    RadioGroup tabs() {
        return view(R.id.mCatalogGroupContainer);
    }

    ViewPager pager() {
        return view(R.id.mContentViewPager);
    }

    /**
     * Reads each child of the tab group as text, in order. The tests compare the result with
     * names.
     */
    List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs().getChildCount(); i++)
            labels.add(((TextView) tabs().getChildAt(i)).getText().toString());
        return labels;
    }

    /**
     * The pager's adapter keeps the page fragments in tab order, so index i pairs with tab i.
     */
    Fragment page(int index) {
        return ((ContentFragmentAdapter) pager().getAdapter()).getList().get(index);
    }

    /**
     * Every page carries its CatalogItem under "catalog" in its arguments.
     */
    String pageName(int index) {
        return ((CatalogItem) page(index).getArguments().getParcelable("catalog")).getCatname();
    }

    /**
     * The frame is set before the activity is built so the activity sees it during setup. The loop
     * waits up to 100 rounds for the first tab, then 3 more for the pages to settle.
     */
    void start(Class<? extends HomeTableActivity> cls, String frame) throws InterruptedException {
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).frame = frame;
        home = Robolectric.buildActivity(cls).setup().get();
        for (int i = 0; i < 100 && (tabs() == null || tabs().getChildCount() == 0); i++)
            idle(1);
        idle(3);
    }

    @Test
    public void homeShowsOneTabPerCatalogWithItsContent() throws Exception {
        start(HomeTableActivity.class, "1");
        assertEquals(names, labels());
        assertTrue(((RadioButton) tabs().getChildAt(0)).isChecked());
        Set<Class<?>> contents = new HashSet<>();
        // Checking from last to first means each click selects a different tab than before, as
        // long as there are at least two catalogs.
        for (int i = names.size() - 1; i >= 0; i--) {
            ((RadioButton) tabs().getChildAt(i)).setChecked(true);
            idle(2);
            assertEquals(i, pager().getCurrentItem());
            assertEquals(names.get(i), pageName(i));
            contents.add(page(i).getClass());
        }
        // The served catalogs are expected to cover these five content kinds between them.
        assertTrue(contents.containsAll(Arrays.asList(NewsListWidthBannerFragment.class, DongTaiInteractiveFragment.class,
                DongTaiServiceFragment.class, VodAlbumListFragment.class, ComponentNavigateListFragment.class)));
        assertEquals(View.VISIBLE, view(R.id.topContainer).getVisibility());

        CatalogItem only = new CatalogItem();
        only.setCatid("101");
        only.setCatname("Headlines");
        // Replacing the list with a single catalog should hide both the tab bar and the top
        // container.
        home.showCatalogs(new ArrayList<>(Arrays.asList(only)));
        idle(3);
        assertEquals(1, tabs().getChildCount());
        assertEquals(View.GONE, view(R.id.mCatalogItemContainer).getVisibility());
        assertEquals(View.GONE, view(R.id.topContainer).getVisibility());
    }

    @Test
    public void frame8SearchButtonOpensSearchListingMatches() throws Exception {
        // Frame 8 uses the menu button as a search button.
        start(HomeActivityStyle8.class, "8");
        view(R.id.menuBtnContainer).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Robolectric only records the started intent, so the search screen is built here
        // directly.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Assumes the content root is a LinearLayout with the keyword field at child 0 and the
        // result list at child 1.
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        EditText keyword = (EditText) root.getChildAt(0);
        keyword.setText("harbour");
        // The IME search action sends the query, and the results arrive asynchronously.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) root.getChildAt(1);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++)
            idle(1);
        // The served data holds exactly two articles matching "harbour", listed in this order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Drama: the old harbour, part 1", ((ArticleItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Harbour festival photos", ((ArticleItem) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void malformedMainColourStillBuildsTabsAndTopBar() throws Exception {
        AppFactoryGlobalConfig.ServerAppConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication());
        String color = config.color, selected = config.navigate_show_selected_type;
        // "#12" is not a form Color.parseColor accepts, since it takes #RRGGBB or #AARRGGBB. Tabs
        // must still build, and the check below expects checked and unchecked text colours to
        // match.
        config.color = "#12";
        config.navigate_show_selected_type = "";
        try {
            for (String frame : new String[]{"1", "2", "8"}) {
                // Frame 1 maps to HomeTableActivity, 2 to HomeLeftMenuActivity, and 8 to
                // HomeActivityStyle8.
                start(frame.equals("1") ? HomeTableActivity.class : frame.equals("2") ? HomeLeftMenuActivity.class : HomeActivityStyle8.class, frame);
                assertEquals(names, labels());
                RadioButtonX tab = (RadioButtonX) tabs().getChildAt(0);
                assertEquals(tab.uncheckedTextColor, tab.checkedTextColor);
            }
        } finally {
            // Restored in finally because the config is shared with later tests.
            config.color = color;
            config.navigate_show_selected_type = selected;
        }
    }

    /**
     * Opens the menu and returns the dialog it showed, the latest one ShadowAlertDialog knows of.
     */
    AlertDialog openLeftMenu() throws InterruptedException {
        view(R.id.menuBtnContainer).performClick();
        idle(2);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void frame2MenuReachesProfileOrSignInAndDownloadsAndSignInSwapsAvatar() throws Exception {
        // The menu checks below run with is_member set to 1.
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication()).is_member = 1;
        start(HomeLeftMenuActivity.class, "2");
        View menuBtn = view(R.id.menuBtn), userIcon = view(R.id.userIcon);
        assertEquals(View.VISIBLE, menuBtn.getVisibility());
        assertEquals(View.GONE, userIcon.getVisibility());
        // Signed out, menu item 0 leads to sign-in and item 1 to downloads.
        shadowOf(openLeftMenu()).clickOnItem(0);
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(openLeftMenu()).clickOnItem(1);
        assertEquals("com.ixnevex.newsmodule.activity.UserDownloadActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        JSONObject user = new JSONObject();
        user.put("id", "7");
        user.put("avatar", server.baseUrl() + "avatar.png");
        // The SignIn broadcast should hide the menu button and show the user icon. After that,
        // item 0 opens the profile instead.
        LoginBrodcast.sendLoginStatusBorad(UserInfo.saveLogin(home, user), home);
        idle(2);
        assertEquals(View.GONE, menuBtn.getVisibility());
        assertEquals(View.VISIBLE, userIcon.getVisibility());
        shadowOf(openLeftMenu()).clickOnItem(0);
        assertEquals("com.ixnevex.appfactory.activity.sign.UserProfileActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        UserInfo.loginOut(home);
        // After loginOut, the stored user is no longer logged in, so the broadcast is SignOut and
        // the menu button comes back.
        LoginBrodcast.sendLoginStatusBorad(UserInfo.getUserInfo(home), home);
        idle(2);
        assertEquals(View.VISIBLE, menuBtn.getVisibility());
        assertEquals(View.GONE, userIcon.getVisibility());
    }

    /**
     * Child 1 of the editor holds one row per tab. The method clicks every child of the given row
     * whose text equals text.
     */
    void clickInRow(int row, String text) {
        LinearLayout rows = (LinearLayout) ((LinearLayout) view(R.id.editcolumnview)).getChildAt(1);
        LinearLayout line = (LinearLayout) rows.getChildAt(row);
        for (int i = 0; i < line.getChildCount(); i++)
            if (text.equals(((TextView) line.getChildAt(i)).getText().toString()))
                line.getChildAt(i).performClick();
    }

    @Test
    public void columnEditorRemovesAndReordersTabs() throws Exception {
        start(HomeTableActivity.class, "1");
        int last = names.size() - 1;
        ((RadioButton) tabs().getChildAt(last)).setChecked(true);
        idle(2);
        // Opens the column editor for the current tabs.
        view(R.id.expand_container_taps).performClick();
        LinearLayout editor = view(R.id.editcolumnview);
        assertEquals(View.VISIBLE, editor.getVisibility());
        LinearLayout rows = (LinearLayout) editor.getChildAt(1);
        // The selected tab's row has its first text drawn in red.
        assertEquals(Color.RED, ((TextView) ((LinearLayout) rows.getChildAt(last)).getChildAt(0)).getCurrentTextColor());

        // Removing the selected last tab drops its page as well, and selection falls back to tab
        // 0.
        clickInRow(last, "×");
        idle(3);
        List<String> expected = new ArrayList<>(names.subList(0, last));
        assertEquals(expected, labels());
        assertEquals(last, pager().getAdapter().getCount());
        assertTrue(((RadioButton) tabs().getChildAt(0)).isChecked());
        assertEquals(0, pager().getCurrentItem());

        // "↑" in row 1 moves that tab above row 0, so the first two labels swap, and so do the
        // pages.
        clickInRow(1, "↑");
        idle(3);
        Collections.swap(expected, 0, 1);
        assertEquals(expected, labels());
        assertEquals(expected.get(0), pageName(0));

        ((LinearLayout) editor.getChildAt(3)).getChildAt(0).performClick();
        idle(3);
        expected.add(names.get(last));
        assertEquals(expected, labels());
        assertEquals(names.get(last), pageName(last));
    }
}
