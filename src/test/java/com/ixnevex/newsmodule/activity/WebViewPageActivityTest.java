/*
 * Tests the screen that shows an article's link in a WebView under a title bar, with a share grid
 * offering collection, comments, copy link, platform share and likes, and with link routing. setUp
 * keeps the app server config object, which some tests change, and tearDown restores linkNewsBar
 * and is_member on it. open puts article, catalog and flags into the intent and idles; more opens
 * the grid and reads labels from the activity's grid data; tap clicks a label at its index. Server
 * effects such as hit counts, integral and likes are checked by polling signed GETs through get().
 */
package com.ixnevex.newsmodule.activity;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig.ServerAppConfigInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.Md5Encryption;
import com.ixnevex.testutil.ServerTestBase;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewPageActivityTest extends ServerTestBase {
    Application app;
    ServerAppConfigInfo config;

    @Before
    public void setUp() throws Exception {
        // The config is read from the application, so changes made to it in a test reach screens
        // opened afterwards.
        app = RuntimeEnvironment.getApplication();
        config = AppFactoryGlobalConfig.getAppServerConfigInfo(app);
    }

    @After
    public void tearDown() {
        // Restores the fields tests change, so a later test's screen does not inherit a custom bar
        // or is_member 0.
        config.linkNewsBar = new ServerAppConfigInfo.NavigateBarStyle();
        config.is_member = 1;
    }

    void signIn(String id) throws Exception {
        // Saves a signed-in user with the given id; the other fields are fixed.
        UserInfo.saveLogin(app, new org.json.JSONObject("{\"id\":\"" + id + "\",\"nickname\":\"n\",\"mobile\":\"1\",\"avatar\":\"\"}"));
    }

    /** A signed GET to the stand-in, the reply's data. */
    com.alibaba.fastjson.JSONObject get(String path) throws Exception {
        // The sign is the MD5 of the fixed query plus DataInvokeUtil.Sign; path must already
        // contain '?' because the query is appended with '&'.
        String sign = Md5Encryption.md5("api_version=3.0&tenantid=ixnevex" + DataInvokeUtil.Sign);
        InputStream in = new URL(server.baseUrl() + path + "&api_version=3.0&tenantid=ixnevex&sign=" + sign).openStream();
        // The "\\A" delimiter makes next() return the whole body; only its "data" object is
        // returned.
        return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
    }

    ArticleItem article(int id, String title) {
        ArticleItem a = new ArticleItem();
        // Type 4, link news and comments enabled, with the url pointing at the local page.
        a.setId(id); a.setType(4); a.setLinkNews(true); a.setIsComment("1"); a.setTitle(title);
        a.setSummary("sum"); a.setLogo("http://img/l.png");
        a.setUrl(server.baseUrl() + "files/page.html");
        return a;
    }

    WebViewPageActivity open(ArticleItem a, boolean collection, int tag, String catname) {
        CatalogItem c = new CatalogItem(); c.setCatid("101"); c.setCatname(catname);
        Intent i = new Intent(app, WebViewPageActivity.class).putExtra("data", a).putExtra("catalog", c)
                .putExtra("url", a.getUrl()).putExtra("share", true).putExtra("collection", collection).putExtra("tag", tag);
        WebViewPageActivity act = Robolectric.buildActivity(WebViewPageActivity.class, i).setup().get();
        // Idles after setup so the first load and any queued screen work have run before the test
        // reads the screen.
        idle();
        return act;
    }

    static WebView web(WebViewPageActivity act) {
        // The fragment's root view is the WebView.
        return (WebView) act.fragment.getView();
    }

    static WebViewClient client(WebViewPageActivity act) {
        return shadowOf(web(act)).getWebViewClient();
    }

    static String title(WebViewPageActivity act) {
        return ((TextView) act.findViewById(R.id.model_titlebar_title)).getText().toString();
    }

    static void finishPage(WebViewPageActivity act) {
        // Calls onPageFinished by hand with the last loaded url, since the more button stays
        // hidden until then.
        client(act).onPageFinished(web(act), shadowOf(web(act)).getLastLoadedUrl());
        idle();
    }

    /** Opens the share grid and returns its labels. */
    static List<String> more(WebViewPageActivity act) {
        // The labels come from the grid data filled by the click, so they reflect the screen's
        // filtering.
        act.findViewById(R.id.model_titlebar_more).performClick();
        List<String> labels = new ArrayList<String>();
        for (ShareGridDataUtil.ShareGridItem item : act.shareGridDataUtil.BaseShareGridData) labels.add(item.label);
        return labels;
    }

    static void tap(WebViewPageActivity act, String label) {
        // The label's index in the grid data is used as the GridView position.
        int position = more(act).indexOf(label);
        ((GridView) act.sharePopWindow.getContentView()).performItemClick(null, position, position);
        idle();
    }

    @Test
    public void pageLoadsWithContractCountsReadFillsTitleAndAddsIntegral() throws Exception {
        signIn("uweb1");
        // The current hit count is read first, so the await below can expect exactly one more.
        final int hits = get("article/detail?id=1004").getJSONObject("meta").getIntValue("hitCount");
        final WebViewPageActivity act = open(article(1004, null), true, 0, null);
        // A signed-in open adds tenantid and userid to the page url.
        assertEquals(server.baseUrl() + "files/page.html?tenantid=ixnevex&userid=uweb1", shadowOf(web(act)).getLastLoadedUrl());
        // Await polls until the title is filled from the server, the hit count rose by one and the
        // integral total for type 9 is 2.
        await(() -> act.articleItem.getTitle() != null
                && get("article/detail?id=1004").getJSONObject("meta").getIntValue("hitCount") == hits + 1
                && get("integral/add?userid=uweb1&type=9").getIntValue("total") == 2);
        assertEquals("Weather service page", act.articleItem.getTitle());
        assertEquals(View.GONE, act.findViewById(R.id.model_titlebar_more).getVisibility());
        finishPage(act);
        assertEquals(View.VISIBLE, act.findViewById(R.id.model_titlebar_more).getVisibility());
    }

    @Test
    public void titleIsConfigThenCatalogThenArticleAndNoneWithSkin() {
        // Title precedence: config title while navigate_title is true, catalog name once that
        // title is null, article title when navigate_title is false, and an empty title with
        // second_bg_skin.
        ServerAppConfigInfo.NavigateBarStyle bar = config.linkNewsBar = new ServerAppConfigInfo.NavigateBarStyle();
        bar.title = "Config";
        bar.navigate_title = true;
        assertEquals("Config", title(open(article(1, "Art"), true, 0, "Cat")));
        bar.title = null;
        assertEquals("Cat", title(open(article(1, "Art"), true, 0, "Cat")));
        bar.navigate_title = false;
        assertEquals("Art", title(open(article(1, "Art"), true, 0, "Cat")));
        bar.second_bg_skin = true;
        assertEquals("", title(open(article(1, "Art"), true, 0, "Cat")));
    }

    @Test
    public void gridLacksLikesAndCollectionOrCommentWhenNotAllowed() {
        // Likes is never in the screen's grid; Collection needs the collection extra true, and
        // Comment needs isComment "1" and is_member not 0.
        List<String> all = more(open(article(1, "A"), true, 0, null));
        assertFalse(all.contains(ShareGridDataUtil.Likes));
        assertTrue(all.contains(ShareGridDataUtil.Collection) && all.contains(ShareGridDataUtil.Comment));
        assertFalse(more(open(article(1, "A"), false, 0, null)).contains(ShareGridDataUtil.Collection));
        ArticleItem closed = article(1, "A");
        closed.setIsComment("0");
        assertFalse(more(open(closed, true, 0, null)).contains(ShareGridDataUtil.Comment));
        config.is_member = 0;
        assertFalse(more(open(article(1, "A"), true, 0, null)).contains(ShareGridDataUtil.Comment));
    }

    @Test
    public void collectTogglesForGuestAndUser() throws Exception {
        // A guest's collection is stored under "UserInfo" and a signed-in user's under the user
        // id; after collecting, the grid offers CancelCollection.
        UserInfo.loginOut(app);
        ArticleItem a = article(1004, "A");
        WebViewPageActivity act = open(a, true, 0, null);
        tap(act, ShareGridDataUtil.Collection);
        assertTrue(CollectionUtils.hadCollectionNewsItem(app, "UserInfo", a));
        tap(act, ShareGridDataUtil.CancelCollection);
        assertFalse(CollectionUtils.hadCollectionNewsItem(app, "UserInfo", a));
        signIn("uweb2");
        tap(act, ShareGridDataUtil.Collection);
        assertTrue(CollectionUtils.hadCollectionNewsItem(app, "uweb2", a));
        assertTrue(more(act).contains(ShareGridDataUtil.CancelCollection));
    }

    @Test
    public void commentCopyLinkAndPlatformShare() {
        // Comment opens CommentActivity with the article, copy link puts the url on the clipboard,
        // and QQ sends title, summary and logo; an empty url makes copy link fail with a toast.
        WebViewPageActivity act = open(article(1, "A"), true, 0, null);
        tap(act, ShareGridDataUtil.Comment);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((ArticleItem) next.getParcelableExtra("data")).getId());
        tap(act, ShareGridDataUtil.CopyLink);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(act.articleItem.getUrl(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copylink_success), ShadowToast.getTextOfLatestToast());
        tap(act, ShareGridDataUtil.QQ);
        assertEquals(SHARE_MEDIA.QQ, SocialShareControl.lastPlatform);
        assertEquals("A", SocialShareControl.lastShareInfo.title);
        assertEquals("sum", SocialShareControl.lastShareInfo.content);
        assertEquals("http://img/l.png", SocialShareControl.lastShareInfo.imageUrl);
        act.articleItem.setUrl("");
        tap(act, ShareGridDataUtil.CopyLink);
        assertEquals(app.getString(R.string.copylink_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenNativeSystemOrPageAndBackWalksHistory() {
        // A url carrying articleid opens the native detail screen with the title decoded, so A%20B
        // becomes "A B".
        WebViewPageActivity act = open(article(1004, "A"), true, 0, null);
        WebView view = web(act);
        assertTrue(client(act).shouldOverrideUrlLoading(view, "http://h/a?tag=1&articleid=1001&title=A%20B&type=1"));
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(NormalNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("A B", ((ArticleItem) next.getParcelableExtra("data")).getTitle());
        client(act).shouldOverrideUrlLoading(view, "tel:123");
        next = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("tel:123", next.getDataString());
        // With activity checking on and no handler for mailto, the link is still reported as
        // handled.
        shadowOf(app).checkActivities(true); // no app takes the scheme
        assertTrue(client(act).shouldOverrideUrlLoading(view, "mailto:a@b"));
        shadowOf(app).checkActivities(false);
        finishPage(act);
        View close = act.findViewById(R.id.model_titlebar_close);
        assertEquals(View.GONE, close.getVisibility());
        // Following a link loads it and shows the close button; a needlogin=1 link loads nothing
        // and opens the login screen.
        client(act).shouldOverrideUrlLoading(view, "http://h/next");
        assertEquals("http://h/next", shadowOf(view).getLastLoadedUrl());
        assertEquals(View.VISIBLE, close.getVisibility());
        client(act).shouldOverrideUrlLoading(view, "http://h/x?needlogin=1");
        assertEquals("http://h/next", shadowOf(view).getLastLoadedUrl());
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // With two history entries the back button goes back once instead of finishing; a further
        // back press finishes the screen.
        shadowOf(view).pushEntryToHistory(act.articleItem.getUrl());
        shadowOf(view).pushEntryToHistory("http://h/next");
        act.findViewById(R.id.model_titlebar_back).performClick();
        assertFalse(act.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    @Test
    public void pageWithoutArticleShowsNoMoreAndFollowsLinks() {
        // Without an article or catalog the more button stays hidden, and a received title and a
        // link with logoUrl are still handled normally.
        Intent i = new Intent(app, WebViewPageActivity.class).putExtra("url", server.baseUrl() + "files/page.html").putExtra("share", true);
        WebViewPageActivity act = Robolectric.buildActivity(WebViewPageActivity.class, i).setup().get();
        idle();
        finishPage(act);
        assertEquals(View.GONE, act.findViewById(R.id.model_titlebar_more).getVisibility());
        shadowOf(web(act)).getWebChromeClient().onReceivedTitle(web(act), "T");
        client(act).shouldOverrideUrlLoading(web(act), "http://h/next?logoUrl=http://img/x.png");
        assertEquals("http://h/next?logoUrl=http://img/x.png", shadowOf(web(act)).getLastLoadedUrl());
    }

    @Test
    public void eachInstanceKeepsItsOwnCatalog() {
        // Opening a second screen with catalog "Two" must not change the first screen's catalog.
        WebViewPageActivity first = open(article(1, "A"), true, 0, "One");
        open(article(2, "B"), true, 0, "Two");
        assertEquals("One", first.catalogItem.getCatname());
    }

    @Test
    public void tokenPageWaitsForSignIn() throws Exception {
        // Tag 1 for a guest loads nothing and opens the login screen; after sign-in, pause and
        // resume load the url with the new userid.
        UserInfo.loginOut(app);
        ArticleItem a = article(1004, "A");
        CatalogItem c = new CatalogItem();
        Intent i = new Intent(app, WebViewPageActivity.class).putExtra("data", a).putExtra("catalog", c)
                .putExtra("url", a.getUrl()).putExtra("tag", 1);
        org.robolectric.android.controller.ActivityController<WebViewPageActivity> ctl = Robolectric.buildActivity(WebViewPageActivity.class, i).setup();
        idle();
        assertNull(shadowOf(web(ctl.get())).getLastLoadedUrl());
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(ctl.get()).getNextStartedActivity().getComponent().getClassName());
        signIn("uweb3");
        ctl.pause().resume();
        assertEquals(a.getUrl() + "?tenantid=ixnevex&userid=uweb3", shadowOf(web(ctl.get())).getLastLoadedUrl());
    }

    @Test
    public void likeAddsThenCancelsOnServerAndGuestSignsInFirst() throws Exception {
        signIn("uweb4");
        // A one-element array lets the anonymous callback write the latest likes count for await
        // to read.
        final int[] likes = {-1};
        final NewsLikePresenter presenter = new NewsLikePresenter(new ILikesNumUpdate() {
            public void updateLikesNum(int size) { likes[0] = size; }
            public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) { }
            public void updateLikesFault(Object data) { }
        });
        ShareGridDataUtil grid = new ShareGridDataUtil();
        grid.initBaseShareGridData(app);
        // Uses the last cell of a full grid built outside the screen, because the screen's own
        // grid leaves out Likes.
        int cell = grid.BaseShareGridData.size() - 1;
        WebViewPageActivity act = open(article(3001, "A"), true, 0, null);
        // The first click raises the likes count to 2 and sets support to 1; the second lowers it
        // to 1 and sets support to 0.
        ShareGridClickUtil.ShareGridClickHandle(grid, cell, act.articleItem, null, act, presenter);
        await(() -> likes[0] == 2);
        assertEquals(1, presenter.getIsSupport());
        ShareGridClickUtil.ShareGridClickHandle(grid, cell, act.articleItem, null, act, presenter);
        await(() -> likes[0] == 1);
        assertEquals(0, presenter.getIsSupport());
        UserInfo.loginOut(app);
        // A guest's click opens the login screen and shows please_login instead of calling the
        // server.
        ShareGridClickUtil.ShareGridClickHandle(grid, cell, act.articleItem, null, act, presenter);
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
    }
}
