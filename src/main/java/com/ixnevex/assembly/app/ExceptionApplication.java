package com.ixnevex.assembly.app;

import android.app.Application;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base application: logs every uncaught exception before the previous handler ends the process,
 * and makes the font named by {@link #getFontPath()} (a file in assets) the default typeface.
 */
public abstract class ExceptionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("ExceptionApplication", "uncaught in " + t.getName(), e);
                if (previous != null)
                    previous.uncaughtException(t, e);
            }
        });
        initFont();
    }

    protected void initFont() {
        String fontPath = getFontPath();
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
            // Text views take the theme's "sans-serif" family from the system font map.
            Field field = Typeface.class.getDeclaredField("sSystemFontMap");
            field.setAccessible(true);
            ((Map<String, Typeface>) field.get(null)).put("sans-serif", typeface);
        } catch (Exception e) {
            Log.w("ExceptionApplication", "font " + fontPath + " not applied", e);
        }
    }

    /**
     * @return the asset path of the app font
     */
    protected abstract String getFontPath();
}
