package com.ixnevex.appfactory.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept on the device.
 */
public class AppConfig {
    private final SharedPreferences sp;

    public AppConfig(Context context) {
        sp = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    /**
     * Whether local (area) news is shown; off until the user turns it on.
     */
    public boolean isShowArea() {
        return sp.getBoolean("isShowArea", false);
    }

    public void saveShowAreaStatus(boolean isShowArea) {
        sp.edit().putBoolean("isShowArea", isShowArea).apply();
    }
}
