package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.AppServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewPageActivityTest {
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        DataInvokeUtil.ServerURL = server.baseUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smoke() throws Exception {
        ArticleItem a = new ArticleItem();
        a.setId(1004); a.setType(4); a.setLinkNews(true); a.setIsComment("1");
        a.setUrl(server.baseUrl() + "files/page.html");
        CatalogItem c = new CatalogItem(); c.setCatid("101");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebViewPageActivity.class)
                .putExtra("data", a).putExtra("catalog", c).putExtra("url", a.getUrl())
                .putExtra("share", true).putExtra("collection", true);
        WebViewPageActivity act = Robolectric.buildActivity(WebViewPageActivity.class, i).setup().get();
        for (int k = 0; k < 50; k++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("TITLE " + act.articleItem.getTitle() + " url " + shadowOf((android.webkit.WebView) act.fragment.getView()).getLastLoadedUrl());
    }
}
