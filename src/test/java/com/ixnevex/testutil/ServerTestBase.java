package com.ixnevex.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.server.AppServer;

/** Runs each test against a fresh server stand-in, with no earlier tap inside the double-tap guards and no earlier file roots. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        resetClickGuards();
        // Each test gets new storage folders, while FileProvider keeps the roots it first read.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = AppServer.start(0);
        DataInvokeUtil.ServerURL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The guards' last accepted taps are static, so a tap of an earlier test could drop this test's tap. */
    public static void resetClickGuards() throws Exception {
        for (Class<?> guard : new Class<?>[]{NewsItemClickUtils.class, NoDoubleClickUtils.class}) {
            Field last = guard.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, for 10 s at most; tells whether it holds. */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        return done.call();
    }

    public static void await(Callable<Boolean> done) throws Exception {
        assertTrue("timed out", idleUntil(done));
    }

    /** Shows a list fragment of catalog catid in an activity, once its first load ended. */
    public static <F extends BaseNewsListFragment> F show(F fragment, String catid) throws Exception {
        Field loading = BaseNewsListFragment.class.getDeclaredField("isLoading"); // protected
        loading.setAccessible(true);
        return show(fragment, catid, null, () -> !loading.getBoolean(fragment));
    }

    /** Shows the fragment of catalog catid of the type in an activity, once its loading view is gone. */
    public static <F extends BaseFragment> F show(F fragment, String catid, String type) throws Exception {
        return show(fragment, catid, type, () -> fragment.getView().findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
    }

    static <F extends BaseFragment> F show(F fragment, String catid, String type, Callable<Boolean> loaded) throws Exception {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(catid);
        Bundle args = new Bundle();
        if (type != null) {
            catalog.setCatalog_type(type);
            args.putString("id", catid);
        }
        args.putParcelable("catalog", catalog);
        fragment.setArguments(args);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(loaded);
        return fragment;
    }
}
