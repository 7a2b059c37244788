// Stand-in for the Umeng analytics SDK: sends nothing; it keeps the configuration the app started it with.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static UMAnalyticsConfig config;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static class UMAnalyticsConfig {
        public final String appKey;
        public final String channelId;
        public final EScenarioType scenarioType;

        public UMAnalyticsConfig(Context context, String appKey, String channelId, EScenarioType scenarioType, boolean isCrashEnable) {
            this.appKey = appKey;
            this.channelId = channelId;
            this.scenarioType = scenarioType;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig umAnalyticsConfig) {
        config = umAnalyticsConfig;
    }
}
