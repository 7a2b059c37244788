package com.ixnevex.appfactory.activity.home;

import android.app.Activity;
import android.os.Bundle;

import com.ixnevex.reslib.util.HomePageEntrance;

/**
 * Launcher: opens the home activity the app config's frame names.
 */
public class SplashAcvity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(HomePageEntrance.getHomeActivity(this));
        finish();
    }
}
