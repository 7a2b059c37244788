package com.ixnevex.newsmodule.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.server.AppServer;

/** Runs each test against a fresh server stand-in; shows list fragments of its catalogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        DataInvokeUtil.ServerURL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static <F extends BaseNewsListFragment> F show(F fragment, String catid) throws InterruptedException {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(catid);
        Bundle args = new Bundle();
        args.putParcelable("catalog", catalog);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> !fragment.isLoading);
        return fragment;
    }
}
