/*
 * Application that forces the locale named in resources, starts the database, messaging, push,
 * share and analytics SDKs, and listens for the local "FINISH_PUSHNEWS" broadcast. When that
 * broadcast reports a pushed article was read and no home activity is the root of a running task,
 * the app's launcher activity is started again. The locale is applied before the base onCreate and
 * again on every configuration change.
 */
package com.ixnevex.appfactory.dexapplication;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.msgpush.IxnevexPush;
import com.ixnevex.reslib.broadcast.AfterFinishPushNewsReciver;
import com.ixnevex.reslib.util.HomePageEntrance;
import com.sobeymsgpush.jiguang.JingGuangPush;
import com.tencent.android.tpush.service.XGPushService;
import com.umeng.analytics.MobclickAgent;
import com.umeng_social_sdk_res_lib.SocialShareControl;

import io.rong.toolkit.utils.RongYunUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

public class MultipleDexApplication extends ExceptionApplication {
    /**
     * Registered with LocalBroadcastManager in registPushReadOpen; its handler decides whether to
     * relaunch.
     */
    AfterFinishPushNewsReciver afterFinishPushNewsReciver;

    @Override
    public void onCreate() {
        // Runs before super.onCreate so the base class setup already sees the configured locale.
        initLocalLanguage();
        super.onCreate();
        initThirdPlatform();
        registPushReadOpen();
    }

    protected void registPushReadOpen() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINISH_PUSHNEWS");
        afterFinishPushNewsReciver = new AfterFinishPushNewsReciver();
        LocalBroadcastManager.getInstance(this).registerReceiver(afterFinishPushNewsReciver, intentFilter);
        afterFinishPushNewsReciver.finishReadHandle = new AfterFinishPushNewsReciver.FinishReadHandle() {
            @Override
            public void finishReadNews() {
                // Relaunch only when no home activity was found among running tasks.
                if (checkFrontRun() == false)
                    startApp();
            }
        };
    }

    public boolean checkFrontRun() {
        boolean isFront = false;
        // Only the base activity of each of up to 30 tasks is compared with the home activity
        // class names; a match in any listed task counts, whichever task is on top.
        List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(30);
        Iterator<ActivityManager.RunningTaskInfo> it = list.iterator();
        while (it.hasNext()) {
            String activityName = it.next().baseActivity.getClassName();
            if (HomePageEntrance.HomeActivityClasses.contains(activityName)) {
                isFront = true;
                break;
            }
        }
        return isFront;
    }

    protected void startApp() {
        // Starts the package's own launcher entry, with main action and launcher category set
        // explicitly.
        Intent mainIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        mainIntent.setAction(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(mainIntent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation rebuilds the resource configuration, so the
        // forced locale is applied again.
        initLocalLanguage();
    }

    @Override
    protected String getFontPath() {
        return getResources().getString(R.string.font_path);
    }

    protected void initLocalLanguage() {
        String current_language = getResources().getString(R.string.current_language);
        String ZH_CN = getResources().getString(R.string.language_cn);
        // Nothing changes when the configured language equals the Chinese language string.
        if (ZH_CN.equals(current_language) == false) {
            // current_language must contain "_". Without it, index 1 throws. For "en_US", language
            // is "en" and country is "US".
            String language = current_language.split("_")[0];
            String country = current_language.split("_")[1];
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // Both the app resources and the system resources are updated with the new locale.
            config.setLocale(new Locale(language, country));
            resources.updateConfiguration(config, dm);
            Resources.getSystem().updateConfiguration(config, dm);
        }
    }

    /**
     * 初始化数据库框架
     * 融云云
     * 推送初始化
     * 集成jpush
     */
    protected void initThirdPlatform() {
        x.Ext.init(this);//数据库初始化
        RongYunUtils.init(this);
        IxnevexPush.init(this);
        IxnevexPush.registerPush(this);
        // The XG push service is started explicitly as a service from the application.
        Intent intent = new Intent(this, XGPushService.class);
        startService(intent);
        SocialShareControl.initAppKey(this);
        JingGuangPush.initJGPush(this);

        // The analytics channel and app key both come from string resources, so each build can set
        // its own.
        String umengChannelId = getResources().getString(R.string.umeng_anlysis_channe_name);
        MobclickAgent.UMAnalyticsConfig umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(this, getResources().getString(R.string.umengkey), umengChannelId, MobclickAgent.EScenarioType.E_UM_NORMAL, false);
        MobclickAgent.startWithConfigure(umAnalyticsConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
