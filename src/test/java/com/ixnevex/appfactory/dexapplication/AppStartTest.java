/*
 * Robolectric tests of app start: the application registers push and analytics when the test
 * application is created, the splash screen picks a home activity from the server config's frame
 * value and finishes, a local "FINISH_PUSHNEWS" broadcast relaunches the splash only when the
 * running task is not a home screen, and a language resource can switch the locale. The
 * LanguageApp subclass replaces resources so that current_language returns a value the test sets.
 * The frame test writes to the shared config object and restores the value it found.
 */
package com.ixnevex.appfactory.dexapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.home.SplashAcvity;
import com.ixnevex.msgpush.IxnevexPush;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The cast holds because the runner's application is MultipleDexApplication or the LanguageApp
     * subclass.
     */
    MultipleDexApplication app() {
        return (MultipleDexApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startRunsThirdPartiesAndLauncherOpensHomeOfEachFrame() {
        // Checks static state left by application start, which ran before the test method.
        assertTrue(IxnevexPush.registered);
        assertEquals(app().getString(R.string.umengkey), MobclickAgent.config.appKey);
        // Pairs of frame code and expected home activity; "4" and null both fall back to the same
        // table home as "1".
        String[][] frames = {{"1", HomePageEntrance.HomeTableActivity}, {"2", HomePageEntrance.HomeLeftMenuActivity},
                {"3", HomePageEntrance.HomeDoubleMenuActivity}, {"5", HomePageEntrance.HomeLeftMenu4NavigateActivity},
                {"6", HomePageEntrance.HomeTableWithSearchUserActivity}, {"7", HomePageEntrance.HomeTopCenterSearchUserActivity},
                {"8", HomePageEntrance.HomeActivityStyle8}, {"4", HomePageEntrance.HomeTableActivity}, {null, HomePageEntrance.HomeTableActivity}};
        // Saved here and restored after the loop because the config object is shared by later
        // tests.
        String configured = AppFactoryGlobalConfig.getAppServerConfigInfo(app()).frame;
        for (String[] frame : frames) {
            AppFactoryGlobalConfig.getAppServerConfigInfo(app()).frame = frame[0];
            SplashAcvity splash = Robolectric.buildActivity(SplashAcvity.class).setup().get();
            assertEquals(frame[1], shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // The splash must finish after starting the home screen, so Back does not return to
            // it.
            assertTrue(splash.isFinishing());
        }
        AppFactoryGlobalConfig.getAppServerConfigInfo(app()).frame = configured;
    }

    @Test
    public void finishPushNewsRelaunchesOnlyWithoutHomeTask() {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), HomePageEntrance.HomeLeftMenuActivity);
        shadowOf(am).setTasks(Collections.singletonList(task));
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("FINISH_PUSHNEWS"));
        shadowOf(Looper.getMainLooper()).idle();
        // A task based on a home activity means the app is showing, so nothing is launched.
        assertNull(shadowOf(app()).getNextStartedActivity());

        task.baseActivity = new ComponentName(app(), "com.other.Activity");
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("FINISH_PUSHNEWS"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launch = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashAcvity.class.getName(), launch.getComponent().getClassName());
        // The relaunch goes to the splash as a launcher intent.
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** An app whose current_language resource reads as the given value. */
    public static class LanguageApp extends MultipleDexApplication {
        /**
         * Static so a test can set it before initLocalLanguage reads the resource; null lets the
         * real value through.
         */
        static String language;
        Resources resources;

        @Override
        public Resources getResources() {
            // Built on first use and then reused, so every caller gets the same overriding
            // Resources object.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only current_language is replaced, and only while a test value is set.
                        return id == R.string.current_language && language != null ? language : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    @Config(application = LanguageApp.class)
    public void currentLanguageSwitchesLocaleUnlessChinese() {
        Locale device = app().getResources().getConfiguration().getLocales().get(0);
        LanguageApp.language = app().getString(R.string.language_cn);
        app().initLocalLanguage();
        // The Chinese value leaves the device locale unchanged.
        assertEquals(device, app().getResources().getConfiguration().getLocales().get(0));
        LanguageApp.language = "zh_TW";
        app().initLocalLanguage();
        // The underscore form "zh_TW" becomes the locale with language tag "zh-TW".
        assertEquals("zh-TW", app().getResources().getConfiguration().getLocales().get(0).toLanguageTag());
    }
}
