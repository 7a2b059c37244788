// Stand-in for the Umeng analytics SDK: sends nothing; it keeps the app key the app started it with.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static UMAnalyticsConfig config;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        public final String appKey;

        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType, boolean isCrashEnable) {
            this.appKey = appKey;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
        config = umAnalyticsConfig;
    }
}
